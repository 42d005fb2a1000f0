/*
 * Reloads and sorts the app list off the UI thread while a progress dialog is shown. onPreExecute
 * hides the remove bar and detaches the adapter. doInBackground calls Uninstaller.loadApps and
 * then sortApps. onPostExecute rebuilds the adapter only on success, then dismisses the dialog.
 */
package com.lanravo.app.uninstaller;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

class LoadAppsTask extends AsyncTask<Void, Object, Boolean> {
    ProgressDialog progressDialog;
    final Uninstaller uninstaller;

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    LoadAppsTask(Uninstaller uninstaller) {
        super();
        this.uninstaller = uninstaller;
    }

    @Override
    protected void onPreExecute() {
        uninstaller.findViewById(R.id.next_layout).setVisibility(View.GONE);
        // Detaching the adapter keeps the list from reading apps while loadApps replaces it. It
        // also tells onSharedPreferenceChanged to leave sorting to this task.
        uninstaller.setListAdapter(null);
        try {
            progressDialog = ProgressDialog.show(uninstaller, "", uninstaller
                    .getString(R.string.app_loading_label), true);
        } catch (Exception exception) {
        }
    }

    /**
     * Any exception from loading or sorting becomes false instead of being thrown on the
     * background thread.
     */
    protected Boolean loadInBackground(Void[] params) {
        Boolean result;
        try {
            uninstaller.loadApps();
            uninstaller.sortApps();
            result = true;
        } catch (Exception exception) {
            result = false;
        }
        return result;
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        // On false, no adapter is set, so the list stays empty until another load succeeds.
        if (result) {
            uninstaller.refreshList();
        }
        // The dialog is null if ProgressDialog.show threw in onPreExecute.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
