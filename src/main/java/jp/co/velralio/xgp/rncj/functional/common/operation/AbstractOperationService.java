/*
 * Base class for operation services aimed at one target device. The constructor requires both a
 * ProtocolInfo and a TargetDeviceInfo and stores clones of them, with a version number, in final
 * fields. The getters return fresh clones, and operate is left to subclasses. The fields are final
 * and set only here, so each instance keeps the values fixed at construction. Trace logging in
 * every method is guarded by isTraceEnabled, so message strings are built only when tracing is
 * enabled.
 */
package jp.co.velralio.xgp.rncj.functional.common.operation;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

public abstract class AbstractOperationService implements OperationService {

    private static RNCLogger logger  = RNCLoggerFactory.getLogger(
                                            AbstractOperationService.class,   
                                            "rncj_main");   
    
    /**
     * Set once in the constructor from targetDeviceInfo.clone() and not reassigned afterwards.
     */
    private final TargetDeviceInfo targetDeviceInfo;
    
    private final ProtocolInfo protocolInfo;
    
    private final int version;
    
    protected AbstractOperationService(ProtocolInfo protocolInfo,
            TargetDeviceInfo targetDeviceInfo,
            int version) throws FunctionalException {
        if (logger.isTraceEnabled()) {
            logger.trace(
                   "[start] AbstractOperationService(ProtocolInfo, "
                 + "TargetDeviceInfo, int): "
                 + "<protocolInfo>=" + protocolInfo
                 + ", <targetDeviceInfo>=" + targetDeviceInfo
                 + ", <version>=" + version);
        }
        
        // One check covers both arguments, so the message and error code are the same whichever
        // one is null, and no field is assigned when the check fails.
        if (protocolInfo == null || targetDeviceInfo == null) {
            String errMsg  =
                    "The input value 'protocolInfo' or 'targetDeviceInfo' is"
                  + " null.";
            
            logger.warn(errMsg);
            // Written before the throw to close the start trace logged on entry.
            if (logger.isTraceEnabled()) {
                logger.trace(
                       "[end] AbstractOperationService(ProtocolInfo, "
                     + "TargetDeviceInfo, int)");
            }
            throw new FunctionalException(
                    RNCCommonErrorCode.INVALID_PARAMETER,
                    errMsg);
        }
        
        this.protocolInfo = (ProtocolInfo) protocolInfo.clone();

        // Cloned after protocolInfo, and like it the field holds what clone() returns rather than
        // the caller's reference.
        this.targetDeviceInfo = (TargetDeviceInfo) targetDeviceInfo.clone();
        
        this.version = version;
        
        if (logger.isTraceEnabled()) {
            logger.trace(
                   "[end] AbstractOperationService(ProtocolInfo, "
                 + "TargetDeviceInfo, int)");
        }
    }

    public TargetDeviceInfo getTargetDeviceInfo() {
        
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getTargetDeviceInfo()");
        }
        
        // Calls clone() on each request, so callers never receive the stored field itself.
        TargetDeviceInfo ret =
                (TargetDeviceInfo) this.targetDeviceInfo.clone();
        
        if (logger.isTraceEnabled()) {
            logger.trace(
                    "[end] getTargetDeviceInfo(): "
                  + "ret=" + ret);
        }
        return ret;
    }

    public ProtocolInfo getProtocolInfo() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getProtocolInfo()");
        }
        
        ProtocolInfo ret = (ProtocolInfo) this.protocolInfo.clone();
        
        if (logger.isTraceEnabled()) {
            logger.trace(
                    "[end] getProtocolInfo(): ret="+ ret);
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
     * A no-op apart from tracing, which subclasses override when they have something to release.
     */
    public void close() throws RNCException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] close()");
        }
    }
}
