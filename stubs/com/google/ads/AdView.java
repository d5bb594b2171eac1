/*
 * Stand-in for the AdMob banner view: an ad service is not rebuilt here. It is an empty layout
 * that takes no room in the ad slot and loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    /**
     * The library's loadAd requests an ad; this one returns at once.
     */
    public void loadAd(AdRequest request) {
    }
}
