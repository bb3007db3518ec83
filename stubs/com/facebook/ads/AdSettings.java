// Stand-in for the ad SDK: an ad service is not rebuilt here. It serves no ads and makes no network call.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    public enum TestAdType { DEFAULT }

    /** This stand-in only ever serves test placeholders, so there is no other type to choose. */
    public static boolean isTestMode(Context context) {
        // Always true here, while the SDK checks for a registered test device.
        return true;
    }

    public static void setTestAdType(TestAdType type) {
    }
}
