/*
 * Holds one protocol entry of a parsed service definition: a name plus an ordered list of
 * XMLClassInfo entries. Both mutators refuse null with a warning, so the name is never null and
 * the list never holds null elements. Entries come back by position in insertion order, with valid
 * positions from 0 to getClassInfoSize() minus one. toString renders the protocol line followed by
 * one indented, numbered line per class entry.
 */
package jp.co.velralio.xgp.rncj.functional.common.dictionary;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class XMLProtocolInfo {
    private String name = "";
    /**
     * Raw list that only addClassInfo adds to, and only with XMLClassInfo objects, which keeps the
     * cast in getClassInfo valid.
     */
    private List classInfos = new ArrayList();

    private static RNCLogger logger = RNCLoggerFactory.getLogger(XMLProtocolInfo.class, "rncj_main.dictionary");

    public XMLProtocolInfo() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] XMLProtocolInfo");
        }
    }

    public String getName() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] getName(): ret="+name);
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
            logger.warn("Null value at 'name' of XMLProtocolInfo.");
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] setName(String)");
        }
    }

    public int getClassInfoSize() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getClassInfoSize()");
        }

        int ret = classInfos.size();

        if (logger.isTraceEnabled()) {
            logger.trace("[end] getClassInfoSize(): ret="+ret);
        }
        return ret;
    }

    /**
     * List.get throws IndexOutOfBoundsException for an index below 0 or at or past
     * getClassInfoSize().
     */
    public XMLClassInfo getClassInfo(int index) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getClassInfo(int): <index>="+index);
        }
        // 存在チェックなし？
        XMLClassInfo ret = (XMLClassInfo) classInfos.get(index);

        if (logger.isTraceEnabled()) {
            logger.trace("[end] getClassInfo(int): "+ret);
        }
        return ret;
    }

    public void addClassInfo(XMLClassInfo classInfo) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] addClassInfo(XMLClassInfo): <classInfo>="+classInfo);
        }
        if (classInfo != null) {
            this.classInfos.add(classInfo);
            if (logger.isDebugEnabled()) {
                logger.debug("-Added- classInfos.size(): "+this.classInfos.size());
            }
        } else {
            logger.warn("Null value at 'classInfo' of XMLProtocolInfo.");
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] addClassInfo(XMLClassInfo)");
        }
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("[XMLProtocolInfo] ");
        sb.append("name: ");
        sb.append(this.name);
        sb.append(", ");
        sb.append(super.toString());
        // With two class entries the output continues with "\n  #0 [XMLClassInfo] name: ..." and
        // "\n  #1 ..."; an empty list adds nothing after the protocol line.
        for(int i=0; i<this.classInfos.size(); i++) {
            sb.append("\n  #").append(i);
            sb.append(" ").append(this.classInfos.get(i));
        }
        return sb.toString();
    }
}
