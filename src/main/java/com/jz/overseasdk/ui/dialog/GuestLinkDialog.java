/*
 * Builds a full-screen, undimmed dialog from the ku_sdk_dialog_layout layout, sets a fixed warning
 * text, and wires its two buttons to dismiss the dialog and then notify the listener. Views are
 * looked up by tag, so the layout must carry the tags ku_dialog_no_agree, ku_dialog_agree and
 * ku_game_dialog_activity_policy_wb, or the later calls on those views fail.
 */
package com.jz.overseasdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jz.overseasdk.util.KuResourceUtil;

/**
 * Warns that a guest account is unlinked. Either button closes the dialog; the listener decides
 * what happens next.
 */
public class GuestLinkDialog {
    private Dialog dialog;
    private Button agreeButton, noButton;
    private TextView messageText;

    /**
     * cancelable sets both back-key and outside-touch dismissal.
     */
    public GuestLinkDialog(final Activity activity, boolean cancelable, final GuestLinkDialogListener listener) {
        // listener must be non-null, because either button click calls it.
        dialog = new Dialog(activity);
        Resources resources = activity.getResources();

        // 游客状态对话框
        View guestLayout = KuResourceUtil.create(resources, activity.getPackageName())
                .inflateLayout(activity, "ku_sdk_dialog_layout");
        noButton = (Button) guestLayout.findViewWithTag("ku_dialog_no_agree");
        agreeButton = (Button) guestLayout.findViewWithTag("ku_dialog_agree");
        messageText = (TextView) guestLayout.findViewWithTag("ku_game_dialog_activity_policy_wb");
        // This must come before setContentView, since Android rejects window features requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setContentView(guestLayout);
        // The transparent background and the cleared dim flag leave the inflated layout as the
        // only visible part over the game.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        messageText.setText("This guest account is not yet linked to any platform; " +
                "switching accounts may lose your current progress. Please link your account first.");

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so anything the listener opens
                // does not appear under this dialog.
                dialog.dismiss();
                listener.onCancel();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
              listener.onConfirm();
            }
        });
    }

    public interface GuestLinkDialogListener {
        void onConfirm();
        void onCancel();
    }

    public void show() {
        // The constructor always creates the dialog; the isShowing check makes a repeat call while
        // visible do nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
