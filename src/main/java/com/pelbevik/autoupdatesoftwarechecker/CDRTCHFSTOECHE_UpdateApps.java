package com.pelbevik.autoupdatesoftwarechecker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Lists the user's apps; a tap opens the app's store page to update it. */
public class CDRTCHFSTOECHE_UpdateApps extends CDRTCHFSTOECHE_UserAppsActivity {
    @Override
    void open(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
