/*
 * Loads basic service objects by reflection from an XML service description and records the
 * outcome of each attempt. A subclass implements the abstract setBasicServiceInfos(String) and
 * calls the protected index-based overload once per protocol option. That overload finds the XML
 * protocol entry whose name matches the option's service name and instantiates every class listed
 * there through getService, using the constructor signature and arguments the subclass supplies.
 * Each attempt, success or failure, appends a BasicServiceInfo to basicServiceInfos, which
 * subclasses read afterwards. protocolInfo and xmlServiceInfo are fixed at construction and are
 * never null.
 */
package jp.co.velralio.xgp.rncj.functional.common.controller;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLClassInfo;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLProtocolInfo;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceInfo;

public abstract class SimpleServiceController {
    
	private static RNCLogger logger = RNCLoggerFactory.getLogger(SimpleServiceController.class, "rncj_main");
	
    private ProtocolInfo protocolInfo = null;
    private XMLServiceInfo xmlServiceInfo = null;

    /**
     * Shared with subclasses. Each entry is built from a service (null on failure), an exception
     * (null on success) and the protocol option index it came from. Entries are appended in load
     * order and nothing here removes them.
     */
    protected List basicServiceInfos = Collections.synchronizedList(new ArrayList());

    /**
     * Both arguments are required; a null for either throws NullPointerException before any field
     * is set.
     */
    protected SimpleServiceController(ProtocolInfo protocolInfo, XMLServiceInfo xmlServiceInfo) 
                                            throws NullPointerException {
        
    	if (logger.isTraceEnabled()) {
        	logger.trace("[start] SimpleServiceController(ProtocolInfo, XMLServiceInfo): " + 
        				"<protocolInfo>=" + protocolInfo + ", " + 
        				"<xmlServiceInfo>=" + xmlServiceInfo);
        }

        String msg = null;
        if(protocolInfo == null || xmlServiceInfo == null){
            msg = "The input value 'protocolInfo' or 'xmlServiceInfo' is null.";
            logger.warn(msg);
            logger.trace("[end] SimpleServiceController(ProtocolInfo, XMLServiceInfo)");
            throw new NullPointerException(msg);
        }
        
        this.protocolInfo = protocolInfo;
        this.xmlServiceInfo = xmlServiceInfo;
        if (logger.isTraceEnabled()) {
        	logger.trace("[end] SimpleServiceController(ProtocolInfo, XMLServiceInfo)");
    	}
    }

    public ProtocolInfo getProtocolInfo() {
        
    	if (logger.isTraceEnabled()) {
    		logger.trace("[start]-[end] getProtocolInfo(): " + 
    					"ret=" + protocolInfo);
        }
        
    	return this.protocolInfo;
    }
    
    public XMLServiceInfo getXmlServiceInfo() {
        
    	if (logger.isTraceEnabled()) {
    		logger.trace("[start]-[end] getXmlServiceInfo(): " + 
    					"ret=" + xmlServiceInfo);
        }
        
    	return this.xmlServiceInfo;
    }

