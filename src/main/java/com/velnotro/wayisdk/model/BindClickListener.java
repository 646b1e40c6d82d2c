/*
 * Top-button handler of the account settings dialog that starts account binding. It opens a
 * confirm/cancel warning dialog whose confirm button passes the same login data to
 * StartBindingListener, then dismisses the settings dialog.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.view.View;

import com.velnotro.wayilib.classdef.LoginResponseData;

final class BindClickListener implements View.OnClickListener {
	private final Activity activity;

	private AccountDialog dialog;
	private final LoginResponseData loginData;

	BindClickListener(AccountDialog dialog, Activity context,
			LoginResponseData loginData) {
		this.dialog = dialog;
		this.activity = context;
		this.loginData = loginData;
	}

	public final void onClick(View v) {
		AccountDialog dialog = new AccountDialog(activity);
		dialog.setDescription(WayiViewUtil.getString(activity,
				"account_binging_warn_message"));
		dialog.topButton.setOnClickListener(new StartBindingListener(this,
				dialog, activity, loginData));
		dialog.bottomButton.setOnClickListener(new DismissBindListener(this,
				dialog));
		dialog.dialog.show();
		// Closes the settings dialog held in the field, not the new warning dialog in the local
		// variable of the same name.
		this.dialog.dialog.dismiss();
	}

}
