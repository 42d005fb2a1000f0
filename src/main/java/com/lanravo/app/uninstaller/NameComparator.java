/*
 * Orders AppInfo by label, ignoring case. A sortOrder of "2" swaps the operands for descending
 * order, and any other value is ascending.
 */
package com.lanravo.app.uninstaller;

import java.util.Comparator;

class NameComparator implements Comparator<AppInfo> {
    final Uninstaller uninstaller;
    private final String sortOrder;

    NameComparator(Uninstaller uninstaller, String sortOrder) {
        super();
        this.uninstaller = uninstaller;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(AppInfo o1, AppInfo o2) {
        return compareByName(o1, o2);
    }

    public int compareByName(AppInfo a, AppInfo b) {
        String x = "";
        String y = "";

        if (sortOrder.equals("2")) {
            // descending
            x = b.getName();
            y = a.getName();

        } else {
            // else will use ascending
            x = a.getName();
            y = b.getName();
        }

        // Example in ascending order: "apple" against "Banana" gives a negative result, so "apple"
        // comes first regardless of its lowercase initial.
        return x.compareToIgnoreCase(y);
    }
}
