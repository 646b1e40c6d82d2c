/*
 * Cancel handler for the binding warning dialog: it only dismisses that dialog and leaves the
 * login state untouched.
 */
package com.velnotro.wayisdk.model;

import android.view.View;

final class DismissBindListener implements View.OnClickListener {
	private final AccountDialog dialog;

	DismissBindListener(BindClickListener parent, AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
