/*
 * Checks that a cloned ProtocolInfo, and the option inside it, are equal to the originals with
 * matching hash codes, so a HashSet stores them once and a HashMap finds the original's entry
 * through the copy.
 */
package jp.co.velralio.xgp.rncj.common;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.velralio.xgp.rncj.basic.snmp.StandInDevice;

import org.junit.Test;

/**
 * Equal protocol options and protocol infos as keys of hash-based collections.
 */
public class ProtocolInfoTest {

    @Test
    public void equalInstancesAreOneKey() {
        ProtocolInfo info = StandInDevice.protocolInfo("public");
        ProtocolInfo copy = (ProtocolInfo) info.clone();

        Set options = new HashSet();
        options.add(info.getProtocolOption(0));
        options.add(copy.getProtocolOption(0));
        // A size of 1 means the two options are equal and share a hashCode.
        assertEquals(1, options.size());

        Map byInfo = new HashMap();
        byInfo.put(info, "found");
        assertEquals("found", byInfo.get(copy));
    }
}
