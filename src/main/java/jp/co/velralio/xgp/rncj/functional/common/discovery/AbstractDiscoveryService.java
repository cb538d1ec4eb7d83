/*
 * Base class for discovery services. The constructor rejects a null ProtocolInfo and stores a
 * clone of it together with a version number, and the accessors return that state. The discovery
 * work itself is left to subclasses through the DiscoveryService methods. Each method's trace
 * logging is guarded by isTraceEnabled, so message strings are built only when tracing is on.
 */
package jp.co.velralio.xgp.rncj.functional.common.discovery;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

public abstract class AbstractDiscoveryService implements DiscoveryService {

    /**
     * One logger is shared by every instance, and the factory receives the second argument as
     * written.
     */
    private static RNCLogger logger  = RNCLoggerFactory.getLogger(
                                      AbstractDiscoveryService.class,     
                                      "rncj_main");   
    
    private final ProtocolInfo protocolInfo;
    
    /**
     * Stored as given, because the constructor accepts any int, including zero or negative values.
     */
    private final int version;
    
    protected AbstractDiscoveryService(ProtocolInfo protocolInfo, int version)
            throws FunctionalException {
        if (logger.isTraceEnabled()) {
            logger.trace(
                   "[start] AbstractDiscoveryService(ProtocolInfo, int): "
                 + "<protocolInfo>=" + protocolInfo
                 + ", <version>=" + version);
        }
        
        if (protocolInfo == null) {
            String errMsg  =
                    "The input value 'protocolInfo' is null.";
            
            logger.warn(errMsg);
            // The end trace is written before the throw, so the start trace logged on entry still
            // gets a matching end when construction fails.
            if (logger.isTraceEnabled()) {
                logger.trace(
                       "[end] AbstractDiscoveryService(ProtocolInfo, int)");
            }
            throw new FunctionalException(
                    RNCCommonErrorCode.INVALID_PARAMETER,
                    errMsg);
        }
        
        // Keeps what clone() returns rather than the caller's reference, and the cast assumes
        // clone() yields a ProtocolInfo.
        this.protocolInfo = (ProtocolInfo) protocolInfo.clone();
        this.version = version;
        
        if (logger.isTraceEnabled()) {
            logger.trace("[end] AbstractDiscoveryService(ProtocolInfo, int)");
        }
    }

    public ProtocolInfo getProtocolInfo() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getProtocolInfo()");
        }
        
        // Calls clone() again on every request instead of returning the field itself.
        ProtocolInfo ret = (ProtocolInfo) this.protocolInfo.clone();
        
        if (logger.isTraceEnabled()) {
            logger.trace(
                    "[end] getProtocolInfo(): "
                  + "ret=" + ret);
        }
        return ret;
    }
    
    public int getVersion() { 
        if (logger.isTraceEnabled()) {
            logger.trace(
                  "[start]-[end] getVersion(): ret=" + this.version);
        }
        return this.version;
    }
    
    /**
     * Does nothing beyond tracing, so subclasses that hold resources can override it.
     */
    public void close() throws RNCException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] close()");
        }
    }
}
