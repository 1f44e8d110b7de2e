// Stand-in for the consent SDK, which no registry here serves: in the EEA (the default locale's
// country) it asks for consent in a dialog that must be answered, naming the privacy policy.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.Locale;

public class ConsentSDK {
    private static final String EEA = "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO";
    private final Builder builder;

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return Arrays.asList(EEA.split(" ")).contains(Locale.getDefault().getCountry());
    }

    /**
     * Always a plain request here; the library's version marks it non-personalized when the stored
     * consent says so.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public void checkConsent(final ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(builder.context)
                .setMessage("This app shows ads. Our privacy policy: " + builder.privacyPolicy)
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> callback.onResult(true))
                .show();
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static AlertDialog dialog;
        private final Context context;
        private String privacyPolicy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            privacyPolicy = url;
            return this;
        }

        /**
         * Ignored here; the library uses the id to look up consent status.
         */
        public Builder addPublisherId(String id) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
