// Stand-in for Google's Mobile Ads SDK, which no registry here serves: the ad callbacks.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
