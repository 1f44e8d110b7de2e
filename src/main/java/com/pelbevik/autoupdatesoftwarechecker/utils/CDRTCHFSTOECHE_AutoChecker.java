package com.pelbevik.autoupdatesoftwarechecker.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelbevik.autoupdatesoftwarechecker.CDRTCHFSTOECHE_UpdateApps;
import com.pelbevik.autoupdatesoftwarechecker.R;

/**
 * While "autoupdate" in "ASU" is on, each start reminds the user to check the apps for updates and
 * sets an alarm that starts this service again a day later. Once the flag is off, a start does
 * nothing, so the checks end.
 */
public class CDRTCHFSTOECHE_AutoChecker extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (getSharedPreferences("ASU", MODE_PRIVATE).getBoolean("autoupdate", false)) {
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.toggle_on)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Check your apps for updates")
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, CDRTCHFSTOECHE_UpdateApps.class), 0))
                    .setAutoCancel(true)
                    .build();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    PendingIntent.getService(this, 0, new Intent(this, CDRTCHFSTOECHE_AutoChecker.class), 0));
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
