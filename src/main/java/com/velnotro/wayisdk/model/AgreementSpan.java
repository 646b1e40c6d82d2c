/*
 * Clickable text span that opens one of two agreement URLs in an external viewer; any type other
 * than 1 falls through to the privacy policy URL.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velnotro.wayilib.WayiLibManager;

/** 同意文字裡的連結：1 開啟會員條款，2 開啟隱私權政策 */
public class AgreementSpan extends ClickableSpan {
	private final Activity activity;
	private final int type;

	public AgreementSpan(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View widget) {
		String url = type == 1 ? WayiLibManager.getApplyFormembershipConsent() : WayiLibManager.getPersonalInfoProtectionUrl();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
