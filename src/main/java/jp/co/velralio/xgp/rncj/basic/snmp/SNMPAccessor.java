package jp.co.velralio.xgp.rncj.basic.snmp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ManagedProperty;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCConfigurator;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCUtility;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * What the SNMP bindings share: the object map that names an OID for each pair of object ID and
 * property name, the session and target towards a device, and the conversion of the answers.
 */
public class SNMPAccessor {

    /** Logger for this class. */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(SNMPAccessor.class, "rncj_main");

    /** Path of the object map below the configuration directory. */
    private static final String OBJECT_MAP_PATH =
        "basic" + File.separator + "SNMP" + File.separator + "SNMP.properties";

    /** Options of the binding. */
    private final SNMPOption option;

    /** Object map: "objectID.propertyName" to OID. */
    private final Properties objectMap = new Properties();

    /**
     * Reads the object map from the configuration directory in force now.
     *
     * @param protocolOption the SNMPOption of the binding
     * @throws RNCException SERVICE_LOAD_ERROR if the object map cannot be read
     * @throws NullPointerException if protocolOption is null
     */
    public SNMPAccessor(ProtocolOption protocolOption) throws RNCException, NullPointerException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] SNMPAccessor(ProtocolOption): <protocolOption>=" + protocolOption);
        }
        if (protocolOption == null) {
            String message = "The input value 'protocolOption' is null.";
            logger.warn(message);
            logger.trace("[end] SNMPAccessor(ProtocolOption)");
            throw new NullPointerException(message);
        }
        // Any other ProtocolOption fails this cast with a ClassCastException.
        this.option = (SNMPOption) protocolOption;

        InputStream stream = null;
        try {
            // The map is read from the configuration directory in force when the accessor is
            // built. A later change of directory needs a new accessor.
            stream = RNCConfigurator.getConfigFileAsInputStream(OBJECT_MAP_PATH);
            objectMap.load(stream);
        } catch (IOException ioe) {
            String message = "Failed to read the object map " + OBJECT_MAP_PATH + ": " + ioe.getMessage();
            logger.error(message, ioe);
            logger.trace("[end] SNMPAccessor(ProtocolOption)");
            throw new FunctionalException(RNCCommonErrorCode.SERVICE_LOAD_ERROR, message, ioe);
        } finally {
            if (stream != null) {
                try {
                    // A failure to close must not hide the outcome of the load, which has already
                    // succeeded or been thrown.
                    stream.close();
                } catch (IOException ioe) {
                    // A failure to close is ignored.
                }
            }
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] SNMPAccessor(ProtocolOption)");
        }
    }

    /**
     * Looks the OID of a pair up in the object map.
     *
     * @param objectID object ID
     * @param propertyName property name
     * @return the dotted OID, or null if the map does not name the pair
     */
    public String getOid(String objectID, String propertyName) {
        // The key is the exact pair joined by a dot, for example objectID "obj" and propertyName
        // "name" give "obj.name". There is no fallback key.
        String ret = objectMap.getProperty(objectID + "." + propertyName);
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] getOid(String, String): <objectID>=" + objectID
                         + ", <propertyName>=" + propertyName + ", ret=" + ret);
        }
        return ret;
    }

    /**
     * Opens a session on a new UDP socket. The caller closes it.
     *
     * @return the session, listening
     * @throws IOException if the socket cannot be opened
     */
    public Snmp open() throws IOException {
        // Every session gets its own UDP socket. listen() must run before sending, or no answers
        // are received.
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        snmp.listen();
        return snmp;
    }

    /**
     * Sends one request and waits for its answer for the option's timeout.
     *
     * @param snmp open session
     * @param type PDU.GET, PDU.GETNEXT or PDU.SET
     * @param binding the variable binding of the request
     * @param address address of the device
     * @return the answer, or null if none came within the timeout
     * @throws IOException if the request cannot be sent
     */
    public PDU request(Snmp snmp, int type, VariableBinding binding, InetAddress address)
            throws IOException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] request(Snmp, int, VariableBinding, InetAddress): <type>=" + type
                         + ", <binding>=" + binding + ", <address>=" + address);
        }
        // This send blocks for up to the option's timeout. The target makes one try only, so a
        // null response means nothing came back within that time.
        ResponseEvent event = snmp.send(createPDU(type, binding), createTarget(address, option.getTimeout()));
        PDU ret = event.getResponse();
        if (logger.isTraceEnabled()) {
            logger.trace("[end] request(Snmp, int, VariableBinding, InetAddress): ret=" + ret);
        }
        return ret;
    }

    /**
     * Checks the answer of a request.
     *
     * @param response the answer, or null if none came
     * @param address address of the device
     * @param objectID object ID
     * @param propertyName property name
     * @param usageProtocol index of the protocol option
     * @return a managed object with NETWORK_ERROR if no answer came within the timeout, or with
     *         NO_SUITABLE_RESULT if the device answered an SNMP error status; null otherwise
     */
    public ManagedObject checkAnswer(PDU response, InetAddress address, String objectID,
                                     String propertyName, int usageProtocol) {
        if (response == null) {
            return failure(objectID, propertyName, usageProtocol, RNCCommonErrorCode.NETWORK_ERROR,
                "No answer from " + address + " within " + option.getTimeout() + " ms.");
        }
        // Only the PDU error status is checked here. Exception values in a binding, such as
        // endOfMibView, pass this check and are caught by getIdentifier.
        if (response.getErrorStatus() != PDU.noError) {
            return failure(objectID, propertyName, usageProtocol, RNCCommonErrorCode.NO_SUITABLE_RESULT,
                "The device answered the error status " + response.getErrorStatusText() + ".");
        }
        return null;
    }

    /**
     * Gives the message for a pair the object map does not name.
     *
     * @param objectID object ID
     * @param propertyName property name
     * @return the message
     */
    public static String unmappedMessage(String objectID, String propertyName) {
        return "The object map names no OID for '" + objectID + "." + propertyName + "'.";
    }

    /**
     * Sends one request without waiting; every answer goes to the listener until the session is
     * closed or the given timeout ends the request.
     *
     * @param snmp open session
     * @param type PDU.GETNEXT, for example
     * @param binding the variable binding of the request
     * @param address address of the device, or a broadcast address
     * @param timeout time in milliseconds the request stays open
     * @param listener listener of the answers
     * @throws IOException if the request cannot be sent
     */
    public void send(Snmp snmp, int type, VariableBinding binding, InetAddress address,
                     long timeout, ResponseListener listener) throws IOException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] send(Snmp, int, VariableBinding, InetAddress, long, ResponseListener): <type>="
                         + type + ", <binding>=" + binding + ", <address>=" + address
                         + ", <timeout>=" + timeout);
        }
        // This send is asynchronous, with no user handle. The session must stay open for answers
        // to arrive. The timeout passed in, not the option's timeout, sets how long the request
        // stays registered.
        snmp.send(createPDU(type, binding), createTarget(address, timeout), null, listener);
        if (logger.isTraceEnabled()) {
            logger.trace("[end] send(Snmp, int, VariableBinding, InetAddress, long, ResponseListener)");
        }
    }

    /**
     * Closes a session; a failure is only logged.
     *
     * @param snmp the session, or null
     */
    public static void close(Snmp snmp) {
        if (snmp != null) {
            try {
                snmp.close();
            } catch (IOException ioe) {
                logger.warn("Failed to close the SNMP session.", ioe);
            }
        }
    }

    /**
     * Gives the identifier of an instance: its OID's suffix below the object's OID ("0" for a
     * scalar, "2" for table row 2).
     *
     * @param parentOid dotted OID of the object
     * @param binding an answered variable binding
     * @return the identifier, or null if the binding is an exception or not under the object
     */
    public static String getIdentifier(String parentOid, VariableBinding binding) {
        String childOid = binding.getOid().toDottedString();
        String ret = null;
        // Exception bindings and OIDs that RNCUtility.isChildOid rejects give null. For parent
        // "1.2.3" and child "1.2.3.4.5", the identifier is "4.5", skipping the dot after the
        // parent.
        if (!binding.isException() && RNCUtility.isChildOid(parentOid, childOid)) {
            ret = childOid.substring(parentOid.length() + 1);
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[start]-[end] getIdentifier(String, VariableBinding): <parentOid>=" + parentOid
                         + ", <binding>=" + binding + ", ret=" + ret);
        }
        return ret;
    }

    /**
     * Converts an answered variable: an Integer32 becomes an Integer, anything else its text.
     *
     * @param variable the variable
     * @return the value
     */
    public static Object toValue(Variable variable) {
        if (variable instanceof Integer32) {
            // Only Integer32 becomes a number. Unsigned types such as Counter32 or TimeTicks are
            // not Integer32 and come back as text.
            return new Integer(variable.toInt());
        }
        return variable.toString();
    }

    /**
     * Converts a value to send: an Integer becomes an Integer32, anything else an OctetString of
     * its text.
     *
     * @param value the value
     * @return the variable
     */
    public static Variable toVariable(Object value) {
        if (value instanceof Integer) {
            return new Integer32(((Integer) value).intValue());
        }
        // A null value throws a NullPointerException here.
        return new OctetString(value.toString());
    }

    /**
     * Builds the property of one answered instance.
     *
     * @param propertyName property name
     * @param identifier identifier of the instance
     * @param variable the answered variable
     * @return the property with SUCCESS
     */
    public static ManagedProperty toProperty(String propertyName, String identifier, Variable variable) {
        return new ManagedProperty(propertyName, identifier, toValue(variable), success());
    }

    /**
     * Builds a managed object that carries an error and no elements.
     *
     * @param objectID object ID
     * @param propertyName property name
     * @param usageProtocol index of the protocol option
     * @param errorCode error code of RNCCommonErrorCode
     * @param message what went wrong
     * @return the managed object
     */
    public static ManagedObject failure(String objectID, String propertyName, int usageProtocol,
                                        int errorCode, String message) {
        // Every failure is logged at warn before it is handed back in place of a result.
        logger.warn(message);
        return new ManagedObject(objectID, propertyName, usageProtocol,
                                 new FunctionalException(errorCode, message));
    }

    /**
     * Gives the error that marks a success.
     *
     * @return a FunctionalException with SUCCESS
     */
    public static RNCException success() {
        return new FunctionalException(RNCCommonErrorCode.SUCCESS);
    }

    /**
     * Builds the target of the device.
     */
    private CommunityTarget createTarget(InetAddress address, long timeout) {
        CommunityTarget target = new CommunityTarget();
        target.setCommunity(new OctetString(option.getCommunity()));
        target.setAddress(new UdpAddress(address, option.getPort()));
        // Version and retries are fixed. With no retry, the timeout is the whole wait for a
        // request.
        target.setVersion(SnmpConstants.version2c);
        target.setRetries(0);
        // The timeout is set per target so that discovery can keep a request open for its cancel
        // time instead of the option's timeout.
        target.setTimeout(timeout);
        return target;
    }

    /**
     * Builds a PDU of one variable binding.
     */
    private static PDU createPDU(int type, VariableBinding binding) {
        PDU pdu = new PDU();
        pdu.setType(type);
        // Callers read the answer with response.get(0), which relies on this PDU holding exactly
        // one binding.
        pdu.add(binding);
        return pdu;
    }
}
