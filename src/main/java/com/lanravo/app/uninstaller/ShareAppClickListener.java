package com.lanravo.app.uninstaller;

import android.content.Intent;
import android.preference.Preference;

/**
 * Shares a text that recommends the app and links to its store page, through the system chooser.
 */
class ShareAppClickListener implements Preference.OnPreferenceClickListener {
    final Settings settings;

    ShareAppClickListener(Settings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, settings.getString(R.string.share_app_text, settings.getPackageName()));
        settings.startActivity(Intent.createChooser(intent, settings.getString(R.string.share_app_title)));
        return true;
    }
}
