/*
 * Orders AppInfo by APK size in bytes. A sortOrder of "2" puts the largest first, and any other
 * value puts the smallest first. Equal sizes return 0.
 */
package com.lanravo.app.uninstaller;

import java.util.Comparator;

class SizeComparator implements Comparator<AppInfo> {
    final Uninstaller uninstaller;
    private final String sortOrder;

    SizeComparator(Uninstaller uninstaller, String sortOrder) {
        super();
        this.uninstaller = uninstaller;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(AppInfo o1, AppInfo o2) {
        return compareBySize(o1, o2);
    }

    /**
     * Example with a = 10 and b = 30 under order "1": a < b returns -1, so the smaller app comes
     * first. Under "2" the result is 1 and a comes after b.
     */
    public int compareBySize(AppInfo a, AppInfo b) {
        if (sortOrder.equals("2")) {
            // descending
            if (b.getSize() > a.getSize()) {
                return 1;

            } else if (b.getSize() < a.getSize()) {
                return -1;

            }
        } else {
            // else will use ascending
            if (a.getSize() > b.getSize()) {
                return 1;

            } else if (a.getSize() < b.getSize()) {
                return -1;

            }
        }

        return 0;
    }
}
