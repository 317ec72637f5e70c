package com.cynono.pakistancalendar.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.database.NotificationTable;
import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationServiceTest extends AppTest {

    @Test
    public void startSchedulesActiveRemindersAgainByTheirRepeat() throws Exception {
        NotificationTable table = new NotificationTable(db);
        table.open();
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
        table.insertNotification(inactive);

        SideMenuActivity activity = startLauncher();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, started).create().get().onHandleIntent(started);

        assertEquals(days.length, scheduledAlarms().size());
        for (ScheduledAlarm alarm : scheduledAlarms()) {
            NotificationTable.Notification row = table.getNotificationById(shadowOf(alarm.operation).getRequestCode());
            assertEquals(row.datetime, alarm.triggerAtTime);
            assertEquals(days[row.not_type] * AlarmManager.INTERVAL_DAY, alarm.interval);
            assertEquals(row.name, shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
        }
    }
}
