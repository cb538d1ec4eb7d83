package jp.co.velralio.xgp.rncj.basic.snmp.discovery;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.xgp.rncj.basic.common.discovery.BasicDiscoveryService;
import jp.co.velralio.xgp.rncj.basic.snmp.SNMPAccessor;
import jp.co.velralio.xgp.rncj.common.ManagedProperty;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.common.discovery.BroadcastOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryEvent;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryTypeOption;
import jp.co.velralio.xgp.rncj.common.log.RNCLogger;
import jp.co.velralio.xgp.rncj.common.log.RNCLoggerFactory;
import jp.co.velralio.xgp.rncj.functional.common.FunctionalException;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * SNMP binding of the discovery: sends one GETNEXT of the object's OID to the broadcast address
 * and reports every device that answers under the OID until the cancel time has passed.
 */
public class SNMPDiscoveryService implements BasicDiscoveryService {

    /** Logger for this class. */
    private static RNCLogger logger = RNCLoggerFactory.getLogger(SNMPDiscoveryService.class, "rncj_main");

    /** Ends the discoveries when their cancel time has passed. */
    private static final Timer TIMER = new Timer("SNMPDiscoveryService", true);

    /** Object map, options and session of the binding. */
    private final SNMPAccessor accessor;

    /** The functional service, handed on in every event. */
    private final Object service;

    /** Index of the protocol option, handed on in every event. */
    private final int protocolOptionIndex;

    /** Discoveries by handle. */
    private final Map discoveries = Collections.synchronizedMap(new HashMap());

