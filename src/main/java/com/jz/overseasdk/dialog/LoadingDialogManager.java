/*
 * Keeps at most one loading ProgressDialog in a shared singleton. show first dismisses any dialog
 * it still holds, then builds a non-cancelable one on the given activity; dismiss hides it and
 * forgets it.
 */
package com.jz.overseasdk.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.jz.overseasdk.util.KuLog;

/**
 * The one loading dialog shown while a request runs. Call on the UI thread.
 */
public class LoadingDialogManager {

    private static LoadingDialogManager instance;
    private ProgressDialog dialog;

    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    /**
     * Replaces a dialog that is still showing.
     */
    public void show(Activity activity, String message) {
        dismiss();
        // A null or finishing activity shows nothing, but the previous dialog has already been
        // dismissed by then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            KuLog.e("LoadingDialog show failed: " + e.getMessage(), e);
            dialog = null;
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            KuLog.e("LoadingDialog dismiss failed: " + e.getMessage(), e);
        }
        // Reset even if dismiss threw, so a later show or dismiss never touches this dialog again.
        dialog = null;
    }
}
