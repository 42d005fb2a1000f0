/*
 * Preference screen whose values are stored in the "settings" file. Uninstaller reads that same
 * file and listens to it, so edits made here reach Uninstaller.onSharedPreferenceChanged. The
 * screen also hosts an ad view that stays hidden until an ad loads.
 */
package com.lanravo.app.uninstaller;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name must be set before the preferences are added, so that they bind to
        // "settings" rather than the default file that Uninstaller doesn't read.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.settings);
        // The custom layout is set after the preferences are added, and it must hold both the
        // preference list and the adView.
        setContentView(R.layout.preference);

        // share app
        PreferenceScreen shareApp = (PreferenceScreen) findPreference("share_app");
        shareApp.setOnPreferenceClickListener(new ShareAppClickListener(this));

        try {
            // Create the adView
            AdView adView = findViewById(R.id.adView);
            // The ad view starts hidden and becomes visible only in SettingsAdListener.onAdLoaded,
            // so no blank space shows when no ad arrives.
            adView.setVisibility(View.GONE);
            adView.setAdListener(new SettingsAdListener(this, adView));
            // Initiate a generic request to load it with an ad
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("CF8C33CFC8F1EB56D621DF2FB538CDBE")
                    .addTestDevice("FBB8F27237555C800685C44A46236E1A")
                    .addTestDevice("EC1C16D41AB3C9F7EACF973858ECEB29")
                    .addTestDevice("7C8CDD5AFB29DDD33B2CA73F6E34A8A2")
                    .addTestDevice("63E948C30696BCC30780A98491702FB2")
                    .addTestDevice("35CB4607E20E3365CB680AC098E4D370")
                    .build();

            // Devices registered as test devices receive test ads from this request. Any exception
            // during ad setup is swallowed, so the settings screen still opens.
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
