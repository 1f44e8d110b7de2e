package com.pelbevik.autoupdatesoftwarechecker;

import android.content.pm.ApplicationInfo;

/** Lists the system's apps; a tap opens the app's info page. */
public class CDRTCHFSTOECHE_SystemApps extends CDRTCHFSTOECHE_UserAppsActivity {
    @Override
    boolean shows(ApplicationInfo info) {
        return !super.shows(info);
    }
}
