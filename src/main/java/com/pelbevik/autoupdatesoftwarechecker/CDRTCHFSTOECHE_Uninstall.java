package com.pelbevik.autoupdatesoftwarechecker;

/** Lists the user's apps; started with "fromunistall", a tap asks the system to uninstall the app. */
public class CDRTCHFSTOECHE_Uninstall extends CDRTCHFSTOECHE_UserAppsActivity {
}
