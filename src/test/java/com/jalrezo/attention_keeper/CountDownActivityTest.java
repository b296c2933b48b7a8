package com.jalrezo.attention_keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrezo.attention_keeper.tcd.DatabaseHelper;
import com.jalrezo.attention_keeper.utl.PrefUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountDownActivityTest {
    private final CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class).setup().get();

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void start(String minutes) {
        ((EditText) activity.findViewById(R.id.edtPlanTime)).setText(minutes);
        click(R.id.btnStart);
    }

    private static void wait(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // columns of the one row a query gives
    private String row(String sql) {
        SQLiteDatabase db = DatabaseHelper.InitDb(activity);
        Cursor c = db.rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "," : "").append(c.getString(i));
        c.close();
        db.close();
        return sb.toString();
    }

    @Test
    public void timedTaskIsSavedAndItsResultShown() {
        start("1");
        wait(20.5);
        assertEquals("00:00:40", text(R.id.txtCountDown));
        click(R.id.btnPause);
        wait(5);
        click(R.id.btnPause);
        wait(9.5);
        click(R.id.btnFinish);
        assertEquals("60,30,1,5,1,180.0", row("select planTimeLength, actTimeLength, pauseTimes, pauseLength, isValid, ev_value from tcd"));
        assertEquals("超能级", text(R.id.txtTitleName));
        assertEquals("远超过计划时间完成", text(R.id.txtRemark));
        wait(2);
        assertEquals("180%", text(R.id.txtEv));
    }

    @Test
    public void giveUpSavesInvalidRecordAndNoPlanIsRefused() {
        start("");
        assertEquals(activity.getString(R.string.cd_no_plan), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
        start("5");
        wait(3);
        click(R.id.btnGiveUp);
        assertEquals("300,3,0", row("select planTimeLength, actTimeLength, isValid from tcd"));
        assertEquals("无效", text(R.id.txtTitleName));
    }

    @Test
    public void overtimeAsksForDelayReason() {
        start("1");
        wait(65.5);
        assertEquals("-00:00:05", text(R.id.txtCountDown));
        click(R.id.btnFinish);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(2);
        String reason = activity.getResources().getStringArray(R.array.delay_reasons)[2];
        assertEquals(row("select id from tcd") + ",2," + reason, row("select tcd_id, delay_id, delay_name from tcd_delay"));
    }

    @Test
    public void pickedBackgroundIsRequested() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final CountDownLatch asked = new CountDownLatch(1);
        final String[] path = new String[1];
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            asked.countDown();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            PrefUtil.putString(activity, "base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            click(R.id.btnBkg);
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(PicChooseActivity.class.getName(), pick.getComponent().getClassName());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", 5));
            for (int i = 0; i < 500 && asked.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                asked.await(10, TimeUnit.MILLISECONDS);
            }
            assertEquals("/ddweb/bkg_countdown/big/5.jpg", path[0]);
        } finally {
            server.stop(0);
        }
    }
}
