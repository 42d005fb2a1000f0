/*
 * Installs the apps named in the apps system property on Robolectric's device, starts the list and
 * prints each row as text. Each entry is package, label and apk path, with an optional fourth
 * field picking the system flags.
 */
package com.lanravo.app.uninstaller;

import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric's device: mvn test -Dtest=Launch -Dapps=PACKAGE:LABEL:APK_FILE[:system|:updated],...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        for (String app : System.getProperty("apps", "").split(",")) {
            if (app.isEmpty())
                continue;
            // Each entry needs at least three fields; a fourth other than system or updated leaves
            // flags at 0, so "com.example.a:A:/tmp/a.apk:updated" sets both system flags.
            String[] f = app.split(":");
            int flags = 0;
            if (f.length > 3 && f[3].equals("system"))
                flags = ApplicationInfo.FLAG_SYSTEM;
            else if (f.length > 3 && f[3].equals("updated"))
                flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
            Device.install(f[0], f[1], f[2], flags);
        }
        for (String row : Device.rows(Device.start()))
            System.out.println(row);
    }
}
