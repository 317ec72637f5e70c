/*
 * Checks that paging moves by calendar month, across year ends in both directions, and that a leap
 * February fills its grid correctly. The checks run on two activities from bothPagers: one showing
 * the notes calendar pages and one switched to the events pages through the navigation menu. Every
 * assertion is made once for each. Page 500 is the current month, so page 500 + n must show the
 * month n months from today.
 */
package com.cynono.pakistancalendar.sidemenu;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CalendarRulesTest extends AppTest {

    /** Both kinds of month page: the notes calendar, then the events pages. */
    private List<SideMenuActivity> bothPagers() throws Exception {
        // The events activity is started and switched through its menu first; a second launcher is
        // then started and kept on the notes pages, so the returned list holds notes first, then
        // events.
        SideMenuActivity events = startLauncher();
        ((NavigationView) events.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_events, 0);
        idle();
        return Arrays.asList(startLauncher(), events);
    }

    /**
     * The two pagers hold different fragment classes that share the simple name CalendarFragment,
     * so the events one is named in full; anything that is not the notes fragment is cast to it.
     */
    private static int[] monthAndYear(Fragment page) {
        if (page instanceof CalendarFragment) {
            return new int[]{((CalendarFragment) page).mCurrentMonth, ((CalendarFragment) page).mCurrentYear};
        }
        com.cynono.pakistancalendar.home.CalendarFragment events = (com.cynono.pakistancalendar.home.CalendarFragment) page;
        return new int[]{events.mCurrentMonth, events.mCurrentYear};
    }

    /** The day numbers of the 42 cells. */
    private static List<String> days(Fragment page) {
        TableLayout table = page.getView().findViewById(R.id.tableLayout);
        List<String> days = new ArrayList<>();
        // Row 0 is skipped because it holds the weekday names; the six rows of seven cells after
        // it give the 42 day numbers.
        for (int r = 1; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                days.add(((TextView) row.getChildAt(c).findViewById(R.id.textDate)).getText().toString());
            }
        }
        return days;
    }

    @Test
    public void pagesAwayFromTheMiddleCrossYearEndsBothWays() throws Exception {
        int month = today.get(Calendar.MONTH);
        // With March (month 2) as today, the offsets are 10, -3, 23, -15, 24 and -12. They land on
        // January next year, December last year, February two years on, December two years back,
        // March two years on and March last year.
        int[] offsets = {12 - month, -(month + 1), 25 - month, -(month + 13), 24, -12};
        for (SideMenuActivity activity : bothPagers()) {
            for (int offset : offsets) {
                // Passing false jumps straight to the page without a smooth scroll, and idle lets
                // the new page build before it is read.
                pager(activity).setCurrentItem(500 + offset, false);
                idle();
                Calendar expected = (Calendar) today.clone();
                // Moving the expected date to the 1st means only the month and year can change
                // when the offset is added.
                expected.set(Calendar.DATE, 1);
                expected.add(Calendar.MONTH, offset);
                assertEquals("offset " + offset, expected.get(Calendar.MONTH), monthAndYear(shownPage(activity))[0]);
                assertEquals("offset " + offset, expected.get(Calendar.YEAR), monthAndYear(shownPage(activity))[1]);
            }
        }
    }

    @Test
    public void leapFebruaryHas29DaysShownAndAsThePreviousMonth() throws Exception {
        for (SideMenuActivity activity : bothPagers()) {
            // February 2028 starts on a Tuesday, March 2028 on a Wednesday.
            List<String> february = days(showMonth(activity, 2028, 1));
            // February 2028 starts in column 2, so day d sits in cell d + 1: cell 29 is the 28th,
            // cell 30 the 29th, and cell 31 is March's 1st.
            assertEquals(Arrays.asList("28", "29", "1"), february.subList(29, 32));
            List<String> march = days(showMonth(activity, 2028, 2));
            // March 2028 starts in column 3, so cells 0 to 2 are February's 27th to 29th and cell
            // 3 is March's 1st.
            assertEquals(Arrays.asList("27", "28", "29", "1"), march.subList(0, 4));
        }
    }
}
