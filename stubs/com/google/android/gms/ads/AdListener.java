/*
 * Stand-in for the ad SDK's AdListener (an ad service, which is not rebuilt
 * here): only the members that LiveWallpaperSettings calls. Not the real SDK.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
