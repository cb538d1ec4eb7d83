/*
 * Queries an object and property pair on a target device under the service name "Status". The
 * constructor takes the XML description for that name from a ServiceDictionary that is static, so
 * all instances share it. It builds a SimpleAcquisitionServiceController from that description and
 * the protocol and device info stored by the base class. getObject rejects a null objectID or
 * propertyName and otherwise returns the controller's ResultInfo for the pair unchanged.
 * Info-level entries mark the start and end of each call.
 */
package jp.co.velralio.xgp.rncj.functional.status;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.acquisition.AbstractAcquisitionService;
import jp.co.velralio.xgp.rncj.functional.common.controller.SimpleAcquisitionServiceController;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.ServiceDictionary;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;

/**
 * This class is standard acquisition service.
 */
public class StatusService extends AbstractAcquisitionService {

    /** logger */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(StatusService.class, "rncj_main");
    
    /** service version */
    private static final int SERVICE_VERSION = 100;
    
    /** service name */
    private static final String SERVICE_NAME = "Status";
    
    /** service dictionary */
    private static ServiceDictionary dictionary;
    
    /** controller of acquisition service */
    private final SimpleAcquisitionServiceController smsc;
    
    /**
     * Constructor.
     * 
     * @param protocolInfo protocol information
     * @param targetDeviceInfo target device information
     * 
     * @throws RNCException if fatal error occurred.
     */
    public StatusService(final ProtocolInfo protocolInfo,
        final TargetDeviceInfo targetDeviceInfo)
    throws RNCException {
        // The base class keeps the protocol and device info, which the controller below receives
        // through the getters rather than from the arguments.
        super(protocolInfo, targetDeviceInfo, SERVICE_VERSION);
        // The log text is built only when info logging is enabled.
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] StatusService(ProtocolInfo,");
            sb.append(" TargetDeviceInfo)");
            sb.append(": <protocolInfo>=");sb.append(protocolInfo);
            sb.append(", <targetDeviceInfo>=");sb.append(targetDeviceInfo);
            logger.info(sb.toString());
        }
        
        // The first construction loads the dictionary; every later instance of this class reuses
        // the same static reference.
        if (dictionary == null) {
            dictionary = ServiceDictionary.getInstance();
        }
        
        // The entry used is the one named "Status", and the controller is told that name as well.
        XMLServiceInfo si = dictionary.getXMLServiceInfo(SERVICE_NAME);
        // The controller is final and built once, so all getObject calls on this service share it.
        smsc = new SimpleAcquisitionServiceController(getProtocolInfo(),
            getTargetDeviceInfo(), si, SERVICE_NAME);
        
        if (logger.isInfoEnabled()) {
            logger.info("[end] StatusService(ProtocolInfo, TargetDeviceInfo)");
        }
    }

    public ResultInfo getObject(String objectID, String propertyName)
    throws RNCException {
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] getObject(String, String)");
            sb.append(": <objectID>=");sb.append(objectID);
            sb.append(", <propertyName>=");sb.append(propertyName);
            logger.info(sb.toString());
        }
        
        // Both arguments are required: if either is null, the end entry is logged and
        // INVALID_PARAMETER is thrown before the controller is asked.
        if ((objectID == null) 
            || (propertyName == null)) {
            String msg = "The input value 'objectID' or 'propertyName' is null.";
            logger.warn(msg);
            if (logger.isInfoEnabled()) {
                logger.info("[end] getObject(String, String)");
            }
            throw new FunctionalException(
                RNCCommonErrorCode.INVALID_PARAMETER, msg);
        }
        
        // An RNCException from the controller propagates to the caller and skips the end entry
        // below.
        ResultInfo ret = smsc.getObject(objectID, propertyName);
        
        if (logger.isInfoEnabled()) {
            // The end entry appends the ResultInfo so its string form is recorded with the call.
            StringBuffer sb = new StringBuffer();
            sb.append("[end] getObject(String, String): ");
            sb.append(ret);
            logger.info(sb.toString());
        }
        
        return ret;
    }
}
