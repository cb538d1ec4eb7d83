/*
 * Loads service definitions from XML configuration files and keeps each parsed result for reuse,
 * keyed by service name. getInstance lazily creates one shared dictionary, and its constructor
 * builds the XMLServiceParser; if the parser library is missing, the resulting
 * NoClassDefFoundError is turned into a FunctionalException. getXMLServiceInfo derives a file path
 * from the service name, reads the stream through RNCConfigurator, parses it and stores the result
 * in a static map. The map is static, so every instance shares one cache, while each instance owns
 * its own parser.
 */
package jp.co.velralio.xgp.rncj.functional.common.dictionary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCConfigurator;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

public class ServiceDictionary {
	// Instance to parse service definition XML.
	XMLServiceParser parser = null;
	
    private static RNCLogger logger = RNCLoggerFactory.getLogger(ServiceDictionary.class, "rncj_main.dictionary");
	
    // Hash map to keep the definitions of services. 
    // Refer it if the service definition was already parsed in getXMLServiceInfo(String) method. 
    private static Map hmXMLServiceInfo = new HashMap(); // <String serviceName, XMLServiceInfo xmlServiceInfo>
    
    /**
     * The instance of this class. 
     */
    private static ServiceDictionary instance = null;
    
    /**
     * Constructor. 
     * @throws RNCException if XMLServiceParser initialization failed
     */
    public ServiceDictionary() throws RNCException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] ServiceDictionary()");
        }
        
        try {
           	this.parser = new XMLServiceParser();
           	
		} catch (RNCException re) {
			String message = "Failed to create XMLServiceParser.";
			logger.error(message, re);
			
	        if (logger.isTraceEnabled()) {
	            logger.trace("[end] ServiceDictionary()");
	        }
			throw re;
		} catch (NoClassDefFoundError ncdfError) {
			String message = "Failed to create XMLServiceParser (Make sure kXML2 is in the class path).";
			logger.error(message, ncdfError);
			
			RNCException functionalException = new FunctionalException(
					RNCCommonErrorCode.XML_PARSER_INITIALIZATION_ERROR,
					message);
			
	        if (logger.isTraceEnabled()) {
	            logger.trace("[end] ServiceDictionary()");
	        }
			throw functionalException;
		}
		
        if (logger.isTraceEnabled()) {
            logger.trace("[end] ServiceDictionary()");
        }
	}

    /**
     * Returns the instance of this class. 
     * @return The instance of this class. 
     * @throws RNCException Initialization of ServiceDictionary class failed. 
     */
    public static ServiceDictionary getInstance() throws RNCException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getInstance()");
        }
        
        // If the constructor throws, instance stays null and the next call tries to build it
        // again.
        if (instance == null) {
    		instance = new ServiceDictionary();
        }
        
        if (logger.isTraceEnabled()) {
            logger.trace("[end] getInstance(): ret="+instance);
        }
        
    	return instance;
	}

	/**
	 * Returns the parsed definition for serviceName. The file is parsed only on the first request,
	 * and later requests are served from the shared map; a null name is logged and rejected with
	 * NullPointerException.
	 */
	public XMLServiceInfo getXMLServiceInfo(String serviceName) 
		throws RNCException, NullPointerException {

        if (logger.isTraceEnabled()) {
            logger.trace("[start] getXMLServiceInfo(String): <serviceName>=" + serviceName);
        }
        
		XMLServiceInfo ret = null;
		
		if (serviceName == null) {
            String message = "The input parameter 'serviceName' is null.";
            logger.warn(message);
            
            if (logger.isTraceEnabled()) {
                logger.trace("[end] getXMLServiceInfo(String)");
            }
            throw new NullPointerException(message);
		}
		
		// For example, serviceName "billing" on a system using '/' gives
		// "functional/billing/billing.xml", which RNCConfigurator then resolves.
		String fileCanonicalPath = "functional"+File.separator+serviceName+File.separator+serviceName+".xml";
		try {
			// The lookup, parse and put run under one lock, so two threads asking for the same
			// name do not both parse it; it also means parses of different services wait on each
			// other.
			synchronized (hmXMLServiceInfo) {
				if (hmXMLServiceInfo.containsKey(serviceName)) {
					ret = (XMLServiceInfo)hmXMLServiceInfo.get(serviceName);
					
				} else {
					InputStream fileStream = RNCConfigurator.getConfigFileAsInputStream(fileCanonicalPath);
					ret = parser.getXMLServiceInfoFromInputStream(fileStream);
					// Reached only after parsing returns, so a failed parse caches nothing and the
					// next call reads the file again.
					hmXMLServiceInfo.put(serviceName, ret);
				}
				
				if (logger.isTraceEnabled()) {
		            logger.trace("[end] getXMLServiceInfo(String): ret="+ret);
				}

				return ret;
			}
		} catch (RNCException re) {
			String message = "Failed to create XMLServiceParser.";
			logger.error(message, re);
	        if (logger.isTraceEnabled()) {
	            logger.trace("[end] getXMLServiceInfo(String)");
	        }
			throw re;
		} catch (FileNotFoundException fnfe) {
			String message = fnfe.getMessage();
			logger.error(message, fnfe);
			
			RNCException functionalException = new FunctionalException(
					RNCCommonErrorCode.SERVICE_LOAD_ERROR,
					message, fnfe);
			
	        if (logger.isTraceEnabled()) {
	            logger.trace("[end] getXMLServiceInfo(String)");
	        }
			throw functionalException;
		}
    }
}
