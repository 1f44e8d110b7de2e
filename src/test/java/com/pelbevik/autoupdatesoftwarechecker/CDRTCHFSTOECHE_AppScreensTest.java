/*
 * Drives the four app-list screens through Robolectric: installApps fakes two user apps and one
 * system app, each test opens a screen by clicking a main-screen button, reads every row as name,
 * space, version and semicolon, and taps rows to check the started intent. Started activities are
 * taken one at a time from the shadow application, so each read follows its own click. The
 * expected user list also holds this app itself, with an empty version.
 */
package com.pelbevik.autoupdatesoftwarechecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CDRTCHFSTOECHE_AppScreensTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<Activity> screen;
    ListView list;

    @Before
    public void installApps() {
        // zed goes in before Alpha so the expected order comes from the screen's sort, not from
        // install order.
        install("com.zed", "zed", 0);
        install("com.alpha", "Alpha", 0);
        install("com.system", "System", ApplicationInfo.FLAG_SYSTEM);
    }

    void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The version is v plus the label's length: zed v3, Alpha v5, System v6.
        info.versionName = "v" + label.length();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the screen that the main screen's button sends and returns its rows. */
    @SuppressWarnings("unchecked")
    String open(int button) throws Exception {
        Robolectric.buildActivity(CDRTCHFSTOECHE_MainActivity.class).setup().get().findViewById(button).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        // Built with the sent intent so its extras, such as fromunistall, reach the screen.
        screen = Robolectric.buildActivity((Class<Activity>) Class.forName(sent.getComponent().getClassName()), sent).setup();
        list = screen.get().findViewById(R.id.list);
        return rows();
    }

    String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Asks the adapter for each row directly, so every row is built without laying out the
            // list.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.version)).getText()).append(';');
        }
        return rows.toString();
    }

    Intent tap(int position) {
        list.performItemClick(null, position, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userAppsOpenTheirInfoPage() throws Exception {
        assertEquals("Alpha v5;Auto Update Software Checker ;zed v3;", open(R.id.userapps));
        // Position 2 is zed, the third row after sorting.
        Intent info = tap(2);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.zed", info.getDataString());
    }

    @Test
    public void systemAppsOpenTheirInfoPage() throws Exception {
        assertEquals("System v6;", open(R.id.systemapp));
        assertEquals("package:com.system", tap(0).getDataString());
    }

    @Test
    public void uninstallRemovesTheAppFromTheList() throws Exception {
        open(R.id.uninstall);
        Intent delete = tap(0);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.alpha", delete.getDataString());
        shadowOf(app.getPackageManager()).removePackage("com.alpha");
        // Pausing and resuming reruns onResume, which reloads the list, so the removed Alpha drops
        // out.
        screen.pause().resume();
        assertEquals("Auto Update Software Checker ;zed v3;", rows());
    }

    @Test
    public void updateAppsOpenTheStorePage() throws Exception {
        open(R.id.updates);
        assertEquals("market://details?id=com.zed", tap(2).getDataString());
        String web = "https://play.google.com/store/apps/details?id=com.zed";
        // With checkActivities on, starting an intent nothing resolves throws
        // ActivityNotFoundException; only the web URL gets a resolver, so the market intent fails
        // and the screen falls back to it.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        assertEquals(web, tap(2).getDataString());
    }
}
