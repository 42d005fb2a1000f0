/*
 * Holds one listed app's label, package name, APK size in bytes and APK last-modified time in
 * milliseconds. Uninstaller.loadApps fills it through the setters, and the adapter and the
 * comparators read it through the getters.
 */
package com.lanravo.app.uninstaller;

class AppInfo {
    private String name;
    private String packageName;
    private long size;
    private long date;
    final Uninstaller uninstaller;

    AppInfo(Uninstaller uninstaller) {
        super();
        this.uninstaller = uninstaller;
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String n) {
        packageName = n;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long l) {
        size = l;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long d) {
        date = d;
    }
}
