/*
 * Checks that a warning from a logged component reaches the Log4j file while other actions write
 * nothing, by measuring how much the log file grew across each action. The helper logged records
 * the file length, runs the action, then reads back only the bytes appended since. Both checks run
 * in sequence in one test method. The file must exist when logged opens it, or FileInputStream
 * throws.
 */
package jp.co.velralio.xgp.rncj.common.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import jp.co.velralio.xgp.rncj.basic.snmp.SNMPOption;
import jp.co.velralio.xgp.rncj.common.ProtocolInfo;
import jp.co.velralio.xgp.rncj.common.ProtocolOption;
import jp.co.velralio.xgp.rncj.common.ResultInfo;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.XMLServiceParser;

import org.junit.Test;

/**
 * Logging through Log4j, configured from the configuration area that surefire names
 * (src/test/resources/log-area: warnings to target/rncj-test.log, rncj_main only).
 */
public class LoggingTest {

    private static final File LOG = new File("target/rncj-test.log");

    /** What the log gained while the action ran. */
    private static String logged(Runnable action) throws Exception {
        long before = LOG.length();
        action.run();
        FileInputStream in = new FileInputStream(LOG);
        // Skipping the old length leaves only what the action appended. This holds only while the
        // file just grows during the action.
        in.skip(before);
        byte[] bytes = new byte[(int) (LOG.length() - before)];
        int read = 0;
        // A single read may return fewer bytes than asked, so the loop keeps reading until the
        // buffer is full.
        while (read < bytes.length) {
            read += in.read(bytes, read, bytes.length - read);
        }
        in.close();
        return new String(bytes, "UTF-8");
    }

    @Test
    public void loggedComponentsReachLog4jAndOthersStaySilent() throws Exception {
        String warned = logged(new Runnable() {
            public void run() {
                try {
                    // A null name is expected to log a warning and then throw
                    // NullPointerException. Catching it lets the test go on and inspect the log.
                    new ResultInfo(null);
                } catch (NullPointerException expected) {
                    // the warning comes before the throw
                }
            }
        });
        // The text must carry both the WARN level and the <<rncj_main>> prefix with the exact
        // message.
        assertTrue(warned, warned.indexOf("WARN") >= 0 && warned.indexOf("<<rncj_main>> The input value 'name' is null.") >= 0);

        String silent = logged(new Runnable() {
            public void run() {
                try {
                    // rncj_main.dictionary warns of the unexpected attribute
                    new XMLServiceParser().getXMLServiceInfoFromInputStream(new ByteArrayInputStream(
                        "<service name='S' odd='1'><protocol name='P'><class name='C'/></protocol></service>".getBytes()));
                    new ProtocolInfo(new ProtocolOption[] {new SNMPOption("public", 161, 1000)});
                } catch (Exception e) {
                    // Runnable.run cannot throw checked exceptions, so any are wrapped and fail
                    // the test instead of being lost.
                    throw new RuntimeException(e);
                }
            }
        });
        // Any gain at all fails the test, and the assertion message shows what was written.
        assertFalse(silent, silent.length() > 0);
    }
}
