/*
 * Stand-in for the ad SDK's InterstitialAd (an ad service, which is not rebuilt
 * here): only the members that LiveWallpaperSettings calls. No ad network is reached, so every
 * load reports that no ad came and show() has nothing to show. Not the real SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
