/*
 * Drives the login and register pages against a local AppServer under Robolectric. Each test
 * starts the server in a temporary folder and stores its address under base_url. Teardown stops
 * the app's request queue and then the server. waitFor polls a condition while running the main
 * looper, so replies to background requests get delivered. createUser adds accounts by posting
 * straight to the server.
 */
package com.jalrezo.attention_keeper.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import appserver.AppServer;
import cn.sharesdk.framework.ShareSDK;
import com.jalrezo.attention_keeper.AppController;
import com.jalrezo.attention_keeper.MainFunListActivity;
import com.jalrezo.attention_keeper.R;
import com.jalrezo.attention_keeper.utl.PasswordEncoder;
import com.jalrezo.attention_keeper.utl.PrefUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private AppServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(tmp.getRoot());
        int port = server.start();
        base = "http://127.0.0.1:" + port + "/";
        // Paths such as Api/User/CreateUser/ are appended to base directly, so base ends in a
        // slash.
        PrefUtil.putString(AppController.getInstance(), "base_url", base);
    }

    @After
    public void tearDown() {
        AppController.getInstance().getRequestQueue().stop();
        server.stop();
    }

    private void createUser(String name, String pass) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "Api/User/CreateUser/").openConnection();
        c.setDoOutput(true);
        // setDoOutput makes this a POST. The form values are not URL-encoded, so names and
        // passwords here must not contain & or =. The password goes through PasswordEncoder first.
        c.getOutputStream().write(("UserName=" + name + "&Password=" + PasswordEncoder.encode(pass)).getBytes());
        assertEquals(200, c.getResponseCode());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs main-looper tasks due in the next 10 ms of Robolectric's clock, then
            // sleeps 10 real ms so network threads can answer. After 10 s the assertion fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginKeepsUserAndNextStartLogsInByItself() throws Exception {
        createUser("xiaoming", "pw123");
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // Each click toggles a checkbox, so the test relies on both starting unticked.
        page.findViewById(R.id.cbRememberPwd).performClick();
        page.findViewById(R.id.cbAutoLogin).performClick();
        type(page, R.id.username, "xiaoming");
        type(page, R.id.pwd, "pw123");
        page.findViewById(R.id.btnLogin).performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("xiaoming", shadowOf(page).getResultIntent().getStringExtra("path"));
        assertEquals("xiaoming", AppController.getInstance().getUserName());

        // With the name cleared, the next page must log in on its own from what was saved,
        // finishing without any tap.
        AppController.getInstance().setUserName(null);
        LoginPage next = Robolectric.buildActivity(LoginPage.class).setup().get();
        waitFor(next::isFinishing);
        assertEquals("xiaoming", AppController.getInstance().getUserName());
    }

    @Test
    public void loginWithoutRememberStoresNoPassword() throws Exception {
        createUser("xiaoming", "pw123");
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        type(page, R.id.username, "xiaoming");
        type(page, R.id.pwd, "pw123");
        page.findViewById(R.id.btnLogin).performClick();
        waitFor(page::isFinishing);
        // When remember-password was not ticked, the stored password reads as empty.
        assertEquals("", PrefUtil.getString(page, "password"));
    }

    @Test
    public void loginErrors() throws Exception {
        createUser("xiaoming", "pw123");
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // Empty fields are reported by toast at once, with no request and no waiting.
        page.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(page, R.id.username, "xiaoming");
        page.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.pwd, "wrong");
        page.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "登陆失败：用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the server down, the same login gives the connection-error toast and the page stays
        // open.
        server.stop();
        page.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "连接异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void registerUploadsAvatarAndLogsInAndHomeShowsIt() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        page.findViewById(R.id.zhucexinxi).performClick();
        // The intent the login page started is used to build the register page, as the system
        // would.
        RegisterPage reg = Robolectric.buildActivity(RegisterPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
        reg.findViewById(R.id.btnRegister).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        File pic = new File(tmp.newFolder("pics"), "avatar.png");
        // The path is relative to the working directory, so the test must run from the module
        // folder.
        Files.copy(new File("src/main/res/drawable/bkg.png").toPath(), pic.toPath());
        byte[] bytes = Files.readAllBytes(pic.toPath());
        reg.findViewById(R.id.btnAvatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the picker with a file Uri.
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        type(reg, R.id.reg_username, "xiaohong");
        type(reg, R.id.reg_pwd, "pw456");
        reg.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> reg.isFinishing() && page.isFinishing());
        assertEquals("xiaohong", AppController.getInstance().getUserName());
        // The server keeps the uploaded bytes unchanged under userImage/xiaohong.jpg, even though
        // the source is a PNG.
        assertArrayEquals(bytes, Files.readAllBytes(new File(tmp.getRoot(), "userImage/xiaohong.jpg").toPath()));

        MainFunListActivity home = Robolectric.buildActivity(MainFunListActivity.class).setup().get();
        ImageView avatar = (ImageView) home.findViewById(R.id.btnUser);
        avatar.performClick();
        // The avatar tap starts an activity for result. Answering RESULT_OK with an empty intent
        // leads the home screen to load the avatar, and the wait ends when a bitmap 90 pixels wide
        // is drawn.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 90);
    }

    @Test
    public void thirdPartyUnknownRegistersThenKnownLogsIn() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // The QQ button is found by its tag. The first time, this QQ user is unknown to the
        // server, so the page opens RegisterPage with the id that ShareSDK stored for the platform
        // filled in as the user name.
        page.getWindow().getDecorView().findViewWithTag("QQ").performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterPage.class.getName(), intent.getComponent().getClassName());
        RegisterPage reg = Robolectric.buildActivity(RegisterPage.class, intent).setup().get();
        String id = ShareSDK.getPlatform("QQ").getDb().getUserId();
        assertEquals(id, ((EditText) reg.findViewById(R.id.reg_username)).getText().toString());
        reg.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> reg.isFinishing() && page.isFinishing());

        LoginPage again = Robolectric.buildActivity(LoginPage.class).setup().get();
        again.getWindow().getDecorView().findViewWithTag("QQ").performClick();
        waitFor(again::isFinishing);
        assertEquals(id, AppController.getInstance().getUserName());
        // Once the user is registered, the same QQ login finishes the page directly and starts no
        // activity.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
