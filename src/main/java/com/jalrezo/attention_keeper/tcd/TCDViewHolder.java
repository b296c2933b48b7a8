/*
 * Binds one per-day summary record to a list row: day label, first start and last end times, total
 * actual and planned durations, valid and invalid counts, and average efficiency. The constructor
 * looks up each view once, and setData overwrites them on every bind, so recycled rows keep no
 * stale text. Glide loads the title image asynchronously, shows a placeholder meanwhile and crops
 * the result to a circle.
 */
package com.jalrezo.attention_keeper.tcd;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrezo.attention_keeper.R;
import com.jalrezo.attention_keeper.utl.DateUtils;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TCDViewHolder extends BaseViewHolder<TCDEntity> {
    private TextView days;
    private TextView txtPM;
    private TextView txtStart;
    private TextView txtEnd;
    private TextView txtValidTimes;
    private TextView txtInvalidTimes;
    private TextView txtPlanTimeLength;
    private TextView txtActTimeLength;
    private ImageView imgTitle;
    private TextView txtEv_value;
    private TextView txtWRP;


    public TCDViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_tcd);
        days = $(R.id.days);
        txtPM = $(R.id.txtPM);
        txtStart = $(R.id.txtStart);
        txtEnd = $(R.id.txtEnd);
        txtValidTimes = $(R.id.txtValidTimes);
        txtInvalidTimes = $(R.id.txtInvalidTimes);
        txtPlanTimeLength = $(R.id.txtPlanTimeLength);
        txtActTimeLength = $(R.id.txtActTimeLength);
        imgTitle = $(R.id.imgTitle);
        txtEv_value = $(R.id.txtEv_value);
        txtWRP = $(R.id.txtWRP);
    }

    @Override
    public void setData(TCDEntity tcd) {
        // Start and end are epoch-millisecond values, shown as hour:minute:second in the device's
        // default time zone.
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);

        days.setText(tcd.getDays());
        txtStart.setText(formatterTime.format(new Date(tcd.getDay_start_time())));
        txtEnd.setText(formatterTime.format(new Date(tcd.getDay_end_time())));
        txtActTimeLength.setText(DateUtils.formatDuration(tcd.getDay_actTimeLength()));
        txtPlanTimeLength.setText(DateUtils.formatDuration(tcd.getDay_planTimeLength()));
        txtValidTimes.setText("有效:" + tcd.getDay_valid());
        txtInvalidTimes.setText("无效:" + tcd.getDay_invalid());
        // Average efficiency is printed with at most two decimals and a percent sign, e.g. 87.5 as
        // '87.5%'.
        DecimalFormat df = new DecimalFormat("#.##");
        txtEv_value.setText(df.format(tcd.getDay_avg_ev()) + "%");
        // Daily rows always show a dash in this field.
        txtWRP.setText("——");

        // Glide shows the default image while whatever getTitleImage returns is loading, then
        // crops it to a circle before placing it in imgTitle.
        Glide.with(getContext())
                .load(tcd.getTitleImage())
                .placeholder(R.drawable.default_image)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(imgTitle);


    }
}
