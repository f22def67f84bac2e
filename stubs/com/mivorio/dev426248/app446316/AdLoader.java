package com.mivorio.dev426248.app446316;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader: no ad network is rebuilt here, so it shows no ad and hides
 * the place kept for one.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void loadAdForPlacement(Activity activity, LinearLayout adLayout, AdConfig.AdPlacement placement, boolean suppressAdmob) {
        loadAd(activity, adLayout);
    }
}
