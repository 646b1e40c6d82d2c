/*
 * Confirm-button handler for the account-change warning dialog: it closes that dialog and then
 * restarts login through LoginHelper with false as its second argument.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.view.View;

import com.velnotro.wayisdk.helper.LoginHelper;

final class AccountChangeConfirmListener implements View.OnClickListener {
	private final Activity activity;

	private final AccountDialog dialog;

	AccountChangeConfirmListener(AccountChangeListener parent,
			AccountDialog dialog, Activity context) {
		this.dialog = dialog;
		this.activity = context;
	}

	public final void onClick(View v) {
		this.dialog.dialog.dismiss();
		LoginHelper.startLogin(activity, false);
	}
}
