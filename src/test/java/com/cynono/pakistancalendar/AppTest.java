/*
 * Base of the Robolectric tests. Before each test it clears the static singleton fields of
 * DBOpenHelper and AppPreferences, so every test gets a new helper bound to the current
 * application. The static helpers start the launcher resolved from the manifest, drain the main
 * looper, and reach into the pager, the shown page, a day cell and the reminder dialog, so
 * subclasses drive the app through its views. showMonth counts from the field today, so its page
 * numbers are relative to when the test instance was made.
 */
package com.cynono.pakistancalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.cynono.pakistancalendar.database.DBOpenHelper;
import com.cynono.pakistancalendar.home.ElementDate;
import com.cynono.pakistancalendar.home.SmartFragmentStatePagerAdapter;
import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * Starts the app as a user does, from the launcher that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Read when the test instance is built; showMonth counts pages from its year and month.
     */
    protected final Calendar today = Calendar.getInstance();
    protected DBOpenHelper db;

    @Before
    public void freshSingletons() throws Exception {
        // The app's singletons would keep the context of an earlier test.
        for (Class<?> c : new Class<?>[]{DBOpenHelper.class, AppPreferences.class}) {
            // Any static field whose type is the class itself is taken as the singleton and
            // nulled; an instance field of that type would make f.set(null, null) throw.
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Made after the reset, so db is the helper the app gets from getInstance during the test.
        db = DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    public static SideMenuActivity startLauncher() throws Exception {
        // setPackage limits the lookup to this app. info is null if the manifest names no
        // launcher, and asSubclass throws if the launcher is not a SideMenuActivity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends SideMenuActivity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(SideMenuActivity.class);
        // setup takes the activity through create, start, postCreate, resume and visible; idle
        // then runs what those steps posted to the main looper.
        SideMenuActivity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ViewPager pager(SideMenuActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    public static Fragment shownPage(SideMenuActivity activity) {
        ViewPager pager = pager(activity);
        // Works only while the pager holds a SmartFragmentStatePagerAdapter, which both kinds of
        // pages in SideMenuActivity do; it returns null if the page is not made yet.
        return ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(pager.getCurrentItem());
    }

    /** Shows the page of the given month, counted from this month's page 500. */
    public Fragment showMonth(SideMenuActivity activity, int year, int month) {
        // Months are 0-based Calendar values: with today in March 2026 (month 2), August 2027 is
        // 500 + 1·12 + 7 − 2 = 517.
        int page = 500 + (year - today.get(Calendar.YEAR)) * 12 + month - today.get(Calendar.MONTH);
        pager(activity).setCurrentItem(page, false);
        idle();
        return shownPage(activity);
    }

    /** The notes calendar's cell of a day of the page's own month. */
    public static View cell(Fragment page, int day) {
        TableLayout table = page.getView().findViewById(R.id.tableLayout);
        // Row 0 is the weekday header and is skipped; only cells whose status is CURRENT count, so
        // each day number matches once.
        for (int r = 1; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                Object tag = row.getChildAt(c).getTag();
                if (tag instanceof ElementDate && ((ElementDate) tag).dayOfMonth == day
                        && ((ElementDate) tag).status == ElementDate.STATUS.CURRENT) {
                    return row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    /** Taps a day of the notes calendar and returns the reminder dialog it opens. */
    public static Dialog openDay(Fragment page, int day) {
        // Takes whatever dialog was shown last, so the click must open one at once.
        cell(page, day).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Saves a reminder with its alarm on through the dialog of a day. */
    public static void saveReminder(Fragment page, int day, String note, int repeatId, int icon) {
        // repeatId is the id of a radio button in the group and icon is a spinner position; every
        // field is set before Save is clicked.
        Dialog dialog = openDay(page, day);
        ((EditText) dialog.findViewById(R.id.editAlarm)).setText(note);
        ((CheckBox) dialog.findViewById(R.id.checkAlarm)).setChecked(true);
        ((RadioGroup) dialog.findViewById(R.id.layoutRadioGroup)).check(repeatId);
        ((Spinner) dialog.findViewById(R.id.spinnerIcon)).setSelection(icon);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    public static List<ScheduledAlarm> scheduledAlarms() {
        // The alarms set so far through the application's AlarmManager, as Robolectric recorded
        // them.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class))
                .getScheduledAlarms();
    }
}
