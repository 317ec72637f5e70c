/*
 * Re-schedules reminders from the notification table. Each handled intent opens the table, loads
 * every active row and registers one inexact repeating alarm per row. Each alarm delivers the
 * row's name, note and id to AlarmReceiver.
 */
package com.cynono.pakistancalendar.alarm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cynono.pakistancalendar.database.DBOpenHelper;
import com.cynono.pakistancalendar.database.NotificationTable;

import java.util.List;

public class NotificationService extends IntentService {
    private NotificationTable mNotificationTable;
    private AlarmManager alarmMgr;

    public NotificationService() {
        super("notification_service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The base context is only attached after construction
        alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        mNotificationTable = new NotificationTable(DBOpenHelper.getInstance(this));
        mNotificationTable.open();
        List<NotificationTable.Notification> data = mNotificationTable.getAllActive();
        for (NotificationTable.Notification notification : data) {
            setAlarm(notification);
        }
    }

    private void setAlarm(NotificationTable.Notification data) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("content",data.note);
        intent.putExtra("title",data.name);
        intent.putExtra("notification_id",data.id);
        // The row id is the request code, so each row owns one PendingIntent and scheduling it
        // again replaces its old alarm. With flags 0, an existing PendingIntent for that id is
        // reused as it stands, so its earlier extras stay in effect.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, (int) data.id, intent, 0);
        long repeat = 0;
        // not_type picks the interval: 1 is daily, 2 is weekly, 3 is every 30 days (2,592,000,000
        // ms) and 4 is every 360 days. Any other value leaves the interval at 0.
        switch (data.not_type){
            case 1:
                repeat = AlarmManager.INTERVAL_DAY;
                break;
            case 2:
                repeat = AlarmManager.INTERVAL_DAY * 7;
                break;
            case 3:
                repeat = AlarmManager.INTERVAL_DAY * 30;
                break;
            case 4:
                repeat = AlarmManager.INTERVAL_DAY * 30 * 12;
                break;
        }
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, data.datetime,
                repeat, alarmIntent);
    }
}
