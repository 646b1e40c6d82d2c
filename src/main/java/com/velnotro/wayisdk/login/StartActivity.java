/*
 * Shows the login choices and resumes a saved session by checking it with the server. onCreate
 * builds the views and progress dialog, then reads the "showQuick" extra: when it is true,
 * autoLogin checks the session that LoginHelper loads; otherwise the quick button is hidden. Each
 * server check shows pgDialog and dismisses it in both callbacks. On success it sets loginType on
 * the result and passes it to LoginHelper.completeLogin; on failure it shows a toast. Facebook and
 * Google taps go to the static WayiSDKManager.onLoginBackListener, and any child screen that
 * returns RESULT_OK closes this one with RESULT_OK.
 */
package com.velnotro.wayisdk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.helper.LoginHelper;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

/**
 * Login chooser screen. It either resumes a stored session by verifying its token or offers the
 * enabled login buttons; completed logins go through LoginHelper.completeLogin.
 */
public class StartActivity extends Activity {

    /**
     * Kept as fields because getExtras hides btnQuickLogin after initView has found it.
     */
    private Button btnQuickLogin, btnWayiLogin,btnFacebookLogin,btnGoogleLogin;

    /**
     * Screen ratio passed to every applyScreenSize call in initView.
     */
    private WayiViewUtil.ScreenRatio displayScale;

