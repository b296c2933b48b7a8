/*
 * Holds one timed session's record (epoch-millisecond start and end, planned and actual lengths,
 * pause count and length, stored efficiency, rank, seven-day average, validity flag and row
 * number) and turns it into display values. CaleEv derives an efficiency percentage from the
 * planned/actual ratio, less 10% per pause. getTcdRemark, getTitleName and getTitleImage sort a
 * percentage into bands with edges at 75, 100, 125, 150 and 500. The remark and name methods read
 * the stored ev_value and isValid fields, so setEv_value and setIsValid must be called first;
 * getTitleImage takes both as arguments instead.
 */
package com.jalrezo.attention_keeper.tcd;

import com.jalrezo.attention_keeper.AppController;

public class TCDDetailEntity {
    private long id;

    private long start_time;
    private long end_time;
    private int planTimeLength;
    private int actTimeLength;
    private long pauseLength;
    private int pauseTimes;
    /**
     * The classification methods read this stored efficiency percentage. CaleEv does not write it,
     * so the caller must store a value here.
     */
    private double ev_value;
    private int rank;
    private float ev_7days;
    private int timeCountType;
    /**
     * A value of 1 marks a valid session; any other value makes the remark, name and image methods
     * return their invalid output.
     */
    private int isValid;

    private int rowNumber;


    /**
     * A new record has no pauses, timeCountType 0 and isValid 0, so it counts as invalid until
     * setIsValid(1) is called.
     */
    public TCDDetailEntity(){
        setPauseLength(0);
        setPauseTimes(0);
        setTimeCountType(0);
        setIsValid(0);
    }


    /**
     * Returns planned/actual × (1 − 0.1 × pauseTimes), rounded to four decimals, clamped at zero
     * and scaled to a percentage; e.g. plan 1500, actual 1200 and two pauses give 1.25 × 0.8 =
     * 1.0, so 100.0.
     */
    public double CaleEv() {
        double Ev = 0;
        double tmpEv = 0;
        // A zero actual length skips the division and yields 0 instead of an infinite ratio.
        if (actTimeLength != 0) {
            tmpEv = (double) planTimeLength / actTimeLength;
            Ev = Math.round(tmpEv * 10000 - tmpEv * (pauseTimes * 0.1) * 10000) / 10000.0;
        }
        // Ten or more pauses make the penalty factor zero or negative, and the clamp keeps the
        // result from going below zero.
        Ev = Ev < 0 ? 0 : Ev;

        return Ev * 100;
    }

    public long getId() {
        return id;
    }

    /**
     * The boxed Long is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getPlanTimeLength() {
        return planTimeLength;
    }

    public void setPlanTimeLength(int planTimeLength) {
        this.planTimeLength = planTimeLength;
    }

    public int getActTimeLenth() {
        return actTimeLength;
    }

    public void setActTimeLenth(int actTimeLength) {
        this.actTimeLength = actTimeLength;
    }

    public long getPauseLength() {
        return pauseLength;
    }

    public void setPauseLength(long pauseLength) {
        this.pauseLength = pauseLength;
    }

    public int getPauseTimes() {
        return pauseTimes;
    }

    public void setPauseTimes(int pauseTimes) {
        this.pauseTimes = pauseTimes;
    }

    public double getEv_value() {
        return ev_value;
    }

    public void setEv_value(double ev_value) {
        this.ev_value = ev_value;
    }

    public float getEv_7days() {
        return ev_7days;
    }

    public void setEv_7days(float ev_7days) {
        this.ev_7days = ev_7days;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getTimeCountType() {
        return timeCountType;
    }

    public void setTimeCountType(int timeCountType) {
        this.timeCountType = timeCountType;
    }

    /**
     * Bands the stored ev_value into [150,500), [125,150), [100,125) and below 100; a valid record
     * at 500 or above gets the empty string.
     */
    public String getTcdRemark(){
        String tcdRemark = "";
        double ev = getEv_value();
        if (isValid == 1) {
            if (ev >= 150 && ev < 500) tcdRemark = "远超过计划时间完成";
            if (ev >= 125 && ev < 150) tcdRemark = "超过计划时间完成";
            if (ev >= 100 && ev < 125) tcdRemark = "比计划时间快一些";
            if (ev <  100) tcdRemark = "未在计划时间内完成";
        } else {
            tcdRemark = "无效";
        }

        return tcdRemark;
    }

    public String getTitleImage(double ev, int isValid) {
        return getTitleImage(ev, isValid, false);
    }

    /**
     * Picks a file name by the same bands as getTitleName, or 'wx.png' when invalid, then prefixes
     * the base URL and either the big or normal folder; a valid ev below 0 or at 500 and above
     * leaves the name empty, so only the folder path is returned.
     */
    public String getTitleImage(double ev, int isValid, boolean big) {
        String baseUrl = AppController.getBaseUrl();
        String imgeRcdUrl = "";

        if (isValid == 1) {
            if (ev >= 150 && ev < 500) imgeRcdUrl = "xb.png";
            if (ev >= 125 && ev < 150) imgeRcdUrl = "gx.png";
            if (ev >= 100 && ev < 125) imgeRcdUrl = "rz.png";
            if (ev >= 75 && ev < 100) imgeRcdUrl = "jh.png";
            if (ev >= 0 && ev < 75) imgeRcdUrl = "jy.png";
        } else {
            imgeRcdUrl = "wx.png";
        }

        if (big) {
            imgeRcdUrl = baseUrl + "ddweb/phb/big/" + imgeRcdUrl;
        } else {
            imgeRcdUrl = baseUrl + "ddweb/phb/" + imgeRcdUrl;
        }

        return imgeRcdUrl;
    }

    /**
     * Five bands from [0,75) up to [150,500) each give a title, and valid values outside 0 to 500
     * give the empty string; the detail view holder colours rows by comparing against this result.
     */
    public String getTitleName(){
        String titlename = "";
        double ev = getEv_value();
        if (isValid == 1) {
            if (ev >= 150 && ev < 500) titlename = "超能级";
            if (ev >= 125 && ev < 150) titlename = "高效级";
            if (ev >= 100 && ev < 125) titlename = "认真级";
            if (ev >= 75 && ev < 100) titlename = "较好级";
            if (ev >= 0 && ev < 75) titlename = "加油级";
        } else {
            titlename = "无效";
        }

        return titlename;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }
}
