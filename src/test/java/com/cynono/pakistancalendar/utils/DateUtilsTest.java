/*
 * Checks how DateUtils fills calendar cells: previous-, current- and next-month cells across year
 * ends, Hijri day, month and colour from a month's start and end ranges, and whole-day differences
 * and date formatting. The getElementDate arguments are month, year, first-day column, cell
 * position counted from 1, days in the month and days in the previous month, then the Hijri data.
 */
package com.cynono.pakistancalendar.utils;

import static org.junit.Assert.assertEquals;

import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.database.HijriyahTable;
import com.cynono.pakistancalendar.home.ElementDate;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtilsTest {

    private static void assertCell(ElementDate cell, ElementDate.STATUS status, int day, int month, int year) {
        assertEquals(status, cell.status);
        assertEquals(day, cell.dayOfMonth);
        assertEquals(month, cell.month);
        assertEquals(year, cell.year);
    }

    @Test
    public void cellsBeforeInAndAfterTheMonthAcrossYearEnds() {
        // January 2027 starts on a Friday (column 5) after December's 31 days.
        assertCell(DateUtils.getElementDate(0, 2027, 5, 1, 31, 31, null), ElementDate.STATUS.PREVIOUS, 27, 11, 2026);
        assertCell(DateUtils.getElementDate(0, 2027, 5, 5, 31, 31, null), ElementDate.STATUS.PREVIOUS, 31, 11, 2026);
        ElementDate first = DateUtils.getElementDate(0, 2027, 5, 6, 31, 31, null);
        assertCell(first, ElementDate.STATUS.CURRENT, 1, 0, 2027);
        assertEquals(Calendar.FRIDAY, first.dayOfWeek);
        assertCell(DateUtils.getElementDate(0, 2027, 5, 36, 31, 31, null), ElementDate.STATUS.CURRENT, 31, 0, 2027);
        assertCell(DateUtils.getElementDate(0, 2027, 5, 37, 31, 31, null), ElementDate.STATUS.NEXT, 1, 1, 2027);
        // December 2026 starts on a Tuesday (column 2).
        assertCell(DateUtils.getElementDate2(11, 2026, 2, 34, 31, 30), ElementDate.STATUS.NEXT, 1, 0, 2027);
    }

    @Test
    public void hijriStartAndEndGiveDayMonthAndColour() {
        HijriyahTable.Hijriyah hijriyah = new HijriyahTable.Hijriyah();
        hijriyah.h_year = 1448;
        hijriyah.start = "20-29,5,1448";
        hijriyah.end = "1-21,6,1448";
        // With the 1st in column 0, cell i is day i: days 1 to 10 are Hijri 20 to 29, then month 6.
        ElementDate last = DateUtils.getElementDate(2, 2027, 0, 10, 31, 28, hijriyah);
        assertEquals(29, last.h_date);
        assertEquals(5, last.h_month);
        assertEquals(R.color.blue, last.color);
        ElementDate next = DateUtils.getElementDate(2, 2027, 0, 11, 31, 28, hijriyah);
        assertEquals(1, next.h_date);
        assertEquals(6, next.h_month);
        assertEquals(R.color.orange_fruit, next.color);
        assertEquals(21, DateUtils.getElementDate(2, 2027, 0, 31, 31, 28, hijriyah).h_date);
        assertEquals(-1, DateUtils.getElementDate(2, 2027, 0, 32, 31, 28, hijriyah).h_date);
    }

    @Test
    public void daysBetweenTruncatesAndDatesFormat() {
        Date start = new GregorianCalendar(2026, 11, 12, 8, 5, 9).getTime();
        // 47 hours is one whole day, and 48 hours the other way round gives -2.
        assertEquals(1, DateUtils.getDaysBetween(start, new Date(start.getTime() + 47 * 3600 * 1000L)));
        assertEquals(-2, DateUtils.getDaysBetween(new Date(start.getTime() + 48 * 3600 * 1000L), start));
        // The format is day/month/year with a 24-hour time, and the month is shown from 1, so
        // December prints as 12.
        assertEquals("12/12/2026 08:05:09", DateUtils.getDateFormat(start));
    }
}
