/*
 * Builds the notes calendar over a seeded database and checks what the month grid shows: the
 * weekday header, greyed cells from the next month, holiday and history colours, Sunday colouring,
 * today's selection, Hijri day numbers and captions, and the holiday and history text lists. It
 * also runs a reminder through the day dialog. A reminder is saved, then checked in
 * NotificationTable, in the scheduled alarm and in the cell's icon. It is then reopened, deleted,
 * and its alarm is found cancelled. The last tests check the repeat interval for each reminder
 * type, and that a fired alarm plays a sound and posts a notification that opens SideMenuActivity.
 */
package com.cynono.pakistancalendar.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.Constant;
import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.database.HijriyahTable;
import com.cynono.pakistancalendar.database.HistoryDayTable;
import com.cynono.pakistancalendar.database.HolidayTable;
import com.cynono.pakistancalendar.database.NotificationTable;
import com.cynono.pakistancalendar.utils.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotesCalendarTest extends AppTest {
    /**
     * Colours and colour state lists are resolved against the test application, so they are
     * compared with the same resources the views used.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private int color(int id) {
        return ContextCompat.getColor(context, id);
    }

    private static TextView date(View cell) {
        return cell.findViewById(R.id.textDate);
    }

    private static TextView hijri(View cell) {
        return cell.findViewById(R.id.txtDate);
    }

    /** The first day of this month from the given one that is neither a Sunday nor today. */
    private int weekdayFrom(int day) {
        Calendar c = (Calendar) today.clone();
        c.set(Calendar.DATE, day);
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DATE) == today.get(Calendar.DATE)) {
            c.add(Calendar.DATE, 1);
        }
        return c.get(Calendar.DATE);
    }

    @Test
    public void gridMarksHolidayHistoryHijriAndToday() throws Exception {
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH);
        // The holiday search starts at day 10 and the history search at day 20, so the two days
        // differ and each cell has only one marking.
        int holiday = weekdayFrom(10), history = weekdayFrom(20);
        int days = today.getActualMaximum(Calendar.DATE);
        HolidayTable holidays = new HolidayTable(db);
        holidays.open();
        holidays.insertHoliday(holiday, month, year, "Test Holiday");
        HistoryDayTable histories = new HistoryDayTable(db);
        histories.open();
        // History days are stored by day and month only, with no year.
        histories.insertHistoryDay(history, month, "Test History");
        HijriyahTable hijriyahs = new HijriyahTable(db);
        hijriyahs.open();
        // Days 1 to 11 are Hijri 20 to 30 of month 5, the rest month 6 from its 1st.
        hijriyahs.insertHijriyah(month, year, 1448, "20-30,5,1448", "1-" + (days - 11) + ",6,1448");

        CalendarFragment page = (CalendarFragment) shownPage(startLauncher());
        View view = page.getView();
        TableLayout table = view.findViewById(R.id.tableLayout);
        // The first header cell shows the weekday name in the Hijri text view and hides the date
        // view.
        View header = ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        assertEquals("Sun", hijri(header).getText().toString());
        assertEquals(View.GONE, date(header).getVisibility());

        // Cell (6, 6) is grid cell 41. A month of at most 31 days starting no later than column 6
        // ends by cell 36, so this cell always belongs to the next month and must be grey and
        // disabled.
        View lastCell = ((ViewGroup) table.getChildAt(6)).getChildAt(6);
        assertEquals(color(R.color.gray), date(lastCell).getCurrentTextColor());
        assertFalse(lastCell.isEnabled());

        int holidayColor = ContextCompat.getColorStateList(context, R.color.color_date_holiday).getDefaultColor();
        assertEquals(holidayColor, date(cell(page, holiday)).getCurrentTextColor());
        assertEquals(ContextCompat.getColorStateList(context, R.color.color_date_history).getDefaultColor(),
                date(cell(page, history)).getCurrentTextColor());
        // Each Sunday in the month is expected in the holiday colour, except today, whose cell is
        // selected instead.
        for (int day = 1; day <= days; day++) {
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && day != today.get(Calendar.DATE)) {
                assertEquals(holidayColor, date(cell(page, day)).getCurrentTextColor());
            }
        }
        assertTrue(cell(page, today.get(Calendar.DATE)).isSelected());
        assertFalse(cell(page, holiday).isSelected());

        // Day 1 falls in the first Hijri range (month 5) and shows 20 in blue; day 12 is the first
        // day of the second range (month 6) and shows 1 in orange.
        assertEquals("20", hijri(cell(page, 1)).getText().toString());
        assertEquals(color(R.color.blue), hijri(cell(page, 1)).getCurrentTextColor());
        assertEquals("1", hijri(cell(page, 12)).getText().toString());
        assertEquals(color(R.color.orange_fruit), hijri(cell(page, 12)).getCurrentTextColor());
        assertEquals(DateUtils.getHijriyahName(5) + " 1448",
                ((TextView) view.findViewById(R.id.txtHijri1)).getText().toString());
        assertEquals(DateUtils.getHijriyahName(6) + " 1448",
                ((TextView) view.findViewById(R.id.txtHijri2)).getText().toString());

        String monthName = DateUtils.getMonthName(month);
        // Each listed entry reads "day MonthName : text" and ends with a newline.
        assertEquals(holiday + " " + monthName + " : Test Holiday\n",
                ((TextView) view.findViewById(R.id.textHoliday)).getText().toString());
        assertEquals(history + " " + monthName + " : Test History\n",
                ((TextView) view.findViewById(R.id.textEvent)).getText().toString());
    }

    @Test
    public void reminderIsSavedEditedAndDeletedThroughTheDialog() throws Exception {
        CalendarFragment page = (CalendarFragment) shownPage(startLauncher());
        int day = today.get(Calendar.DATE);
        // Icon index 3 is chosen, so the saved row must carry ICONS[3] and NAMES[3].
        saveReminder(page, day, "Dentist", R.id.radioWeekly, 3);

        NotificationTable table = new NotificationTable(db);
        table.open();
        List<NotificationTable.Notification> rows = table.getAllActive();
        assertEquals(1, rows.size());
        NotificationTable.Notification row = rows.get(0);
        assertEquals("Dentist", row.note);
        assertEquals(Constant.ICONS[3], row.icon);
        assertEquals(Constant.NAMES[3], row.name);
        assertEquals(NotificationTable.NOT_TYPE.WEEKLY.ordinal(), row.not_type);
        assertEquals(day, row.date);
        assertEquals(today.get(Calendar.MONTH), row.month);
        // The alarm's PendingIntent request code is the row id and its trigger time is the row's
        // datetime; this is how an alarm is matched to its row, here and in
        // reminderRepeatsByItsType.
        ScheduledAlarm alarm = scheduledAlarms().get(0);
        assertEquals((int) row.id, shadowOf(alarm.operation).getRequestCode());
        assertEquals(row.datetime, alarm.triggerAtTime);
        // The reminder's icon is the left compound drawable of the day number.
        assertNotNull(date(cell(page, day)).getCompoundDrawables()[0]);

        // Tapping the day again edits the saved reminder, its icon selected again.
        Dialog dialog = openDay(page, day);
        assertEquals("Dentist", ((EditText) dialog.findViewById(R.id.editAlarm)).getText().toString());
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.spinnerIcon)).getSelectedItemPosition());
        assertEquals(R.id.radioWeekly, ((RadioGroup) dialog.findViewById(R.id.layoutRadioGroup)).getCheckedRadioButtonId());
        Button delete = dialog.findViewById(R.id.btnDelete);
        // When the day has a reminder the button reads Delete. Clicking it removes the row,
        // cancels the alarm and clears the cell's icon.
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        assertNull(table.getNotificationById(row.id));
        assertTrue(scheduledAlarms().isEmpty());
        assertNull(date(cell(page, day)).getCompoundDrawables()[0]);

        // On a day with no reminder the same button only closes the dialog.
        dialog = openDay(page, day);
        assertEquals("Cancel", ((Button) dialog.findViewById(R.id.btnDelete)).getText().toString());
        dialog.findViewById(R.id.btnDelete).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(table.getAllActive().isEmpty());
    }

    @Test
    public void reminderRepeatsByItsType() throws Exception {
        CalendarFragment page = (CalendarFragment) shownPage(startLauncher());
        // intervals is indexed by the row's stored not_type, so the array is read in NOT_TYPE
        // ordinal order: single 0, daily 1, weekly 7, monthly 30 and yearly 360 days.
        int[] radios = {R.id.radioSingle, R.id.radioDaily, R.id.radioWeekly, R.id.radioMonthly, R.id.radioYearly};
        long[] intervals = {0, 1, 7, 30, 360};
        for (int i = 0; i < radios.length; i++) {
            // Each reminder goes on its own day, 1 to 5, so five separate rows and alarms are
            // created.
            saveReminder(page, i + 1, "Repeat " + i, radios[i], 0);
        }
        NotificationTable table = new NotificationTable(db);
        table.open();
        for (ScheduledAlarm alarm : scheduledAlarms()) {
            int type = table.getNotificationById(shadowOf(alarm.operation).getRequestCode()).not_type;
            assertEquals(intervals[type] * AlarmManager.INTERVAL_DAY, alarm.interval);
        }
        assertEquals(5, scheduledAlarms().size());
    }

    @Test
    public void savedReminderFiresRingingNotificationThatOpensLauncher() throws Exception {
        CalendarFragment page = (CalendarFragment) shownPage(startLauncher());
        // The alarm sound plays through a MediaPlayer, at the device's ring volume.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        saveReminder(page, 1, "Cake", R.id.radioYearly, 2);
        // Firing the alarm only queues its work; idle runs it before the player and notification
        // are checked.
        shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(scheduledAlarms().get(0));
        idle();

        assertTrue(players.get(0).isPlaying());
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        // The notification's title is the chosen icon's name and its text is the note.
        assertEquals(Constant.NAMES[2], shadowOf(notification).getContentTitle());
        assertEquals("Cake", shadowOf(notification).getContentText());
        assertEquals("alarm", notification.getChannelId());
        assertEquals(SideMenuActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
