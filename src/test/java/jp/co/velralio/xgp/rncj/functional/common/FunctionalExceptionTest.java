/*
 * Verifies that FunctionalException keeps its numeric error code and that toString gives the
 * code's constant name, a comma and a message. It also checks that codes outside the error table's
 * range are refused.
 */
package jp.co.velralio.xgp.rncj.functional.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jp.co.velralio.xgp.rncj.common.RNCCommonErrorCode;

import org.junit.Test;

/**
 * The error table as FunctionalException reports it.
 */
public class FunctionalExceptionTest {

    @Test
    public void carriesTheCodesNameAndMessage() {
        FunctionalException e = new FunctionalException(RNCCommonErrorCode.NETWORK_ERROR);
        assertEquals(RNCCommonErrorCode.NETWORK_ERROR, e.getErrorCode());
        // Without an explicit message, the text comes from RNCCommonErrorCode.getMessage for that
        // code. With one, as below, it replaces the table text.
        assertEquals("NETWORK_ERROR, " + RNCCommonErrorCode.getMessage(RNCCommonErrorCode.NETWORK_ERROR),
                     e.toString());

        FunctionalException own = new FunctionalException(RNCCommonErrorCode.INVALID_HANDLE, "no such handle");
        assertEquals("INVALID_HANDLE, no such handle", own.toString());

        assertEquals("SUCCESS, Success.", new FunctionalException(RNCCommonErrorCode.SUCCESS).toString());
    }

    @Test
    public void rejectsACodeOutsideTheRange() {
        // Probes just past both table bounds, taken from getStartNumber and getEndNumber, plus -1
        // and 1. Each must throw IllegalArgumentException.
        int[] rejected = {-1, 1, RNCCommonErrorCode.getStartNumber() - 1, RNCCommonErrorCode.getEndNumber() + 1};
        for (int i = 0; i < rejected.length; i++) {
            try {
                new FunctionalException(rejected[i]);
                fail("code " + rejected[i]);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }
}
