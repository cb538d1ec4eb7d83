package jp.co.velralio.xgp.rncj.common;

import java.util.Arrays;

import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

/**
 * Common error code of the RNC Java API.
 *
 */
public class RNCCommonErrorCode {

    /** Logger for this class. */
    private static RNCLogger LOGGER = RNCLoggerFactory.getLogger(RNCCommonErrorCode.class,
            "rncj_main");

    /** Success. Nothing happens. */
    public static final int SUCCESS = 0;
    
    /** An unexpected error occurred. Please notify application developers. */
    public static final int UNEXPECTED = 90001;

    /** The service is unsupported. */
    public static final int UNSUPPORTED_SERVICE = 90002;

    /** Failed to load the service. */
    public static final int SERVICE_LOAD_ERROR = 90003;
    
    /** The handle is invalid. */
    public static final int INVALID_HANDLE = 90005;

    /** The number of the registered handles is more than max handles. */
    public static final int OVER_HANDLE_LIMIT = 90006;

    /** XML parser initialization error. */
    public static final int XML_PARSER_INITIALIZATION_ERROR = 90007;

    /** XML parse was failed. */
    public static final int XML_PARSE_FAILED = 90008;

    /** The object ID is unsupported. */
    public static final int UNSUPPORTED_OBJECT_ID = 90009;

    /** Invalid object ID format. */
    public static final int INVALID_OBJECT_ID_FORMAT = 90010;
    
    /** The property is unsupported in the protocol. */
    public static final int UNSUPPORTED_PROPERTY = 90012;
    
    /** Failed to invoke 'procesXXX' method. */
    public static final int PROCESS_INVOCATION_ERROR = 90013;

    /** The listener is invalid. */
    public static final int INVALID_LISTENER = 90014;

    /** Found wrong description in XML file. */
    public static final int WRONG_XML_DESCRIPTION = 90015;

    /** Found no suitable results from the device. */
    public static final int NO_SUITABLE_RESULT = 90016;

    /** The option is unsupported in the service. */
    public static final int UNSUPPORTED_OPTION = 90017;

    /** No services are found. */
    public static final int FOUND_NO_SERVICES = 90018;

    /** The given parameter is invalid (null, out of range and so on). */
    public static final int INVALID_PARAMETER = 90019;
    
    /** Protocol library is not found in the class path. */
    public static final int PROTOCOL_LIBRARY_NOT_FOUND = 90020;

    /** Failed to initialize protocol library or Protocol/Network Layer. */
    public static final int PROTOCOL_INITIALIZATION_ERROR = 90021;

    /** Failed to connect network (Make sure network setting of client machine is right and LAN cable is connected). Or broadcast address may be given. */
    public static final int NETWORK_ERROR = 90022;

    /** Error code for debug. Please notify application developers. */
    public static final int FOR_DEBUG_ERROR = 90998;

    /** Unidentified error code. Please notify application developers. */
    public static final int UNIDENTIFIED_ERROR = 90999;

    /** First range of an error code. */
    private static final int START_NUMBER = UNEXPECTED;
    /** Last range of an error code. */
    private static final int END_NUMBER = UNIDENTIFIED_ERROR;

    /** Messages map. */
    private static final RNCMessageMap MESSAGE_MAP = new RNCMessageMap();