    /**
     * Returns true when at least one class listed for this protocol option was instantiated. The
     * checks run in order: the index against the protocol option count, then argClass and initArgs
     * for null, then the XML protocol lookup. Only after a successful lookup is the service name
     * compared with the XML service name. An unsupported protocol option records one failure entry
     * and returns false without throwing.
     */
    protected boolean setBasicServiceInfos(
    		int protocolOptionIndex, Class[] argClass, Object[] initArgs, String serviceName) 
    										throws RNCException, IllegalArgumentException, 
    														NullPointerException{

    	if (logger.isTraceEnabled()) {
    		logger.trace("[start] setBasicServiceInfos(int, Class[], Object[]): " + 
    					"<protocolOptionIndex>=" + protocolOptionIndex + ", " + 
    					"<argClass>=" + argClass + ", " + 
    					"<initArgs>=" + initArgs + ", " + 
    					"<serviceName>=" + serviceName);
        }
        
        String msg = null;
        
        // Valid indexes run from 0 to getProtocolOptionSize() minus one; with 3 options, index 3
        // throws IllegalArgumentException.
        if(protocolOptionIndex < 0 || protocolOptionIndex >= protocolInfo.getProtocolOptionSize()){
            msg = "The input value 'protocolOptionIndex' is invalid.";
            logger.warn(msg);
            if (logger.isTraceEnabled()) {
            	logger.trace("[end] setBasicServiceInfos(int, Class[], Object[])");
            }
            throw new IllegalArgumentException(msg);
        }
        if(argClass == null || initArgs == null){
            msg = "The input value 'argClass' or 'initArgs' are null.";
            logger.warn(msg);
            if (logger.isTraceEnabled()) {
            	logger.trace("[end] setBasicServiceInfos(int, Class[], Object[])");
            }
            throw new NullPointerException(msg);
        }

        Object basicService = null;
        XMLProtocolInfo xmlProtocolInfo = null;
        XMLClassInfo xmlClassInfo = null;
        String className = "";
        boolean ret = false;

        try{
            xmlProtocolInfo = getXMLProtocolInfo(protocolOptionIndex);
        }
        catch(RNCException re){
        	msg = "Failed the method 'getXMLProtocolInfo'. The service is not supported in this protocol.";
        	logger.warn(msg, re);
            BasicServiceInfo basicServiceInfo = new BasicServiceInfo(null, re, protocolOptionIndex);
            basicServiceInfos.add(basicServiceInfo);
            if (logger.isDebugEnabled()) {
                logger.debug("-Added- basicServiceInfos.size(): " + basicServiceInfos.size());
            }
            if (logger.isTraceEnabled()) {
        		logger.trace("[end] setBasicServiceInfos(int, Class[], Object[]): " + 
        					"ret=" + ret);
            }
            return ret;
        }
        // A mismatch throws WRONG_XML_DESCRIPTION and adds no entry, so the caller's loop over
        // protocol options is aborted rather than continued.
        if(!xmlServiceInfo.getName().equals(serviceName)){
        	msg = "The service name in XML file related to SimpleServiceController is wrong.";
        	FunctionalException fe = new FunctionalException(
        			RNCCommonErrorCode.WRONG_XML_DESCRIPTION, msg);
        	throw fe;
        }

        // Each listed class gets its own entry. With two classes, where the first loads and the
        // second fails with SERVICE_LOAD_ERROR, two entries are added and the method returns true.
        for(int j = 0; j < xmlProtocolInfo.getClassInfoSize(); j++){
            xmlClassInfo = xmlProtocolInfo.getClassInfo(j);
            className = xmlClassInfo.getName();
            try{
                basicService = getService(className, argClass, initArgs);
                
                BasicServiceInfo basicServiceInfo = new BasicServiceInfo(
                							basicService, null, protocolOptionIndex);
                basicServiceInfos.add(basicServiceInfo);
                if (logger.isDebugEnabled()) {
                	logger.debug("-Added- basicServiceInfos.size(): " + basicServiceInfos.size());
                }
                ret = true;
            }catch(RNCException rnce){
                // Only SERVICE_LOAD_ERROR is tolerated. Any other code, such as one thrown by a
                // service constructor itself, is rethrown, and entries already added for earlier
                // classes stay in the list.
                if( rnce.getErrorCode() != RNCCommonErrorCode.SERVICE_LOAD_ERROR ){
                	logger.debug(rnce.getMessage());
                	logger.trace("[end] setBasicServiceInfos(int, Class[], Object[])");
                	throw rnce;
                }
                msg = "Failed the method 'getService'. The service can't be loaded.";
              	logger.warn(msg, rnce);
                BasicServiceInfo basicServiceInfo = new BasicServiceInfo(null, rnce, protocolOptionIndex);
                basicServiceInfos.add(basicServiceInfo);
                if (logger.isDebugEnabled()) {
                    logger.debug("-Added- basicServiceInfos.size(): " + basicServiceInfos.size());
                }
            }
        }
        if (logger.isTraceEnabled()) {
        	logger.trace("[end] setBasicServiceInfos(int, Class[], Object[]): " + 
        				"ret=" + ret);
        }
        return ret;
    }
    
