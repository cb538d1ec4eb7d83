/*
 * Reads an option through a dedicated controller. Construction looks up the "Option" entry in a
 * ServiceDictionary held statically by the class. It then builds a SimpleOptionServiceController
 * from that entry and the protocol and target device info kept by the base class. getOption passes
 * its argument to that controller and returns whatever comes back, logging both at info level.
 */
package jp.co.velralio.xgp.rncj.functional.option;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.controller.SimpleOptionServiceController;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.ServiceDictionary;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;
import jp.co.velralio.xgp.rncj.functional.common.option.AbstractOptionService;

/**
 * This class is standard option service
 */
public class StandardOptionService extends AbstractOptionService {

    /** logger */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(StandardOptionService.class, "rncj_main");
    
    /** service version */
    private static final int SERVICE_VERSION = 100;
    
    /** service name */
    private static final String SERVICE_NAME = "Option";
    
    /** service dictionary */
    private static ServiceDictionary dictionary;
    
    /** controller of option service */
    private final SimpleOptionServiceController sosc;
    
    /**
     * Constructor.
     * 
     * @param protocolInfo protocol information
     * @param targetDeviceInfo target device information
     * 
     * @throws RNCException if fatal error occurred.
     */
    public StandardOptionService(final ProtocolInfo protocolInfo,
        final TargetDeviceInfo targetDeviceInfo)
    throws RNCException {
        // The base class stores the protocol and device info that getProtocolInfo() and
        // getTargetDeviceInfo() return further down.
        super(protocolInfo, targetDeviceInfo, SERVICE_VERSION);
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] StandardOptionService(ProtocolInfo,");
            sb.append(" TargetDeviceInfo)");
            sb.append(": <protocolInfo>=");sb.append(protocolInfo);
            sb.append(", <targetDeviceInfo>=");sb.append(targetDeviceInfo);
            logger.info(sb.toString());
        }
        
        // The static dictionary is fetched only while it is still null; later instances of this
        // class reuse it.
        if (dictionary == null) {
            dictionary = ServiceDictionary.getInstance();
        }
        
        XMLServiceInfo si = dictionary.getXMLServiceInfo(SERVICE_NAME);
        // The controller is given the name "Option" along with the description looked up under
        // that same name.
        sosc = new SimpleOptionServiceController(getProtocolInfo(),
            getTargetDeviceInfo(), si, SERVICE_NAME);
        
        if (logger.isInfoEnabled()) {
            logger.info("[end] StandardOptionService(ProtocolInfo,"
                + " TargetDeviceInfo)");
        }
    }

    /**
     * The argument is not checked for null and no checked exception is declared, so a null option
     * goes to the controller as is.
     */
    public RNCOption getOption(RNCOption option) {
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[start] getOption(RNCOption)");
            sb.append(": <option>=");sb.append(option);
            logger.info(sb.toString());
        }
        
        // The result is returned exactly as the controller gives it, and it is logged in the end
        // entry.
        RNCOption ret = sosc.getOption(option);
        
        if (logger.isInfoEnabled()) {
            StringBuffer sb = new StringBuffer();
            sb.append("[end] getOption(RNCOption): ");
            sb.append(ret);
            logger.info(sb.toString());
        }
        
        return ret;
    }
}
