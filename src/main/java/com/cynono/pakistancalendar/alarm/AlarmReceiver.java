/*
 * Turns an alarm broadcast into an alert for the user. It plays the default alarm ringtone unless
 * the "alarm" extra is false, then posts a notification whose title and text come from the
 * intent's extras and whose tap opens SideMenuActivity. Broadcasts without an "alarm" extra ring,
 * and that includes those scheduled by AlarmActivity and NotificationService.
 */
package com.cynono.pakistancalendar.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean playAlarm = intent.getBooleanExtra("alarm",true);
        if (playAlarm) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        }
        Uri notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        long id = intent.getLongExtra("notification_id",0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"alarm")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setSound(notiSound)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Intent i = new Intent(context, SideMenuActivity.class);
        // The notification id also serves as the request code, so each id keeps its own tap intent
        // and a repeat for the same id replaces its earlier notification. The long id is cast to
        // int, which keeps only its low 32 bits.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) id, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent).setAutoCancel(true);

        notificationManager.notify((int)id, mBuilder.build());
    }
}
