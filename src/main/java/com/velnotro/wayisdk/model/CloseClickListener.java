/*
 * Dismisses the dialog held in the given BaseDialog whenever its view is clicked.
 */
package com.velnotro.wayisdk.model;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private final BaseDialog dialog;

	CloseClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
