/*
 * Makes the main screen's ad view visible once an ad has loaded. Uninstaller.onCreate hides the
 * view before it requests the ad.
 */
package com.lanravo.app.uninstaller;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class UninstallerAdListener extends AdListener {
    final Uninstaller uninstaller;
    private final AdView adView;

    UninstallerAdListener(Uninstaller uninstaller, AdView adview) {
        super();
        this.uninstaller = uninstaller;
        adView = adview;
    }

    @Override
    public void onAdLoaded() {
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }
}
