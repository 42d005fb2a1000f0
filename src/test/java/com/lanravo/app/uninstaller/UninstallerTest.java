/*
 * Checks the app list on Robolectric's device: which installed apps appear, how their size and
 * date read, how the sort preferences reorder them, how taps tick rows and show the bar with the
 * remove button, and how removal sends ticked packages to uninstall requests, plus the About
 * screen and the banner. Apps get real files in a temporary folder, so size and modified time come
 * from disk. Preference changes go through the activity's own prefs and then wait on
 * Device.awaitList.
 */
package com.lanravo.app.uninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UninstallerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates an apk file of exactly size bytes with the given modified time, registers it, and
     * returns that date in the device's date format so assertions match the locale.
     */
    private String install(String packageName, CharSequence label, long size, long date, int flags) throws Exception {
        File apk = folder.newFile(packageName + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        apk.setLastModified(date);
        Device.install(packageName, label, apk.getPath(), flags);
        return DateFormat.getDateFormat(RuntimeEnvironment.getApplication()).format(new Date(date));
    }

    /**
     * Uses commit so the change is written before awaitList runs; only Boolean and String values
     * are handled, anything else fails the String cast.
     */
    private static void set(Uninstaller uninstaller, String key, Object value) {
        if (value instanceof Boolean)
            uninstaller.prefs.edit().putBoolean(key, (Boolean) value).commit();
        else
            uninstaller.prefs.edit().putString(key, (String) value).commit();
        Device.awaitList(uninstaller);
    }

    /** The titles of the installed apps' rows, without the app's own. */
    private static List<String> titles(Uninstaller uninstaller) {
        List<String> titles = Device.rows(uninstaller);
        // Drops only an exact "Uninstaller" row, which matches only once date and size are off and
        // the row is the bare title.
        titles.remove("Uninstaller");
        return titles;
    }

    @Test
    public void listShowsInstalledAppsButPlainSystemApps() throws Exception {
        // 3670016 bytes is 3.5 × 1048576 and reads 3.50 MB; Beta's 2048 bytes read 2 KB.
        String alphaDate = install("com.example.alpha", "Alpha", 3670016, 1600000000000L, 0);
        String betaDate = install("com.example.beta", Html.fromHtml("<b>Beta</b>", Html.FROM_HTML_MODE_LEGACY), 2048, 1500000000000L, 0);
        // Sys is a plain system app and Upd an updated one; both are left out of the default list.
        install("com.example.sys", "Sys", 10, 0, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.upd", "Upd", 10, 0, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        Uninstaller uninstaller = Device.start();
        List<String> rows = Device.rows(uninstaller);
        assertEquals(Arrays.asList("Alpha 3.50 MB " + alphaDate, "Beta 2 KB " + betaDate), rows.subList(0, 2));
        assertEquals(3, rows.size());
        assertTrue(rows.get(2).startsWith("Uninstaller "));

        set(uninstaller, "show_system_app", true);
        set(uninstaller, "show_date_size", false);
        // With show_system_app on, Upd joins while Sys still stays out; with date and size off
        // each row is its bare title.
        assertEquals(Arrays.asList("Alpha", "Beta", "Uninstaller", "Upd"), Device.rows(uninstaller));
    }

    @Test
    public void sortPreferencesResortTheLoadedList() throws Exception {
        install("com.example.b", "b", 3000, 1000000000000L, 0);
        install("com.example.a", "A", 1000, 1200000000000L, 0);
        install("com.example.c", "C", 2000, 1100000000000L, 0);
        Uninstaller uninstaller = Device.start();
        set(uninstaller, "show_date_size", false);
        // The default order is by name ignoring case: A, b, C, where plain String order would put
        // C before b.
        assertEquals(Arrays.asList("A", "b", "C"), titles(uninstaller));
        set(uninstaller, "sort_by", "2");
        // Key 2 gives b, C, A, which is 3000, 2000, 1000 bytes and also dates of 1.0e12, 1.1e12,
        // 1.2e12 ms, so size largest first and date oldest first agree on this fixture.
        assertEquals(Arrays.asList("b", "C", "A"), titles(uninstaller));
        set(uninstaller, "sort_order", "2");
        // sort_order 2 reverses key 2's order, giving A, C, b.
        assertEquals(Arrays.asList("A", "C", "b"), titles(uninstaller));
        set(uninstaller, "sort_by", "3");
        // Under sort_order 2, key 3 gives b, C, A, the reverse of key 2 under the same order.
        assertEquals(Arrays.asList("b", "C", "A"), titles(uninstaller));
        set(uninstaller, "sort_by", "1");
        // Key 1 under sort_order 2 is name order reversed, ignoring case: C, b, A.
        assertEquals(Arrays.asList("C", "b", "A"), titles(uninstaller));
    }

    /**
     * Reads the CheckBox of the laid-out child at position, so the rows must already be populated.
     */
    private static boolean ticked(Uninstaller uninstaller, int position) {
        return ((CheckBox) uninstaller.getListView().getChildAt(position).findViewById(R.id.item_check)).isChecked();
    }

    @Test
    public void tapTicksAndUnticksARow() throws Exception {
        install("com.example.alpha", "Alpha", 10, 0, 0);
        Uninstaller uninstaller = Device.start();
        // Called only to lay out the rows so clicks and ticked find child views.
        Device.rows(uninstaller);
        View nextLayout = uninstaller.findViewById(R.id.next_layout);
        assertEquals(View.GONE, nextLayout.getVisibility());

        shadowOf(uninstaller.getListView()).performItemClick(0);
        assertTrue(ticked(uninstaller, 0));
        // selectedPackages holds package names, not labels.
        assertEquals(Arrays.asList("com.example.alpha"), uninstaller.selectedPackages);
        assertEquals(View.VISIBLE, nextLayout.getVisibility());

        shadowOf(uninstaller.getListView()).performItemClick(0);
        assertFalse(ticked(uninstaller, 0));
        assertTrue(uninstaller.selectedPackages.isEmpty());
        assertEquals(View.GONE, nextLayout.getVisibility());
    }

    /**
     * Pops the next activity started for a result and checks that it is a delete request for that
     * package which asks for a result back.
     */
    private static Intent nextUninstall(ShadowActivity activity, String packageName) {
        Intent intent = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:" + packageName, intent.getDataString());
        assertTrue(intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        return intent;
    }

    @Test
    public void removeUninstallsTheTickedAppsOneByOne() throws Exception {
        install("com.example.alpha", "Alpha", 10, 0, 0);
        install("com.example.beta", "Beta", 10, 0, 0);
        Uninstaller uninstaller = Device.start();
        set(uninstaller, "show_date_size", false);
        Device.rows(uninstaller);
        // Beta is ticked before Alpha, and the requests below come in that same order.
        shadowOf(uninstaller.getListView()).performItemClick(1);
        shadowOf(uninstaller.getListView()).performItemClick(0);
        ShadowActivity activity = shadowOf(uninstaller);

        uninstaller.findViewById(R.id.remove_btn).performClick();
        // RESULT_OK for Beta drops its row; RESULT_CANCELED for Alpha keeps its row ticked and the
        // bar shown.
        activity.receiveResult(nextUninstall(activity, "com.example.beta"), Activity.RESULT_OK, null);
        activity.receiveResult(nextUninstall(activity, "com.example.alpha"), Activity.RESULT_CANCELED, null);
        // After both results no further request is queued.
        assertNull(activity.getNextStartedActivityForResult());
        assertEquals(Arrays.asList("Alpha", "Uninstaller"), Device.rows(uninstaller));
        assertTrue(ticked(uninstaller, 0));
        assertEquals(View.VISIBLE, uninstaller.findViewById(R.id.next_layout).getVisibility());

        // A new press offers the canceled package again.
        uninstaller.findViewById(R.id.remove_btn).performClick();
        nextUninstall(activity, "com.example.alpha");
    }

    @Test
    public void menuOpensAboutWithTheAppName() {
        Uninstaller uninstaller = Device.start();
        shadowOf(uninstaller).clickMenuItem(R.id.about);
        About about = Robolectric.buildActivity(About.class, shadowOf(uninstaller).getNextStartedActivity()).setup().get();
        // The about layout is the first child of android.R.id.content, and its first child must be
        // the TextView holding the app name.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void adBannerShowsOnceLoaded() {
        // Device.start runs the whole load, so the banner is already revealed.
        assertEquals(View.VISIBLE, Device.start().findViewById(R.id.adView).getVisibility());
    }
}
