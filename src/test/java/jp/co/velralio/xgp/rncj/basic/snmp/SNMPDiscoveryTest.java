package jp.co.velralio.xgp.rncj.basic.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCException;
import jp.co.velralio.xgp.rncj.common.discovery.BroadcastOption;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryEvent;
import jp.co.velralio.xgp.rncj.common.discovery.DiscoveryListener;
import jp.co.velralio.xgp.rncj.functional.discovery.StandardDiscoveryService;

import org.junit.Test;

/**
 * Discovery through the SNMP binding against the stand-in device.
 */
public class SNMPDiscoveryTest {

    /** Records the events; finished once discoveryFinished came. */
    private static class Recorder implements DiscoveryListener {
        final List found = new ArrayList();
        DiscoveryEvent finished;

        public synchronized void onDiscovery(DiscoveryEvent e) {
            found.add(e);
        }

        /**
         * notifyAll wakes awaitFinished, which waits on the same monitor.
         */
        public synchronized void discoveryFinished(DiscoveryEvent e) {
            finished = e;
            notifyAll();
        }

        /**
         * Waits at most 5000 ms in steps of 100 ms, rechecking finished each time so a missed
         * notify costs at most one step. If no finish came, it returns null and the caller's
         * getError then fails the test.
         */
        synchronized DiscoveryEvent awaitFinished() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (finished == null && System.currentTimeMillis() < end) {
                wait(100);
            }
            return finished;
        }
    }

    private static BroadcastOption loopback(long timeout) throws Exception {
        return new BroadcastOption(InetAddress.getByName("127.0.0.1"), timeout);
    }

    @Test
    public void findsTheDeviceThenFinishes() throws Exception {
        StandardDiscoveryService service = new StandardDiscoveryService(StandInDevice.protocolInfo("public"));
        Recorder recorder = new Recorder();
        Object handle = "descr";

        // The handle "descr" is returned unchanged in the finish event, which is how a listener
        // matches events to its discovery.
        service.startDiscovery(loopback(1000), "system", "descr", null, handle, recorder);
        DiscoveryEvent finished = recorder.awaitFinished();

        assertEquals(RNCCommonErrorCode.SUCCESS, finished.getError().getErrorCode());
        assertEquals(handle, finished.getHandle());
        assertEquals(1, recorder.found.size());
        DiscoveryEvent device = (DiscoveryEvent) recorder.found.get(0);
        assertEquals(InetAddress.getByName("127.0.0.1"), device.getAddress());
        assertEquals("0", device.getValues()[0].getIdentifier());
        assertEquals(StandInDevice.DESCR, device.getValues()[0].getValue());
        assertEquals(service, device.getService());

        // A second start with a handle that has not been finalized is refused with INVALID_HANDLE.
        // again.finished is read without waiting, so the refusal must be delivered before
        // startDiscovery returns.
        Recorder again = new Recorder();
        service.startDiscovery(loopback(1000), "system", "descr", null, handle, again);
        assertEquals(RNCCommonErrorCode.INVALID_HANDLE, again.finished.getError().getErrorCode());

        service.finalizeDiscovery(handle);
    }

    @Test
    public void refusesAnUnknownHandle() throws Exception {
        StandardDiscoveryService service = new StandardDiscoveryService(StandInDevice.protocolInfo("public"));
        try {
            // Finalizing a handle that was never started throws instead of reporting through a
            // listener.
            service.finalizeDiscovery("never started");
            fail();
        } catch (RNCException e) {
            assertEquals(RNCCommonErrorCode.INVALID_HANDLE, e.getErrorCode());
        }
    }

    @Test
    public void refusesTheEleventhHandle() throws Exception {
        StandardDiscoveryService service = new StandardDiscoveryService(StandInDevice.protocolInfo("public"));
        // Each start fails at once with UNSUPPORTED_OBJECT_ID yet still holds its handle: after
        // ten of them, the eleventh start is refused with OVER_HANDLE_LIMIT even though its pair
        // is mapped.
        for (int i = 0; i < 10; i++) {
            Recorder recorder = new Recorder();
            service.startDiscovery(loopback(0), "system", "nothing", null, new Integer(i), recorder);
            assertEquals(RNCCommonErrorCode.UNSUPPORTED_OBJECT_ID, recorder.finished.getError().getErrorCode());
        }

        Recorder eleventh = new Recorder();
        service.startDiscovery(loopback(0), "system", "descr", null, new Integer(10), eleventh);
        assertEquals(RNCCommonErrorCode.OVER_HANDLE_LIMIT, eleventh.finished.getError().getErrorCode());

        // Finalize accepts all ten handles, which shows that starts that failed still hold their
        // handles.
        for (int i = 0; i < 10; i++) {
            service.finalizeDiscovery(new Integer(i));
        }
    }
}
