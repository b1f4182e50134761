package com.selvavel.la.esposa.que.ora;

import android.view.View;
import android.widget.LinearLayout;

import com.selvavel.la.esposa.que.ora.ads.ContentAdType;

/**
 * This build has no ad network, so a content ad slot stays empty and is hidden. The screen that
 * last asked for a content ad is told when an interstitial finishes.
 */
public class AdHelper {

    private static AndromoActivity adActivity;

    /**
     * Remembers the activity for notifyInterstitialFinished; the slot is hidden on every call,
     * whatever the type.
     */
    public static void loadContentAd(AndromoActivity activity, LinearLayout layout, ContentAdType type) {
        adActivity = activity;
        layout.setVisibility(View.GONE);
    }

    /**
     * Does nothing until some screen has asked for a content ad.
     */
    public static void notifyInterstitialFinished() {
        if (adActivity != null) {
            adActivity.onDelayedAdLoad();
        }
    }
}
