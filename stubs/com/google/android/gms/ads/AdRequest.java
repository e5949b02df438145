/*
 * Stand-in for Google's ads SDK (com.google.android.gms.ads), which is not to be had here. Only
 * the members that the app calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