    /**
     * Constructor, as SimpleDiscoveryServiceController reflects on it.
     *
     * @param protocolOption the SNMPOption
     * @param service the functional service
     * @param protocolOptionIndex index of the protocol option
     * @throws RNCException SERVICE_LOAD_ERROR if the object map cannot be read
     * @throws NullPointerException if protocolOption is null
     */
    public SNMPDiscoveryService(ProtocolOption protocolOption, Object service, int protocolOptionIndex)
            throws RNCException, NullPointerException {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] SNMPDiscoveryService(ProtocolOption, Object, int): <protocolOption>="
                         + protocolOption + ", <service>=" + service
                         + ", <protocolOptionIndex>=" + protocolOptionIndex);
        }
        this.accessor = new SNMPAccessor(protocolOption);
        this.service = service;
        this.protocolOptionIndex = protocolOptionIndex;
        if (logger.isTraceEnabled()) {
            logger.trace("[end] SNMPDiscoveryService(ProtocolOption, Object, int)");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void startDiscovery(DiscoveryTypeOption discoveryType, String objectID, String propertyName,
                               RNCOption option, Object handle, DiscoveryListener listener) {
        String method = "startDiscovery(DiscoveryTypeOption, String, String, RNCOption, Object, DiscoveryListener)";
        if (logger.isTraceEnabled()) {
            logger.trace("[start] " + method + ": <discoveryType>=" + discoveryType
                         + ", <objectID>=" + objectID + ", <propertyName>=" + propertyName
                         + ", <option>=" + option + ", <handle>=" + handle + ", <listener>=" + listener);
        }
        // The option argument may be null, since this binding never reads it.
        if (discoveryType == null || objectID == null || propertyName == null
            || handle == null || listener == null) {
            String message = "The input value 'discoveryType', 'objectID', 'propertyName', 'handle' or 'listener' is null.";
            logger.warn(message);
            logger.trace("[end] " + method);
            throw new NullPointerException(message);
        }

        String oid = accessor.getOid(objectID, propertyName);
        if (!(discoveryType instanceof BroadcastOption)) {
            // An unusable request is reported through the listener, before this method returns,
            // instead of by an exception. Nothing is registered, so finalizeDiscovery with this
            // handle does nothing.
            finished(handle, listener, new FunctionalException(RNCCommonErrorCode.UNSUPPORTED_OPTION,
                "The SNMP binding discovers by broadcast only."));
        } else if (oid == null) {
            finished(handle, listener, new FunctionalException(RNCCommonErrorCode.UNSUPPORTED_OBJECT_ID,
                SNMPAccessor.unmappedMessage(objectID, propertyName)));
        } else {
            BroadcastOption broadcastOption = (BroadcastOption) discoveryType;
            Discovery discovery = new Discovery(handle, listener, oid, propertyName);
            // The discovery is registered before the socket opens, so finalizeDiscovery can stop
            // it at any point afterwards. It stays registered after it ends, until
            // finalizeDiscovery removes it.
            discoveries.put(handle, discovery);
            try {
                discovery.snmp = accessor.open();
                // The request's own timeout is the cancel time, so the session accepts answers for
                // as long as the timer runs.
                accessor.send(discovery.snmp, PDU.GETNEXT, new VariableBinding(new OID(oid)),
                              broadcastOption.getBroadcastAddress(), broadcastOption.getCancelTime(), discovery);
                // The timer is scheduled only after a successful send. A failed send never
                // schedules it, so run() cannot report a second end.
                TIMER.schedule(discovery, broadcastOption.getCancelTime());
            } catch (IOException ioe) {
                String message = "Failed to send the discovery request: " + ioe.getMessage();
                logger.warn(message, ioe);
                // stop() marks the discovery done and releases the socket first. The NETWORK_ERROR
                // finish below is therefore the only end reported.
                discovery.stop();
                finished(handle, listener, new FunctionalException(RNCCommonErrorCode.NETWORK_ERROR, message, ioe));
            }
        }

        if (logger.isTraceEnabled()) {
            logger.trace("[end] " + method);
        }
    }

    /**
     * {@inheritDoc}
     * Not to be called from onDiscovery: closing the session waits for the thread that delivers
     * the answers.
     */
    public void finalizeDiscovery(Object handle) {
        if (logger.isTraceEnabled()) {
            logger.trace("[start] finalizeDiscovery(Object): <handle>=" + handle);
        }
        if (handle == null) {
            String message = "The input value 'handle' is null.";
            logger.warn(message);
            logger.trace("[end] finalizeDiscovery(Object)");
            throw new NullPointerException(message);
        }
        // Removing the discovery makes a second call with the same handle a no-op.
        Discovery discovery = (Discovery) discoveries.remove(handle);
        if (discovery != null) {
            discovery.stop();
        }
        if (logger.isTraceEnabled()) {
            logger.trace("[end] finalizeDiscovery(Object)");
        }
    }

    /**
     * Tells the listener that the discovery of the handle has ended.
     */
    private void finished(Object handle, DiscoveryListener listener, RNCException error) {
        // Null address and null values mark this as the end event rather than a found device.
        listener.discoveryFinished(new DiscoveryEvent(this, handle, protocolOptionIndex, service,
                                                      getClass().getName(), null, null, error));
    }

    /**
     * One running discovery: receives the answers and ends at the cancel time.
     */
    private final class Discovery extends TimerTask implements ResponseListener {

        /** The caller's handle. */
        private final Object handle;

        /** The caller's listener. */
        private final DiscoveryListener listener;

        /** Dotted OID of the object. */
        private final String oid;

        /** Property name of the reported values. */
        private final String propertyName;

        /** The session, on its own socket. */
        private Snmp snmp;

        /** True once ended or stopped: nothing more goes to the listener. */
        private boolean done = false;

        private Discovery(Object handle, DiscoveryListener listener, String oid, String propertyName) {
            this.handle = handle;
            this.listener = listener;
            this.oid = oid;
            this.propertyName = propertyName;
        }

        /**
         * Reports an answer under the OID as a discovered device.
         */
        public synchronized void onResponse(ResponseEvent event) {
            PDU response = event.getResponse();
            // done is read under the same lock that stop() takes. Once stop() has left its lock,
            // no further device is reported. Error statuses are dropped without a report.
            if (done || response == null || response.getErrorStatus() != PDU.noError) {
                return;
            }
            VariableBinding binding = response.get(0);
            // A device with nothing under the OID answers with an OID beyond it, and that answer
            // is ignored.
            String identifier = SNMPAccessor.getIdentifier(oid, binding);
            if (identifier == null) {
                return;
            }
            ManagedProperty[] values = {SNMPAccessor.toProperty(propertyName, identifier, binding.getVariable())};
            // The UDP transport's peer address is a UdpAddress, which is an IpAddress, so this
            // cast holds for answers over it.
            listener.onDiscovery(new DiscoveryEvent(SNMPDiscoveryService.this, handle, protocolOptionIndex,
                service, SNMPDiscoveryService.class.getName(),
                ((IpAddress) event.getPeerAddress()).getInetAddress(), values, SNMPAccessor.success()));
        }

        /**
         * Ends the discovery at its cancel time, unless it was stopped before.
         */
        public void run() {
            // Only the first of run() and stop() sees the discovery as still running. The normal
            // end is therefore reported once, on the timer's thread.
            if (stop()) {
                finished(handle, listener, SNMPAccessor.success());
            }
        }

        /**
         * Stops listening and releases the socket; nothing more goes to the listener. The session
         * is closed outside the lock, since closing waits for the thread that delivers answers.
         *
         * @return true if the discovery was still running
         */
        private boolean stop() {
            boolean running;
            Snmp session;
            // cancel() keeps the timer from firing run() later. The session is taken out under the
            // lock but closed after it. onResponse holds this lock on the delivering thread, and
            // close waits for that thread, so closing inside the lock could block both.
            synchronized (this) {
                running = !done;
                done = true;
                cancel();
                session = snmp;
                snmp = null;
            }
            SNMPAccessor.close(session);
            return running;
        }
    }
}
