/*
 * Holds the top level of a parsed service definition: a service name plus an ordered list of
 * XMLProtocolInfo entries, each carrying its own class entries. setName and addProtocolInfo reject
 * null with a warning, so the name is never null and the list never contains null. Protocols are
 * read back by position in the order they were added. toString nests the protocol text, so one
 * call prints the whole tree.
 */
package jp.co.velralio.xgp.rncj.functional.common.dictionary;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class XMLServiceInfo {
    private String name = "";
    /**
     * Filled only through addProtocolInfo, so every element is an XMLProtocolInfo and the cast in
     * getProtocolInfo holds.
     */
    private List protocolInfos = new ArrayList();

    private static RNCLogger logger = RNCLoggerFactory.getLogger(XMLServiceInfo.class, "rncj_main.dictionary");

    public XMLServiceInfo() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] XMLServiceInfo");
        }
    }

    public String getName() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] getName(): ret="+this.name);
        }
        return name;
    }
    
    public void setName(String name) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] setName(String): <name>="+name);
        }
        if (name != null) {
            this.name = name;
        } else {
            logger.warn("Null value at 'name' of XMLServiceInfo.");
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] setName(String)");
        }
    }

    public int getProtocolInfoSize() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getProtocolInfoSize()");
        }

        int ret = this.protocolInfos.size();

        if (logger.isTraceEnabled()) {
            logger.trace("[end] getProtocolInfoSize(): ret="+ret);
        }
        return ret;
    }

    /**
     * Valid indexes run from 0 to getProtocolInfoSize() minus one; List.get throws
     * IndexOutOfBoundsException outside that range.
     */
    public XMLProtocolInfo getProtocolInfo(int index) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getProtocolInfo(int): <index>="+index);
        }
        // 存在チェックなし？
        XMLProtocolInfo ret = (XMLProtocolInfo) protocolInfos.get(index);

        if (logger.isTraceEnabled()) {
            logger.trace("[end] getProtocolInfo(int): "+ret);
        }
        return ret;
    }

    public void addProtocolInfo(XMLProtocolInfo protocolInfo) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] addProtocolInfo(XMLProtocolInfo): <protocolInfo>="+protocolInfo);
        }
        if (protocolInfo != null) {
            this.protocolInfos.add(protocolInfo);
            if (logger.isDebugEnabled()) {
                logger.debug("-Added- protocolInfos.size(): "+this.protocolInfos.size());
            }
        } else {
            logger.warn("Null value at 'protocolInfo' of XMLProtocolInfo.");
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] addProtocolInfo(XMLProtocolInfo)");
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("[XMLServiceInfo] ");
        sb.append("name: ");
        sb.append(this.name);
        sb.append(", ");
        sb.append(super.toString());
        // Each protocol's toString already ends with its own "#n" class lines. So a service with
        // one protocol of two classes prints line #0, then #0 and #1 beneath it, all with the same
        // two-space indent.
        for(int i=0; i<this.protocolInfos.size(); i++) {
            sb.append("\n  #").append(i);
            sb.append(" ").append(this.protocolInfos.get(i));
        }
        return sb.toString();
    }
}
