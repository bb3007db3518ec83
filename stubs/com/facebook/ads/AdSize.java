// Stand-in for the ad SDK: an ad service is not rebuilt here. It serves no ads and makes no network call.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /**
     * Keeps only the height, while the SDK's AdSize also holds a width.
     */
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
