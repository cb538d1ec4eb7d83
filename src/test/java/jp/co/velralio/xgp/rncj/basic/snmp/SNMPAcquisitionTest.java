package jp.co.velralio.xgp.rncj.basic.snmp;

import static org.junit.Assert.assertEquals;

import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.functional.acquisition.StandardAcquisitionService;
import jp.co.velralio.xgp.rncj.functional.status.StatusService;

import org.junit.Test;

/**
 * Acquisition and status through the SNMP binding against the stand-in device.
 */
public class SNMPAcquisitionTest {

    @Test
    public void readsAScalar() throws Exception {
        ResultInfo result = new StandardAcquisitionService(StandInDevice.protocolInfo("public"),
            StandInDevice.target()).getObject("system", "descr");

        ManagedObject mo = result.getManagedObject(0);
        assertEquals(RNCCommonErrorCode.SUCCESS, mo.getError().getErrorCode());
        assertEquals(1, mo.getElementSize());
        // A scalar read yields exactly one element, whose identifier is the instance "0".
        assertEquals("0", StandInDevice.identifier(mo, 0));
        assertEquals(StandInDevice.DESCR, StandInDevice.value(mo, 0));
    }

    @Test
    public void readsTheStatusTable() throws Exception {
        // Each element of the status table is one row, identified by its row index. The device
        // answers rows 1 and 2 with 3 and 5.
        ManagedObject mo = new StatusService(StandInDevice.protocolInfo("public"), StandInDevice.target())
            .getObject("printer", "status").getManagedObject(0);

        assertEquals(2, mo.getElementSize());
        assertEquals("1", StandInDevice.identifier(mo, 0));
        assertEquals(new Integer(3), StandInDevice.value(mo, 0));
        assertEquals("2", StandInDevice.identifier(mo, 1));
        assertEquals(new Integer(5), StandInDevice.value(mo, 1));
    }

    @Test
    public void refusesAPairTheObjectMapDoesNotName() throws Exception {
        // The pair "system" and "nothing" has no mapping, so the error comes back in the
        // ManagedObject with no elements instead of being thrown.
        ManagedObject mo = new StandardAcquisitionService(StandInDevice.protocolInfo("public"),
            StandInDevice.target()).getObject("system", "nothing").getManagedObject(0);

        assertEquals(RNCCommonErrorCode.UNSUPPORTED_OBJECT_ID, mo.getError().getErrorCode());
        assertEquals(0, mo.getElementSize());
    }

    @Test
    public void fallsBackToTheNextProtocolOption() throws Exception {
        // The first option uses community "wrong" and a 300 ms timeout, and the device gives it no
        // usable answer. The result keeps both attempts: index 0 holds the NETWORK_ERROR and index
        // 1 the value, and each usageProtocol gives the position of its option.
        ProtocolInfo protocolInfo = new ProtocolInfo(new ProtocolOption[] {
            new SNMPOption("wrong", StandInDevice.PORT, 300),
            new SNMPOption("public", StandInDevice.PORT, 1000)});

        ResultInfo result = new StandardAcquisitionService(protocolInfo, StandInDevice.target())
            .getObject("system", "descr");

        assertEquals(2, result.getManagedObjectSize());
        assertEquals(RNCCommonErrorCode.NETWORK_ERROR, result.getManagedObject(0).getError().getErrorCode());
        assertEquals(0, result.getManagedObject(0).getUsageProtocol());
        assertEquals(StandInDevice.DESCR, StandInDevice.value(result.getManagedObject(1), 0));
        assertEquals(1, result.getManagedObject(1).getUsageProtocol());
    }
}
