package com.jalrezo.attention_keeper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrezo.attention_keeper.tcd.TCDDataProvider;
import com.jalrezo.attention_keeper.tcd.TCDDetailEntity;
import com.jalrezo.attention_keeper.tcd.TCDListActivity;
import com.jalrezo.attention_keeper.utl.DateUtils;

import java.text.DecimalFormat;

/**
 * 倒计时：输入计划分钟数后开始，可暂停/继续，完成时保存有效记录并显示效能，放弃时保存无效记录
 */
public class CountDownActivity extends AppCompatActivity {
    private static final int REQUEST_BKG = 1;

    private TextView txtCountDown;
    private EditText edtPlanTime;
    private Button btnStart, btnPause, btnFinish, btnGiveUp;
    private View resultPanel;
    private TextView txtEv, txtTitleName, txtRemark;
    private ImageView imgTitle, imgBkg;

    private final Handler handler = new Handler();
    private int planSeconds;
    private long startTime;       // 开始时刻(ms)
    private long startClock;      // 开始时的开机时长(ms)，时长都按开机时长算，不受改系统时间影响
    private long pauseStart;      // 本次暂停开始时的开机时长(ms)，未暂停时为0
    private long pauseMillis;     // 累计暂停时长(ms)
    private int pauseTimes;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showRemaining();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);
        txtCountDown = (TextView) findViewById(R.id.txtCountDown);
        edtPlanTime = (EditText) findViewById(R.id.edtPlanTime);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnPause = (Button) findViewById(R.id.btnPause);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnGiveUp = (Button) findViewById(R.id.btnGiveUp);
        resultPanel = findViewById(R.id.resultPanel);
        txtEv = (TextView) findViewById(R.id.txtEv);
        txtTitleName = (TextView) findViewById(R.id.txtTitleName);
        txtRemark = (TextView) findViewById(R.id.txtRemark);
        imgTitle = (ImageView) findViewById(R.id.imgTitle);
        imgBkg = (ImageView) findViewById(R.id.imgBkg);
        setRunning(false);
    }

    private void setRunning(boolean running) {
        btnStart.setEnabled(!running);
        edtPlanTime.setEnabled(!running);
        btnPause.setEnabled(running);
        btnFinish.setEnabled(running);
        btnGiveUp.setEnabled(running);
        btnPause.setText(R.string.cd_pause);
    }

    // 实际用时(秒)，不含暂停
    private int actSeconds(long now) {
        long paused = pauseMillis + (pauseStart > 0 ? now - pauseStart : 0);
        return (int) ((now - startClock - paused) / 1000);
    }

    // 剩余时间，超时后显示为负数继续计
    private void showRemaining() {
        int remaining = planSeconds - actSeconds(SystemClock.elapsedRealtime());
        txtCountDown.setText((remaining < 0 ? "-" : "") + DateUtils.formatDuration(Math.abs(remaining)));
    }

    public void onStartClick(View view) {
        String plan = edtPlanTime.getText().toString().trim();
        if (TextUtils.isEmpty(plan) || Integer.parseInt(plan) <= 0) {
            Toast.makeText(this, R.string.cd_no_plan, Toast.LENGTH_SHORT).show();
            return;
        }
        planSeconds = Integer.parseInt(plan) * 60;
        startTime = System.currentTimeMillis();
        startClock = SystemClock.elapsedRealtime();
        pauseStart = 0;
        pauseMillis = 0;
        pauseTimes = 0;
        resultPanel.setVisibility(View.GONE);
        setRunning(true);
        tick.run();
    }

    public void onPauseClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (pauseStart == 0) {
            pauseStart = now;
            pauseTimes++;
            handler.removeCallbacks(tick);
            btnPause.setText(R.string.cd_resume);
        } else {
            pauseMillis += now - pauseStart;
            pauseStart = 0;
            btnPause.setText(R.string.cd_pause);
            tick.run();
        }
    }

    public void onFinishClick(View view) {
        TCDDetailEntity tcd = stop(1);
        showResult(tcd);
        if (tcd.getActTimeLenth() > tcd.getPlanTimeLength()) {
            askDelayReason(tcd.getId());
        }
    }

    public void onGiveUpClick(View view) {
        showResult(stop(0));
    }

    // 停止计时并保存记录
    private TCDDetailEntity stop(int isValid) {
        long now = SystemClock.elapsedRealtime();
        if (pauseStart > 0) {
            pauseMillis += now - pauseStart;
            pauseStart = 0;
        }
        handler.removeCallbacks(tick);
        TCDDetailEntity tcd = new TCDDetailEntity();
        tcd.setPlanTimeLength(planSeconds);
        tcd.setActTimeLenth(actSeconds(now));
        tcd.setStart_time(startTime);
        tcd.setEnd_time(startTime + now - startClock);
        tcd.setPauseTimes(pauseTimes);
        tcd.setPauseLength(pauseMillis / 1000);
        tcd.setIsValid(isValid);
        TCDDataProvider.save2db(this, tcd);
        setRunning(false);
        return tcd;
    }

    private void showResult(TCDDetailEntity tcd) {
        resultPanel.setVisibility(View.VISIBLE);
        txtTitleName.setText(tcd.getTitleName());
        txtRemark.setText(tcd.getTcdRemark());
        final DecimalFormat df = new DecimalFormat("#.##");
        // 效能从0数到结果
        ValueAnimation animation = new ValueAnimation(0, (float) tcd.getEv_value(), new ValueAnimation.ValueCallback() {
            @Override
            public void onValueChanged(float value) {
                txtEv.setText(df.format(value) + "%");
            }
        });
        animation.setDuration(1500);
        txtEv.startAnimation(animation);
        Glide.with(this).load(tcd.getTitleImage(tcd.getEv_value(), tcd.getIsValid(), true)).into(imgTitle);
    }

    // 超时后选择原因
    private void askDelayReason(final long tcdId) {
        final String[] reasons = getResources().getStringArray(R.array.delay_reasons);
        new AlertDialog.Builder(this)
                .setTitle(R.string.cd_delay_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TCDDataProvider.InsTcdDetailDelayReasonByID(CountDownActivity.this, tcdId, which, reasons[which]);
                    }
                })
                .show();
    }

    public void onBkgClick(View view) {
        startActivityForResult(new Intent(this, PicChooseActivity.class), REQUEST_BKG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BKG && resultCode == RESULT_OK && data != null) {
            int n = data.getIntExtra("result", 1);
            Glide.with(this).load(AppController.getBaseUrl() + "ddweb/bkg_countdown/big/" + n + ".jpg")
                    .placeholder(R.drawable.bkg)
                    .into(imgBkg);
        }
    }

    public void onRecordsClick(View view) {
        startActivity(new Intent(this, TCDListActivity.class));
    }

    public void onHomeClick(View view) {
        startActivity(new Intent(this, MainFunListActivity.class));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
