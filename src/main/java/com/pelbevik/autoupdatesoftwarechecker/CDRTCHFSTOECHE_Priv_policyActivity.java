/*
 * Shows the privacy policy page in a WebView with zoom controls and JavaScript enabled, keeping
 * the screen awake; the address comes from the "policy" string resource.
 */
package com.pelbevik.autoupdatesoftwarechecker;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CDRTCHFSTOECHE_Priv_policyActivity extends Activity {
    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdrtchfstoeche_priv_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        wv = findViewById(R.id.wv);
        WebSettings privacyPolicyWebSettings = wv.getSettings();
        privacyPolicyWebSettings.setBuiltInZoomControls(true);
        privacyPolicyWebSettings.setJavaScriptEnabled(true);
        // Setting a client makes links tapped in the page load inside this WebView instead of
        // another app, since the override below defers to the default, which returns false.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getResources().getString(R.string.policy));

    }

    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
