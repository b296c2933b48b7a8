/*
 * Seeds TCD records through TCDDataProvider, opens the day list and the day detail under
 * Robolectric, and checks the texts they show. The helpers find views by walking the decor view
 * depth first. Row indexes therefore follow layout order, and only rows that are laid out count.
 * Between steps the main looper is advanced by fixed amounts so that loading posted with a delay
 * has run.
 */
package com.jalrezo.attention_keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.jalrezo.attention_keeper.tcd.DatabaseHelper;
import com.jalrezo.attention_keeper.tcd.TCDDataProvider;
import com.jalrezo.attention_keeper.tcd.TCDDetailActivity;
import com.jalrezo.attention_keeper.tcd.TCDDetailEntity;
import com.jalrezo.attention_keeper.tcd.TCDListActivity;
import com.jalrezo.attention_keeper.utl.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TCDRecordsTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * parseDate gives local midnight, as DateUtilsTest checks, so this is noon on 2024-03-05.
     * Stepping back whole days from noon stays inside each calendar day.
     */
    private final long noon = DateUtils.parseDate("2024.03.05", "yyyy.MM.dd") + DAY / 2;

    /**
     * plan and act are in seconds: end_time is start plus act times 1000 ms, and a plan of 1300
     * shows as 00:21:40. valid is 1 or 0.
     */
    private void save(long start, int plan, int act, int valid) {
        TCDDetailEntity t = new TCDDetailEntity();
        t.setStart_time(start);
        t.setEnd_time(start + act * 1000L);
        t.setPlanTimeLength(plan);
        t.setActTimeLenth(act);
        t.setIsValid(valid);
        TCDDataProvider.save2db(context, t);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Collects v and its descendants whose id equals id, parents before children. With View.NO_ID
     * it returns only views that have no id, so shows and the chart and list lookups see only
     * those views.
     */
    private static <T extends View> List<T> all(View v, int id, List<T> found) {
        if (v.getId() == id) found.add((T) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, found);
        return found;
    }

    private static List<TextView> texts(Activity a, int id) {
        return all(a.getWindow().getDecorView(), id, new ArrayList<TextView>());
    }

    private static String text(Activity a, int id, int row) {
        return texts(a, id).get(row).getText().toString();
    }

    private static boolean shows(Activity a, int textRes) {
        for (View v : all(a.getWindow().getDecorView(), View.NO_ID, new ArrayList<View>()))
            if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(a.getString(textRes))) return true;
        return false;
    }

    private static int red(Activity a) {
        return a.getResources().getColor(android.R.color.holo_red_light);
    }

    @Test
    public void dayListShowsEachDayAndPages() {
        // Makes 31 days, each with one valid record of plan 1300 s and act 800 s, plus an invalid
        // record today. Row 0 then counts 1 valid and 1 invalid but shows the 1300 s plan alone,
        // and 1300 / 800 = 162.5%. 2024 is a leap year, so 30 days back is 02.04.
        for (int d = 0; d < 31; d++) save(noon - d * DAY, 1300, 800, 1);
        save(noon + 60000, 600, 100, 0);
        TCDListActivity activity = Robolectric.buildActivity(TCDListActivity.class).setup().get();
        idle(100);
        assertEquals(31, texts(activity, R.id.days).size());
        // The no-more footer shows once all 31 days are loaded.
        assertTrue(shows(activity, R.string.tcd_nomore));
        assertEquals("2024.03.05", text(activity, R.id.days, 0));
        assertEquals("有效:1", text(activity, R.id.txtValidTimes, 0));
        assertEquals("无效:1", text(activity, R.id.txtInvalidTimes, 0));
        assertEquals("00:21:40", text(activity, R.id.txtPlanTimeLength, 0));
        assertEquals("162.5%", text(activity, R.id.txtEv_value, 0));
        assertEquals("2024.02.04", text(activity, R.id.days, 30));
        assertEquals("平均162.5% 最佳162.5%", text(activity, R.id.txtTitle2, 0));
        ((View) texts(activity, R.id.days).get(1).getParent().getParent().getParent()).performClick();
        // The click above climbs three parents from the date text to the row that takes clicks.
        // Row 1 is the day before, so rows run newest first.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCDDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2024.03.04", detail.getStringExtra("DATE"));
    }

    @Test
    public void dayDetailShowsChartRanksAndPages() {
        // Record 1 has plan 600 and act 1000, which is 60%. The next thirty have 1200 and 1000,
        // which is 120%. The last record is invalid.
        save(noon, 600, 1000, 1);
        for (int i = 1; i < 31; i++) save(noon + i * 60000, 1200, 1000, 1);
        save(noon + 31 * 60000, 600, 100, 0);
        Intent intent = new Intent(context, TCDDetailActivity.class).putExtra("DATE", "2024.03.05");
        TCDDetailActivity activity = Robolectric.buildActivity(TCDDetailActivity.class, intent).setup().get();
        CombinedChart chart = all(activity.getWindow().getDecorView(), View.NO_ID, new ArrayList<View>()).stream()
                .filter(v -> v instanceof CombinedChart).map(v -> (CombinedChart) v).findFirst().get();
        // The chart is filled before any idle, and its 31 bars match the valid records.
        assertEquals(31, chart.getData().getBarData().getDataSets().get(0).getEntryCount());
        idle(1500);
        assertEquals(32, texts(activity, R.id.txtRowNo).size());
        assertTrue(shows(activity, R.string.tcd_nomore));
        assertEquals("1", text(activity, R.id.txtRowNo, 0));
        // Row 0, at 60%, ranks NO.31, the last of the 31 valid records, with grade 加油级. Row 1, at
        // 120%, ranks NO.1 and its rate is drawn in holo_red_light.
        assertEquals("NO.31", text(activity, R.id.txtPM, 0));
        assertEquals("加油级", text(activity, R.id.Ev_Title, 0));
        assertEquals("60%", text(activity, R.id.txtWRP, 0));
        assertEquals("NO.1", text(activity, R.id.txtPM, 1));
        assertEquals(red(activity), texts(activity, R.id.txtWRP).get(1).getCurrentTextColor());
        // The invalid record sits last, as row 32, with 无效 in place of a rank.
        assertEquals("无效", text(activity, R.id.txtPM, 31));
        assertEquals("32", text(activity, R.id.txtRowNo, 31));

        RecyclerView list = all(activity.getWindow().getDecorView(), View.NO_ID, new ArrayList<View>()).stream()
                .filter(v -> v instanceof RecyclerView).map(v -> (RecyclerView) v).findFirst().get();
        list.scrollTo(0, 2000);
        assertTrue(list.getScrollY() > 0);
        activity.findViewById(R.id.top).performClick();
        assertEquals(0, list.getScrollY());

        // The test takes id 32 to be the 32nd saved record, the invalid one. Refreshing and idling
        // three seconds then reloads 31 rows.
        TCDDataProvider.DelTcdDetailByID(context, 32);
        activity.onRefresh(); // what a pull on the list calls
        idle(3000);
        assertEquals(31, texts(activity, R.id.txtRowNo).size());

        activity.findViewById(R.id.backImageView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slideMenuDeletesRecord() {
        save(noon, 1200, 1000, 1);
        save(noon + 60000, 1200, 1000, 1);
        Intent intent = new Intent(context, TCDDetailActivity.class).putExtra("DATE", "2024.03.05");
        TCDDetailActivity activity = Robolectric.buildActivity(TCDDetailActivity.class, intent).setup().get();
        idle(2000);
        String second = text(activity, R.id.txtStart, 1);
        // The first row's blue_btn deletes that record. The list then shows one row, starting at
        // the second record's time, and the table holds one record.
        texts(activity, R.id.blue_btn).get(0).performClick();
        assertEquals(1, texts(activity, R.id.txtRowNo).size());
        assertEquals(second, text(activity, R.id.txtStart, 0));
        assertEquals(1, DatabaseHelper.ExecuteScalarFloat(context, "select count(*) from tcd"), 0);
    }
}
