package jp.co.velralio.xgp.rncj.basic.snmp;

import java.net.InetAddress;

import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.TargetDeviceInfo;

/**
 * What the tests know of the stand-in device that stubs/start-device.sh starts.
 */
public final class StandInDevice {

    /**
     * Port the device listens on. Option tests expect it back as "16161".
     */
    public static final int PORT = 16161;

    /** sysDescr in stubs/snmpd.conf. */
    public static final String DESCR = "Stand-in networked scanner";

    private StandInDevice() {
    }

    public static ProtocolInfo protocolInfo(String community) {
        // Timeout 1000 ms, which the option tests expect back as "1000".
        return new ProtocolInfo(new SNMPOption(community, PORT, 1000));
    }

    public static TargetDeviceInfo target() throws Exception {
        return new TargetDeviceInfo(InetAddress.getByName("127.0.0.1"), null);
    }

    /** The value of the only property of element i. */
    public static Object value(ManagedObject managedObject, int i) {
        // Reads property 0 only. A missing element or property throws instead of returning null.
        return managedObject.getElement(i).getProperties()[0].getValue();
    }

    /** The identifier of the only property of element i. */
    public static String identifier(ManagedObject managedObject, int i) {
        return managedObject.getElement(i).getProperties()[0].getIdentifier();
    }
}
