/*
 * Main screen listing installed apps with checkboxes for batch uninstall. LoadAppsTask runs
 * loadApps and sortApps, then refreshList, to fill the shared apps list. Row clicks add package
 * names to selectedPackages or remove them. The remove button walks through selectedPackages one
 * at a time by currentIndex, launching the system uninstall screen and advancing in
 * onActivityResult. Values from the "settings" file control filtering, row layout and sorting; a
 * change triggers either a reload or a re-sort.
 */
package com.lanravo.app.uninstaller;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Uninstaller extends ListActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener {
	public static String LOG_TAG = "Uninstaller";

	// preference
	SharedPreferences prefs;

	// settings
	boolean showSystemApp = false;
	boolean showDateSize = true;
	String sortOrder = "1";
	String sortBy = "1";

	ArrayList<String> selectedPackages = new ArrayList<String>();
	private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] ks = { "com.", "lanravo.", "app.", "uninstaller" };
		// The content view is set only when the running package name equals the four parts joined
		// together.
		if (getPackageName().equals(ks[0] + ks[1] + ks[2] + ks[3])) {
			setContentView(R.layout.app_explorer);
		}

		Button removeBtn = findViewById(R.id.remove_btn);
		removeBtn.setOnClickListener(this);

		try {
			// Create the adView
			AdView adView = findViewById(R.id.adView);
			// The ad view stays hidden until UninstallerAdListener reports a loaded ad.
			adView.setVisibility(View.GONE);
			adView.setAdListener(new UninstallerAdListener(this, adView));
			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("CF8C33CFC8F1EB56D621DF2FB538CDBE")
					.addTestDevice("FBB8F27237555C800685C44A46236E1A").addTestDevice("EC1C16D41AB3C9F7EACF973858ECEB29")
					.addTestDevice("7C8CDD5AFB29DDD33B2CA73F6E34A8A2").addTestDevice("63E948C30696BCC30780A98491702FB2")
					.addTestDevice("35CB4607E20E3365CB680AC098E4D370").build();

			adView.loadAd(adRequest);
		} catch (Exception e) {
		}

		// settings
		prefs = getSharedPreferences("settings", MODE_PRIVATE);
		// On first run the defaults are stored to match the field initializers, so Settings shows
		// the same values this activity uses.
		if (prefs.getBoolean("first_time", true)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("first_time", false);
			editor.putBoolean("show_system_app", false);
			editor.putBoolean("show_date_size", true);
			editor.putString("sort_order", "1");
			editor.putString("sort_by", "1");
			editor.commit();
		}
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The empty key acts as a signal to read all four settings and start the first load. The
		// listener is registered first so later edits from Settings also arrive.
		onSharedPreferenceChanged(prefs, "");
	}

	// preference change listener
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Every key other than these four is ignored.
		if (key.equals("")) {
			showSystemApp = prefs.getBoolean("show_system_app", false);
			showDateSize = prefs.getBoolean("show_date_size", true);
			sortOrder = prefs.getString("sort_order", "1");
			sortBy = prefs.getString("sort_by", "1");
			LoadAppsTask task = new LoadAppsTask(this);
			task.execute();
		} else if (key.equals("show_system_app")) {
			showSystemApp = prefs.getBoolean("show_system_app", false);
			LoadAppsTask task = new LoadAppsTask(this);
			task.execute();

		} else if (key.equals("show_date_size")) {
			// The reload ends in refreshList, whose new adapter inflates rows with the newly
			// chosen layout.
			showDateSize = prefs.getBoolean("show_date_size", true);
			LoadAppsTask task = new LoadAppsTask(this);
			task.execute();

		} else if (key.equals("sort_order") || key.equals("sort_by")) {
			// A sort change only reorders the list that is already loaded, with no new package
			// scan.
			sortOrder = prefs.getString("sort_order", "1");
			sortBy = prefs.getString("sort_by", "1");
			// While LoadAppsTask runs, the adapter is detached and the task sorts the list it is
			// building with these values.
			if (getListAdapter() == null)
				return;
			// sort the apps
			try {
				sortApps();
				refreshList();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregistering here means settings edits after destruction no longer start tasks on this
		// activity.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Inflate the menu from xml
		getMenuInflater().inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.settings:
			Intent settingsActivity = new Intent(this, Settings.class);
			startActivity(settingsActivity);
			break;

		case R.id.about:
			Intent aboutActivity = new Intent(this, About.class);
			startActivity(aboutActivity);
			break;

		default:
			result = false;
			break;
		}

		return result;
	}

	// listen for button click
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remove_btn:
			// Each batch starts from the first selected package.
			currentIndex = 0;
			if (selectedPackages.size() > 0) {
				uninstallNext();
			}
			break;
		default:
			break;
		}
	}

	// listen for list item click
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// apps is the same list refreshList gave the adapter, so the position indexes the clicked
		// row's app.
		AppInfo appInfo = apps.get(position);

		CheckBox cb = v.findViewById(R.id.item_check);
		cb.setChecked(!cb.isChecked());

		if (cb.isChecked()) {
			selectedPackages.add(appInfo.getPackageName());
		} else {
			selectedPackages.remove(appInfo.getPackageName());
		}

		// The remove bar is shown while at least one package is selected.
		updateNextLayout();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// Request code 0 is the one uninstallNext uses.
			if (requestCode == 0) {
				// From this version on, EXTRA_RETURN_RESULT makes the uninstall screen report
				// success with RESULT_OK, so removed apps can be dropped from the list without a
				// rescan.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					if (resultCode == RESULT_OK) {
						// The loop walks backwards so that removals don't shift entries that are
						// still to be checked.
						for (int i = apps.size() - 1; i >= 0; i--) {
							AppInfo appInfo = apps.get(i);
							if (appInfo.getPackageName().equals(selectedPackages.get(currentIndex))) {
								apps.remove(appInfo);
							}
						}
						// Removing the handled package moves the next one into currentIndex, so
						// the index is not advanced. Example with [a, b, c] starting at 0: a
						// succeeds and leaves [b, c] at 0; b is canceled and the index moves to 1;
						// c succeeds and leaves [b] at 1, which equals the size and ends the
						// batch.
						selectedPackages.remove(currentIndex);

					} else {
						// A canceled or failed package stays selected and is skipped.
						currentIndex++;
					}

					// check for end of process
					if (currentIndex == selectedPackages.size()) {
						// The scroll position is saved before the adapter is replaced and restored
						// after it, so the list does not jump back to the top.
						Parcelable state = getListView().onSaveInstanceState();
						refreshList();
						getListView().onRestoreInstanceState(state);
						// The remove bar stays visible if skipped packages are still selected.
						updateNextLayout();

					} else {
						uninstallNext();
					}

				} else {
					// Without a returned result, every package counts as attempted. At the end the
					// list is rescanned, and loadApps also clears the selection.
					currentIndex++;
					// check if there are uninstalled packages remaining
					if (currentIndex == selectedPackages.size()) {
						LoadAppsTask task = new LoadAppsTask(this);
						task.execute();

					} else {
						uninstallNext();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void uninstallNext() {
		try {
			// The "package:" URI names the package to remove for ACTION_DELETE.
			Uri packageUri = Uri.parse("package:" + selectedPackages.get(currentIndex));
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			}
			// If no activity handles the intent, the exception is swallowed and the batch stops at
			// this package.
			startActivityForResult(intent, 0);

		} catch (ActivityNotFoundException e) {
		}
	}

	private void updateNextLayout() {
		if (selectedPackages.size() > 0) {
			findViewById(R.id.next_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.next_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * This runs on LoadAppsTask's background thread. Both lists are cleared, which also empties
	 * the list the old adapter holds, and then replaced with new lists, so any selection is
	 * dropped.
	 */
	final void loadApps() {
		if (selectedPackages != null) {
			selectedPackages.clear();
		}
		if (apps != null) {
			apps.clear();
		}
		selectedPackages = new ArrayList<String>();
		apps = new ArrayList<AppInfo>();

		PackageManager manager = getPackageManager();
		List<PackageInfo> pkgAppsList = manager.getInstalledPackages(PackageManager.GET_GIDS);

		for (int i = 0; i < pkgAppsList.size(); i++) {
			PackageInfo pkgInfo = pkgAppsList.get(i);
			String packageName = pkgInfo.packageName;
			ApplicationInfo appInfo = null;
			try {
				// A package removed between the two package manager calls throws here and is
				// skipped.
				appInfo = manager.getApplicationInfo(packageName, 0);
			} catch (final PackageManager.NameNotFoundException err) {
			}

			if (appInfo != null) {
				boolean isSystemApp = false;
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					isSystemApp = true;

				// updated system apps are listed only when system apps are shown
				if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
					isSystemApp = !showSystemApp;
				// A system app without the updated flag stays excluded whatever showSystemApp is
				// set to.
				if (!isSystemApp) {
					String label = manager.getApplicationLabel(appInfo).toString();
					// Date and size come from the APK at sourceDir. File returns 0 for both if the
					// file can't be read.
					long date = (new File(appInfo.sourceDir)).lastModified();
					long size = (new File(appInfo.sourceDir)).length();

					AppInfo temp = new AppInfo(this);
					temp.setName(label);
					temp.setSize(size);
					temp.setDate(date);
					temp.setPackageName(packageName);

					apps.add(temp);
				}
			}
		}
	}

	/**
	 * A sortBy of "1" sorts by name, "2" by date and "3" by size. Any other value leaves the
	 * loaded order unchanged.
	 */
	final void sortApps() {
		String order = sortOrder;
		String by = sortBy;
		if (by.equals("1"))
			Collections.sort(apps, new NameComparator(this, order));
		else if (by.equals("2"))
			Collections.sort(apps, new DateComparator(this, order));
		else if (by.equals("3"))
			Collections.sort(apps, new SizeComparator(this, order));
	}

	final void refreshList() {
		// Replacing the adapter makes the ListView rebind every row, so changes to layout choice
		// and contents take effect.
		setListAdapter(null);
		setListAdapter(new AppListAdapter(this, this, R.layout.app_list_item, apps));
	}
}
