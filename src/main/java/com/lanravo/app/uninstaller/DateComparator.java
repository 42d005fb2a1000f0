/*
 * Orders AppInfo by APK modification time. A sortOrder of "2" puts the newest first, and any other
 * value puts the oldest first. The comparator compares explicitly rather than subtracting, so long
 * timestamps can't overflow an int result.
 */
package com.lanravo.app.uninstaller;

import java.util.Comparator;

class DateComparator implements Comparator<AppInfo> {
    final Uninstaller uninstaller;
    private final String sortOrder;

    DateComparator(Uninstaller uninstaller, String sortOrder) {
        super();
        this.uninstaller = uninstaller;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(AppInfo o1, AppInfo o2) {
        return compareByDate(o1, o2);
    }

    public int compareByDate(AppInfo a, AppInfo b) {
        // Example with a = 100 and b = 200 under order "2": b > a returns 1, so a sorts after b
        // and the newer entry comes first. Equal times fall through to 0.
        if (sortOrder.equals("2")) {
            // descending
            if (b.getDate() > a.getDate()) {
                return 1;

            } else if (b.getDate() < a.getDate()) {
                return -1;
            }
        } else {
            // else will use ascending
            if (a.getDate() > b.getDate()) {
                return 1;

            } else if (a.getDate() < b.getDate()) {
                return -1;

            }
        }

        return 0;
    }
}
