/*
 * Reads one property of one object from a device over SNMP: the object map turns the pair into an
 * OID, and walk sends GETNEXT requests from that OID until an answer falls outside it. Each
 * instance found becomes a property in an element of its own under a managed object with SUCCESS.
 * Lookup, network and device errors come back as a managed object that carries the error code and
 * no elements; only null arguments throw. Every walk opens its own session and closes it before
 * returning.
 */
package jp.co.velralio.xgp.rncj.basic.snmp.acquisition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.xgp.rncj.basic.common.acquisition.BasicAcquisitionService;
import jp.co.velralio.xgp.rncj.basic.snmp.SNMPAccessor;
import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ManagedObjectElement;
import jp.co.velralio.xgp.rncj.common.ManagedProperty;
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
 * SNMP binding of the acquisition: walks the object's OID on the device with GETNEXT and gives
 * one element per instance found.
 */
public class SNMPAcquisitionService implements BasicAcquisitionService {

    /** Logger for this class. */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(SNMPAcquisitionService.class, "rncj_main");

    /** Object map, options and session of the binding. */
    private final SNMPAccessor accessor;

    /** The device. */
    private final TargetDeviceInfo targetDeviceInfo;

    /** Index of the protocol option, given to every ManagedObject as its usageProtocol. */
    private final int protocolOptionIndex;

    /**
     * Constructor, as SimpleAcquisitionServiceController reflects on it.
     *
     * @param protocolOption the SNMPOption
     * @param targetDeviceInfo the device
     * @param protocolOptionIndex index of the protocol option
     * @throws RNCException SERVICE_LOAD_ERROR if the object map cannot be read
     * @throws NullPointerException if protocolOption or targetDeviceInfo is null
     */
    public SNMPAcquisitionService(ProtocolOption protocolOption, TargetDeviceInfo targetDeviceInfo,
                                  int protocolOptionIndex) throws RNCException, NullPointerException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] SNMPAcquisitionService(ProtocolOption, TargetDeviceInfo, int): "
                         + "<protocolOption>=" + protocolOption + ", <targetDeviceInfo>=" + targetDeviceInfo
                         + ", <protocolOptionIndex>=" + protocolOptionIndex);
        }
        // Only targetDeviceInfo is checked here; a null protocolOption is rejected by the
        // SNMPAccessor constructor, which also throws ClassCastException for an option that is not
        // an SNMPOption.
        if (targetDeviceInfo == null) {
            String message = "The input value 'targetDeviceInfo' is null.";
            logger.warn(message);
            logger.trace("[end] SNMPAcquisitionService(ProtocolOption, TargetDeviceInfo, int)");
            throw new NullPointerException(message);
        }
        // The object map is read now, so this service keeps the map as it was at construction; a
        // read failure leaves the constructor as SERVICE_LOAD_ERROR.
        this.accessor = new SNMPAccessor(protocolOption);
        this.targetDeviceInfo = targetDeviceInfo;
        this.protocolOptionIndex = protocolOptionIndex;
        if (logger.isTraceEnabled()) {
            logger.trace("[end] SNMPAcquisitionService(ProtocolOption, TargetDeviceInfo, int)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public ManagedObject getObject(String objectID, String propertyName) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] getObject(String, String): <objectID>=" + objectID
                         + ", <propertyName>=" + propertyName);
        }
        if (objectID == null || propertyName == null) {
            String message = "The input value 'objectID' or 'propertyName' is null.";
            logger.warn(message);
            logger.trace("[end] getObject(String, String)");
            throw new NullPointerException(message);
        }

        ManagedObject ret = null;
        String oid = accessor.getOid(objectID, propertyName);
        // An unmapped pair fails with UNSUPPORTED_OBJECT_ID before any socket is opened.
        if (oid == null) {
            ret = SNMPAccessor.failure(objectID, propertyName, protocolOptionIndex,
                RNCCommonErrorCode.UNSUPPORTED_OBJECT_ID, SNMPAccessor.unmappedMessage(objectID, propertyName));
        } else {
            ret = walk(objectID, propertyName, oid);
        }

        if (logger.isTraceEnabled()) {
            logger.trace("[end] getObject(String, String): ret=" + ret);
        }
        return ret;
    }

    /**
     * Walks the OID with GETNEXT while the answers stay under it.
     */
    private ManagedObject walk(String objectID, String propertyName, String oid) {
        List properties = new ArrayList();
        Snmp snmp = null;
        try {
            // Each walk gets a fresh UDP socket; the finally block closes it on every exit,
            // including the early returns inside the loop.
            snmp = accessor.open();
            OID next = new OID(oid);
            while (true) {
                PDU response = accessor.request(snmp, PDU.GETNEXT, new VariableBinding(next),
                                                targetDeviceInfo.getAddress());
                // A missing answer or an SNMP error status at any step ends the walk with that
                // failure and drops the instances already gathered.
                ManagedObject failure = accessor.checkAnswer(response, targetDeviceInfo.getAddress(),
                                                             objectID, propertyName, protocolOptionIndex);
                if (failure != null) {
                    return failure;
                }
                // Each request carries one binding, so the first binding of the answer is the one
                // that answers it.
                VariableBinding binding = response.get(0);
                String identifier = SNMPAccessor.getIdentifier(oid, binding);
                // The walk ends when the answer is an exception or lies outside the OID. For
                // example, walking 1.3.6.1.2.1.1.5 yields identifier 0 for 1.3.6.1.2.1.1.5.0, then
                // stops at 1.3.6.1.2.1.1.6.0.
                if (identifier == null) {
                    break;
                }
                properties.add(SNMPAccessor.toProperty(propertyName, identifier, binding.getVariable()));
                // The next request starts from the OID just answered, so each GETNEXT moves one
                // instance further.
                next = binding.getOid();
            }
        } catch (IOException ioe) {
            // A failure to open the socket or to send the request maps to NETWORK_ERROR.
            return SNMPAccessor.failure(objectID, propertyName, protocolOptionIndex,
                RNCCommonErrorCode.NETWORK_ERROR, "Failed to reach the device: " + ioe.getMessage());
        } finally {
            SNMPAccessor.close(snmp);
        }

        // A walk whose first answer already lies outside the OID found nothing, and it reports
        // NO_SUITABLE_RESULT rather than an empty success.
        if (properties.isEmpty()) {
            return SNMPAccessor.failure(objectID, propertyName, protocolOptionIndex,
                RNCCommonErrorCode.NO_SUITABLE_RESULT, "The device holds no instance under " + oid + ".");
        }
        ManagedObject ret = new ManagedObject(objectID, propertyName, protocolOptionIndex, SNMPAccessor.success());
        for (int i = 0; i < properties.size(); i++) {
            // Elements keep the order in which the device returned the instances.
            ManagedObjectElement element = new ManagedObjectElement();
            element.addProperty((ManagedProperty) properties.get(i));
            ret.addElement(element);
        }
        return ret;
    }
}
