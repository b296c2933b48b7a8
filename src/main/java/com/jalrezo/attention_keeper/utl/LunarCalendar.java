package com.jalrezo.attention_keeper.utl;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * 农历日
 */
public class LunarCalendar {

    private final Lunar lunar;

    public LunarCalendar(Calendar calendar) {
        lunar = Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)).getLunar();
    }

    public String getDayName() {
        return lunar.getDayInChinese();
    }
}
