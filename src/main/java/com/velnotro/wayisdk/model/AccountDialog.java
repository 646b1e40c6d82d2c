/*
 * Builds two kinds of account prompt on top of BaseDialog. The login-data constructor builds the
 * account settings dialog, with its top button wired to binding and its bottom button to switching
 * accounts. The context-only constructor builds a generic titled confirm/cancel prompt whose
 * buttons callers wire themselves.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.view.View;

import com.velnotro.wayilib.classdef.LoginResponseData;

public class AccountDialog extends BaseDialog {

	public AccountDialog(Activity context, LoginResponseData loginData) {
		super(context);
		// A registered login has nothing to bind, so the bind button is hidden and the text
		// becomes the change-account message.
		if (loginData.loginType != WayiSDKManager.QUICK_LOGIN
				&& loginData.loginType != WayiSDKManager.NOT_LOGIN) {
			topButton.setVisibility(View.GONE);
			setDescription(WayiViewUtil.getString(context,
					"account_change_message"));
		}
		topButton.setOnClickListener(new BindClickListener(this, context,
				loginData));
		bottomButton.setOnClickListener(new AccountChangeListener(this,
				loginData, context));

	}

	public AccountDialog(Activity context) {
		super(context);
		setTitle(WayiViewUtil.getString(context, "prompt"));
		topButton.setText(WayiViewUtil.getString(context, "determine"));
		bottomButton.setText(WayiViewUtil.getString(context, "cancel"));

	}

}
