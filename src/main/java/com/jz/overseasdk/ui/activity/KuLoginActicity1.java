/*
 * Shows the "ku_sdk_login_activity_layout1" layout without a title bar and wires no widgets.
 */
package com.jz.overseasdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jz.overseasdk.ui.base.KuBaseActivity;

/**
 * 登陆界面
 */
public class KuLoginActicity1 extends KuBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must precede setContentView for the feature to apply.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View contentView = getResourceHelper().inflateLayout(this,
				"ku_sdk_login_activity_layout1");
		setContentView(contentView);

	}

}
