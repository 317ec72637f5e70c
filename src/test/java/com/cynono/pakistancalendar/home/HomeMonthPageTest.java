/*
 * Switches the launcher to the events pages and checks this month's page: month name, year, a
 * seven-row grid headed Sun, and the line for a holiday inserted beforehand. Today's events come
 * from a Firestore document keyed year_month_day with a 0-based month. Its content list becomes
 * one TextView per entry when the current-date button expands the bottom sheet, and a second click
 * collapses the sheet.
 */
package com.cynono.pakistancalendar.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.database.HolidayTable;
import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;
import com.cynono.pakistancalendar.utils.DateUtils;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class HomeMonthPageTest extends AppTest {

    @Test
    public void eventsPageShowsGridHolidaysAndTodaysEvents() throws Exception {
        // All values come from the clock, so the test checks whatever month it runs in.
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH), day = today.get(Calendar.DATE);
        HolidayTable holidays = new HolidayTable(db);
        holidays.open();
        holidays.insertHoliday(5, month, year, "Test Holiday");
        // Written before the launch so the page can find it; for 14 August 2026 the key would be
        // "2026_7_14".
        FirebaseFirestore.getInstance().collection("pakistan").document(year + "_" + month + "_" + day)
                .set(Collections.singletonMap("content", new ArrayList<>(Arrays.asList("Parade", "Fair"))));

        SideMenuActivity activity = startLauncher();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_events, 0);
        idle();
        View view = shownPage(activity).getView();
        assertEquals(DateUtils.getMonthName(month), ((TextView) view.findViewById(R.id.txtMonth)).getText().toString());
        assertEquals(String.valueOf(year), ((TextView) view.findViewById(R.id.txtYear)).getText().toString());
        TableLayout table = view.findViewById(R.id.tableLayout);
        // One header row followed by six more rows.
        assertEquals(7, table.getChildCount());
        ViewGroup header = (ViewGroup) table.getChildAt(0);
        assertEquals("Sun", ((TextView) header.getChildAt(0).findViewById(R.id.textDate)).getText().toString());
        // The day is zero-padded, so 5 shows as "05", followed by two tabs and the name.
        assertEquals("05\t\tTest Holiday\n", ((TextView) view.findViewById(R.id.textHoliday)).getText().toString());

        View button = view.findViewById(R.id.btnCurrentDate);
        BottomSheetBehavior sheet = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        button.performClick();
        // Runs the main-looper work due within two seconds, so the sheet has settled before its
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        LinearLayout events = view.findViewById(R.id.layoutEvents);
        // One view per list entry, in list order.
        assertEquals(2, events.getChildCount());
        assertEquals("Parade", ((TextView) events.getChildAt(0)).getText().toString());
        assertEquals("Fair", ((TextView) events.getChildAt(1)).getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }
}
