/*
 * Starts the main screen with Robolectric and checks, through shadows, what each control does:
 * view sizes scaled from the 1080 x 1920 design, the switch that stores "autoupdate" in "ASU" and
 * drives CDRTCHFSTOECHE_AutoChecker, the tiles and bottom bar that start other screens, and the
 * consent dialog shown when the default locale is in the EEA. Clicks are checked by taking the
 * next started activity or service from the shadow application, one per click. Ads and consent
 * come from the stub libraries.
 */
package com.pelbevik.autoupdatesoftwarechecker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelbevik.autoupdatesoftwarechecker.utils.CDRTCHFSTOECHE_AutoChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CDRTCHFSTOECHE_MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    CDRTCHFSTOECHE_MainActivity start() {
        return Robolectric.buildActivity(CDRTCHFSTOECHE_MainActivity.class).setup().get();
    }

    /**
     * Gives null when the click started no activity, as the offline scan check expects.
     */
    Intent tap(View view) {
        view.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void opensWithSizedTilesAndTheNativeAd() {
        CDRTCHFSTOECHE_MainActivity main = start();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Uses the helper's integer formula, so the check holds for whatever display size
        // Robolectric sets.
        assertEquals(80 * width / 1080, main.autoupdate.getLayoutParams().width);
        assertEquals(40 * height / 1920, main.autoupdate.getLayoutParams().height);
        assertEquals(265 * width / 1080, main.privacy.getLayoutParams().width);
        assertEquals(View.VISIBLE, main.frameLayout.getVisibility());
        // The headline text is the stub AdLoader's ad, delivered during setup.
        assertFalse(((TextView) main.findViewById(R.id.ad_headline)).getText().toString().isEmpty());
        assertNotNull(main.rootLayout.getBackground());
    }

    @Test
    public void switchRunsTheDailyCheckerUntilTurnedOff() {
        CDRTCHFSTOECHE_MainActivity main = start();
        assertTrue(main.interstitialAd.isLoaded());
        main.autoupdate.performClick();
        // The stub's show() clears the loaded flag at once, so false here means the click showed
        // the interstitial.
        assertFalse(main.interstitialAd.isLoaded());
        assertTrue(main.getSharedPreferences("ASU", 0).getBoolean("autoupdate", false));
        assertEquals(R.drawable.toggle_on, shadowOf(main.autoupdate.getDrawable()).getCreatedFromResId());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CDRTCHFSTOECHE_AutoChecker.class.getName(), screen(service));

        // Runs the service the switch started; with the flag on it must post the reminder and set
        // the next alarm.
        Robolectric.buildService(CDRTCHFSTOECHE_AutoChecker.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Check your apps for updates", shadowOf(notification).getContentText());
        assertEquals(CDRTCHFSTOECHE_UpdateApps.class.getName(), screen(shadowOf(notification.contentIntent).getSavedIntent()));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent must start the same service, which is what repeats the check a
        // day later.
        assertEquals(service.getComponent(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent());

        // A fresh main screen reads the stored flag, shows the switch on and starts the service
        // again.
        CDRTCHFSTOECHE_MainActivity again = start();
        assertEquals(R.drawable.toggle_on, shadowOf(again.autoupdate.getDrawable()).getCreatedFromResId());
        assertNotNull(shadowOf(app).getNextStartedService());

        main.autoupdate.performClick();
        assertFalse(main.getSharedPreferences("ASU", 0).getBoolean("autoupdate", true));
        assertEquals(R.drawable.toggle_off, shadowOf(main.autoupdate.getDrawable()).getCreatedFromResId());
        // Notifications are cleared first so an empty list proves this start posted none; no alarm
        // is left, as getNextScheduledAlarm above removed the one set earlier, so a null peek
        // proves none was set.
        notifications.cancelAll();
        Robolectric.buildService(CDRTCHFSTOECHE_AutoChecker.class, service).create().startCommand(0, 2);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void tilesOpenTheirScreens() {
        CDRTCHFSTOECHE_MainActivity main = start();
        assertEquals(CDRTCHFSTOECHE_UserAppsActivity.class.getName(), screen(tap(main.userapps)));
        assertEquals(CDRTCHFSTOECHE_SystemApps.class.getName(), screen(tap(main.systemapps)));
        Intent uninstall = tap(main.uninstallapps);
        assertEquals(CDRTCHFSTOECHE_Uninstall.class.getName(), screen(uninstall));
        assertTrue(uninstall.getBooleanExtra("fromunistall", false));
        assertEquals("android.settings.DEVICE_INFO_SETTINGS", tap(main.phoneupdate).getAction());
        assertEquals(CDRTCHFSTOECHE_UpdateApps.class.getName(), screen(tap(main.startscanning)));

        // With no active network, the scan tile starts nothing and shows a toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(main.startscanning));
        assertEquals("Please turn on Internet to check for app updates", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarSharesRatesAndShowsThePolicy() {
        CDRTCHFSTOECHE_MainActivity main = start();
        assertEquals(app.getString(R.string.more), tap(main.moreapps).getDataString());
        // The share tap starts a chooser, which carries the shared intent in EXTRA_INTENT.
        Intent shared = tap(main.shareapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.pelbevik.autoupdatesoftwarechecker"));
        assertEquals("market://details?id=com.pelbevik.autoupdatesoftwarechecker", tap(main.rateapp).getDataString());

        Intent policy = tap(main.privacy);
        WebView page = Robolectric.buildActivity(CDRTCHFSTOECHE_Priv_policyActivity.class, policy).setup().get().wv;
        assertEquals(app.getString(R.string.policy), shadowOf(page).getLastLoadedUrl());

        // With checkActivities on, only this http URL resolves, so the rate tap's market intent
        // fails and the tap falls back to it.
        String web = "http://play.google.com/store/apps/details?id=com.pelbevik.autoupdatesoftwarechecker";
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        assertEquals(web, tap(main.rateapp).getDataString());
    }

    @Test
    public void consentIsAskedInTheEeaOnly() {
        // Under the starting default locale no dialog shows and the interstitial is loaded right
        // away.
        assertTrue(start().interstitialAd.isLoaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Germany's country code is in the stub's EEA list, so the next start asks for consent.
        Locale.setDefault(Locale.GERMANY);
        CDRTCHFSTOECHE_MainActivity main = start();
        assertEquals(CDRTCHFSTOECHE_UserAppsActivity.class.getName(), screen(tap(main.userapps)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // AlertDialog delivers button clicks through the main looper, so idling it runs the Agree
        // callback before the stored isDone flag and the loaded ad are checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));
        assertTrue(main.interstitialAd.isLoaded());
    }
}
