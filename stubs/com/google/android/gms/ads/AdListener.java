/*
 * Stand-in for Google's ads SDK (com.google.android.gms.ads), which is not to be had here. Only
 * the members that the app calls. See AdService for how loads are answered.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