    /**
     * Created in initDialog; shown during each server check and dismissed in both callbacks and in
     * onDestroy.
     */
    ProgressDialog pgDialog;
    private ImageView ivLogo;
    /**
     * Logo tap counter used by setLog; it is never reset, so it counts every tap while the
     * activity lives.
     */
    private int count=0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored, so any activity started for result that returns RESULT_OK closes
        // this chooser with RESULT_OK; other results leave it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must run before getExtras, which hides btnQuickLogin, and
        // initDialog before getExtras, because autoLogin calls pgDialog.show.
        initView();
        initDialog();
        getExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the screen is destroyed is dismissed with it.
        pgDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (false is returned and super is not called), so this screen never
        // closes by default handling. Without a full stored session it finishes; otherwise it
        // retries token verification for the stored login type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginResponseData info = LoginHelper.loadLoginInfo(this);
            // Either field empty counts as no session here, while quickLogin needs both to be
            // empty.
            if (info.uid.equals("") || info.access_token.equals("")) {
                finish();
            } else {
                // The quick-register account is verified with uid plus token; every other type
                // uses the token alone.
                if (info.loginType != WayiSDKManager.QUICK_LOGIN) {
                    verifyToken(info, info.loginType);
                } else {
                    easyRegisterVerifyToken(info);
                }
            }
        }
        return false;
    }

    final void autoLogin() {
        // The stored loginType alone picks the check, so a stored Facebook session is checked even
        // when autoLogin is reached from the quick-login dialog.
        LoginResponseData info = LoginHelper.loadLoginInfo(this);
        // NOT_LOGIN only logs. Wayi, Facebook and Google logins share token verification, and
        // QUICK_LOGIN uses the quick-register check. Other values do nothing.
        switch (info.loginType) {
            case WayiSDKManager.NOT_LOGIN:
                WayiLibManager.setLog("未登入");
                break;
            case WayiSDKManager.WAYI_LOGIN:
                verifyToken(info, info.loginType);
                break;
            case WayiSDKManager.FB_LOGIN:
                verifyToken(info, info.loginType);
                break;
            case WayiSDKManager.QUICK_LOGIN:
                easyRegisterVerifyToken(info);
                break;
            case WayiSDKManager.GOOGLE_LOGIN:
                verifyToken(info, info.loginType);
                break;
        }
    }

    /**
     * Checks the quick-register account with both uid and token; the server's result has its
     * loginType overwritten with QUICK_LOGIN before completeLogin, so the saved type stays
     * quick-register.
     */
    private void easyRegisterVerifyToken(final LoginResponseData info) {
        pgDialog.show();
        WayiLibManager.easyRegisterVerifyAccessToken(StartActivity.this, info.uid, info.access_token, new CallbackListener.OnLoginListener() {
            // On failure the user stays on this screen and sees the server's message.
            public void failure(ResponseData err) {
                pgDialog.dismiss();
                Toast.makeText(StartActivity.this, err.msg, Toast.LENGTH_LONG).show();
            }

            public void success(LoginResponseData loginInfo) {
                pgDialog.dismiss();
                loginInfo.loginType = WayiSDKManager.QUICK_LOGIN;
                LoginHelper.completeLogin(StartActivity.this, loginInfo);
            }
        });
    }

    final void facebookLogin() {

        // Only acts when the host set onLoginBackListener; the host then runs the Facebook login
        // and this screen finishes without setting a result. With no listener the tap does
        // nothing.
        if (WayiSDKManager.onLoginBackListener != null) {
            WayiSDKManager.onLoginBackListener.clickFacebook();
            finish();
        }
    }

    private void getExtras() {
        // True tries autoLogin from the stored session; false hides the quick button even if
        // isShowEasyRegister is set.
        boolean showQuick = getIntent().getExtras().getBoolean("showQuick");

        if (showQuick) {
            autoLogin();
        } else {
            btnQuickLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the string tag that initView sets, so a new clickable view needs both a
     * matching tag and this listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (tag.equals("btnWayiLogin")) {
                wayiLogin();
            } else if (tag.equals("btnFacebookLogin")) {
                facebookLogin();
            } else if (tag.equals("btnGoogleLogin")) {
                googleLogin();
            } else if (tag.equals("btnQuickLogin")) {
                quickLogin();
            }else if (tag.equals("ivLogo")) {
                setLog();
            }
        }
    };
    final void googleLogin() {
        // Same handoff as facebookLogin, but for Google.
        if (WayiSDKManager.onLoginBackListener != null) {
            WayiSDKManager.onLoginBackListener.clickGoogle();
            finish();
        }
    }

    private void initDialog() {
        pgDialog = new ProgressDialog(this);
        pgDialog.setIndeterminate(true);
        // Drawable and text are looked up by resource name through WayiViewUtil.
        pgDialog.setIndeterminateDrawable(WayiViewUtil.getDrawable(this, "progress_dialog_icon_drawable_animation"));
        pgDialog.setMessage(WayiViewUtil.getString(this, "please_wait"));
    }

    private void initView() {
        // The layout must be set before any findViewById below.
        setContentView(WayiViewUtil.getLayoutId(this, "start_activity"));
        displayScale = WayiViewUtil.getScreenRatio(this);
        
        //wayi用户层
        LinearLayout lltWayiLogin = (LinearLayout) findViewById(WayiViewUtil.getViewId(this, "lltWayiLogin"));
        btnWayiLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnWayiLogin"));
        btnWayiLogin.setTag("btnWayiLogin");
        btnWayiLogin.setOnClickListener(onClickListener);
        
        //facebook 用户层
        LinearLayout lltFacebookLogin = (LinearLayout) findViewById(WayiViewUtil.getViewId(this, "lltFacebookLogin"));
        btnFacebookLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnFacebookLogin"));
        btnFacebookLogin.setTag("btnFacebookLogin");
        btnFacebookLogin.setOnClickListener(onClickListener);
        //google 用户层
        LinearLayout lltGoogleLogin = (LinearLayout) findViewById(WayiViewUtil.getViewId(this, "lltGoogleLogin"));
        btnGoogleLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnGoogleLogin"));
        btnGoogleLogin.setTag("btnGoogleLogin");
        btnGoogleLogin.setOnClickListener(onClickListener);


        btnQuickLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnQuickLogin"));
        btnQuickLogin.setTag("btnQuickLogin");
        btnQuickLogin.setOnClickListener(onClickListener);

        ivLogo = (ImageView) findViewById(WayiViewUtil.getViewId(this, "ivLogo"));
        ivLogo.setTag("ivLogo");
        ivLogo.setOnClickListener(onClickListener);
        // Base sizes are scaled by displayScale, e.g. each social icon starts at 105 by 105 and
        // the quick button at 333 by 65.
        WayiViewUtil.applyScreenSize(105, 105, btnWayiLogin, displayScale);
        WayiViewUtil.applyScreenSize(105, 105, btnFacebookLogin, displayScale);
        WayiViewUtil.applyScreenSize(105, 105, btnGoogleLogin, displayScale);
        WayiViewUtil.applyScreenSize(333, 65, btnQuickLogin, displayScale);
        WayiViewUtil.applyScreenSize(347,317, ivLogo, displayScale);
        
        // Whole row containers are hidden by the static flags; the hidden buttons still keep their
        // listeners.
        if (!WayiSDKManager.isShowWayi) {
            lltWayiLogin.setVisibility(View.GONE);
        }
        if (!WayiSDKManager.isShowFacebook) {
        	lltFacebookLogin.setVisibility(View.GONE);
        }
        if (!WayiSDKManager.isShowGoogle) {
        	lltGoogleLogin.setVisibility(View.GONE);
        }

        if (!WayiSDKManager.isShowEasyRegister) {
            btnQuickLogin.setVisibility(Button.GONE);
        }
    }

    /**
     * The first button reuses a stored account: if none exists it offers creation through
     * okListener, otherwise it calls autoLogin. The second button goes straight to okListener.
     */
    final void quickLogin() {
        WayiViewUtil.showTwoButtonDialog(this, WayiViewUtil.getString(this, "prompt"), WayiViewUtil.getString(this, "prompt_create_noregid"), WayiViewUtil.getString(this, "read_noregid"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                LoginResponseData savedResult = LoginHelper.loadLoginInfo(StartActivity.this);
                // Both must be empty to count as no account; with only one set, autoLogin still
                // runs on the stored login type.
                if (savedResult.uid.equals("") && savedResult.access_token.equals("")) {

                    WayiViewUtil.showOneButtonDialog(StartActivity.this, WayiViewUtil.getString(StartActivity.this, "prompt"), WayiViewUtil.getString(StartActivity.this, "no_noregid_create_noregid"), WayiViewUtil.getString(StartActivity.this, "create_noregid"), okListener);
                } else {
                    autoLogin();
                }
            }
        }, WayiViewUtil.getString(this, "create_noregid"), okListener);
    }

    /**
     * Shared by both quick-login dialogs; it asks the server for a new quick-register account and
     * logs in with it as QUICK_LOGIN.
     */
    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            pgDialog.show();
            WayiLibManager.getEasyRegisterUserInfo(StartActivity.this, new CallbackListener.OnLoginListener() {
                public void failure(ResponseData err) {
                    pgDialog.dismiss();
                    Toast.makeText(StartActivity.this, err.msg, Toast.LENGTH_LONG).show();
                }

                public void success(LoginResponseData loginInfo) {
                    pgDialog.dismiss();
                    loginInfo.loginType = WayiSDKManager.QUICK_LOGIN;
                    LoginHelper.completeLogin(StartActivity.this, loginInfo);
                }
            });
        }
    };


    // every fifth tap on the logo toggles the library log output
    final void setLog() {
        count++;
        // Taps 5, 10, 15 and so on toggle; taps 1 to 4 do nothing.
        if(count%5==0){
            if (!WayiSDKManager.isShowLog) {
                WayiLibManager.showLog();
                Toast.makeText(this, "show log, lib："+WayiLibManager.getVersion()+" sdk：20151113", Toast.LENGTH_SHORT).show();
            } else {
                WayiLibManager.hideLog();
                Toast.makeText(this, "hide log, lib："+WayiLibManager.getVersion()+" sdk：20151113", Toast.LENGTH_SHORT).show();
            }
            // The flag is flipped after the library call, so the next fifth tap takes the other
            // branch.
            WayiSDKManager.isShowLog = !WayiSDKManager.isShowLog;
        }
    }

    /**
     * Checks the token alone for Wayi, Facebook and Google sessions; loginType is carried into the
     * callback because the caller's type replaces the one on the server's result.
     */
    private void verifyToken(final LoginResponseData info, final int loginType) {
        pgDialog.show();
        WayiLibManager.verifyAccessToken(StartActivity.this, info.access_token, new CallbackListener.OnLoginListener() {
            public void failure(ResponseData err) {
                pgDialog.dismiss();
                Toast.makeText(StartActivity.this, err.msg, Toast.LENGTH_LONG).show();
            }

            public void success(LoginResponseData loginInfo) {
                pgDialog.dismiss();
                loginInfo.loginType = loginType;
                LoginHelper.completeLogin(StartActivity.this, loginInfo);
            }
        });
    }

    final void wayiLogin() {
        // Starts the account/password login with empty account and password and binding set to
        // false.
        LoginHelper.startWayiLogin(this, "", "", false);
    }

}
