/*
 * Shows whether two targets are already bound and lets the user bind them. initView reads each
 * flag from KuUtil, where "1" means bound, and swaps the button background to the bound image.
 * Tapping an unbound Facebook button calls bindFacebookAccount and shows the bound image when its
 * listener reports back. Tapping an unbound account button opens KuAccountBind2Activity and closes
 * this screen. The back arrow only finishes.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.listener.BooleanListener;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

public class KuNewBind2Activity extends KuBaseActivity {
    private Button facebookButton;
    private Button accountButton;
    private ImageView backButton;
    private Activity activity;
    private void initView(View contentView)
    {
        facebookButton = (Button) contentView.findViewWithTag("ku_bind_h_facebook_btn");
        accountButton = (Button) contentView.findViewWithTag("ku_bind_h_account_btn");
        backButton = (ImageView) contentView.findViewWithTag("ku_change_pwd_activity_back_iv");
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Compared as a string; any value other than "1" keeps the default background.
        if(KuUtil.getFacebookBindFacebook(activity).equals("1")){
            facebookButton.setBackground(activity.getResources().getDrawable(getResourceHelper()
                    .getDrawableId("facebook_binded")));
        }
        if(KuUtil.getSdkAccountBindSdkAccount(activity).equals("1")){
            accountButton.setBackground(activity.getResources().getDrawable(getResourceHelper()
                    .getDrawableId("acconut_binded")));
        }
        facebookButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checked again on each tap, so a bind that has happened since the screen opened
                // also stops a second request.
                if(KuUtil.getFacebookBindFacebook(activity).equals("1")){
                    return;
                }
                LoginManager2.getInstance().bindFacebookAccount(activity, new BooleanListener()
                {
                    @Override
                    public void onResult(Boolean result)
                    {
                        // Runs once the listener is called; the Boolean passed in is not read.
                        facebookButton.setBackground(activity.getResources().getDrawable(getResourceHelper()
                                .getDrawableId("facebook_binded")));
                    }
                });
            }
        });

        accountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Already bound: the bound image is applied again and the screen stays open.
                if(KuUtil.getSdkAccountBindSdkAccount(activity).equals("1")){
                    accountButton.setBackground(activity.getResources().getDrawable(getResourceHelper()
                            .getDrawableId("acconut_binded")));
                    return;
                }
                Intent intent = new Intent(activity, KuAccountBind2Activity.class);
                activity.startActivity(intent);
                // finish removes this screen, so backing out of the bind form does not return
                // here.
                finish();
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before initView, whose flag reads and listeners use it.
        activity = this;
        final View contentView = getResourceHelper().inflateLayout(this, "ku_sdk_login_newui_activity_layout");
        setContentView(contentView);
        initView(contentView);
    }
}
