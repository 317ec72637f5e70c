/*
 * Sets up the launcher. onCreate reads the two stored switches and sizes the wallpaper, then seeds
 * the database through loadData, makes the alarm notification channel, starts NotificationService,
 * wires the drawer and fills the pager. Menu picks swap the pager's adapter through showPages,
 * which always lands on a given page. The two setting items flip a flag, store it in
 * AppPreferences and redraw their check box. onActivityResult hands a picked or shot picture to
 * the CalendarFragment shown at that moment, found through mAdapter and mPager, so those two must
 * always be the live pair.
 */
package com.cynono.pakistancalendar.sidemenu;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.cynono.pakistancalendar.AppPreferences;
import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.alarm.AlarmActivity;
import com.cynono.pakistancalendar.alarm.NotificationService;
import com.cynono.pakistancalendar.database.DBOpenHelper;
import com.cynono.pakistancalendar.database.HijriyahTable;
import com.cynono.pakistancalendar.database.HistoryDayTable;
import com.cynono.pakistancalendar.database.HolidayTable;
import com.cynono.pakistancalendar.home.CPagerAdapter;
import com.cynono.pakistancalendar.home.SmartFragmentStatePagerAdapter;
import com.cynono.pakistancalendar.ui.DepthPageTransformer;
import com.cynono.pakistancalendar.utils.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a side menu beside a pager of month pages, the middle page being this month.
 */
