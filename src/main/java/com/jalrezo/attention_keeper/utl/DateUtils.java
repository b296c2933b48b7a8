/*
 * Wraps one calendar day as both a Gregorian and a lunar date, giving text such as the year's
 * stem-branch name, zodiac animal, lunar month and festival. It also has static helpers that parse
 * dates and format second counts as durations.
 */
package com.jalrezo.attention_keeper.utl;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 农历年、月、节日文字，以及日期和时长的转换
 */
public class DateUtils {

    private final Lunar lunar;
    private final Solar solar;

    public DateUtils(Calendar calendar) {
        solar = solarOf(calendar);
        lunar = solar.getLunar();
    }

    // 按日历自己的年月日取公历日，不随时区换日
    static Solar solarOf(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1.
        return Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    // 干支纪年，如"丙午"
    public String getYearText() {
        return lunar.getYearInGanZhi();
    }

    // 生肖
    public String getYearAlias() {
        return lunar.getYearShengXiao();
    }

    public String getMonthText() {
        return lunar.getMonthInChinese() + "月";
    }

    // 当天的节日或节气，没有时为空
    public String getHolidayText() {
        List<String> festivals = lunar.getFestivals();
        if (festivals.isEmpty()) {
            festivals = solar.getFestivals();
        }
        // Lunar festivals take precedence over Gregorian ones and the first one found is returned;
        // with none, the solar term is returned.
        return festivals.isEmpty() ? lunar.getJieQi() : festivals.get(0);
    }

    public static long parseDate(String text, String pattern) {
        try {
            // Returns epoch milliseconds, read in the default time zone.
            return new SimpleDateFormat(pattern, Locale.CHINESE).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // 秒数格式化为 时:分:秒
    public static String formatDuration(long seconds) {
        // Example: 3725 gives 01:02:05; hours do not wrap, so 360000 gives 100:00:00.
        return String.format(Locale.CHINESE, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
