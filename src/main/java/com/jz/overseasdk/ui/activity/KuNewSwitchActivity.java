/*
 * Offers four login choices, each passing this activity to a LoginManager2 call. The Google and
 * Facebook buttons leave the screen open. The account and guest buttons finish it right after
 * their call. The back key is ignored, so a choice is the only way off the screen.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.ui.base.KuBaseActivity;

public class KuNewSwitchActivity extends KuBaseActivity {
    private Button googleButton;
    private Button facebookButton;
    private Button accountButton;
    private Button guestButton;
    private Activity activity;

    public void initView(View contentView)
    {
        googleButton = (Button) contentView.findViewWithTag("ku_login_h_google_login_btn");
        facebookButton = (Button) contentView.findViewWithTag("ku_login_h_facebook_login_btn");
        accountButton = (Button) contentView.findViewWithTag("ku_login_h_account_login_btn");
        guestButton = (Button) contentView.findViewWithTag("ku_login_h_guest_login_btn");
        googleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the account and guest buttons, this does not finish the screen.
                LoginManager2.getInstance().launchGoogleSignIn(activity);
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoginManager2.getInstance().startFacebookLogin(activity);
            }
        });

        accountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish follows straight after the call, without waiting for the login to end.
                LoginManager2.getInstance().loginWithSdkAccount(activity,false);
                finish();
            }
        });

        guestButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoginManager2.getInstance().autoLoginGuest(activity);
                finish();
            }
        });
    }


    /**
     * Empty body with no call to super, so pressing back does nothing.
     */
    @Override
    public void onBackPressed()
    {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before initView, whose listeners pass it to LoginManager2.
        activity = this;
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View contentView = getResourceHelper().inflateLayout(this, "ku_sdk_login_newui_login_activity_layout");
        setContentView(contentView);
        initView(contentView);
    }
}
