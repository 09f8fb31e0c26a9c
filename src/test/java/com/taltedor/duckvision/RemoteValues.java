/*
 * A JUnit rule built on TemporaryFolder that gives each test its own values file. before() saves
 * the system property named by FirebaseRemoteConfig.VALUES_FILE_SETTING once the folder exists.
 * use() points that property at a new file in the folder, and after() restores the old value
 * before the folder is deleted.
 */
package com.taltedor.duckvision;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** Points the Remote Config stand-in at a values file of the test's own, and back after it. */
public final class RemoteValues extends TemporaryFolder {
    private String savedSetting;

    @Override
    protected void before() throws Throwable {
        super.before();
        savedSetting = System.getProperty(FirebaseRemoteConfig.VALUES_FILE_SETTING);
    }

    @Override
    protected void after() {
        // A property that was unset before the test is cleared, since System.setProperty throws on
        // a null value.
        if (savedSetting == null) System.clearProperty(FirebaseRemoteConfig.VALUES_FILE_SETTING);
        else System.setProperty(FirebaseRemoteConfig.VALUES_FILE_SETTING, savedSetting);
        super.after();
    }

    /** The values file holds text; null names a file that doesn't exist. */
    public void use(String text) throws Exception {
        // The nanoTime suffix gives each call a new name, so a null text names a file that is
        // really missing, even after an earlier use() in the same test wrote one.
        File file = new File(getRoot(), "remote" + System.nanoTime() + ".properties");
        if (text != null) Files.writeString(file.toPath(), text);
        System.setProperty(FirebaseRemoteConfig.VALUES_FILE_SETTING, file.getPath());
    }
}
