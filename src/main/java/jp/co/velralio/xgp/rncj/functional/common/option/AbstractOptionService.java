/*
 * Base class for option services bound to one target device. The constructor rejects a null
 * ProtocolInfo or TargetDeviceInfo and keeps clones of both, plus a version number, in final
 * fields. The getters return new clones, and getOption is left to subclasses. Each method logs
 * start and end traces only when isTraceEnabled is true, so no strings are built otherwise. The
 * stored state does not change after construction.
 */
package jp.co.velralio.xgp.rncj.functional.common.option;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

public abstract class AbstractOptionService implements OptionService {

    private static RNCLogger logger  = RNCLoggerFactory.getLogger(
                                            AbstractOptionService.class,   
                                            "rncj_main");   
    
    /**
     * Assigned only in the constructor, from a clone of the argument.
     */
    private final TargetDeviceInfo targetDeviceInfo;
    
    private final ProtocolInfo protocolInfo;
    
    /**
     * Taken as given without any range check.
     */
    private final int version;
    
    protected AbstractOptionService(ProtocolInfo protocolInfo,
            TargetDeviceInfo targetDeviceInfo,
            int version) throws FunctionalException {
        if (logger.isTraceEnabled()) {
            logger.trace(
                   "[start] AbstractOptionService(ProtocolInfo, "
                 + "TargetDeviceInfo, int): "
                 + "<protocolInfo>=" + protocolInfo
                 + ", <targetDeviceInfo>=" + targetDeviceInfo
                 + ", <version>=" + version);
        }
        
        // If either argument is null, the constructor logs a warning, closes the trace and throws
        // FunctionalException with INVALID_PARAMETER before any field is assigned.
        if (protocolInfo == null || targetDeviceInfo == null) {
            String errMsg  =
                    "The input value 'protocolInfo' or 'targetDeviceInfo' is"
                  + " null.";
            
            logger.warn(errMsg);
            if (logger.isTraceEnabled()) {
                logger.trace(
                       "[end] AbstractOptionService(ProtocolInfo, "
                     + "TargetDeviceInfo, int)");
            }
            throw new FunctionalException(
                    RNCCommonErrorCode.INVALID_PARAMETER,
                    errMsg);
        }
        
        // The field keeps the object that clone() returns instead of the caller's reference.
        this.protocolInfo = (ProtocolInfo) protocolInfo.clone();

        this.targetDeviceInfo = (TargetDeviceInfo) targetDeviceInfo.clone();
        
        this.version = version;
        
        if (logger.isTraceEnabled()) {
            logger.trace(
                   "[end] AbstractOptionService(ProtocolInfo, "
                 + "TargetDeviceInfo, int)");
        }
    }

    public TargetDeviceInfo getTargetDeviceInfo() {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getTargetDeviceInfo()");
        }
        
        // Each call clones the stored object rather than exposing the field.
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
            logger.trace("[start] getProtocolInfo(): ret=");
        }
        
        // Follows the same pattern as the device getter, with one clone per call.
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
     * Only traces, so subclasses with resources to free can override it.
     */
    public void close() throws RNCException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] close()");
        }
    }    
}
