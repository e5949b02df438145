/*
 * Stand-in for Google's ads SDK (com.google.android.gms.ads), which is not to be had here: a
 * full-screen ad that shows nothing. Its load is answered as AdService says; show() closes it at
 * once, reported on the main looper to the listener that is set by then.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private AdListener adListener;
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdService.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = AdService.isOnline(context);
                AdService.reportLoad(adListener, loaded);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * An ad is shown once: it is no longer loaded afterwards.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdService.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
