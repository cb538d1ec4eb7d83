/*
 * Holds the name of one class entry in a parsed service definition, the innermost level beneath a
 * protocol entry. The name starts as an empty string and setName ignores null with a warning, so
 * getName never returns null. toString gives the name followed by Object's default class-and-hash
 * text.
 */
package jp.co.velralio.xgp.rncj.functional.common.dictionary;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

public class XMLClassInfo {
    private String name = "";

    private static RNCLogger logger = RNCLoggerFactory.getLogger(XMLClassInfo.class, "rncj_main.dictionary");
    
    public XMLClassInfo() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] XMLClassInfo()");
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
            logger.warn("Null value at 'name' of XMLClassInfo.");
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] setName(String)");
        }
    }

    public String toString() {
        // The capacity of 100 is only a sizing hint; longer text simply grows the buffer.
        StringBuffer sb = new StringBuffer(100);
        sb.append("[XMLClassInfo] ");
        sb.append("name: ");
        sb.append(this.name);
        sb.append(", ");
        sb.append(super.toString());
        return sb.toString();
    }
}
