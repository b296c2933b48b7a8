package com.jalrezo.attention_keeper.utl;

import com.nlf.calendar.Lunar;

import java.util.Calendar;

/**
 * 农历日
 */
public class LunarCalendar {

    private final Lunar lunar;

    public LunarCalendar(Calendar calendar) {
        lunar = Lunar.fromDate(calendar.getTime());
    }

    public String getDayName() {
        return lunar.getDayInChinese();
    }
}
