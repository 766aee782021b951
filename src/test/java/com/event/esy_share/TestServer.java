package com.event.esy_share;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for each test: signs the installed package, starts the server replacement once, points the app's HTTP at it
 * through the JVM proxy settings, and installs the manifest's sign-in provider as a device does at start.
 */
public final class TestServer {

    private static AppServer server;

    private TestServer() {
    }

    public static synchronized void start() throws Exception {
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.event.esy_share");
        app.signatures = new Signature[]{new Signature("0a0b0c")};
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.event.esy_share.FacebookInitProvider");
        if (server == null) {
            server = new AppServer(Files.createTempDirectory("server").toFile());
            int port = server.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from network threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
