/*
 * Builds a focusable PopupWindow that lists the saved local accounts. Each row is inflated from a
 * layout looked up by name through KuResourceUtil, and its views are found by tag. createPopup
 * reads the width at build time, so setPopupWidth must come first. Both listeners are read from
 * their fields only when a row is tapped or the popup closes, so they can be set before or after
 * createPopup.
 */
package com.jz.overseasdk.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.util.KuResourceUtil;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;

/**
 * Dropdown of the accounts saved on the device: one row per account (login type icon and name).
 * Tapping a row reports the account and closes the dropdown.
 */
public class AccountDropdown {

    public interface OnAccountSelectListener {
        void onAccountSelected(KuLocalAccountInfo info);
    }

    public interface OnPopupDismissListener {
        void onDismiss();
    }

    /** Width in dp. */
    private int popupWidth;
    /**
     * Optional: when it is null, a tap still closes the popup.
     */
    private OnAccountSelectListener accountSelectListener;
    private OnPopupDismissListener popupDismissListener;

    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        accountSelectListener = listener;
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        popupDismissListener = listener;
    }

    public PopupWindow createPopup(Activity activity, ArrayList<KuLocalAccountInfo> accounts) {
        KuResourceUtil resourceHelper = KuResourceUtil.create(activity.getResources(), activity.getPackageName());
        View contentView = resourceHelper.inflateLayout(activity, "ku_sdk_account_dropdown_layout");
        LinearLayout listLayout = (LinearLayout) contentView.findViewWithTag("ku_account_dropdown_list_ll");

        // Converts dp to px. For example, a width of 301 at density 1.5 gives 451.5, which the
        // cast truncates to 451.
        int width = (int) (popupWidth * activity.getResources().getDisplayMetrics().density);
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        // An empty list gives a popup with no rows.
        for (final KuLocalAccountInfo account : accounts) {
            View itemView = resourceHelper.inflateLayout(activity, "ku_sdk_account_dropdown_item_layout");
            ImageView iconImage = (ImageView) itemView.findViewWithTag("ku_account_dropdown_item_iv");
            TextView nameText = (TextView) itemView.findViewWithTag("ku_account_dropdown_item_tv");
            // loadDrawable returns null when the icon name has no drawable, and
            // setImageDrawable(null) leaves the row without an icon.
            iconImage.setImageDrawable(resourceHelper.loadDrawable(KuUtil.getLoginIconSmallName(account.getLoginType())));
            nameText.setText(account.getAccountName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accountSelectListener != null) {
                        // Each click listener captures its own final account, so every row reports
                        // the account it shows.
                        accountSelectListener.onAccountSelected(account);
                    }
                    // Dismissing here also fires the dismiss listener set below, so a selection
                    // calls onAccountSelected and then onDismiss.
                    popupWindow.dismiss();
                }
            });
            listLayout.addView(itemView);
        }

        // Runs on every close: a row tap, an outside touch or the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupDismissListener != null) {
                    popupDismissListener.onDismiss();
                }
            }
        });
        return popupWindow;
    }
}
