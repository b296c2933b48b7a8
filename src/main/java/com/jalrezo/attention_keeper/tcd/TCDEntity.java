/*
 * One day's timing summary as read from the daily query: the day key, first and last times, valid
 * and invalid counts, plan and actual totals, and average efficiency. The fields have getters only
 * and are filled by name; rowNumber is the one value set from code.
 */
package com.jalrezo.attention_keeper.tcd;

/**
 * 一天的计时汇总，字段名与 getTCDListDay 的列别名一致
 */
public class TCDEntity {
    private String days;
    private long day_start_time;
    private long day_end_time;
    private int day_valid;
    private int day_invalid;
    private long day_planTimeLength;
    private long day_actTimeLength;
    private double day_avg_ev;
    private int rowNumber;

    public String getDays() {
        return days;
    }

    public long getDay_start_time() {
        return day_start_time;
    }

    public long getDay_end_time() {
        return day_end_time;
    }

    public int getDay_valid() {
        return day_valid;
    }

    public int getDay_invalid() {
        return day_invalid;
    }

    public long getDay_planTimeLength() {
        return day_planTimeLength;
    }

    public long getDay_actTimeLength() {
        return day_actTimeLength;
    }

    public double getDay_avg_ev() {
        return day_avg_ev;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    /**
     * 按日均效能取小图；当天没有有效记录时为无效图
     */
    public String getTitleImage() {
        // Creates a new TCDDetailEntity only to reach its image-selection logic.
        return new TCDDetailEntity().getTitleImage(day_avg_ev, day_valid > 0 ? 1 : 0);
    }
}
