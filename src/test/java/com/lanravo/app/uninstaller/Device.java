package com.lanravo.app.uninstaller;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part that Robolectric's device leaves to the launcher and the tests: it installs apps
 * with icons, starts the list and reads its rows as the screen shows them.
 */
final class Device {
    private Device() {
    }

    private static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** flags: 0, ApplicationInfo.FLAG_SYSTEM, or that with FLAG_UPDATED_SYSTEM_APP. */
    static void install(String packageName, CharSequence label, String apkFile, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apkFile;
        info.applicationInfo.flags = flags;
        packageManager().installPackage(info);
        packageManager().setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }

    static Uninstaller start() {
        packageManager().setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(),
                new ColorDrawable(Color.GREEN));
        Uninstaller uninstaller = Robolectric.buildActivity(Uninstaller.class).setup().get();
        awaitList(uninstaller);
        return uninstaller;
    }

    /** Lets LoadAppsTask's background work finish and its result reach the main thread. */
    static void awaitList(Uninstaller uninstaller) {
        long end = System.currentTimeMillis() + 10000;
        while (uninstaller.getListAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Each row's title, then its size and date where the row has them. */
    static List<String> rows(Uninstaller uninstaller) {
        ListView list = uninstaller.getListView();
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String text = ((TextView) row.findViewById(R.id.item_title)).getText().toString();
            TextView size = row.findViewById(R.id.item_size);
            if (size != null)
                text += " " + size.getText() + " " + ((TextView) row.findViewById(R.id.item_time)).getText();
            rows.add(text);
        }
        return rows;
    }
}
