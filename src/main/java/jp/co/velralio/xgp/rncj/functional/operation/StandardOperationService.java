/*
 * Runs an operation on a target device as a service. The constructor fetches the XML description
 * registered as "Operation" from a ServiceDictionary that is static, so all instances of the class
 * share it. From that description and the protocol and device info stored by the base class, it
 * builds a SimpleOperationServiceController. operate checks that objectID and propertyName are
 * present, passes them and optionalInfo to that controller, and returns the controller's
 * ResultInfo unchanged. Start and end of each call are logged at info level, and the end entry
 * includes the result.
 */
package jp.co.velralio.xgp.rncj.functional.operation;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.controller.SimpleOperationServiceController;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.ServiceDictionary;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;
import jp.co.velralio.xgp.rncj.functional.common.operation.AbstractOperationService;

/**
 * This class is standard operation service  
 */
public class StandardOperationService extends AbstractOperationService {

    /** logger */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(StandardOperationService.class, "rncj_main");
    
    /** service version */
    private static final int SERVICE_VERSION = 100;
    
    /** service name */
    private static final String SERVICE_NAME = "Operation";
    
    /** service dictionary */
    private static ServiceDictionary dictionary;
    
    /** controller of operation service */
    private final SimpleOperationServiceController sosc;
    
    /**
     * Constructor.
     * 
     * @param protocolInfo protocol information
     * @param targetDeviceInfo target device information
     * 
     * @throws RNCException if fatal error occurred.
     */
    public StandardOperationService(final ProtocolInfo protocolInfo,
        final TargetDeviceInfo targetDeviceInfo)
    throws RNCException {
        // The base class keeps both info objects, and the controller below reads them back through
        // getProtocolInfo() and getTargetDeviceInfo().
        super(protocolInfo, targetDeviceInfo, SERVICE_VERSION);
        // The message is built only when info logging is enabled.
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] StandardOperationService(ProtocolInfo,");
            sb.append(" TargetDeviceInfo)");
            sb.append(": <protocolInfo>=");sb.append(protocolInfo);
            sb.append(", <targetDeviceInfo>=");sb.append(targetDeviceInfo);
            logger.info(sb.toString());
        }
        
        // The dictionary is fetched on the first construction and reused by every later instance
        // of this class.
        if (dictionary == null) {
            dictionary = ServiceDictionary.getInstance();
        }
        
        XMLServiceInfo si = dictionary.getXMLServiceInfo(SERVICE_NAME);
        // The controller is created once per service and is final, so every operate call on this
        // instance goes through the same controller.
        sosc = new SimpleOperationServiceController(getProtocolInfo(),
            getTargetDeviceInfo(), si, SERVICE_NAME);
        
        if (logger.isInfoEnabled()) {
            logger.info("[end] StandardOperationService(ProtocolInfo,"
                + " TargetDeviceInfo)");
        }
    }

    public ResultInfo operate(String objectID, String propertyName,
        Object optionalInfo) throws RNCException {
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] operate(String, String, Object)");
            sb.append(": <objectID>=");sb.append(objectID);
            sb.append(", <propertyName>=");sb.append(propertyName);
            sb.append(", <optionalInfo>=");sb.append(optionalInfo);
            logger.info(sb.toString());
        }
        
        // optionalInfo is not checked and may be null. Only a null objectID or propertyName ends
        // the call with INVALID_PARAMETER, after the end entry has been logged.
        if ((objectID == null) 
            || (propertyName == null)) {
            String msg = "The input value 'objectID' or 'propertyName' is null.";
            logger.warn(msg);
            if (logger.isInfoEnabled()) {
                logger.info("[end] operate(String, String, Object)");
            }
            throw new FunctionalException(
                RNCCommonErrorCode.INVALID_PARAMETER, msg);
        }
        
        // An RNCException from the controller propagates to the caller, and in that case no end
        // entry is written.
        ResultInfo ret = sosc.operate(objectID, propertyName, optionalInfo);
        
        if (logger.isInfoEnabled()) {
            // The end entry appends the ResultInfo, so its string form shows up in the log.
            StringBuffer sb = new StringBuffer();
            sb.append("[end] operate(String, String, Object): ");
            sb.append(ret);
            logger.info(sb.toString());
        }
        
        return ret;
    }
}
