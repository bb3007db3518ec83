// Stand-in for the ad SDK: an ad service is not rebuilt here. The banner is a plain grey placeholder
// of the ad size's height; it serves no ads and makes no network call.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        int height = (int) (adSize.heightDp * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void loadAd() {
        // Only sets a colour, while the SDK's loadAd requests an ad here.
        setBackgroundColor(Color.LTGRAY);
    }

    public void destroy() {
        setBackground(null);
    }
}
