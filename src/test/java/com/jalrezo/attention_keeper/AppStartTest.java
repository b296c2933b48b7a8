/*
 * Tests the splash screen's routing and the intro page. A first run goes to the intro web page and
 * welcomes the user, while a later run, or a first run without a network, goes to the countdown.
 * Backing out of the splash starts nothing and saves no version. The intro page's script interface
 * opens the countdown and closes the page.
 */
package com.jalrezo.attention_keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.jalrezo.attention_keeper.utl.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds the splash and advances the main looper four seconds so its delayed start runs. The
     * splash must have finished itself by then, and the intent it started is returned.
     */
    private Intent runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheIntroPageThenTheCountdown() {
        Intent intro = runSplash();
        assertEquals(RootWebActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("http://app-server.example:8080/ddweb/rootpage/index.html", intro.getStringExtra("URLADD"));
        // The welcome toast is shown only on the first-run path checked here.
        assertEquals("欢迎使用点点!", ShadowToast.getTextOfLatestToast());
        // init() created the speech engine and switched to the speaking delegate
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // announce must reach the engine that the splash's init() created, as the shadow's last
        // spoken text shows.
        AppController.getInstance().announce("你好");
        assertEquals("你好", shadowOf(tts).getLastSpokenText());

        // A second splash in the same test skips the intro, so the first run must have saved its
        // first-run state (version_code, see the next test).
        assertEquals(CountDownActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void firstRunWithoutNetworkGoesToTheCountdown() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device appear offline to the splash.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(CountDownActivity.class.getName(), runSplash().getComponent().getClassName());
        // Even offline, the first run stores version code 1.
        assertEquals(1, PrefUtil.getInt(context, "version_code"));
    }

    @Test
    public void backDuringTheSplashStartsNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back, then pause, stop and destroy. Idling afterwards proves the delayed start was
        // cancelled and the version was never written.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(0, PrefUtil.getInt(splash.get(), "version_code"));
    }

    @Test
    public void introPageScriptOpensTheCountdown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootWebActivity.class).putExtra("URLADD", "http://app-server.example:8080/ddweb/rootpage/index.html");
        RootWebActivity page = Robolectric.buildActivity(RootWebActivity.class, intent).setup().get();
        // The WebView must be the first child of the content frame, as in AppLauncher.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://app-server.example:8080/ddweb/rootpage/index.html", shadowOf(web).getLastLoadedUrl());
        ((JavaScriptinterface) shadowOf(web).getJavascriptInterface("android")).startActivity();
        assertEquals(CountDownActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The page must finish itself after starting the countdown, so that back does not return
        // to it.
        assertTrue(page.isFinishing());
    }
}
