/*
 * Drives the launcher activity through its navigation menu and checks the result of each item.
 * These cover the start page, switching to the events pages and back, opening the alarm screen,
 * the wallpaper and alarm-sound settings, and the two ways of picking a month's picture. select
 * and pickPicture reproduce the user's taps, and idle lets the activity settle. For pictures, the
 * test writes a real PNG where the app expects one and then delivers the activity result.
 * showsPicture checks that a decoded bitmap reached the page.
 */
package com.cynono.pakistancalendar.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.cynono.pakistancalendar.AppPreferences;
import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.alarm.AlarmActivity;
import com.cynono.pakistancalendar.home.CPagerAdapter;
import com.cynono.pakistancalendar.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

public class SideMenuActivityTest extends AppTest {

    private static void select(SideMenuActivity activity, int itemId) {
        NavigationView menu = activity.findViewById(R.id.nav_view);
        menu.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Taps the page's picture and picks Camera (0) or Gallery (1); returns what was started. */
    private static ShadowActivity.IntentForResult pickPicture(SideMenuActivity activity, int choice) {
        ((CalendarFragment) shownPage(activity)).imgWall.performClick();
        // The tap opens a list dialog; clicking its item stands for the user's choice, and the
        // activity then starts a camera or gallery intent for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void writePicture(File file) throws Exception {
        // A real 40 by 30 PNG is written, so the app's decoding yields a BitmapDrawable.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    private static boolean showsPicture(SideMenuActivity activity) {
        // Only a decoded bitmap passes this check, so any other drawable on the image view counts
        // as no picture.
        return ((CalendarFragment) shownPage(activity)).imgWall.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void startShowsThisMonthsNotesPage() throws Exception {
        SideMenuActivity activity = startLauncher();
        // The launcher opens on page 500, and its title is the current month's name followed by
        // the year.
        assertEquals(500, pager(activity).getCurrentItem());
        CalendarFragment page = (CalendarFragment) shownPage(activity);
        TextView title = page.getView().findViewById(R.id.txtMonth);
        assertEquals(DateUtils.getMonthName(today.get(Calendar.MONTH)) + " " + today.get(Calendar.YEAR),
                title.getText().toString());
    }

    @Test
    public void menuSwitchesToEventsPagesAndBackAndOpensAlarmScreen() throws Exception {
        SideMenuActivity activity = startLauncher();
        select(activity, R.id.nav_events);
        // Choosing events swaps the pager's adapter, so the shown page becomes the events fragment
        // for the current month.
        assertTrue(pager(activity).getAdapter() instanceof CPagerAdapter);
        com.cynono.pakistancalendar.home.CalendarFragment events =
                (com.cynono.pakistancalendar.home.CalendarFragment) shownPage(activity);
        assertEquals(today.get(Calendar.MONTH), events.mCurrentMonth);
        select(activity, R.id.nav_calendar);
        assertTrue(shownPage(activity) instanceof CalendarFragment);
        select(activity, R.id.nav_alarm);
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallpaperSettingHidesAndShowsThePicture() throws Exception {
        SideMenuActivity activity = startLauncher();
        select(activity, R.id.nav_show_wallpaper);
        // The setting is a toggle: the first selection stores showImg false and hides the picture,
        // and the second shows it again.
        assertFalse(AppPreferences.getInstance(activity).getBoolean("showImg"));
        assertEquals(View.GONE, ((CalendarFragment) shownPage(activity)).imgWall.getVisibility());
        select(activity, R.id.nav_show_wallpaper);
        assertEquals(View.VISIBLE, ((CalendarFragment) shownPage(activity)).imgWall.getVisibility());
        // When shown again, the picture's height is set back to the activity's imgHeight.
        assertEquals(activity.imgHeight, ((CalendarFragment) shownPage(activity)).imgWall.getLayoutParams().height);
    }

    @Test
    public void alarmSoundSettingGoesWithTheScheduledReminder() throws Exception {
        SideMenuActivity activity = startLauncher();
        select(activity, R.id.nav_alarm_sound);
        assertFalse(AppPreferences.getInstance(activity).getBoolean("alarm"));
        saveReminder(shownPage(activity), 1, "Quiet", R.id.radioSingle, 0);
        Intent fired = shadowOf(scheduledAlarms().get(0).operation).getSavedIntent();
        // The extra is read with a default of true, so false here proves the alarm intent carries
        // the setting as false.
        assertFalse(fired.getBooleanExtra("alarm", true));
    }

    @Test
    public void galleryPictureShowsOnThePageAndIsKeptForItsMonth() throws Exception {
        SideMenuActivity activity = startLauncher();
        ShadowActivity.IntentForResult started = pickPicture(activity, 1);
        // Gallery is choice 1 and uses request code 98; the camera uses 99.
        assertEquals(98, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());

        // The picture is one of the device's media store, which the gallery picks from.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        // The inserted media store row gives the URI returned to the app, and its DATA column
        // gives the file path that must hold an actual image.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor data = activity.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        data.moveToFirst();
        File file = new File(data.getString(0));
        data.close();
        file.getParentFile().mkdirs();
        writePicture(file);
        // The result carries the picked URI as its data, as a gallery would return it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(showsPicture(activity));
        // The preference key is zero-based month, underscore, year, such as "2_2026" for March
        // 2026, and it holds the picture's file path.
        String key = today.get(Calendar.MONTH) + "_" + today.get(Calendar.YEAR);
        assertEquals(file.getPath(), AppPreferences.getInstance(activity).getString(key));

        // The month's page shows it again when it is built anew.
        select(activity, R.id.nav_calendar);
        assertTrue(showsPicture(activity));
    }

    @Test
    public void cameraPictureIsWrittenToTheMonthsFileAndShown() throws Exception {
        SideMenuActivity activity = startLauncher();
        // The fake camera activity makes the capture intent resolve to an activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a device, the public Pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowActivity.IntentForResult started = pickPicture(activity, 0);
        assertEquals(99, started.requestCode);
        // The month's file path is already stored in the preferences when the camera is started,
        // and the output URI points to that same file.
        String path = AppPreferences.getInstance(activity)
                .getString(today.get(Calendar.MONTH) + "_" + today.get(Calendar.YEAR));
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from this app's file provider authority, and write permission is
        // granted so the camera can write to it.
        assertEquals("com.cynono.pakistancalendar.provider", output.getAuthority());
        assertTrue(output.getPath().endsWith(new File(path).getName()));
        assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        File file = new File(path);
        file.getParentFile().mkdirs();
        writePicture(file);
        // A camera writes to EXTRA_OUTPUT, so the result carries no data; the app loads the
        // month's file path it stored.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(showsPicture(activity));
    }
}
