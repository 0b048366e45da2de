/*
 * Shows and hides a spinner dialog over one activity; startLoadingDialog must run before
 * dismissDialog, since the dialog field stays null until then.
 */
package com.valrebex.CriminalLawDictionary;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A loading dialog that the user cannot cancel.
 */
public class LoadingBosku {
    private final Activity activity;
    private AlertDialog dialog;

    public LoadingBosku(Activity myActivity) {
        activity = myActivity;
    }

    public void startLoadingDialog() {
        dialog = new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(false).create();
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
