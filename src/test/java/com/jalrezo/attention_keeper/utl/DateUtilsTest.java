/*
 * Checks DateUtils' lunar texts and its holiday choice, and that a calendar's own fields decide
 * the lunar day in any zone. It also checks the parse and duration helpers.
 */
package com.jalrezo.attention_keeper.utl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtilsTest {

    private static DateUtils day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, and noon keeps the date away from zone edges.
        calendar.set(year, month - 1, day, 12, 0);
        return new DateUtils(calendar);
    }

    @Test
    public void holidayIsTheLunarFestivalElseTheSolarOneElseTheSolarTerm() {
        DateUtils newYear = day(2026, 2, 17);
        assertEquals("丙午", newYear.getYearText());
        assertEquals("马", newYear.getYearAlias());
        assertEquals("正月", newYear.getMonthText());
        assertEquals("春节", newYear.getHolidayText());
        assertEquals("国庆节", day(2026, 10, 1).getHolidayText());
        assertEquals("冬至", day(2026, 12, 22).getHolidayText());
        // A day with no lunar festival, solar festival or solar term gives an empty string.
        assertEquals("", day(2026, 12, 12).getHolidayText());
    }

    @Test
    public void lunarDayIsTheCalendarsOwnDayInAnyZone() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        // Month 11 is December. 20:00 in Los Angeles is already the next day in Beijing, yet the
        // expected 初四 belongs to 12 December.
        calendar.set(2026, 11, 12, 20, 0);
        assertEquals("冬月初四", new DateUtils(calendar).getMonthText() + new LunarCalendar(calendar).getDayName());
    }

    @Test
    public void datesAndDurations() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.parseDate("2026.12.12", "yyyy.MM.dd"));
        assertEquals(12, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
        // 3665 s is 1 h, 1 min and 5 s.
        assertEquals("01:01:05", DateUtils.formatDuration(3665));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unparsableDateIsRefused() {
        DateUtils.parseDate("12/12", "yyyy.MM.dd");
    }
}