    /**
     * Resolves the class by name, takes the public constructor whose parameter types equal
     * argClass exactly and calls it with initArgs. Every reflection failure is reported as a
     * FunctionalException with SERVICE_LOAD_ERROR, carrying the original exception as cause, which
     * the caller treats as a per-class failure.
     */
    private Object getService(String className, Class[] argClass, Object[] initArgs) 
    																throws RNCException{
    	if (logger.isTraceEnabled()) {
    		logger.trace("[start] getService(String, Class[], Object[]): " + 
    					"<className>=" + className + ", " + 
    					"<argClass>=" + argClass + ", " + 
    					"<initArgs>=" + initArgs);
        }

        Object o = null;
        Constructor ctor = null;
        Class clazz = null;
        
        try {
	        try {
	            clazz = Class.forName(className);
	            ctor = clazz.getConstructor(argClass);
	            o = ctor.newInstance(initArgs);
	        } catch (ClassNotFoundException e) {
	            String msg = "Failed service controller method (ClassNotFoundException).";
	            logger.error(msg,e);
	            throw new InvocationError(msg, e);
	        } catch (SecurityException e) {
	            String msg = "Failed service controller method (SecurityException).";
	            logger.error(msg,e);
	            throw new InvocationError( msg, e);
	        } catch (NoSuchMethodException e) {
	            String msg = "Failed service controller method (NoSuchMethodException).";
	            logger.error(msg,e);
	            throw new InvocationError(msg, e);
	        } catch (IllegalArgumentException e) {
	            String msg = "Failed service controller method (IllegalArgumentException).";
	            logger.error(msg,e);
	            throw new InvocationError(msg, e);
	        } catch (InstantiationException e) {
	            String msg = "Failed service controller method (InstantiationException).";
	            logger.error(msg,e);
	            throw new InvocationError(msg, e);
	        } catch (IllegalAccessException e) {
	            String msg = "Failed service controller method (IllegalAccessException).";
	            logger.error(msg,e);
	            throw new InvocationError( msg, e);
	        } catch (InvocationTargetException e) {
	            if(e.getCause() instanceof RNCException){
	                String msg = "Failed service controller method (InvocationTargetException of RNCException).";
	                logger.error(msg,e);
	                throw (RNCException)e.getCause();
	            } else {
	                String msg = "Failed service controller method (InvocationTargetException of not RNCException).";
	                logger.error(msg,e);
	                throw new InvocationError( msg, e );
	            }
	        }
        } catch ( InvocationError e ) {
            FunctionalException fe = new FunctionalException(RNCCommonErrorCode.SERVICE_LOAD_ERROR, e.getCause());
            throw fe;
        }
        if (logger.isTraceEnabled()) {
			logger.trace("[end] getService(String, Class[], Object[]): " + 
						"ret=" + o);
	    }
        return o;
    }

    /**
     * Compares the protocol option's service name with the names of the XML protocol entries and
     * returns the first equal one; no match throws UNSUPPORTED_SERVICE.
     */
    private XMLProtocolInfo getXMLProtocolInfo(int protocolOptionIndex) throws RNCException {
    	if (logger.isTraceEnabled()) {
    		logger.trace("[start] getXMLProtocolInfo(int): " + 
    					"<protocolOptionIndex>=" + protocolOptionIndex);
        }
        
        XMLProtocolInfo ret = null;
        ProtocolOption protocolOption = protocolInfo.getProtocolOption(protocolOptionIndex);
        String serviceName = protocolOption.getServiceName();

        for (int i = 0; i < xmlServiceInfo.getProtocolInfoSize(); i++) {
            XMLProtocolInfo protocolInfoSub = xmlServiceInfo.getProtocolInfo(i);
            String protocolName = protocolInfoSub.getName();
            if (protocolName.equals(serviceName)) {
                ret = protocolInfoSub;
                if (logger.isTraceEnabled()) {
                	logger.trace("[end] getXMLProtocolInfo(int): " + 
                				"ret=" + ret);
                }
                return ret;
            }
        }         
        FunctionalException fe = new FunctionalException( 
				RNCCommonErrorCode.UNSUPPORTED_SERVICE);
        logger.error("The protocol option isn't found in xmlfile.", fe);
        if (logger.isTraceEnabled()) {
		logger.trace("[end] getXMLProtocolInfo(int)");
        }     
        throw fe;
    }
    
    protected abstract void setBasicServiceInfos(String serviceName) throws RNCException;


    /**
     * An unchecked Error subclass used only inside getService, so each catch branch can pass its
     * exception to the single outer catch without declaring it.
     */
    private static final class InvocationError extends Error {

        private InvocationError(String message, Throwable cause) {
            super(message, cause);
            if (logger.isTraceEnabled()) {
    		logger.trace("[start]-[end] InvocationError(String, Throwable)");
            }
        }

    }
}
