/*
 * Drives AlarmActivity as a user reaches it: the side menu's alarm item records a start intent,
 * which the test builds into the activity. It first cancels the plus-button dialog and checks that
 * nothing was scheduled. Then it picks 15 March 2030 at 07:05 through the date and time pickers
 * and checks the fields, the single alarm, its repeat and the toast. Last, the home button must
 * finish the activity.
 */
package com.cynono.pakistancalendar.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class AlarmActivityTest extends AppTest {

    @Test
    public void plusButtonDialogSchedulesPickedMomentOrCancels() throws Exception {
        SideMenuActivity launcher = startLauncher();
        ((NavigationView) launcher.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alarm, 0);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(scheduledAlarms().isEmpty());

        activity.findViewById(R.id.fab).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDate).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is 0-based, so 2 is March, which the field shows as "15-3-2030".
        datePicker.updateDate(2030, 2, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback reach the reminder dialog before the next button is pressed.
        idle();
        dialog.findViewById(R.id.btnTime).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(7, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15-3-2030", ((EditText) dialog.findViewById(R.id.editDate)).getText().toString());
        // Hour and minute are not zero-padded, so 07:05 shows as "7:5".
        assertEquals("7:5", ((EditText) dialog.findViewById(R.id.editTime)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();

        // The first alarm is the one just set, because the earlier cancel left the list empty.
        ScheduledAlarm alarm = scheduledAlarms().get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(2030, at.get(Calendar.YEAR));
        assertEquals(2, at.get(Calendar.MONTH));
        assertEquals(15, at.get(Calendar.DATE));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // A 20-minute repeat, 1,200,000 ms.
        assertEquals(20 * 60 * 1000, alarm.interval);
        assertEquals("Alarm sudah di set", ShadowToast.getTextOfLatestToast());

        // The home button arrives as a menu item with the platform's home id.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
