/*
 * Binds one session record to a list row inside a slide menu and sends the row's delete button to
 * a listener supplied by the adapter. The constructor looks up each view once. setData keeps the
 * bound record, fills in times, pauses, actual length, efficiency, rank and time difference, and
 * colours values red or green. The delete click passes on whichever record setData bound last,
 * then closes the menu and shows a toast.
 */
package com.jalrezo.attention_keeper.tcd;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrezo.attention_keeper.R;
import com.jalrezo.attention_keeper.SlideMenuLayout;
import com.jalrezo.attention_keeper.utl.DateUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TCDDetailViewHolder extends BaseViewHolder<TCDDetailEntity> {
    private TextView txtPlanTime;
    private TextView txtPM;
    private TextView txtStart;
    private TextView txtEnd;
    private TextView txtPauseTimes;
    private TextView txtPauseLength;
    private TextView txtActTimeLength;
    private TextView txtDiffTime;
    private TextView txtEv_value;
    private TextView Ev_Title;
    private TextView txtRowNo;

    private long tcdid;
    private TCDDetailEntity tcdDetailEntity;

    SlideMenuLayout slideMenu;


    public TCDDetailViewHolder(ViewGroup parent, final TCDDetailAdapter.OnDeleteItemClickListener deleteListener) {
        super(parent, R.layout.item_tcd_detail);

        txtPlanTime = $(R.id.txtPlanTime);
        txtPM = $(R.id.txtPM);
        txtStart = $(R.id.txtStart);
        txtEnd = $(R.id.txtEnd);
        txtPauseTimes = $(R.id.txtPauseTimes);
        txtPauseLength = $(R.id.txtPauseLength);
        txtActTimeLength = $(R.id.txtActTimeLength);
        txtDiffTime = $(R.id.txtDiffTime);
        txtEv_value = $(R.id.txtWRP);
        Ev_Title = $(R.id.Ev_Title);
        txtRowNo = $(R.id.txtRowNo);

        View btn = $(R.id.blue_btn);
        slideMenu = $(R.id.slide_menu);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onItemClick(view, tcdDetailEntity);
                slideMenu.close();
                showToast("删除操作执行中..");
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setData(TCDDetailEntity tcdDetail) {
        // Start and end are epoch milliseconds, shown as hour:minute:second in the device's
        // default time zone.
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
        tcdDetailEntity = tcdDetail;
        tcdid = tcdDetail.getId();
        // Integer division by 60 drops the remainder, so a planned length of 1530 shows as 25
        // minutes.
        txtPlanTime.setText(tcdDetail.getPlanTimeLength() / 60 + "分钟");
        txtStart.setText(formatterTime.format(new Date(tcdDetail.getStart_time())));
        txtEnd.setText(formatterTime.format(new Date(tcdDetail.getEnd_time())));
        // With zero pauses, both pause fields show dashes instead of a zero count and a zero
        // length.
        if (tcdDetail.getPauseTimes() == 0) {
            txtPauseTimes.setText("——");
            txtPauseLength.setText("——");
        } else {
            txtPauseTimes.setText(tcdDetail.getPauseTimes() + "次");
            txtPauseLength.setText(DateUtils.formatDuration(tcdDetail.getPauseLength()));
        }

        txtActTimeLength.setText(DateUtils.formatDuration(tcdDetail.getActTimeLenth()));
        // Efficiency, rank and time difference are shown only for valid records; invalid ones get
        // dashes and an invalid label in the rank field.
        if (tcdDetail.getIsValid() == 1) {
            // The '#.##' pattern prints up to two decimals without trailing zeros, so 123.456
            // becomes 123.46 and 100.0 becomes 100.
            DecimalFormat df = new DecimalFormat("#.##");
            txtEv_value.setText(df.format(tcdDetail.getEv_value()) + "%");

            //7天均值颜色
            if (tcdDetail.getEv_value() >= tcdDetail.getEv_7days()) {
                // This branch runs when efficiency is at or above the seven-day average, ties
                // included; the colours come from the platform's system resources, not the app's.
                txtEv_value.setTextColor(Resources.getSystem().getColor(android.R.color.holo_red_light));
            } else {
                txtEv_value.setTextColor(Resources.getSystem().getColor(android.R.color.holo_green_light));
            }

            txtPM.setText("NO." + tcdDetail.getRank());

            // A plan longer than the actual time shows the time saved with '+' in red; otherwise
            // the overrun shows with '-' in green, so equal lengths give '-' and a zero duration.
            if (tcdDetail.getPlanTimeLength() > tcdDetail.getActTimeLenth()) {
                txtDiffTime.setText("+" + DateUtils.formatDuration(tcdDetail.getPlanTimeLength() - tcdDetail.getActTimeLenth()));
                txtDiffTime.setTextColor(Resources.getSystem().getColor(android.R.color.holo_red_light));
            } else {
                txtDiffTime.setText("-" + DateUtils.formatDuration(tcdDetail.getActTimeLenth() - tcdDetail.getPlanTimeLength()));
                txtDiffTime.setTextColor(Resources.getSystem().getColor(android.R.color.holo_green_light));
            }

            Ev_Title.setText(tcdDetail.getTitleName());
        } else {
            Ev_Title.setText("——");
            txtEv_value.setText("——");
            txtPM.setText("无效");
            txtDiffTime.setText("——");
        }

        // The row number is set for valid and invalid records alike.
        txtRowNo.setText("" + tcdDetail.getRowNumber());

        // The colour follows getTitleName's result: the top three titles (ev from 100 to under
        // 500) are red, while lower titles, the invalid label and the empty name are green.
        if (tcdDetail.getTitleName().equals("超能级") ||
                tcdDetail.getTitleName().equals("高效级") ||
                tcdDetail.getTitleName().equals("认真级")) {
            Ev_Title.setTextColor(Resources.getSystem().getColor(android.R.color.holo_red_light));
        } else {
            Ev_Title.setTextColor(Resources.getSystem().getColor(android.R.color.holo_green_light));
        }
    }
}
