/*
 * The first login screen, offering guest, Facebook and Google sign-in plus a link to the
 * account-login screen, all gated by a terms checkbox. initView localizes every label and attaches
 * listeners. Each login action first calls checkAgreed, which reads the agreed flag that the
 * checkbox listener keeps current. The terms and privacy links open KuPrivatePolicyActivity and
 * close this screen. Pressing back finishes the activities tracked by ActivityCleaner and reports
 * a cancelled login.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.overseasdk.sdk.LoginManager2;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.ActivityCleaner;
import com.jz.overseasdk.util.KuUtil;

/**
 * 登陆入口 -- 游客、facebook、google三种登陆
 * 
 */
public class KuLoginActivity extends KuBaseActivity {

	private LinearLayout touristLayout;
	private LinearLayout facebookLayout;
	private LinearLayout googleLayout;

	private TextView touristText;
	private TextView facebookText;
	private TextView googleText;
	private TextView haveAccountText;
	private TextView loginText;
	private TextView termsText;
	private TextView privacyText;
	private TextView andText;
	private TextView readText;

	private CheckBox privacyCheckBox;

	/**
	 * Starts true, so login works before the checkbox is touched. It changes only through the
	 * checkbox listener.
	 */
	private boolean agreed = true;

	/**
	 * Set in onCreate before initView so the handlers and checkAgreed have a Context.
	 */
	private Activity activity;

	private void initView(View contentView) {

		touristLayout = (LinearLayout) contentView
				.findViewWithTag("ku_login_activity_tourist_login_ll");

		touristText = (TextView) contentView
				.findViewWithTag("ku_login_activity_tourist_login_tv");

		facebookLayout = (LinearLayout) contentView
				.findViewWithTag("ku_login_activity_fb_login_ll");
		
		facebookText = (TextView) contentView
				.findViewWithTag("ku_login_activity_fb_login_tv");
		
		googleLayout = (LinearLayout) contentView
				.findViewWithTag("ku_login_activity_google_login_ll");

		googleText = (TextView) contentView
				.findViewWithTag("ku_login_activity_google_login_tv");

		haveAccountText = (TextView) contentView
				.findViewWithTag("ku_login_activity_haccount_tv");
		loginText = (TextView) contentView
				.findViewWithTag("ku_login_activity_login_tv");
		// Underlines the account-login link. setFlags replaces the paint's existing flags rather
		// than adding to them.
		loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		privacyCheckBox = (CheckBox) contentView
				.findViewWithTag("ku_login_activity_private_cb");
		readText = (TextView) contentView
				.findViewWithTag("ku_login_activity_read_tv");
		termsText = (TextView) contentView
				.findViewWithTag("ku_login_activity_terms_service_tv");
		andText = (TextView) contentView
				.findViewWithTag("ku_login_activity_and_tv");
		privacyText = (TextView) contentView
				.findViewWithTag("ku_login_activity_private_policy_tv");

		touristText.setText(KuUtil.getLocalizedString(this,
				"ku_game_login_tourist_txt"));
		facebookText.setText(KuUtil.getLocalizedString(this,
				"ku_game_login_facebook_txt"));
		googleText.setText(KuUtil.getLocalizedString(this,
				"ku_game_login_google_txt"));
		haveAccountText.setText(KuUtil.getLocalizedString(this,
				"ku_game_login_have_account_txt"));
		loginText.setText(KuUtil.getLocalizedString(this,
				"ku_game_login_login_txt"));
		readText.setText(KuUtil
				.getLocalizedString(this, "ku_game_login_read_txt"));
		termsText.setText(KuUtil.getLocalizedString(this,
				"ku_game_login_service_txt"));
		andText.setText(KuUtil.getLocalizedString(this, "ku_game_login_and_txt"));
		privacyText.setText(KuUtil.getLocalizedString(this,
				"ku_game_login_private_policy_txt"));

		privacyCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Swaps the checkbox image by drawable name to show the ticked or
							// empty state, then records the choice in agreed.
							privacyCheckBox.setButtonDrawable(getResourceHelper()
									.loadDrawable("ku_privacy_y"));
						} else {
							privacyCheckBox.setButtonDrawable(getResourceHelper()
									.loadDrawable("ku_privacy_broder"));
						}
						agreed = isChecked;
					}
				});



		
		googleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every login action, here and below, returns early with a tip when agreed is
				// false.
				if (!checkAgreed())
					return;
				Log.d("googlelogin", "11111");
				LoginManager2.getInstance().launchGoogleSignIn(
						KuLoginActivity.this);
				
			}
		});
		facebookLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!checkAgreed())
					return;
				LoginManager2.getInstance().startFacebookLogin(
						KuLoginActivity.this);
			}
		});
		touristLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkAgreed())
					return;
				LoginManager2.getInstance().loginWithGuest(KuLoginActivity.this);
			}
		});

		loginText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkAgreed())
					return;
				// Opens KuLoginKuThirdActivity and closes this screen, so going back from there
				// does not land here.
				Intent intent = new Intent(activity,KuLoginKuThirdActivity.class);
				startActivity(intent);
				finish();
			}
		});

		privacyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						KuPrivatePolicyActivity.class);
				// Passes this screen's local class name so the policy screen can return to it,
				// with type 1 for the privacy policy; the terms link below sends type 2.
				intent.putExtra("activityName", activity.getLocalClassName());
				intent.putExtra("type", 1);
				startActivity(intent);
				finish();
			}
		});
		termsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						KuPrivatePolicyActivity.class);
				intent.putExtra("activityName", activity.getLocalClassName());
				intent.putExtra("type", 2);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activity = this;

		View contentView = getResourceHelper().inflateLayout(this, "ku_sdk_login_activity_layout");
		setContentView(contentView);

		initView(contentView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes the tracked activities before the failure is reported to LoginManager2.
			ActivityCleaner.finishAll();

			// The failure carries LOGIN_KU_UNKNOWN (-1), error code 22001 and the localized cancel
			// message.
			int kuLoginType = KuLoginType.LOGIN_KU_UNKNOWN;
			String loginErrorMsg = KuUtil.getLocalizedString(activity,
					"ku_msg_login_cancel");
			LoginManager2.getInstance().notifyLoginFailed(activity,
					kuLoginType, 22001, loginErrorMsg);

			// For the back key, super.onKeyDown is skipped. All other keys keep the default
			// handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 检查用户协议
	private boolean checkAgreed() {
		// Shows the agree-policy tip and returns false when agreed is false; otherwise returns
		// true.
		if (!agreed) {
			KuUtil.showTip(activity, KuUtil.getLocalizedString(activity,
					"ku_game_register_m_activity_agree_policy_tip"));
			return false;
		}
		return true;
	}

}