    static {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start] static-block");
        }

        // Every public code gets an entry here, with a name string equal to the constant's
        // identifier and a readable message. A new code also needs a value inside
        // START_NUMBER..END_NUMBER, or the getters reject it before looking it up.
        MESSAGE_MAP.put(
            SUCCESS,
            "SUCCESS",
            "Success."
            );

        // UNEXPECTED is the lowest registered non-zero code, which is why START_NUMBER is defined
        // from it.
        MESSAGE_MAP.put(
            UNEXPECTED,
            "UNEXPECTED",
            "An unexpected error occurred. Please notify application developers."
            );

        MESSAGE_MAP.put(
            UNSUPPORTED_SERVICE,
            "UNSUPPORTED_SERVICE",
            "The service is unsupported."
        );

        MESSAGE_MAP.put(
            SERVICE_LOAD_ERROR,
            "SERVICE_LOAD_ERROR",
            "Failed to load the service."
            );

        MESSAGE_MAP.put(
            INVALID_HANDLE,
            "INVALID_HANDLE",
            "The handle is invalid."
            );

        MESSAGE_MAP.put(
            OVER_HANDLE_LIMIT,
            "OVER_HANDLE_LIMIT",
            "The number of the registered handles is more than max handles."
            );
        
        MESSAGE_MAP.put(
            XML_PARSER_INITIALIZATION_ERROR,
            "XML_PARSER_INITIALIZATION_ERROR",
            "XML parser initialization error."
            );

        MESSAGE_MAP.put(
            XML_PARSE_FAILED,
            "XML_PARSE_FAILED",
            "XML parse was failed."
            );
        
        MESSAGE_MAP.put(
            UNSUPPORTED_OBJECT_ID,
            "UNSUPPORTED_OBJECT_ID",
            "The object ID is unsupported."
            );

        MESSAGE_MAP.put(
            INVALID_OBJECT_ID_FORMAT,
            "INVALID_OBJECT_ID_FORMAT",
            "Invalid object ID format."
            );
        
        MESSAGE_MAP.put(
            UNSUPPORTED_PROPERTY,
            "UNSUPPORTED_PROPERTY",
            "The property is unsupported in the protocol."
            );

        MESSAGE_MAP.put(
            PROCESS_INVOCATION_ERROR,
            "PROCESS_INVOCATION_ERROR",
            "Failed to invoke 'procesXXX' method."
            );

        MESSAGE_MAP.put(
            INVALID_LISTENER,
            "INVALID_LISTENER",
            "The listener is invalid."
            );

        MESSAGE_MAP.put(
            WRONG_XML_DESCRIPTION,
            "WRONG_XML_DESCRIPTION",
            "Found wrong description in XML file."
            );

        MESSAGE_MAP.put(
            NO_SUITABLE_RESULT,
            "NO_SUITABLE_RESULT",
            "Found no suitable results from the device."
            );
        
        MESSAGE_MAP.put(
            UNSUPPORTED_OPTION,
            "UNSUPPORTED_OPTION",
            "The option is unsupported in the service."
            );
        
        MESSAGE_MAP.put(
            FOUND_NO_SERVICES,
            "FOUND_NO_SERVICES",
            "No services are found."
            );

        MESSAGE_MAP.put(
            INVALID_PARAMETER,
            "INVALID_PARAMETER",
            "The given parameter is invalid (null, out of range and so on)."
            );
        
        MESSAGE_MAP.put(
            PROTOCOL_LIBRARY_NOT_FOUND,
            "PROTOCOL_LIBRARY_NOT_FOUND",
            "Protocol library is not found in the class path."
            );

        MESSAGE_MAP.put(
            PROTOCOL_INITIALIZATION_ERROR,
            "PROTOCOL_INITIALIZATION_ERROR",
            "Failed to initialize protocol library or Protocol/Network Layer."
            );

        MESSAGE_MAP.put(
            NETWORK_ERROR,
            "NETWORK_ERROR",
            "Failed to connect network (Make sure network setting of client machine is right and LAN cable is connected). " +
            "Or broadcast address may be given."
            );

        MESSAGE_MAP.put(
            FOR_DEBUG_ERROR,
            "FOR_DEBUG_ERROR",
            "Error code for debug. Please notify application developers."
            );

        // UNIDENTIFIED_ERROR is the highest code and sets END_NUMBER. Its message wording differs
        // slightly from the constant's own doc comment.
        MESSAGE_MAP.put(
            UNIDENTIFIED_ERROR,
            "UNIDENTIFIED_ERROR",
            "Error code is unidentified. Please notify application developers."
            );

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[end] static-block");
        }
    }
    
    /**
     * This is private. The object of this class is unnecessary.
     */
    private RNCCommonErrorCode() {
        // Every member is static. The constructor only logs a warning and is reachable only from
        // inside this class.
        LOGGER.warn("Do not call this.");
    }
    
    /**
     * Gets name and message.
     * @param errorCode Error code.
     * @return [0] name, [1] message.
     * @throws IllegalArgumentException If errorCode is neither SUCCESS nor within the start and end numbers.
     */
    public static final String[] getNameAndMessage(int errorCode) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] getNameAndMessage(int): <errorCode>=")
                .append(errorCode)
                .toString());
        }
        
        // The only accepted values are 0 and 90001 through 90999 inclusive. Unassigned values
        // inside that range, such as 90004, 90011 or 90500, pass this check and go on to the
        // message map.
        if (errorCode != SUCCESS
            && (errorCode < START_NUMBER || errorCode > END_NUMBER)) {
            final String message = "The input value 'errorCode' is invalid.";
            
            LOGGER.warn(message);
            
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] getNameAndMessage(int)");
            }
            
            // The check runs before the map lookup, so any out-of-range value, including negative
            // ones, fails with IllegalArgumentException.
            throw new IllegalArgumentException(message);
        }
        
        // Index [0] holds the name and [1] holds the message, as registered in the static block.
        final String[] ret = MESSAGE_MAP.getNameAndMessage(errorCode);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] getNameAndMessage(int): ret=")
                .append(Arrays.toString(ret))
                .toString());
        }
        
        return ret;
    }

    /**
     * Gets name.
     * @param errorCode Error code.
     * @return The name of the specified error code.
     * @throws IllegalArgumentException If errorCode is neither SUCCESS nor within the start and end numbers.
     */
    public static final String getName(int errorCode) throws IndexOutOfBoundsException {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] getName(int): <errorCode>=")
                .append(errorCode)
                .toString());
        }
        
        // This is the same range rule as getNameAndMessage. A code outside the range throws
        // IllegalArgumentException, not the IndexOutOfBoundsException the signature declares.
        if (errorCode != SUCCESS
            && (errorCode < START_NUMBER || errorCode > END_NUMBER)) {
            final String message = "The input value 'errorCode' is invalid.";
            
            LOGGER.warn(message);
            
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] getName(int)");
            }
            
            throw new IllegalArgumentException(message);
        }
        
        final String ret = MESSAGE_MAP.getName(errorCode);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] getName(int): ret=")
                .append(ret)
                .toString());
        }
        
        return ret;
    }

    /**
     * Gets message.
     * @param errorCode Error code.
     * @return The message of the specified error code.
     * @throws IllegalArgumentException If errorCode is neither SUCCESS nor within the start and end numbers.
     */
    public static final String getMessage(int errorCode) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[start] getMessage(int): <errorCode>=")
                .append(errorCode)
                .toString());
        }
        
        // This is the same range rule as getNameAndMessage, so the three getters accept exactly
        // the same inputs.
        if (errorCode != SUCCESS
            && (errorCode < START_NUMBER || errorCode > END_NUMBER)) {
            final String message = "The input value 'errorCode' is invalid.";
            
            LOGGER.warn(message);
            
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("[end] getMessage(int)");
            }
            
            throw new IllegalArgumentException(message);
        }
        
        final String ret = MESSAGE_MAP.getMessage(errorCode);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(new StringBuffer()
                .append("[end] getMessage(int): ret=")
                .append(ret)
                .toString());
        }
        
        return ret;
    }

    /**
     * Gets the first range of an error code.
     * @return the first range of an error code.
     */
    public static int getStartNumber() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start]-[end] getStartNumber()");
        }
        
        // The bounds let callers check a code against the range before calling the getters.
        // SUCCESS (0) lies outside this range but the getters still accept it.
        return START_NUMBER;
    }

    /**
     * Gets the last range of an error code.
     * @return the last range of an error code.
     */
    public static int getEndNumber() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("[start]-[end] getEndNumber()");
        }
        
        // This bound is inclusive. 90999 itself is valid.
        return END_NUMBER;
    }
}
