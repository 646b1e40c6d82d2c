/*
 * Confirm handler of the binding warning dialog: it closes the dialog and starts
 * BindingAccountActivity for a result, passing it the stored login uid. The result comes back to
 * the calling activity's onActivityResult under WayiSDKManager.RequestCode_Binding, which is 2.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayisdk.login.BindingAccountActivity;

final class StartBindingListener implements View.OnClickListener {
	private final Activity activity;

	private final AccountDialog dialog;
	private final LoginResponseData loginData;

	StartBindingListener(BindClickListener parent, AccountDialog dialog,
			Activity context, LoginResponseData loginData) {
		this.dialog = dialog;
		this.activity = context;
		this.loginData = loginData;
	}

	public final void onClick(View v) {
		dialog.dialog.dismiss();
		// 開啟綁定畫面
		// The quick-login uid is passed as "noregID". This is the account the binding attaches to.
		String noregID = loginData.uid;
		Intent intent = new Intent(activity, BindingAccountActivity.class);
		Bundle bundle = new Bundle();
		// The receiving activity must read the extra under this same key.
		bundle.putString("noregID", noregID);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent,
				WayiSDKManager.RequestCode_Binding);

	}
}
