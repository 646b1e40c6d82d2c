/*
 * Bottom-button handler of the account settings dialog, which decides how switching accounts
 * proceeds. Accounts of a registered login type restart login at once. Quick-login and
 * not-logged-in accounts first get a confirm/cancel warning dialog, wired to
 * AccountChangeConfirmListener and DismissChangeListener.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.view.View;

import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayisdk.helper.LoginHelper;

final class AccountChangeListener implements View.OnClickListener {
	private final Activity activity;

	private AccountDialog dialog;
	private final LoginResponseData loginData;

	AccountChangeListener(AccountDialog parent, LoginResponseData loginData,
			Activity context) {
		this.dialog = parent;
		this.loginData = loginData;
		this.activity = context;
	}

	public final void onClick(View v) {

		if (loginData.loginType != WayiSDKManager.QUICK_LOGIN
				&& loginData.loginType != WayiSDKManager.NOT_LOGIN) {
			LoginHelper.startLogin(activity, false);
		} else {
			AccountDialog dialog = new AccountDialog(activity);
			dialog.setDescription(WayiViewUtil.getString(activity,
					"account_change_warn_message"));
			dialog.topButton
					.setOnClickListener(new AccountChangeConfirmListener(this,
							dialog, activity));
			dialog.bottomButton.setOnClickListener(new DismissChangeListener(
					this, dialog));
			dialog.dialog.show();
		}

		// Runs on both branches, so the settings dialog that was clicked always closes, after any
		// warning dialog has been shown.
		this.dialog.dialog.dismiss();
	}
}
