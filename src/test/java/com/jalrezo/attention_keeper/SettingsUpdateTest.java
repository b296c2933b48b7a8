/*
 * Runs the settings screen's update check against a local file server that is reached through a
 * proxy which ends the TLS itself. Before each test, the proxy's SSLContext becomes the
 * HttpsURLConnection default and the JVM proxy properties send HTTPS traffic to the proxy; after
 * each test both are undone. version writes the release/version.json that the server hands out.
 * checkUpdate taps the update row and pumps the main looper until a dialog appears or five seconds
 * pass.
 */
package com.jalrezo.attention_keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private AppServer server;
    private TlsProxy proxy;
    /**
     * This is captured when the test object is built, so stopServer can put back the JVM-wide
     * default; setDefaultSSLSocketFactory would otherwise leak into later tests.
     */
    private final SSLSocketFactory systemTls = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void startServer() throws Exception {
        server = new AppServer(root.getRoot());
        proxy = new TlsProxy(root.newFolder("tls"), "updates.example", server.start());
        HttpsURLConnection.setDefaultSSLSocketFactory(proxy.context.getSocketFactory());
        // With these standard JDK properties, HTTPS connections open a CONNECT tunnel to the proxy
        // instead of resolving updates.example.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.port()));
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(systemTls);
        proxy.stop();
        server.stop();
    }

    /**
     * The url names port 8080, but the proxy sends every tunnel to the server's own port, so only
     * the path release/dd.apk matters. force becomes force_update.
     */
    private void version(String name, boolean force) throws Exception {
        new File(root.getRoot(), "release").mkdirs();
        Files.write(new File(root.getRoot(), "release/version.json").toPath(), ("{\"version_name\":\"" + name
                + "\",\"url\":\"https://updates.example:8080/release/dd.apk\",\"name\":\"release/dd.apk\",\"notes\":\"修正\",\"force_update\":" + force + "}").getBytes("UTF-8"));
    }

    private AlertDialog checkUpdate(SettingsActivity settings) throws Exception {
        // The tests treat the third preference as the update-check row, and they call its listener
        // directly.
        Preference row = settings.getPreferenceScreen().getPreference(2);
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        // The method gives null when no dialog shows within five seconds, and the same-version
        // test asserts exactly that.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backImageClosesTheSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View head = settings.getPreferenceScreen().getPreference(0).getView(null, settings.getListView());
        head.findViewById(R.id.backImageView).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndDeletedWhenNotSignedLikeThisApp() throws Exception {
        version("2.0", true);
        // 1000 zero bytes are not an APK signed like this app, so the test expects the download to
        // be gone and no activity to be started.
        byte[] apk = new byte[1000];
        Files.write(new File(root.getRoot(), "release/dd.apk").toPath(), apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        AlertDialog offer = checkUpdate(settings);
        assertNotNull(offer);
        // force_update true hides the negative button; the next test sees that button visible when
        // the flag is false.
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar progress = (ProgressBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress);

        File download = new File(Environment.getExternalStorageDirectory(), "download/dd.apk");
        long deadline = System.currentTimeMillis() + 5000;
        while (progress.getProgress() < 100 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever was posted after progress reached 100, before the file and
        // the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, progress.getProgress());
        assertFalse(download.exists());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void sameVersionOffersNothingAndOptionalUpdateCanWait() throws Exception {
        version("1.0", false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNull(checkUpdate(settings));

        // The file is rewritten while the activity stays open, so the second check reads 1.5 from
        // the same server.
        version("1.5", false);
        AlertDialog offer = checkUpdate(settings);
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
