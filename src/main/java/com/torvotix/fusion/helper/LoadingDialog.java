/*
 * Shows and hides a full-screen translucent progress dialog, built from the loading_dialog layout,
 * for one activity.
 */
package com.torvotix.fusion.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torvotix.fusion.R;

public class LoadingDialog {
    final Activity activity;
    Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void startLoadingDialog(boolean isCanceled){
        // Each call builds a new dialog and replaces the field, so dismiss reaches only the latest
        // one.
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        View view = activity.getLayoutInflater().inflate(R.layout.loading_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(isCanceled);
        dialog.show();
    }

    public void dismissLoadingDialog(){
        // The field is null before the first start, so dismissing early does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
