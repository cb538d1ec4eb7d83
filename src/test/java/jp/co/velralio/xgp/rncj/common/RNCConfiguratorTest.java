/*
 * Checks that setting the configuration directory redirects where services built afterwards read
 * their files, that the default directory holds the conf tree, and that a missing dictionary
 * raises SERVICE_LOAD_ERROR. The directory is global state, so it is restored to the default after
 * each test and later tests are not affected.
 */
package jp.co.velralio.xgp.rncj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.velralio.xgp.rncj.basic.snmp.StandInDevice;
import jp.co.velralio.xgp.rncj.functional.acquisition.StandardAcquisitionService;
import jp.co.velralio.xgp.rncj.functional.common.dictionary.ServiceDictionary;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A configuration directory that the caller sets.
 */
public class RNCConfiguratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreTheDefault() throws Exception {
        RNCConfigurator.setConfigDirectory(RNCConfigurator.getDefaultDirectory());
    }

    @Test
    public void servicesBuiltAfterwardsReadTheSetDirectory() throws Exception {
        // The folder name contains a space, so paths with spaces are exercised.
        File directory = folder.newFolder("my conf");
        copy("functional/Acquisition/Acquisition.xml", directory, "");
        // The copy gains the mapping system.uptime=1.3.6.1.2.1.1.3, which the acquisition below
        // can only find by reading this directory.
        copy("basic/SNMP/SNMP.properties", directory, "system.uptime=1.3.6.1.2.1.1.3\n");

        RNCConfigurator.setConfigDirectory(directory);
        assertEquals(directory, RNCConfigurator.getConfigDirectory());

        // SUCCESS with identifier "0" shows the new mapping was read and the read went to instance
        // 0.
        ManagedObject mo = new StandardAcquisitionService(StandInDevice.protocolInfo("public"),
            StandInDevice.target()).getObject("system", "uptime").getManagedObject(0);
        assertEquals(RNCCommonErrorCode.SUCCESS, mo.getError().getErrorCode());
        assertEquals("0", StandInDevice.identifier(mo, 0));
    }

    @Test
    public void defaultDirectoryNamesTheConfTree() {
        File directory = RNCConfigurator.getDefaultDirectory();
        // The path is the failure message, so a failing run shows which directory was searched.
        assertTrue(directory.getPath(), new File(directory, "basic/SNMP/SNMP.properties").isFile());
    }

    @Test
    public void aMissingDictionaryIsALoadError() throws Exception {
        try {
            // "Nothing" has no dictionary, and the lookup throws instead of returning null.
            ServiceDictionary.getInstance().getXMLServiceInfo("Nothing");
            fail();
        } catch (RNCException e) {
            assertEquals(RNCCommonErrorCode.SERVICE_LOAD_ERROR, e.getErrorCode());
        }
    }

    /** Copies a default configuration file into the directory, with extra lines at its end. */
    private static void copy(String path, File directory, String extra) throws Exception {
        File file = new File(directory, path);
        // mkdirs creates the nested directories that paths such as basic/SNMP need.
        file.getParentFile().mkdirs();
        InputStream in = RNCConfigurator.getConfigFileAsInputStream(path);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        // The copy loop stops once read returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        // The extra lines are appended after the copied content, encoded as UTF-8.
        out.write(extra.getBytes("UTF-8"));
        out.close();
        in.close();
    }
}
