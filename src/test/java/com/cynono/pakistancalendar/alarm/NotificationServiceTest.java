/*
 * Fills the notification table, starts the launcher, and runs the service intent it started by
 * hand. Each active reminder must get one alarm at its stored time, repeating every days[not_type]
 * days, with its name as title and its row id as notification id. It also checks that the
 * five-value insert stores the day of the month taken from the time.
 */
package com.cynono.pakistancalendar.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.database.NotificationTable;
import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NotificationServiceTest extends AppTest {

    @Test
    public void startSchedulesActiveRemindersAgainByTheirRepeat() throws Exception {
        NotificationTable table = new NotificationTable(db);
        table.open();
        // Repeat days by not_type: type 3 gives 30 × INTERVAL_DAY, and type 0 gives no repeat.
        long[] days = {0, 1, 7, 30, 360};
        for (int type = 0; type < days.length; type++) {
            NotificationTable.Notification row = new NotificationTable.Notification();
            row.datetime = 1000L * type;
            row.notification = 1;
            row.not_type = type;
            row.name = "Type " + type;
            table.insertNotification(row);
        }
        NotificationTable.Notification inactive = new NotificationTable.Notification();
        // A default row, with notification left unset, must get no alarm. That is why the count
        // below is days.length + 1: five typed rows plus the five-value row.
        table.insertNotification(inactive);
        // The five-value insert takes month, year and day from the time.
        long dec12 = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 9, 0).getTimeInMillis();
        table.insertNotification("Five values", dec12, 1, 2, R.drawable.ic_notification);
        assertEquals(12, table.getAllByYearMonth(2026, Calendar.DECEMBER).get(0).date);

        SideMenuActivity activity = startLauncher();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Building the service only creates it, so onHandleIntent is called directly with the
        // intent the launcher sent.
        Robolectric.buildService(NotificationService.class, started).create().get().onHandleIntent(started);

        assertEquals(days.length + 1, scheduledAlarms().size());
        for (ScheduledAlarm alarm : scheduledAlarms()) {
            // The PendingIntent's request code is the row id, which links each alarm back to its
            // row.
            NotificationTable.Notification row = table.getNotificationById(shadowOf(alarm.operation).getRequestCode());
            assertEquals(row.datetime, alarm.triggerAtTime);
            assertEquals(days[row.not_type] * AlarmManager.INTERVAL_DAY, alarm.interval);
            assertEquals(row.name, shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
            // Each reminder posts its own notification.
            assertEquals(row.id, shadowOf(alarm.operation).getSavedIntent().getLongExtra("notification_id", 0));
        }
    }
}
