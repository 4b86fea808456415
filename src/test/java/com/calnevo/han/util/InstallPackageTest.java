/*
 * Checks InstallPackage against Robolectric's package manager, with InstallerSessionStandIn
 * registered as the installer session shadow. installApp copies an apk file into a session and
 * commits it. isExistApp and unInstallApp then work only on what the shadow package manager knows.
 * The committed session alone does not make the package exist here, so the test registers a
 * PackageInfo itself before checking existence and uninstalling.
 */
package com.calnevo.han.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.calnevo.han.InstallerSessionStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallerSessionStandIn.class)
public class InstallPackageTest {
    /**
     * Unknown to the package manager until the test installs a PackageInfo under this name.
     */
    private static final String PACKAGE = "com.calnevo.atunews";

    @Test
    public void anApkIsInstalledThroughAnInstallerSessionAndAnAppRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InstallPackage installer = new InstallPackage(app);
        File apk = File.createTempFile("AtuNews", ".apk");
        apk.deleteOnExit();
        // Six fixed bytes, so the session's written bytes can be compared exactly with the file.
        byte[] content = { 'P', 'K', 3, 4, 20, 0 };
        Files.write(apk.toPath(), content);

        assertTrue(installer.installApp(apk.getPath()));
        // The whole apk went into the session, which was committed.
        InstallerSessionStandIn session = InstallerSessionStandIn.getLastCommitted();
        assertArrayEquals(content, session.getWritten());
        // A zero delta means the session's progress must end exactly at 1.
        assertEquals(1f, session.getProgress(), 0f);

        assertFalse(installer.isExistApp(PACKAGE));
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(installer.isExistApp(PACKAGE));
        assertTrue(installer.unInstallApp(PACKAGE));
        // A non-null receiver for this name shows an uninstall was requested through the package
        // installer.
        assertNotNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(PACKAGE));
    }
}
