package com.pelbevik.autoupdatesoftwarechecker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's apps by name with icon and version; a tap opens the app's info page, or, when
 * started with "fromunistall", asks the system to uninstall it. The other app screens extend it.
 */
public class CDRTCHFSTOECHE_UserAppsActivity extends Activity {
    PackageManager packageManager;
    ListView list;
    List<PackageInfo> apps = new ArrayList<>();
    Map<PackageInfo, String> labels = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdrtchfstoeche_apps);
        packageManager = getPackageManager();
        list = findViewById(R.id.list);
        list.setOnItemClickListener((parent, view, position, id) -> open(apps.get(position).packageName));
    }

    // Loaded here so that an app uninstalled from this screen is gone on return.
    @Override
    protected void onResume() {
        super.onResume();
        apps.clear();
        labels.clear();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (shows(info.applicationInfo)) {
                apps.add(info);
                labels.put(info, label(info));
            }
        }
        // Collections.sort, as List.sort needs API 24; each label is loaded once, for sorting and rows.
        Collections.sort(apps, (a, b) -> labels.get(a).compareToIgnoreCase(labels.get(b)));
        list.setAdapter(new ArrayAdapter<PackageInfo>(this, R.layout.cdrtchfstoeche_app_row, R.id.name, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                PackageInfo info = getItem(position);
                ((TextView) row.findViewById(R.id.name)).setText(labels.get(info));
                ((TextView) row.findViewById(R.id.version)).setText(info.versionName);
                ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(info.applicationInfo.loadIcon(packageManager));
                return row;
            }
        });
    }

    String label(PackageInfo info) {
        return info.applicationInfo.loadLabel(packageManager).toString();
    }

    boolean shows(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    void open(String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        if (getIntent().getBooleanExtra("fromunistall", false)) {
            startActivity(new Intent(Intent.ACTION_DELETE, uri));
        } else {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }
}
