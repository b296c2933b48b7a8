/*
 * Tests the home screen. It checks the lunar date and weekday lines and their refresh on a
 * time-tick broadcast, tapping to toggle the action bar, and the buttons opening their screens. It
 * also covers login from the avatar with the user image fetched from a local app server, the drawn
 * second hand's position, the clock's timer stopping on destroy, exit on a second back press, and
 * the clock and solar-term line speaking and opening their pages.
 */
package com.jalrezo.attention_keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrezo.attention_keeper.login.LoginPage;
import com.jalrezo.attention_keeper.utl.PrefUtil;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * setup() runs create, start, resume and visible, so views are laid out and the clock's timer
     * is running.
     */
    private MainFunListActivity home() {
        return Robolectric.buildActivity(MainFunListActivity.class).setup().get();
    }

    /**
     * Throws NullPointerException if the screen started nothing.
     */
    private String started(MainFunListActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheLunarDateAndRefreshesItEveryMinute() {
        MainFunListActivity home = home();
        Calendar now = Calendar.getInstance();
        // The expected lunar date is computed independently from today. Calendar.MONTH is
        // zero-based, hence the +1.
        Lunar lunar = Solar.fromYmd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)).getLunar();
        TextView year = (TextView) home.findViewById(R.id.txtLunY);
        // The year line is the sexagenary year, then 年, then the zodiac animal in brackets.
        assertEquals(lunar.getYearInGanZhi() + "年 (" + lunar.getYearShengXiao() + ")", year.getText().toString());
        assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(),
                ((TextView) home.findViewById(R.id.txtDateLun)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.txtHolliday)).getText().toString().startsWith("───星期"));

        // Cleared first, so the assertion after the broadcast proves that the receiver rewrote it.
        year.setText("");
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lunar.getYearInGanZhi() + "年 (" + lunar.getYearShengXiao() + ")", year.getText().toString());
    }

    @Test
    public void tapTogglesTheBarsAndButtonsOpenTheirScreens() {
        MainFunListActivity home = home();
        // The first tap hides the action bar at once. The second tap shows it again only after a
        // delay, hence the 300 ms of looper time.
        home.findViewById(R.id.fullscreen_content).performClick();
        assertFalse(home.getSupportActionBar().isShowing());
        home.findViewById(R.id.fullscreen_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.getSupportActionBar().isShowing());

        home.findViewById(R.id.btnCountDown).performClick();
        assertEquals(CountDownActivity.class.getName(), started(home));
        home.findViewById(R.id.btnSetting).performClick();
        assertEquals(SettingsActivity.class.getName(), started(home));
    }

    @Test
    public void loginFromTheAvatarShowsTheNameAndTheAvatar() throws Exception {
        // The temporary root serves userImage/xiaoming.jpg. The app's own bkg.png is copied there
        // by a relative path, so the test must run from the project folder.
        File root = Files.createTempDirectory("appserver").toFile();
        new File(root, "userImage").mkdirs();
        Files.copy(new File("src/main/res/drawable/bkg.png").toPath(), new File(root, "userImage/xiaoming.jpg").toPath());
        AppServer server = new AppServer(root);
        // The base URL is stored before the home screen is built, so the avatar request goes to
        // this server.
        PrefUtil.putString(AppController.getInstance(), "base_url", "http://127.0.0.1:" + server.start() + "/");
        try {
            // With auto login on, creating the home screen at once starts the login page for a
            // result. That is the first recorded intent.
            PrefUtil.putBoolean(AppController.getInstance(), "auto_login", true);
            MainFunListActivity home = home();
            assertEquals(LoginPage.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
            home.findViewById(R.id.btnUser).performClick();
            ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
            // Tapping the avatar asks for login again, marked as not automatic by NOTAUTOLOGIN=Y.
            assertEquals("Y", login.intent.getStringExtra("NOTAUTOLOGIN"));

            // The user name is set on the controller before the result arrives, and the result
            // intent itself carries nothing.
            AppController.getInstance().setUserName("xiaoming");
            shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
            assertEquals("xiaoming", ((TextView) home.findViewById(R.id.txtDisplayName)).getText().toString());
            ImageView avatar = (ImageView) home.findViewById(R.id.btnUser);
            // The avatar arrives asynchronously, so the loop idles the looper and sleeps 10 ms at
            // a time. It ends once the avatar holds a bitmap 90 pixels wide and fails after five
            // seconds.
            long deadline = System.currentTimeMillis() + 5000;
            while (!(avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 90)) {
                assertTrue(System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } finally {
            // Stopping the request queue keeps its threads from running on after the server stops.
            AppController.getInstance().getRequestQueue().stop();
            server.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clockSecondHandPointsAtTheSeconds() {
        // The clock view is the first child of the R.id.clock container.
        ClockView clock = (ClockView) ((ViewGroup) home().findViewById(R.id.clock)).getChildAt(0);
        Bitmap hand = BitmapFactory.decodeResource(clock.getResources(), R.drawable.miaozhen);
        Bitmap face = Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888);
        int seconds;
        // Drawing repeats until the second did not change during it, so the face and the expected
        // angle refer to the same second.
        do {
            seconds = Calendar.getInstance().get(Calendar.SECOND);
            clock.draw(new Canvas(face));
        } while (seconds != Calendar.getInstance().get(Calendar.SECOND));
        // 70% along the hand, as the dial is scaled to fit the view
        double length = 0.7 * hand.getHeight() * Math.min(clock.getWidth(), clock.getHeight()) / 120.0;
        // Six degrees per second, measured clockwise from twelve. x adds sin and y subtracts cos
        // because screen y grows downward, so at 15 s the point lies straight right of the centre.
        double angle = Math.toRadians(seconds * 6);
        // Compares the pixel at the hand image's centre, so that spot has to carry the hand's own
        // colour.
        assertEquals(hand.getPixel(hand.getWidth() / 2, hand.getHeight() / 2),
                face.getPixel((int) Math.round(clock.getWidth() / 2 + length * Math.sin(angle)),
                        (int) Math.round(clock.getHeight() / 2 - length * Math.cos(angle))));
    }

    @Test
    public void clockStopsTickingWhenTheScreenCloses() {
        ActivityController<MainFunListActivity> screen = Robolectric.buildActivity(MainFunListActivity.class).setup();
        ClockView clock = (ClockView) ((ViewGroup) screen.get().findViewById(R.id.clock)).getChildAt(0);
        // While shown, the clock keeps message 0 queued on its handler. Destroying the screen must
        // remove it, or the clock would go on ticking.
        assertTrue(clock.handler.hasMessages(0));
        screen.pause().stop().destroy();
        assertFalse(clock.handler.hasMessages(0));
    }

    @Test
    public void backTwiceExits() {
        MainFunListActivity home = home();
        // onKeyDown is called directly with a null event, so the handler must not read the event.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(home.getString(R.string.tryExit), ShadowToast.getTextOfLatestToast());
        // The first back only shows the exit hint and the process lives on. The second back kills
        // the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void clockAndSolarTermsAnnounceAndOpenTheirPages() {
        // init() creates the speech engine, so announcements reach a shadowed engine.
        AppController.getInstance().init();
        MainFunListActivity home = home();
        home.findViewById(R.id.clock).performClick();
        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        // The pattern expects hours and minutes as digits, then one character followed by 时.
        assertTrue(spoken, spoken.matches("北京时间:\\d+点\\d+分 ，.时"));
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("URLADD")
                .matches("http://app-host.example:8080/ddweb/shiershichen/[a-z]+shi.html"));

        // Tapping the solar-term line speaks its fixed title and opens the solar-terms index page.
        home.findViewById(R.id.txtHolliday).performClick();
        assertEquals("二十四节气介绍", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals("http://app-host.example:8080/ddweb/ershisijieqi/index.html",
                shadowOf(home).getNextStartedActivity().getStringExtra("URLADD"));
    }
}
