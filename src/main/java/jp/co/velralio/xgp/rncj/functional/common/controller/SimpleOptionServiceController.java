/*
 * Builds an option controller that loads basic option services for every protocol option and
 * answers option queries by merging what those services report. The constructor checks its inputs,
 * stores the device info and then runs setBasicServiceInfos. That method hands each protocol
 * option, together with the device info, to the inherited reflection loader, and it fails unless
 * at least one service loaded. getOption then walks the shared basicServiceInfos list in load
 * order and combines the results.
 */
package jp.co.velralio.xgp.rncj.functional.common.controller;

import jp.co.velralio.xgp.rncj.basic.common.option.BasicOptionService;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;

public class SimpleOptionServiceController 
                                        extends SimpleServiceController
                                        implements OptionServiceController {
    
    private static RNCLogger logger = RNCLoggerFactory.getLogger(SimpleOptionServiceController.class, "rncj_main");
    
    /**
     * Passed as the second constructor argument to every basic service, so it must be set before
     * setBasicServiceInfos reads it for each protocol option.
     */
    private TargetDeviceInfo targetDeviceInfo = null;
    
    private Class[] argClass;

    /**
     * The superclass rejects a null protocolInfo or xmlServiceInfo and this constructor rejects a
     * null targetDeviceInfo, both with NullPointerException; loading problems surface as
     * RNCException from setBasicServiceInfos.
     */
    public SimpleOptionServiceController(ProtocolInfo protocolInfo, 
                                            TargetDeviceInfo targetDeviceInfo, 
                                            XMLServiceInfo xmlServiceInfo, 
                                            String serviceName) 
    								throws RNCException, NullPointerException{
    	
        super(protocolInfo, xmlServiceInfo);
        
        // Constructor signature expected of every basic option service
        // The order must match the constructor of every class named in the XML: (ProtocolOption,
        // TargetDeviceInfo). Any class without exactly this public constructor fails with
        // SERVICE_LOAD_ERROR.
        argClass = new Class[2];
        argClass[0] = ProtocolOption.class;
        argClass[1] = TargetDeviceInfo.class;
        
    	if (logger.isTraceEnabled()) {
        	logger.trace("[start] SimpleOptionServiceController(ProtocolInfo, TargetDeviceInfo, XMLServiceInfo, String): " + 
        				"<protocolInfo>=" + protocolInfo + ", " + 
        				"<targetDeviceInfo>=" + targetDeviceInfo + ", " + 
        				"<xmlServiceInfo>=" + xmlServiceInfo + ", " + 
        				"<serviceName>=" + serviceName);
        }
        
        String msg = null;
        if (targetDeviceInfo == null) {
            msg = "The input value 'targetDeviceInfo' is null.";
            logger.warn(msg);
            logger.trace("[end] SimpleOptionServiceController(ProtocolInfo, TargetDeviceInfo, XMLServiceInfo, String)");
            throw new NullPointerException(msg);
        }
        
        this.targetDeviceInfo = targetDeviceInfo;
        
        // Runs last because it needs argClass and targetDeviceInfo already in place; it throws if
        // no protocol option produced a loaded service.
        this.setBasicServiceInfos(serviceName);
         if (logger.isTraceEnabled()) {
    	        logger.trace("[end] SimpleOptionServiceController(ProtocolInfo, TargetDeviceInfo, XMLServiceInfo, String)");
    	}
    }

    /**
     * Queries each loaded service with the same option and merges the answers; a name already
     * present keeps the value from the earlier service. For example, services returning {a=1, b=2}
     * and then {b=3, c=4} give {a=1, b=2, c=4}.
     */
    public RNCOption getOption(RNCOption option){
    
        if (logger.isTraceEnabled()) {
        	logger.trace("[start] getOption(RNCOption): " + 
        				"<option>=" + option);
        }
    
        RNCOption ret = new RNCOption();
        BasicOptionService basicService = null;
        RNCOption deviceOption = null;
        String[] optionNames = null;
        String optionValue = "";
        
        for (int i = 0; i < basicServiceInfos.size(); i++) {
            BasicServiceInfo basicServiceInfo = (BasicServiceInfo)basicServiceInfos.get(i);
            basicService = (BasicOptionService) basicServiceInfo.getBasicService();
            // Entries recorded for failed loads hold no service and are skipped.
            if(basicService != null){
                deviceOption = basicService.getOption(option); 
                optionNames = deviceOption.getOptionNames();
                for(int k = 0; k < optionNames.length; k++){
                    if(!ret.containsOptionName(optionNames[k])){
                        optionValue = deviceOption.getValue(optionNames[k]);
                        ret.putOption(optionNames[k], optionValue);
                    }
                }
            }
        }
        // An empty result is only logged; the empty RNCOption is still returned and no exception
        // is thrown.
        if ( ret.getOptionNames().length == 0 ) {
        	String message = "It failed to get the value 'option'.";
	        logger.warn(message);
        }
        if (logger.isTraceEnabled()) {
        	logger.trace("[end] getOption(RNCOption): " + ret);
        }
        return ret;
    } 
    
    /**
     * Tries every protocol option in index order, and a false result for one option does not stop
     * the rest; only the case where none succeeded becomes FOUND_NO_SERVICES. Other exceptions
     * from the superclass method, such as WRONG_XML_DESCRIPTION, propagate at once.
     */
    protected void setBasicServiceInfos(String serviceName) throws RNCException{
    	if (logger.isTraceEnabled()) {
    		logger.trace("[start] setBasicServiceInfos(String): " + 
        				"<serviceName>=" + serviceName);
        }
    	
        boolean resultFlag = false;
        boolean ret = false;
        
        ProtocolInfo protocolInfo = this.getProtocolInfo();
        
        for (int i = 0; i < protocolInfo.getProtocolOptionSize(); i++) {
            // A new array is made for each option because its first element is that option's
            // ProtocolOption.
            Object[] initArgs = new Object[2];
            
            initArgs[0] = protocolInfo.getProtocolOption(i);
            initArgs[1] = targetDeviceInfo;
            resultFlag = setBasicServiceInfos(i, argClass, initArgs, serviceName);
            
            if(resultFlag){
                ret = true;
            }
        }
        if(!ret){
        	String msg = "All services failed in loading.";
        	logger.warn(msg);
        	FunctionalException e = new FunctionalException(
        			RNCCommonErrorCode.FOUND_NO_SERVICES, msg);
        	if (logger.isTraceEnabled()) {
	        	logger.trace("[end] setBasicServiceInfos(String)");
	    	}
        	throw e;
        }
        if (logger.isTraceEnabled()) {
        	logger.trace("[end] setBasicServiceInfos(String)");
    	}
    }
}
