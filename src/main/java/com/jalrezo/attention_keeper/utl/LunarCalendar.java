/*
 * Converts a Gregorian calendar date to its lunar date once, at construction, and then gives that
 * day's Chinese name.
 */
package com.jalrezo.attention_keeper.utl;

import com.nlf.calendar.Lunar;

import java.util.Calendar;

/**
 * 农历日
 */
public class LunarCalendar {

    private final Lunar lunar;

    public LunarCalendar(Calendar calendar) {
        lunar = DateUtils.solarOf(calendar).getLunar();
    }

    public String getDayName() {
        return lunar.getDayInChinese();
    }
}
