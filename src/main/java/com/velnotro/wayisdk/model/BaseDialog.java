/*
 * Builds an Android Dialog from the custom_dialog layout and the dialog style, both looked up by
 * name, and exposes the dialog and its two action buttons for subclasses and listeners to wire.
 * The close button is wired here, so every dialog can be dismissed without using the action
 * buttons. Title and description are set only through the two setters.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseDialog {
	public Dialog dialog;
	private TextView titleView;
	private TextView descriptionView;
	public Button topButton;
	public Button bottomButton;

	public BaseDialog(Activity context) {
		// Resources are resolved by name through WayiViewUtil, so the layout must define every
		// view id looked up below; a missing one leaves that field null.
		dialog = new Dialog(context, WayiViewUtil.getStyleId(context, "dialog"));
		dialog.setContentView(WayiViewUtil.getLayoutId(context,
				"custom_dialog"));

		RelativeLayout rltDialogboxDn = (RelativeLayout) dialog
				.findViewById(WayiViewUtil
						.getViewId(context, "rltDialogboxDn"));
		ImageView ivDialogboxUp = (ImageView) dialog.findViewById(WayiViewUtil
				.getViewId(context, "ivDialogboxUp"));
		titleView = (TextView) dialog.findViewById(WayiViewUtil.getViewId(
				context, "tvTitle"));
		Button btnClose = (Button) dialog.findViewById(WayiViewUtil.getViewId(
				context, "btnClose"));
		btnClose.setOnClickListener(new CloseClickListener(this));
		descriptionView = (TextView) dialog.findViewById(WayiViewUtil
				.getViewId(context, "tvDescription"));
		topButton = (Button) dialog.findViewById(WayiViewUtil.getViewId(
				context, "btnTop"));
		bottomButton = (Button) dialog.findViewById(WayiViewUtil.getViewId(
				context, "btnBottom"));

		// Fixed design sizes are passed to WayiViewUtil together with the device screen ratio; the
		// lower box only has its width set.
		WayiViewUtil.ScreenRatio ratio = WayiViewUtil.getScreenRatio(context);
		WayiViewUtil.applyScreenSize(30, 30, btnClose, ratio);
		WayiViewUtil.applyScreenSize(333, 65, topButton, ratio);
		WayiViewUtil.applyScreenSize(333, 65, bottomButton, ratio);
		WayiViewUtil.applyScreenWidth(430, rltDialogboxDn, ratio);
		WayiViewUtil.applyScreenSize(400, 60, ivDialogboxUp, ratio);
	}

	public final void setTitle(String text) {
		titleView.setText(text);
	}

	public final void setDescription(String text) {
		descriptionView.setText(text);
	}
}
