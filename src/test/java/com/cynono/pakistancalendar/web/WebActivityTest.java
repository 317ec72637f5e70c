/*
 * Checks that a long press on a day cell starts WebActivity, which loads the encyclopedia page for
 * that month and day. It also checks that the ad is shown on the first press, with the time kept
 * in last_show_ad, and not again on a press within the hour.
 */
package com.cynono.pakistancalendar.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cynono.pakistancalendar.AppPreferences;
import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.sidemenu.CalendarFragment;
import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;
import com.cynono.pakistancalendar.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class WebActivityTest extends AppTest {

    @Test
    public void longPressedDayOpensItsPageAndAdShowsAtMostHourly() throws Exception {
        SideMenuActivity activity = startLauncher();
        CalendarFragment page = (CalendarFragment) shownPage(activity);
        AppPreferences preferences = AppPreferences.getInstance(activity);
        long before = System.currentTimeMillis();
        // The long press is expected to start WebActivity and record the ad time.
        cell(page, 15).performLongClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is the first child of the activity's content root.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://en.wikipedia.org/wiki/" + DateUtils.getMonthName(today.get(Calendar.MONTH)) + "_15",
                shadowOf(webView).getLastLoadedUrl());

        // The first long press showed the ad; one within the hour shows none.
        long shown = preferences.getLong("last_show_ad");
        assertTrue(shown >= before);
        // Moving the stored time back one second keeps it within the hour, so the next long press
        // should leave it unchanged.
        preferences.putLong("last_show_ad", shown - 1000);
        cell(page, 16).performLongClick();
        assertEquals(shown - 1000, preferences.getLong("last_show_ad"));
    }
}
