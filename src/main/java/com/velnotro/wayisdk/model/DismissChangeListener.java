/*
 * Cancel handler for the account-change warning dialog: it only dismisses that dialog and starts
 * no login.
 */
package com.velnotro.wayisdk.model;

import android.view.View;

final class DismissChangeListener implements View.OnClickListener {
	private final AccountDialog dialog;

	DismissChangeListener(AccountChangeListener parent, AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
