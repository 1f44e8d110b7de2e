/*
 * Runs the app's main menu. It shows a native ad in a placeholder, loads an interstitial after an
 * optional consent step, and routes each menu tap through that interstitial when one is loaded.
 * onCreate looks up the ad views first, starts the native ad load, then decides on consent; every
 * branch ends in goToMain, which loads the interstitial, so until then taps act at once. A saved
 * auto-update flag in the "ASU" preferences drives the toggle image and starts
 * CDRTCHFSTOECHE_AutoChecker. Whether consent was handled is kept separately under "isDone" in
 * "consentpreff", read by isConsentDone and written by setPref.
 */
package com.pelbevik.autoupdatesoftwarechecker;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.pelbevik.autoupdatesoftwarechecker.utils.CDRTCHFSTOECHE_AutoChecker;
import com.pelbevik.autoupdatesoftwarechecker.utils.CDRTCHFSTOECHE_Helper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Entry screen: the public methods taking a View start the menu actions, and the private ones
 * handle ads, consent and layout sizing.
 */
public class CDRTCHFSTOECHE_MainActivity extends AppCompatActivity {
    ImageView autoupdate,startscanning,userapps,systemapps,uninstallapps,phoneupdate,moreapps,shareapp,rateapp,privacy;
    ConstraintLayout middlepart,rootLayout;
    PackageManager packageManager;
    /**
     * Held so shareapps and rateapps can call getString and getPackageName through it.
     */
    Context context;
    private ConsentSDK consentSDK;
    LinearLayout switchlayout,bottompart;
    /**
     * Replaced by loadInterstitial; the instance made in onCreate gets no ad unit and no load, so
     * isLoaded is false on it.
     */
    InterstitialAd interstitialAd;
    /**
     * Holds the "autoupdate" boolean, read in onCreate and written by the toggle listener.
     */
    SharedPreferences preferences;
    /**
     * Native ad placeholder; it is made visible only when a native ad arrives.
     */
    FrameLayout frameLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * The native ad now on screen, kept so it can be destroyed when a newer one replaces it or
     * when the activity is destroyed.
     */
    private UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is kept awake while this activity is in front. onPause clears the flag, and
        // onResume adds it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Private "ASU" file that onCreate and the toggle listener share for the "autoupdate"
        // flag.
        preferences = getSharedPreferences("ASU",MODE_PRIVATE);

        setContentView(R.layout.cdrtchfstoeche_activity_main);
        context = this;
        packageManager = getPackageManager();

        //consent and ad part

        frameLayout=findViewById(R.id.fl_adplaceholder);
        rootLayout = findViewById(R.id.rrr);

        // loadNativeAd() must come after frameLayout and rootLayout are looked up, because its
        // load callback writes to both.
        loadNativeAd();
        initConsentSDK(this);
        // Not loaded until goToMain, so a tap before the consent answer goes straight on.
        interstitialAd=new InterstitialAd(this);

