/*
 * Makes the settings screen's ad view visible once an ad has loaded. Settings hides the view
 * before the request is made.
 */
package com.lanravo.app.uninstaller;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class SettingsAdListener extends AdListener {
    final Settings settings;
    private final AdView adView;

    SettingsAdListener(Settings settings, AdView adview) {
        super();
        this.settings = settings;
        adView = adview;
    }

    @Override
    public void onAdLoaded() {
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }
}
