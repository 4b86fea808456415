package com.calnevo.han;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for an install session of the device's package installer (PackageInstaller.Session),
 * for tests that install packages: Robolectric's own session takes the apk and reports success on
 * commit, but has no addProgress, which the framework's InstallPackage calls as it writes. This
 * keeps the bytes written and the progress reported. Tests name it in @Config(shadows = ...).
 */
@Implements(PackageInstaller.Session.class)
public class InstallerSessionStandIn extends ShadowPackageInstaller.ShadowSession {
    private static InstallerSessionStandIn sLastCommitted;

    private final ByteArrayOutputStream mWritten = new ByteArrayOutputStream();
    private float mProgress;

    /** The session committed last. */
    public static InstallerSessionStandIn getLastCommitted() {
        return sLastCommitted;
    }

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) throws IOException {
        return new FilterOutputStream(super.openWrite(name, offsetBytes, lengthBytes)) {
            @Override
            public void write(int b) throws IOException {
                mWritten.write(b);
                super.write(b);
            }
        };
    }

    @Implementation
    protected void addProgress(float progress) {
        mProgress += progress;
    }

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        super.commit(statusReceiver);
        sLastCommitted = this;
    }

    /** The bytes written to the session. */
    public byte[] getWritten() {
        return mWritten.toByteArray();
    }

    /** The progress reported, 1 once the whole package is written. */
    public float getProgress() {
        return mProgress;
    }
}
