/*
 * Drives the app screen by screen under the test runner. A local app server serves an intro page,
 * and the stored base URL and proxy properties point requests at it. Each next activity is built
 * from the intent the previous one started, its visible texts are printed, and the last screen is
 * rendered natively to a PNG. Proxy properties are cleared and the server stopped in finally, even
 * when a step throws.
 */
package com.jalrezo.attention_keeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrezo.attention_keeper.utl.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import appserver.AppServer;

/**
 * Starts the app as a user would: `mvn test -Dtest=AppLauncher`. The server stand-in runs on this
 * machine, the splash runs, the intro page's button is pressed, and the screen shown last is
 * printed and saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        File root = Files.createTempDirectory("appserver").toFile();
        // The result of mkdirs is not checked. The page goes under ddweb/rootpage, the path the
        // splash sends the intro screen to (see AppStartTest).
        new File(root, "ddweb/rootpage").mkdirs();
        Files.write(new File(root, "ddweb/rootpage/index.html").toPath(),
                "<button onclick='android.startActivity()'>开始</button>".getBytes("UTF-8"));
        AppServer server = new AppServer(root);
        // The returned port serves both as the base URL's port and as the proxy port.
        int port = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            // Stored before the splash is built so the URLs the app builds point at this server.
            PrefUtil.putString(AppController.getInstance(), "base_url", "http://127.0.0.1:" + port + "/");
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            // Four seconds of main-looper time lets the splash's delayed start run without waiting
            // in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // getNextStartedActivity only records the intent, so start() has to build and show
            // that activity itself.
            Activity intro = start(shadowOf(splash).getNextStartedActivity());
            // Taken as the first child of the content frame, so the intro screen must set its
            // WebView directly as its content view.
            WebView page = (WebView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("  页面: " + shadowOf(page).getLastLoadedUrl());
            // the intro page's button calls the script interface
            ((JavaScriptinterface) shadowOf(page).getJavascriptInterface("android")).startActivity();
            Activity last = start(shadowOf(intro).getNextStartedActivity());
            // FileOutputStream does not create folders, so target/ must already exist, as it does
            // under a Maven build.
            save(last.getWindow().getDecorView(), new File("target/screen.png"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    /**
     * Builds the activity for an intent through setup() (create, start, resume, visible) and
     * prints its screen. The intent must name its component explicitly.
     */
    private Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        show(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(Activity activity) {
        System.out.println("屏幕: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first, skipping a view and all its children when it is not VISIBLE, and
     * prints only non-empty texts. Buttons are printed too because they extend TextView.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * An exact 480x800 measure and layout give the render a fixed size whatever the emulated
     * screen. The decor view then draws into an ARGB bitmap, which is written as PNG, where the
     * quality of 100 has no effect.
     */
    private void save(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: " + file.getPath());
    }
}
