/*
 * Turns an operate request into one SNMP SET. The accessor maps the objectID and propertyName pair
 * to an OID, ".0" is appended to address the scalar instance, and the context is converted into
 * the variable sent to the device's address. The reply becomes a ManagedObject holding one
 * property. Only null names throw. Every other failure (an unmapped pair, a null context, an
 * IOException, or a reply that checkAnswer rejects) is returned as a failure ManagedObject. Each
 * result carries protocolOptionIndex as its usageProtocol, and each call opens its own session and
 * closes it in a finally block.
 */
package jp.co.velralio.xgp.rncj.basic.snmp.operation;

import java.io.IOException;

import jp.co.velralio.xgp.rncj.basic.common.operation.BasicOperationService;
import jp.co.velralio.xgp.rncj.basic.snmp.SNMPAccessor;
import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ManagedObjectElement;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * SNMP binding of the operation: sets the scalar instance of the object (its OID + ".0") on the
 * device to the context, and gives the value the device answered.
 */
public class SNMPOperationService implements BasicOperationService {

    /** Logger for this class. */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(SNMPOperationService.class, "rncj_main");

    /** Identifier of the scalar instance. */
    private static final String SCALAR_IDENTIFIER = "0";

    /** Object map, options and session of the binding. */
    private final SNMPAccessor accessor;

    /** The device. */
    private final TargetDeviceInfo targetDeviceInfo;

    /** Index of the protocol option, given to every ManagedObject as its usageProtocol. */
    private final int protocolOptionIndex;

    /**
     * Constructor, as SimpleOperationServiceController reflects on it.
     *
     * @param protocolOption the SNMPOption
     * @param targetDeviceInfo the device
     * @param protocolOptionIndex index of the protocol option
     * @throws RNCException SERVICE_LOAD_ERROR if the object map cannot be read
     * @throws NullPointerException if protocolOption or targetDeviceInfo is null
     */
    public SNMPOperationService(ProtocolOption protocolOption, TargetDeviceInfo targetDeviceInfo,
                                int protocolOptionIndex) throws RNCException, NullPointerException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] SNMPOperationService(ProtocolOption, TargetDeviceInfo, int): "
                         + "<protocolOption>=" + protocolOption + ", <targetDeviceInfo>=" + targetDeviceInfo
                         + ", <protocolOptionIndex>=" + protocolOptionIndex);
        }
        // The device is checked before the accessor is built, so a null device fails with
        // NullPointerException before any object map is read.
        if (targetDeviceInfo == null) {
            String message = "The input value 'targetDeviceInfo' is null.";
            logger.warn(message);
            // The end trace is written before throwing, so each start trace keeps a matching end.
            logger.trace("[end] SNMPOperationService(ProtocolOption, TargetDeviceInfo, int)");
            throw new NullPointerException(message);
        }
        this.accessor = new SNMPAccessor(protocolOption);
        this.targetDeviceInfo = targetDeviceInfo;
        this.protocolOptionIndex = protocolOptionIndex;
        if (logger.isTraceEnabled()) {
            logger.trace("[end] SNMPOperationService(ProtocolOption, TargetDeviceInfo, int)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public ManagedObject operate(String objectID, String propertyName, Object context) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] operate(String, String, Object): <objectID>=" + objectID
                         + ", <propertyName>=" + propertyName + ", <context>=" + context);
        }
        // Null names are caller errors and are thrown; every later problem is reported inside the
        // returned ManagedObject.
        if (objectID == null || propertyName == null) {
            String message = "The input value 'objectID' or 'propertyName' is null.";
            logger.warn(message);
            logger.trace("[end] operate(String, String, Object)");
            throw new NullPointerException(message);
        }

        ManagedObject ret = null;
        // A null OID means the object map has no entry for this pair, which gives
        // UNSUPPORTED_OBJECT_ID.
        String oid = accessor.getOid(objectID, propertyName);
        if (oid == null) {
            ret = SNMPAccessor.failure(objectID, propertyName, protocolOptionIndex,
                RNCCommonErrorCode.UNSUPPORTED_OBJECT_ID, SNMPAccessor.unmappedMessage(objectID, propertyName));
        } else if (context == null) {
            ret = SNMPAccessor.failure(objectID, propertyName, protocolOptionIndex,
                RNCCommonErrorCode.INVALID_PARAMETER, "The input value 'context' is null.");
        } else {
            // For example, the mapping system.uptime=1.3.6.1.2.1.1.3 makes the SET address
            // 1.3.6.1.2.1.1.3.0.
            ret = set(objectID, propertyName, oid + "." + SCALAR_IDENTIFIER, context);
        }

        if (logger.isTraceEnabled()) {
            logger.trace("[end] operate(String, String, Object): ret=" + ret);
        }
        return ret;
    }

    /**
     * Sends one SET of the instance.
     */
    private ManagedObject set(String objectID, String propertyName, String instanceOid, Object context) {
        // Both start as null. If open throws, snmp is still null when the finally block passes it
        // to close.
        Snmp snmp = null;
        PDU response = null;
        try {
            snmp = accessor.open();
            // The SET carries exactly one binding, and SNMPAccessor.toVariable decides the SNMP
            // type of the context.
            response = accessor.request(snmp, PDU.SET,
                new VariableBinding(new OID(instanceOid), SNMPAccessor.toVariable(context)),
                targetDeviceInfo.getAddress());
        } catch (IOException ioe) {
            // This catch covers failures of both open and request, and the finally block still
            // closes the session after this return.
            return SNMPAccessor.failure(objectID, propertyName, protocolOptionIndex,
                RNCCommonErrorCode.NETWORK_ERROR, "Failed to reach the device: " + ioe.getMessage());
        } finally {
            // The session is closed before the reply is examined, because the response is already
            // held.
            SNMPAccessor.close(snmp);
        }
        // A non-null result is the failure to return as it is; only a null result lets the reply
        // be read below.
        ManagedObject failure = accessor.checkAnswer(response, targetDeviceInfo.getAddress(),
                                                     objectID, propertyName, protocolOptionIndex);
        if (failure != null) {
            return failure;
        }
        ManagedObject ret = new ManagedObject(objectID, propertyName, protocolOptionIndex, SNMPAccessor.success());
        ManagedObjectElement element = new ManagedObjectElement();
        // The property gets identifier "0" and the value from the reply's first binding, so the
        // caller sees what the device answered, not the context it sent.
        element.addProperty(SNMPAccessor.toProperty(propertyName, SCALAR_IDENTIFIER,
                                                    response.get(0).getVariable()));
        ret.addElement(element);
        return ret;
    }
}