        // Consent is asked for only when it has not been recorded, a network is up and the user is
        // placed in the EEA. For example, a first launch while offline goes straight to goToMain
        // and is asked again on the next launch, because setPref was not called.
        if (!isConsentDone()) {
            if (isNetworkAvailable()) {
                if (ConsentSDK.isUserLocationWithinEea(this)) {
                    consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                            // Recording completion first means later launches take the outer else
                            // branch; the builder's dialog is dismissed before the interstitial
                            // load starts.
                            setPref();
                            ConsentSDK.Builder.dialog.dismiss();
                            goToMain();
                        }
                    });
                } else {
                    goToMain();
                }
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }


        //main part
        CDRTCHFSTOECHE_Helper.getHeight(CDRTCHFSTOECHE_MainActivity.this);
        CDRTCHFSTOECHE_Helper.getwidth(CDRTCHFSTOECHE_MainActivity.this);

        autoupdate = findViewById(R.id.autoupdate);
        startscanning = findViewById(R.id.updates);
        userapps = findViewById(R.id.userapps);
        systemapps = findViewById(R.id.systemapp);
        uninstallapps = findViewById(R.id.uninstall);
        phoneupdate = findViewById(R.id.phoneupdate);
        moreapps = findViewById(R.id.moreapps);
        shareapp = findViewById(R.id.shareapps);
        privacy = findViewById(R.id.privacy);
        rateapp = findViewById(R.id.rateapps);

        middlepart=findViewById(R.id.middelcontainer);
        switchlayout=findViewById(R.id.switchcontainer);
        bottompart=findViewById(R.id.bottombar);

        // Must follow the findViewById calls above, since it sizes those views.
        setSize();

        // Restores the toggle. A saved true sets ischecked, shows the on image and starts the
        // checker service each time the activity is created; otherwise ischecked keeps its false
        // default and the layout's image stays.
        if (preferences.getBoolean("autoupdate",false)){
            ischecked=true;
            autoupdate.setImageResource(R.drawable.toggle_on);
            startService(new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_AutoChecker.class));
        }

        // Installed after ischecked is restored, so the first tap flips from the saved state.
        autoupdateoncheckedlistener();

    }

    /**
     * Applies fixed number pairs through Helper: the five main tiles share one pair, the four
     * bottom-bar icons another, and the toggle has its own. Margins and the middle part's side
     * padding go through the same helper.
     */
    private void setSize() {
        CDRTCHFSTOECHE_Helper.setSize(startscanning,180,330);
        CDRTCHFSTOECHE_Helper.setSize(uninstallapps,180,330);
        CDRTCHFSTOECHE_Helper.setSize(systemapps,180,330);
        CDRTCHFSTOECHE_Helper.setSize(userapps,180,330);
        CDRTCHFSTOECHE_Helper.setSize(phoneupdate,180,330);

        CDRTCHFSTOECHE_Helper.setSize(moreapps,113,265);
        CDRTCHFSTOECHE_Helper.setSize(shareapp,113,265);
        CDRTCHFSTOECHE_Helper.setSize(rateapp,113,265);
        CDRTCHFSTOECHE_Helper.setSize(privacy,113,265);

        CDRTCHFSTOECHE_Helper.setSize(autoupdate,40,80);

        CDRTCHFSTOECHE_Helper.setMargin(startscanning,0,0,0,50);
        CDRTCHFSTOECHE_Helper.setMargin(autoupdate,45,0,0,0);
        CDRTCHFSTOECHE_Helper.setMargin(uninstallapps,0,40,0,0);
        CDRTCHFSTOECHE_Helper.setMargin(phoneupdate,0,40,0,0);

        CDRTCHFSTOECHE_Helper.setMargin(switchlayout,0,0,0,50);

        CDRTCHFSTOECHE_Helper.setMargin(middlepart,0,0,0,50);
        CDRTCHFSTOECHE_Helper.setMargin(bottompart,0,0,0,10);

        middlepart.setPadding(CDRTCHFSTOECHE_Helper.setWidth(115),0,CDRTCHFSTOECHE_Helper.setWidth(115),0);


    }

    /**
     * Mirrors the saved "autoupdate" flag and the toggle image; only onCreate and the toggle
     * listener change it.
     */
    boolean ischecked=false;
    /**
     * Each tap flips ischecked, rewrites the preference and swaps the image; only the switch to on
     * calls startService.
     */
    private void autoupdateoncheckedlistener() {

        autoupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad loaded, the flip waits for onAdClosed, so the change appears after
                // the user closes the ad; without one it happens at once. The listener is set
                // again on each tap, so only this tap's action runs when the ad closes.
                if (interstitialAd.isLoaded()){
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            if (ischecked){
                                ischecked=false;
                                autoupdate.setImageResource(R.drawable.toggle_off);
                                preferences.edit().putBoolean("autoupdate",false).apply();
                            }else{
                                ischecked=true;
                                preferences.edit().putBoolean("autoupdate",true).apply();
                                startService(new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_AutoChecker.class));
                                autoupdate.setImageResource(R.drawable.toggle_on);
                            }

                        }
                    });
                    interstitialAd.show();
                }else{
                    if (ischecked){
                        ischecked=false;
                        autoupdate.setImageResource(R.drawable.toggle_off);
                        preferences.edit().putBoolean("autoupdate",false).apply();
                    }else{
                        ischecked=true;
                        preferences.edit().putBoolean("autoupdate",true).apply();
                        startService(new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_AutoChecker.class));
                        autoupdate.setImageResource(R.drawable.toggle_on);
                    }

                }

            }
        });

    }


    /**
     * Same pattern as the toggle: show the loaded interstitial and open the screen when it closes,
     * or open it straight away. loadInterstitial runs only from goToMain, so once an interstitial
     * has been shown, later taps take the else path.
     */
    public void userapps(View view) {

        if (interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(CDRTCHFSTOECHE_MainActivity.this,CDRTCHFSTOECHE_UserAppsActivity.class));
                }
            });
            interstitialAd.show();
        }else{
            startActivity(new Intent(CDRTCHFSTOECHE_MainActivity.this,CDRTCHFSTOECHE_UserAppsActivity.class));
        }


    }

    public void systemapps(View view) {

        if (interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_SystemApps.class));
                }
            });
            interstitialAd.show();
        }else{
            startActivity(new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_SystemApps.class));
        }

    }

    /**
     * The extra is set in both branches, so the started screen receives the same Intent whether or
     * not an ad was shown.
     */
    public void uninstallapps(View view) {

        if (interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_Uninstall.class);
                    intent.putExtra("fromunistall",true);
                    startActivity(intent);

                }
            });
            interstitialAd.show();
        }else{
            Intent intent = new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_Uninstall.class);
            intent.putExtra("fromunistall",true);
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    public void phoneupdate(View view) {

        if (interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    // Opens the system device information settings screen.
                    startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
                }
            });
            interstitialAd.show();
        }else{
            startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
        }

    }

    /**
     * The network check runs at the moment the screen would open, so after an ad it reflects the
     * state when the ad closes. A null active network shows a toast instead of opening the update
     * screen.
     */
    public void updates(View view) {

        if (interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork == null) {
                        // getApplicationContext is used because inside the AdListener, this refers
                        // to the listener and not to the activity.
                        Toast.makeText(getApplicationContext(), "Please turn on Internet to check for app updates", Toast.LENGTH_SHORT).show();

                    } else {
                        startActivity(new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_UpdateApps.class));

                    }
                }
            });
            interstitialAd.show();
        }else{
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                Toast.makeText(this, "Please turn on Internet to check for app updates", Toast.LENGTH_SHORT).show();

            } else {
                startActivity(new Intent(CDRTCHFSTOECHE_MainActivity.this, CDRTCHFSTOECHE_UpdateApps.class));

            }
        }

    }

    public void moreapps(View view) {

        // The target address comes from the "more" string resource and is opened by whatever app
        // handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more))));

    }

    public void shareapps(View view) {

        try {
            // Builds a plain-text share with the app name as subject and a store link made from
            // the fixed package name, then lets the user pick the target app through a chooser.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            String shareText = "\nLet me recommend you this application\n\n";
            shareText = shareText + "https://play.google.com/store/apps/details?id=" + "com.pelbevik.autoupdatesoftwarechecker" + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {

        }
    }

    public void rateapps(View view) {

        // The market scheme is handled by an installed store app; if no app can take it, the catch
        // opens the same details page over http.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }

    }

    public void privacy(View view) {
        startActivity(new Intent(this,CDRTCHFSTOECHE_Priv_policyActivity.class));
    }



    /**
     * Registers each asset view by id with the ad view but fills in only the headline text; the
     * other registered views keep what the layout gives them.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));



        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());



        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);


    }
    /**
     * Requests one native ad for the unit id in resources. When it arrives, the placeholder is
     * shown, the root background is switched, any previous ad is destroyed, and a fresh ad view is
     * inflated, filled and swapped into the placeholder. On failure nothing on screen changes.
     */
    public void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                frameLayout.setVisibility(View.VISIBLE);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.main_bg));
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                // Inflated without a parent and filled before it is attached below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.cmdaham_ad_unified, null);

                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing first keeps a single ad view in the placeholder if another ad loads
                // later.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });




        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {


            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }




    @Override
    protected void onDestroy() {
        // Releases the last displayed native ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Each call makes a new instance and drops the previous one, along with any listener set on
     * it.
     */
    private void loadInterstitial() {
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // The request is built by ConsentSDK so the user's consent choice is applied to it.
        // loadNativeAd() uses a plain AdRequest instead.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Builds the consent helper with a log tag, plus the privacy policy address and publisher id
     * taken from resources.
     */
    private void initConsentSDK(Context context) {
        try {
            consentSDK = new ConsentSDK.Builder(this)
                    .addCustomLogTag("CUSTOM_TAG")
                    .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                    .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                    .build();
        }catch(Exception ex){}
    }

    /**
     * Reached from every branch of the consent decision; it only starts the interstitial load.
     */
    private void goToMain() {
        loadInterstitial();
    }

    /**
     * apply writes to disk in the background, but the in-memory value is updated at once, so
     * isConsentDone sees it right away in this process.
     */
    void setPref() {
        SharedPreferences pre = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Defaults to false, so a first launch goes through the consent decision.
     */
    boolean isConsentDone() {
        SharedPreferences pre = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return pre.getBoolean("isDone", false);
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