public class SideMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Page count of the notes calendar pager; the launcher opens on page NUM_PAGES / 2 = 500,
     * which leaves about 41 years (500 / 12) either way.
     */
    public static final int NUM_PAGES = 1000;

    /**
     * imgHeight is the wallpaper height in pixels. showImg and alarm mirror the AppPreferences
     * booleans of the same keys and change only through the menu toggles below.
     */
    public int imgHeight;
    public boolean showImg;
    public boolean alarm;

    private AppPreferences appPref;
    private DrawerLayout mDrawer;
    private ActionBarDrawerToggle mToggle;
    private ViewPager mPager;
    /**
     * The adapter last set on mPager; the wallpaper toggle and onActivityResult read it to learn
     * which kind of pages are up and which fragment is shown.
     */
    private SmartFragmentStatePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_menu);
        appPref = AppPreferences.getInstance(this);
        showImg = appPref.getBoolean("showImg");
        alarm = appPref.getBoolean("alarm");
        // The wallpaper takes a third of the screen height.
        imgHeight = getResources().getDisplayMetrics().heightPixels / 3;
        // Runs on every start but inserts only what the tables lack, and it comes before showPages
        // below, where the pages that read the tables are first made.
        loadData();
        // Notification channels exist only from API 26; creating one again with the same id does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("alarm", "Alarm", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Started on every launch; NotificationServiceTest shows it schedules an alarm for each
        // stored active reminder.
        startService(new Intent(this, NotificationService.class));

        mDrawer = findViewById(R.id.drawer_layout);
        // Both accessibility descriptions are app_name. syncState matches the drawer icon to the
        // drawer's current state.
        mToggle = new ActionBarDrawerToggle(this, mDrawer, R.string.app_name, R.string.app_name);
        mDrawer.addDrawerListener(mToggle);
        mToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // The check boxes start from the stored values; showChecked needs each of these items to
        // have a CompoundButton as its action view.
        showChecked(menu.findItem(R.id.nav_show_wallpaper), showImg);
        showChecked(menu.findItem(R.id.nav_alarm_sound), alarm);

        mPager = findViewById(R.id.pager);
        mPager.setPageTransformer(true, new DepthPageTransformer());
        showPages(false, NUM_PAGES / 2);
    }

    /**
     * Sets the pager going on new pages: the events pages, or else the notes calendar.
     */
    private void showPages(boolean events, int page) {
        // A fresh adapter on each call drops the old pages, so the wallpaper toggle can redraw
        // every page by calling this with the current position.
        if (events) {
            mAdapter = new CPagerAdapter(getSupportFragmentManager());
        } else {
            mAdapter = new SmartFragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return CalendarFragment.newInstance(position, NUM_PAGES);
                }

                @Override
                public int getCount() {
                    return NUM_PAGES;
                }
            };
        }
        mPager.setAdapter(mAdapter);
        // smoothScroll false jumps straight to the page instead of animating across hundreds of
        // them.
        mPager.setCurrentItem(page, false);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Calendar and Events both reset to the middle page and the alarm item opens
        // AlarmActivity; these, and any other id, end by closing the drawer.
        switch (item.getItemId()) {
            case R.id.nav_calendar:
                showPages(false, NUM_PAGES / 2);
                break;
            case R.id.nav_events:
                showPages(true, NUM_PAGES / 2);
                break;
            case R.id.nav_alarm:
                startActivity(new Intent(this, AlarmActivity.class));
                break;
            // The settings show their state in their check box and keep the menu open.
            case R.id.nav_show_wallpaper:
                // Rebuilds the same kind of pager on the same page, so the pages are made again
                // with or without the image.
                showImg = !showImg;
                appPref.putBoolean("showImg", showImg);
                showChecked(item, showImg);
                showPages(mAdapter instanceof CPagerAdapter, mPager.getCurrentItem());
                return true;
            case R.id.nav_alarm_sound:
                // Only the stored flag changes here; no page is redrawn.
                alarm = !alarm;
                appPref.putBoolean("alarm", alarm);
                showChecked(item, alarm);
                return true;
        }
        // Returning true shows the picked item as selected.
        mDrawer.closeDrawers();
        return true;
    }

    /**
     * With no action view the cast gives null and setChecked fails, so every item passed here must
     * carry a CompoundButton.
     */
    private static void showChecked(MenuItem item, boolean checked) {
        ((CompoundButton) item.getActionView()).setChecked(checked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; any other item goes to the
        // default handling.
        return mToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Request 98 is the gallery and 99 the camera, both started by a notes calendar page; the
     * picture goes on the page shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If no fragment is registered for the shown position, or it is not a CalendarFragment,
        // the result is ignored.
        Fragment fragment = mAdapter.getRegisteredFragment(mPager.getCurrentItem());
        if (resultCode != RESULT_OK || !(fragment instanceof CalendarFragment)) return;
        CalendarFragment page = (CalendarFragment) fragment;
        if (requestCode == 98 && data != null && data.getData() != null) {
            // The URI path is only a fallback; when the MediaStore query returns a row, its DATA
            // column replaces it with a file path.
            page.mPictureImagePath = data.getData().getPath();
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    page.mPictureImagePath = cursor.getString(0);
                }
                cursor.close();
            }
            // Only gallery picks are stored. The key is month, underscore, year, so mCurrentMonth
            // 7 and mCurrentYear 2027 give "7_2027". A camera shot uses the path the page already
            // set before starting the camera.
            appPref.putString(page.mCurrentMonth + "_" + page.mCurrentYear, page.mPictureImagePath);
        }
        // The picture is scaled toward the screen width and imgHeight; a null bitmap leaves the
        // old image in place.
        if ((requestCode == 98 || requestCode == 99) && page.mPictureImagePath != null) {
            Bitmap bitmap = ImageUtils.getScaledBitmap(new File(page.mPictureImagePath),
                    getResources().getDisplayMetrics().widthPixels, imgHeight);
            if (bitmap != null) {
                page.imgWall.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Fills the holiday, history-day and Hijri tables from the shipped res/raw files, adding only
     * the years, or for history days the table, that hold nothing yet. Months are 0-based.
     */
    private void loadData() {
        // Lines to add are gathered first and inserted afterwards, so isYearExists sees the table
        // as it was before this run. Inserting inside the loop would make the second line of a new
        // year find that year present and skip the rest of it.
        DBOpenHelper helper = DBOpenHelper.getInstance(this);
        HolidayTable holidayTable = new HolidayTable(helper);
        holidayTable.open();
        List<String[]> rows = new ArrayList<>();
        // Holiday fields are year;month;day;name, and insertHoliday takes them as day, month,
        // year, name. A field that is not a number throws NumberFormatException, which stops
        // onCreate.
        for (String[] f : readRaw(R.raw.holidays)) {
            if (!holidayTable.isYearExists(Integer.parseInt(f[0]))) rows.add(f);
        }
        for (String[] f : rows) {
            holidayTable.insertHoliday(Long.parseLong(f[2]), Long.parseLong(f[1]),
                    Long.parseLong(f[0]), f[3]);
        }

        HijriyahTable hijriyahTable = new HijriyahTable(helper);
        hijriyahTable.open();
        // rows is reused and must be emptied of the holiday lines first.
        rows.clear();
        // Field 0 is the year and field 1 the month; field 2 is a comma list whose element at
        // index 2 is parsed as a long, and the whole list is also stored. A list with fewer than
        // three elements throws.
        for (String[] f : readRaw(R.raw.hijri_months)) {
            if (!hijriyahTable.isYearExists(Integer.parseInt(f[0]))) rows.add(f);
        }
        for (String[] f : rows) {
            // The Hijri year is that of the month the Gregorian month starts in.
            hijriyahTable.insertHijriyah(Integer.parseInt(f[1]), Integer.parseInt(f[0]),
                    Long.parseLong(f[2].split(",")[2]), f[2], f[3]);
        }

        HistoryDayTable historyDayTable = new HistoryDayTable(helper);
        historyDayTable.open();
        // Checked for the whole table, not by year, so once any row exists the file is not read
        // again.
        if (!historyDayTable.isExists()) {
            for (String[] f : readRaw(R.raw.history_days)) {
                // Passes field 1 before field 0, like the other tables.
                historyDayTable.insertHistoryDay(Long.parseLong(f[1]), Long.parseLong(f[0]), f[2]);
            }
        }
    }

    /**
     * The lines of a raw text file, each split at ';'.
     */
    private List<String[]> readRaw(int id) {
        // Reads the whole file into memory, one array per line, in file order.
        List<String[]> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getResources().openRawResource(id), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty fields, so "2026;7;14;" yields three fields and
                // reading f[3] throws.
                lines.add(line.split(";"));
            }
        } catch (IOException e) {
            // A read failure is rethrown unchecked and stops onCreate.
            throw new IllegalStateException(e);
        }
        return lines;
    }
}
