/*
 * Checks the Settings screen opened from the list's menu: it uses the settings preference file,
 * carries the five expected keys, changes the already open list, shares the store link through a
 * chooser, shows the banner, and reports a pause as only a pause. Most tests start the list
 * through Device, open Settings from the intent the menu click started, and lay out the preference
 * rows so clicks by position reach them.
 */
package com.lanravo.app.uninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Builds Settings from the very intent the menu item started, so the activity gets what
     * Uninstaller sends; populateItems must run before performItemClick, which acts on laid-out
     * rows.
     */
    private static Settings open(Uninstaller uninstaller) {
        shadowOf(uninstaller).clickMenuItem(R.id.settings);
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(uninstaller).getNextStartedActivity())
                .setup().get();
        shadowOf(settings.getListView()).populateItems();
        return settings;
    }

    @Test
    public void changeReachesTheOpenList() {
        Uninstaller uninstaller = Device.start();
        Settings settings = open(uninstaller);
        assertEquals("settings", settings.getPreferenceManager().getSharedPreferencesName());
        for (String key : new String[] { "show_system_app", "show_date_size", "sort_by", "sort_order", "share_app" })
            assertNotNull(key, settings.findPreference(key));
        // Before the change the app's own row carries a size, so date and size start on.
        assertTrue(Device.rows(uninstaller).get(0).contains(" KB "));

        // The click at position 1 must turn date and size off, since the row afterwards is the
        // bare title; awaitList waits for the list that Uninstaller rebuilds on the change.
        shadowOf(settings.getListView()).performItemClick(1);
        Device.awaitList(uninstaller);
        assertEquals(Collections.singletonList("Uninstaller"), Device.rows(uninstaller));
    }

    @Test
    public void shareAppStartsAChooserWithTheStoreLink() {
        Settings settings = open(Device.start());
        // Position 4 must be the share_app row, whose click starts a chooser wrapping an
        // ACTION_SEND whose text holds the store link with the package name.
        shadowOf(settings.getListView()).performItemClick(4);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.lanravo.app.uninstaller"));
    }

    @Test
    public void adBannerShowsOnceLoaded() {
        assertEquals(View.VISIBLE, open(Device.start()).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void pauseReachesTheFrameworkAsAPause() {
        List<String> events = new ArrayList<String>();
        // A dynamic proxy implements every lifecycle callback at once and records each method's
        // name; returning null fits their void results.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                (Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
                        (proxy, method, args) -> {
                            events.add(method.getName());
                            return null;
                        }));
        // The controller only pauses, so a recorded stop would mean the pause went further than a
        // pause.
        Robolectric.buildActivity(Settings.class).setup().pause();
        assertTrue(events.contains("onActivityPaused"));
        assertFalse(events.contains("onActivityStopped"));
    }
}
