/*
 * Checks a SET through StandardOperationService and the settings given by StandardOptionService,
 * both run through the SNMP binding against the local device.
 */
package jp.co.velralio.xgp.rncj.basic.snmp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import jp.co.velralio.xgp.rncj.common.ManagedObject;
import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;
import jp.co.velralio.xgp.rncj.common.RNCOption;
import jp.co.velralio.xgp.rncj.functional.acquisition.StandardAcquisitionService;
import jp.co.velralio.xgp.rncj.functional.operation.StandardOperationService;
import jp.co.velralio.xgp.rncj.functional.option.StandardOptionService;

import org.junit.Test;

/**
 * Operation and option through the SNMP binding against the stand-in device.
 */
public class SNMPOperationOptionTest {

    @Test
    public void setsAValueThatAFollowingReadShows() throws Exception {
        // nanoTime gives a different value on each run, so the read that follows cannot pass on a
        // value left by an earlier run.
        String contact = "operator-" + System.nanoTime();
        // The write uses community "private". The answer echoes the value that was set, under
        // identifier "0".
        ManagedObject set = new StandardOperationService(StandInDevice.protocolInfo("private"),
            StandInDevice.target()).operate("system", "contact", contact).getManagedObject(0);

        assertEquals(RNCCommonErrorCode.SUCCESS, set.getError().getErrorCode());
        assertEquals("0", StandInDevice.identifier(set, 0));
        assertEquals(contact, StandInDevice.value(set, 0));

        // A separate read with "public" shows that the device kept the write.
        ManagedObject read = new StandardAcquisitionService(StandInDevice.protocolInfo("public"),
            StandInDevice.target()).getObject("system", "contact").getManagedObject(0);
        assertEquals(contact, StandInDevice.value(read, 0));
    }

    @Test
    public void reportsTheDevicesRefusal() throws Exception {
        // A SET sent with "public" is refused by the device, and the refusal arrives as
        // NO_SUITABLE_RESULT with no elements instead of an exception.
        ManagedObject set = new StandardOperationService(StandInDevice.protocolInfo("public"),
            StandInDevice.target()).operate("system", "contact", "nobody").getManagedObject(0);

        assertEquals(RNCCommonErrorCode.NO_SUITABLE_RESULT, set.getError().getErrorCode());
        assertEquals(0, set.getElementSize());
    }

    @Test
    public void givesTheSettingsAskedFor() throws Exception {
        StandardOptionService service = new StandardOptionService(StandInDevice.protocolInfo("public"),
            StandInDevice.target());

        RNCOption all = service.getOption(new RNCOption());
        String[] names = all.getOptionNames();
        // The names are sorted so the comparison does not depend on the order getOptionNames
        // returns.
        Arrays.sort(names);
        assertEquals(Arrays.asList(new String[] {"community", "port", "timeout"}), Arrays.asList(names));
        assertEquals("public", all.getValue("community"));
        assertEquals("16161", all.getValue("port"));

        RNCOption wanted = new RNCOption();
        // Only the names in the request matter. getOption ignores their values, so an empty string
        // is enough.
        wanted.putOption("timeout", "");
        RNCOption timeout = service.getOption(wanted);
        assertEquals(1, timeout.getOptionNames().length);
        assertEquals("1000", timeout.getValue("timeout"));

        RNCOption unknown = new RNCOption();
        // An unknown name yields nothing. The request is not empty, so it does not fall back to
        // the full set, and the result has no names.
        unknown.putOption("colour", "");
        assertEquals(0, service.getOption(unknown).getOptionNames().length);
    }
}
