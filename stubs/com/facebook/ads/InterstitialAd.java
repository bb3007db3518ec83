// Stand-in for the ad SDK: an ad service is not rebuilt here. Loading reports a loaded ad to the
// listener at once; it serves no ads and makes no network call.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    /**
     * Displays nothing and sends no displayed or dismissed callback, unlike the SDK. It only
     * clears the loaded flag.
     */
    public boolean show() {
        loaded = false;
        return true;
    }
}
