/*
 * Shows one web page in a JavaScript-enabled WebView filling the activity, with window options
 * taken from boolean extras. An optional progress dialog appears while each page loads. All state
 * lives in four fields set once in onCreate, which onBackPressed and onDestroy read later.
 */
package com.ixnodex.customplugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Full-screen web page opened by CustomPluginManager.ShowCustomWebView. The extras use the keys
 * that ShowCustomWebView writes; when the page closes, Unity gets the last url through the
 * callback method.
 */
public class WebviewActivity extends Activity {
    private WebView webView;
    private ProgressDialog loadingDialog;
    private boolean disableBackButton;
    private String callBackMethodName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Window features must be requested before any content is added, so this check runs ahead
        // of super.onCreate and setContentView.
        if (intent.getBooleanExtra("title", false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        if (intent.getBooleanExtra("statusBar", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (intent.getBooleanExtra("keepScreenOn", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The dialog exists only when asked for; every later use checks it for null.
        if (intent.getBooleanExtra("loadingDialog", false)) {
            loadingDialog = new ProgressDialog(this);
        }
        // A true backButton extra makes back presses do nothing, so the page can then be left only
        // by other means.
        disableBackButton = intent.getBooleanExtra("backButton", false);
        callBackMethodName = intent.getStringExtra("callBackMethodName");

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client keeps navigation inside this WebView: each page start shows the dialog and
        // each finish dismisses it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingDialog != null) loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (!disableBackButton) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so no dialog outlives the destroyed window.
        if (loadingDialog != null) loadingDialog.dismiss();
        // Sends the url current at destruction, which differs from the starting url once the user
        // has navigated.
        CustomPluginManager.instance().UnitySendMessage(callBackMethodName, webView.getUrl());
        super.onDestroy();
    }
}
