/*
 * Logs in with a Wayi account and password in two server steps. login checks the network and the
 * fields, then calls wayiLogin; on success getUserInfo checks the returned token to get the full
 * user info and marks it WAYI_LOGIN. In binding mode the info is saved and RESULT_OK is returned;
 * otherwise LoginHelper.completeLogin takes over. isLoading, changed only through setLoading,
 * blocks clicks while a request is running. Extras or a result from the register screen can fill
 * in the fields and start login at once.
 */
package com.velnotro.wayisdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.helper.LoginHelper;
import com.velnotro.wayisdk.model.LoadView;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

public class WayiLoginActivity extends Activity {

    EditText etAccount, etPassword;

    private LoadView loadView;

    /**
     * While true, onClickListener ignores taps so a second request can't start.
     */
    boolean isLoading = false;
    /**
     * Read from the extras; it picks between save-and-return and completeLogin.
     */
    boolean isBinding = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The keyboard is hidden on every tap, even one ignored while loading.
            WayiViewUtil.hideKeyboard(WayiLoginActivity.this, etAccount);
            WayiViewUtil.hideKeyboard(WayiLoginActivity.this, etPassword);
            if (!isLoading) {
                String tag = (String) v.getTag();
                if (tag.equals("btnLogin")) {
                    login();
                } else if (tag.equals("tvRegister")) {
                    register();
                } else if (tag.equals("tvLoginProblem")) {
                    loginProblem();
                }
            }
        }

    };

    private void getExtras() {
        Bundle bundle = getIntent().getExtras();
        String account = bundle.getString("account");
        String password = bundle.getString("password");
        isBinding = bundle.getBoolean("isBinding");
        // Login starts on its own only when both values are non-empty; otherwise the form waits
        // for input.
        if (!account.equals("") && !password.equals("")) {
            etAccount.setText(account);
            etPassword.setText(password);
            login();
        }
    }

    /**
     * Second step: turns the token from wayiLogin into full user info; the password field is
     * cleared once this succeeds.
     */
    final void getUserInfo(String access_token) {
        setLoading(true);
        WayiLibManager.verifyAccessToken(this, access_token, new CallbackListener.OnLoginListener() {
            public void success(LoginResponseData loginInfo) {
                setLoading(false);
                etPassword.setText("");
                loginInfo.loginType = WayiSDKManager.WAYI_LOGIN;
                // Binding mode saves the info, sets WayiSDKManager.loginResponseData directly, and
                // hands back to the caller with RESULT_OK instead of calling completeLogin.
                if (isBinding) {
                    LoginHelper.saveLoginInfo(WayiLoginActivity.this, loginInfo);
                    WayiSDKManager.loginResponseData = loginInfo;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    LoginHelper.completeLogin(WayiLoginActivity.this, loginInfo);
                }
            }

            public void failure(ResponseData err) {
                setLoading(false);
                WayiViewUtil.showOneButtonDialog(WayiLoginActivity.this, WayiViewUtil.getString(WayiLoginActivity.this, "login_error"), err.msg, WayiViewUtil.getString(WayiLoginActivity.this, "back"), null);
            }

        });
    }

    private void initView() {

        WayiViewUtil.ScreenRatio displayScale = WayiViewUtil.getScreenRatio(this);

        setContentView(WayiViewUtil.getLayoutId(this, "wayi_login_activity"));

        etAccount = (EditText) findViewById(WayiViewUtil.getViewId(this, "etAccount"));
        etPassword = (EditText) findViewById(WayiViewUtil.getViewId(this, "etPassword"));

        Button btnLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnLogin"));
        btnLogin.setTag("btnLogin");
        btnLogin.setOnClickListener(onClickListener);

        TextView tvRegister = (TextView) findViewById(WayiViewUtil.getViewId(this, "tvRegister"));
        tvRegister.setTag("tvRegister");
        tvRegister.setOnClickListener(onClickListener);

        TextView tvLoginProblem = (TextView) findViewById(WayiViewUtil.getViewId(this, "tvLoginProblem"));
        tvLoginProblem.setTag("tvLoginProblem");
        tvLoginProblem.setOnClickListener(onClickListener);

        loadView = (LoadView) findViewById(WayiViewUtil.getViewId(this, "login_loadView"));
        loadView.setText(WayiViewUtil.getString(this, "login"));

        WayiViewUtil.applyScreenSize(333, 65, etAccount, displayScale);
        WayiViewUtil.applyScreenSize(333, 65, etPassword, displayScale);
        WayiViewUtil.applyScreenSize(333, 65, btnLogin, displayScale);

    }

    final void login() {
        // With no network the tap has no effect and shows no message.
        if (WayiViewUtil.isNetworkConnected(this)) {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // A blank account is cleared so input that is only whitespace goes away, and an error
            // dialog is shown; the password is checked only after the account passes.
            if (WayiViewUtil.isBlank(account)) {
                etAccount.setText("");
                WayiViewUtil.showOneButtonDialog(this, WayiViewUtil.getString(this, "login_error"), WayiViewUtil.getString(this, "please_input_account"), WayiViewUtil.getString(this, "back"), null);
            } else if (WayiViewUtil.isBlank(password)) {
                etPassword.setText("");
                WayiViewUtil.showOneButtonDialog(this, WayiViewUtil.getString(this, "login_error"), WayiViewUtil.getString(this, "please_input_password"), WayiViewUtil.getString(this, "back"), null);
            } else {
                setLoading(true);
                WayiLibManager.wayiLogin(this, account, password, new CallbackListener.OnLoginListener() {
                    public void failure(ResponseData err) {
                        setLoading(false);
                        WayiViewUtil.showOneButtonDialog(WayiLoginActivity.this, WayiViewUtil.getString(WayiLoginActivity.this, "login_error"), err.msg, WayiViewUtil.getString(WayiLoginActivity.this, "back"), null);
                    }

                    public void success(LoginResponseData data) {
                        setLoading(false);
                        // Loading is turned off and then turned on again right away by
                        // getUserInfo.
                        getUserInfo(data.access_token);
                    }
                });
            }
        }
    }

    final void loginProblem() {
        LoginHelper.showLoginProblem(this);
    }

    final void register() {
        LoginHelper.startRegister(this);
    }

    /**
     * Keeps the loading overlay and the isLoading flag in step.
     */
    final void setLoading(boolean isLoading) {
        if (isLoading) {

            loadView.setVisibility(View.VISIBLE);
            this.isLoading = true;
        } else {
            loadView.setVisibility(View.GONE);
            this.isLoading = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, and only the register request code is handled.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == WayiSDKManager.RequestCode_Register) {
            String account = data.getExtras().getString("account");
            String password = data.getExtras().getString("password");
            // If the register screen returns both values they fill the form; otherwise the "pid"
            // stored in the "LoginInfo_" + client_id preferences fills only the account, leaving
            // the password as it was.
            if (account != null && password != null) {
                etAccount.setText(account);
                etPassword.setText(password);
            } else {
                account = getSharedPreferences("LoginInfo_" + WayiLibManager.client_id, Context.MODE_PRIVATE).getString("pid", "");
                etAccount.setText(account);
            }
            // After the fallback the account is at least an empty string, so login runs and its
            // blank checks report what is missing.
            if (account != null) {
                login();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because getExtras writes to the fields and may call login.
        initView();
        getExtras();
    }
}
