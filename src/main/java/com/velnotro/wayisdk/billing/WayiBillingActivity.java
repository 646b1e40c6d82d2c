/*
 * Hosts the top-up page in a JavaScript-enabled WebView and sends every URL, the first one
 * included, through override before loading. override gives the game hook the first say, then
 * treats any URL containing /billing/close as a close request. The back key and that request both
 * end in finish, which reports state 0 to the same hook.
 */
package com.velnotro.wayisdk.billing;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayisdk.model.WayiSDKManager;

/**
 * 金流頁：以 "accessToken" 開啟 basePath 下的儲值頁，遊戲的擴充套件字串 "otherArgument" (有值時) 一併帶上。每個網址先交給
 * onWayiBillingState.shouldOverrideUrlLoading (true 則不載入)；頁面要求關閉 (/billing/close) 或按返回時
 * 關閉，關閉時回呼 call(0)。
 */
public class WayiBillingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return override(url);
			}
		});
		setContentView(webView);
		String url = WayiLibManager.basePath + "/billing?access_token=" + getIntent().getExtras().getString("accessToken");
		String otherArgument = getIntent().getExtras().getString("otherArgument");
		if (!TextUtils.isEmpty(otherArgument)) {
			url += "&otherArgument=" + Uri.encode(otherArgument);
		}
		// Checking the initial URL too lets the hook veto the first page, and such a veto leaves
		// the WebView with nothing loaded.
		if (!override(url)) {
			webView.loadUrl(url);
		}
	}

	final boolean override(String url) {
		if (WayiSDKManager.onWayiBillingState != null && WayiSDKManager.onWayiBillingState.shouldOverrideUrlLoading(url)) {
			return true;
		}
		if (url.contains("/billing/close")) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// 狀態 0：金流頁關閉
		if (WayiSDKManager.onWayiBillingState != null) {
			WayiSDKManager.onWayiBillingState.call(0);
		}
	}
}
