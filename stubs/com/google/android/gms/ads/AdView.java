/*
 * Stand-in for Google's ads SDK (com.google.android.gms.ads), which is not to be had here: a
 * banner view that shows nothing. Its load is answered as AdService says.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdService.post(new Runnable() {
            @Override
            public void run() {
                AdService.reportLoad(adListener, AdService.isOnline(getContext()));
            }
        });
    }
}
