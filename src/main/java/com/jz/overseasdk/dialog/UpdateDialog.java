/*
 * Builds the update prompt from the layout ku_sdk_update_dialog_layout, loaded through
 * KuResourceUtil, and finds its title, version, size and two button views by view tag rather than
 * by id. The constructor wires each button to the listener and sets cancelability. setTitle,
 * setVersionName and setSize fill in the text views afterwards, and show displays the dialog.
 */
package com.jz.overseasdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jz.overseasdk.util.KuResourceUtil;

/**
 * New-version prompt shown when init answers version_status 1. Neither button dismisses the
 * dialog; the listener decides what happens.
 */
public class UpdateDialog {
    private Dialog dialog;
    private TextView titleText;
    private TextView versionText;
    private TextView sizeText;

    /**
     * cancel sets both back-key and outside-touch dismissal.
     */
    public UpdateDialog(final Activity activity, boolean cancel, final UpdateDialogListener listener) {
        dialog = new Dialog(activity);
        View updateLayout = KuResourceUtil.create(activity.getResources(), activity.getPackageName())
                .inflateLayout(activity, "ku_sdk_update_dialog_layout");
        // The tags have to match those in the layout: a missing one gives null here, and the
        // setters or setOnClickListener below then throw.
        titleText = (TextView) updateLayout.findViewWithTag("ku_update_dialog_title_tv");
        versionText = (TextView) updateLayout.findViewWithTag("ku_update_dialog_version_tv");
        sizeText = (TextView) updateLayout.findViewWithTag("ku_update_dialog_size_tv");
        Button confirmButton = (Button) updateLayout.findViewWithTag("ku_update_dialog_confirm_btn");
        Button cancelButton = (Button) updateLayout.findViewWithTag("ku_update_dialog_cancel_btn");
        // Must come before setContentView, because a window feature has to be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.setCancelable(cancel);
        dialog.setContentView(updateLayout);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    public interface UpdateDialogListener {
        void onConfirm();
        void onCancel();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setVersionName(String versionName) {
        versionText.setText(versionName);
    }

    public void setSize(String size) {
        sizeText.setText(size);
    }

    /**
     * Calling again while the dialog is showing does nothing.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
