/*
 * Provides discovery as a service. The constructor looks up the XML service description registered
 * under "Discovery" in a ServiceDictionary that is static, so all instances of the class share it.
 * It then builds a SimpleDiscoveryServiceController from that description, the protocol info kept
 * by the base class and this service itself. startDiscovery checks its arguments, clones the
 * option objects and forwards the request to that controller. finalizeDiscovery forwards a handle
 * to the same controller, which works on whatever it tied to that handle. Each public call writes
 * info-level start and end log entries.
 */
package jp.co.velralio.xgp.rncj.functional.discovery;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryTypeOption;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.controller.SimpleDiscoveryServiceController;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.ServiceDictionary;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;
import jp.co.velralio.xgp.rncj.functional.common.discovery.AbstractDiscoveryService;

/**
 * This class is standard discovery service  
 */
public class StandardDiscoveryService extends AbstractDiscoveryService {

    /** logger */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(StandardDiscoveryService.class, "rncj_main");
    
    /** service version */
    private static final int SERVICE_VERSION = 100;
    
    /** service name */
    private static final String SERVICE_NAME = "Discovery";
    
    /** service dictionary */
    private static ServiceDictionary dictionary;
    
    /** controller of discovery service */
    private final SimpleDiscoveryServiceController sdsc;
    
    /**
     * Constructor.
     * 
     * @param protocolInfo protocol information
     * 
     * @throws RNCException if fatal error occurred.
     */
    public StandardDiscoveryService(final ProtocolInfo protocolInfo)
    throws RNCException {
        // The version constant goes to the base class, which stores the protocol info that
        // getProtocolInfo() hands back below; Java requires this super call to come first.
        super(protocolInfo, SERVICE_VERSION);
        // The log text is assembled only when info logging is on, so no StringBuffer work is done
        // otherwise.
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] StandardDiscoveryService(ProtocolInfo)");
            sb.append(": <protocolInfo>=");sb.append(protocolInfo);
            logger.info(sb.toString());
        }
        
        // The dictionary is static: the first instance fetches it, and later instances of this
        // class reuse the same reference instead of calling getInstance() again.
        if (dictionary == null) {
            dictionary = ServiceDictionary.getInstance();
        }
        
        // The entry looked up is the one named "Discovery", and the same name is given to the
        // controller.
        XMLServiceInfo si = dictionary.getXMLServiceInfo(SERVICE_NAME);
        // The controller gets the protocol info through getProtocolInfo(), not the raw argument,
        // and also receives this service while the constructor is still running.
        sdsc = new SimpleDiscoveryServiceController(getProtocolInfo(), this,
            si, SERVICE_NAME);
        
        if (logger.isInfoEnabled()) {
            logger.info("[end] StandardDiscoveryService(ProtocolInfo)");
        }
    }

    public void startDiscovery(
        DiscoveryTypeOption discoveryTypeOption,
        String objectID,
        String propertyName,
        RNCOption discoveryOption,
        Object handle,
        DiscoveryListener listener)
    throws RNCException {
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] startDiscovery(DiscoveryTypeOption,");
            sb.append(" String, String, RNCOption, Object, DiscoveryListener)");
            sb.append(": <discoveryTypeOption>=");sb.append(discoveryTypeOption);
            sb.append(", <objectID>=");sb.append(objectID);
            sb.append(", <propertyName>=");sb.append(propertyName);
            sb.append(", <discoveryOption>=");sb.append(discoveryOption);
            sb.append(", <handle>=");sb.append(handle);
            sb.append(", <listener>=");sb.append(listener);
            logger.info(sb.toString());
        }
        
        // Only discoveryOption may be null. Any other null argument is rejected before the
        // controller is reached: for example, a null handle yields INVALID_PARAMETER and nothing
        // is started.
        if ((discoveryTypeOption == null)
            || (objectID == null) 
            || (propertyName == null)
            || (handle == null)
            || (listener == null)) {
            String msg = "The input value 'discoveryTypeOption', 'objectID', "
                + "'propertyName', 'handle' or 'listener' is null.";
            logger.warn(msg);
            // The end entry is logged before throwing, so the start entry still has a matching
            // end.
            if (logger.isInfoEnabled()) {
                logger.info("[end] startDiscovery(DiscoveryTypeOption,"
                    + " String, String, RNCOption, Object, DiscoveryListener)");
            }
            throw new FunctionalException(
                RNCCommonErrorCode.INVALID_PARAMETER, msg);
        }
        
        // The controller receives the object returned by clone(), not the caller's own instance.
        DiscoveryTypeOption newDiscoveryTypeOption =
            (DiscoveryTypeOption) discoveryTypeOption.clone();

        // A missing discovery option stays null and is passed on as null instead of being cloned.
        RNCOption newDiscoveryOption = null;
        if (discoveryOption != null) {
            newDiscoveryOption = (RNCOption) discoveryOption.clone();
        }
       
        // This service is handed over again, together with the handle and listener, which go
        // through as given; a controller exception propagates and skips the end entry.
        sdsc.startDiscovery(newDiscoveryTypeOption, objectID, propertyName,
            this, newDiscoveryOption, handle, listener);
        
        if (logger.isInfoEnabled()) {
            logger.info("[end] startDiscovery(DiscoveryTypeOption, String,"
                + " String, RNCOption, Object, DiscoveryListener)");
        }
    }
    
    /**
     * There is no null check here: any handle, null included, goes straight to the controller.
     */
    public void finalizeDiscovery(Object handle) throws RNCException {
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] finalizeDiscovery(Object)");
            sb.append(": <handle>=");sb.append(handle);
            logger.info(sb.toString());
        }
        
        sdsc.finalizeDiscovery(handle);
        
        if (logger.isInfoEnabled()) {
            logger.info("[end] finalizeDiscovery(Object)");
        }
    }
}
