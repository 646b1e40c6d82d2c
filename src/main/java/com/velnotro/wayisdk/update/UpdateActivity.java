/*
 * Compares the two version strings from the extras. Equal strings, both null included, close the
 * screen at once; otherwise a two-button dialog offers the update. The screen registers itself in
 * WayiSDKManager.updateActivity before any check. onDestroy clears that field only while it still
 * points here, so a newer instance's registration survives when an older one is destroyed.
 */
package com.velnotro.wayisdk.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

/**
 * 版本更新：版本不同時詢問是否更新，確定則以系統的檢視程式開啟 "apk" 網址；版本相同或取消時關閉。
 * 開啟中的畫面放在 WayiSDKManager.updateActivity。
 */
public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WayiSDKManager.updateActivity = this;
		Bundle bundle = getIntent().getExtras();
		final String apk = bundle.getString("apk");
		String newVersion = bundle.getString("newVersion");
		String nowVersion = bundle.getString("nowVersion");
		if (TextUtils.equals(newVersion, nowVersion)) {
			finish();
			return;
		}
		// update_message is a format string with three slots, filled by app name, new version and
		// current version in that order.
		String message = String.format(WayiViewUtil.getString(this, "update_message"), bundle.getString("appName"), newVersion, nowVersion);
		WayiViewUtil.showTwoButtonDialog(this, WayiViewUtil.getString(this, "prompt"), message, WayiViewUtil.getString(this, "update"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)));
						finish();
					}
				}, WayiViewUtil.getString(this, "cancel"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (WayiSDKManager.updateActivity == this) {
			WayiSDKManager.updateActivity = null;
		}
	}
}
