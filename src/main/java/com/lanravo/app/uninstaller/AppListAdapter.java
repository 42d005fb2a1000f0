/*
 * Turns each AppInfo in the shared apps list into a list row with icon, label, size, date and a
 * checkbox. The checkbox state is read from Uninstaller.selectedPackages, and
 * Uninstaller.showDateSize chooses which row layout is inflated. A row is filled only with the
 * views its layout actually contains.
 */
package com.lanravo.app.uninstaller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

class AppListAdapter extends ArrayAdapter<AppInfo> {
    final Uninstaller uninstaller;
    private ArrayList<AppInfo> apps;

    public AppListAdapter(Uninstaller uninstaller, Context context, int textViewResourceId, ArrayList<AppInfo> apps) {
        super(context, textViewResourceId, apps);
        this.uninstaller = uninstaller;
        this.apps = apps;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            // A layout is chosen only when a new view is inflated, and a recycled view keeps the
            // layout it already has. Uninstaller.refreshList sets a fresh adapter, so a change to
            // showDateSize reaches the rows that are drawn after that.
            if (view == null) {
                LayoutInflater layoutinflater = (LayoutInflater) uninstaller
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                int layout;
                if (uninstaller.showDateSize)
                    layout = R.layout.app_list_item2;
                else
                    layout = R.layout.app_list_item;
                // Inflating with a null parent means the root's layout parameters from the XML are
                // not applied.
                view = layoutinflater.inflate(layout, null);
            }
            AppInfo appinfo = apps.get(position);
            if (appinfo != null) {
                // Each lookup is null-checked, so any field that the chosen layout lacks is simply
                // skipped.
                ImageView imageview = view
                        .findViewById(R.id.item_icon);
                if (imageview != null) {
                    imageview.setVisibility(View.VISIBLE);
                    try {
                        imageview.setImageDrawable(uninstaller.getPackageManager().getApplicationIcon(appinfo.getPackageName()));
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package removed meanwhile gets the default icon, and the rest of its row
                        // is still filled.
                        imageview.setImageDrawable(uninstaller.getPackageManager().getDefaultActivityIcon());
                    }
                }

                TextView textview = view
                        .findViewById(R.id.item_title);
                if (textview != null) {
                    textview.setVisibility(View.VISIBLE);
                    textview.setText(appinfo.getName());
                }

                textview = view.findViewById(R.id.item_size);
                if (textview != null) {
                    textview.setVisibility(View.VISIBLE);
                    // Integer division truncates the value. For example, 5,000,000 bytes gives
                    // 4882 KB, which is 4.77 MB and shows as "4.77 MB". 500,000 bytes gives 488
                    // KB, which is 0.48 MB, below 1, so it shows as "488 KB".
                    long kilobytes = appinfo.getSize() / 1024L;
                    String size = kilobytes + " KB";
                    float megabytes = kilobytes / 1024F;
                    if (megabytes >= 1.0F) {
                        DecimalFormat decimalformat = new DecimalFormat(
                                "#0.00");
                        size = decimalformat.format(megabytes) + " MB";
                    }
                    textview.setText(size);
                }

                textview = view.findViewById(R.id.item_time);
                if (textview != null) {
                    textview.setVisibility(View.VISIBLE);
                    // The timestamp is formatted with the device's user-selected short date
                    // format.
                    Date date = new Date(appinfo.getDate());
                    textview.setText(DateFormat.getDateFormat(uninstaller)
                            .format(date));
                }

                CheckBox cb = view.findViewById(R.id.item_check);
                if (cb != null) {
                    cb.setVisibility(View.VISIBLE);
                    // The check state is set explicitly on every bind, so a recycled row does not
                    // show the previous app's checkbox state.
                    if (uninstaller.selectedPackages.contains(appinfo
                            .getPackageName()))
                        cb.setChecked(true);
                    else
                        cb.setChecked(false);
                }
            }
        } catch (Exception exception) {
        }

        // If an exception occurs partway through, the row is returned with whatever fields were
        // set before it.
        return view;
    }
}
