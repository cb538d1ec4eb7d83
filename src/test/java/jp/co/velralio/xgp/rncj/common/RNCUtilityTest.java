/*
 * Pins down four static helpers of RNCUtility through JUnit 4 assertions: service.object
 * identifiers, OID parent and child checks, hex formatting of byte arrays, and single-bit tests.
 * The test methods share no state and can run in any order.
 */
package jp.co.velralio.xgp.rncj.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The rules of RNCUtility.
 */
public class RNCUtilityTest {

    @Test
    public void objectIdIsOneServiceAndOneObject() {
        assertTrue(RNCUtility.validateFormat("system.descr"));
        assertArrayEquals(new String[] {"system", "descr"}, RNCUtility.splitServiceAndObject("system.descr"));

        // Each rejected input must fail both validation and splitting, so the two methods are
        // expected to agree. Null, no dot, two dots, and an empty service or object part all count
        // as wrong.
        String[] rejected = {null, "system", "a.b.c", ".descr", "system.", "..", "."};
        for (int i = 0; i < rejected.length; i++) {
            assertFalse(rejected[i], RNCUtility.validateFormat(rejected[i]));
            assertNull(rejected[i], RNCUtility.splitServiceAndObject(rejected[i]));
        }
    }

    @Test
    public void childOidStartsWithTheParentAndADot() {
        assertTrue(RNCUtility.isChildOid("1.3.6", "1.3.6.1"));
        assertTrue(RNCUtility.isChildOid("1.3.6", "1.3.6.1.2"));
        // Equal OIDs are not children, so a child needs at least one more arc.
        assertFalse(RNCUtility.isChildOid("1.3.6", "1.3.6"));
        // Guards against a plain prefix match: "1.3.61" starts with "1.3.6", but the next
        // character is not a dot.
        assertFalse(RNCUtility.isChildOid("1.3.6", "1.3.61"));
        assertFalse(RNCUtility.isChildOid("1.3.6", "1.3.7.1"));
    }

    @Test
    public void hexStringIsTwoUpperDigitsABytePerSeparator() {
        // Negative bytes print unsigned, so -1 becomes FF, and 10 is padded to 0A. The separator
        // goes only between bytes, so one byte has none and an empty array gives "".
        assertEquals("0A:FF:00:7F", RNCUtility.toHexString(new byte[] {10, -1, 0, 127}, ':'));
        assertEquals("01", RNCUtility.toHexString(new byte[] {1}, ' '));
        assertEquals("", RNCUtility.toHexString(new byte[0], ':'));
    }

    @Test
    public void bitTestCountsFromTheLowestBitAndRejectsOutOfRange() {
        assertTrue(RNCUtility.isBitAsserted(5, 0));
        assertFalse(RNCUtility.isBitAsserted(5, 1));
        assertTrue(RNCUtility.isBitAsserted(5, 2));
        // 5 is binary 101, giving bits 0 and 2. Bit 31 is the sign bit, and Integer.MIN_VALUE has
        // only that bit set.
        assertTrue(RNCUtility.isBitAsserted(Integer.MIN_VALUE, 31));
        assertFalse(RNCUtility.isBitAsserted(1, 31));

        // Valid positions are 0 to 31. Reaching fail means the call returned instead of throwing
        // IllegalArgumentException.
        int[] rejected = {-1, 32};
        for (int i = 0; i < rejected.length; i++) {
            try {
                RNCUtility.isBitAsserted(1, rejected[i]);
                fail("bit " + rejected[i]);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }
}
