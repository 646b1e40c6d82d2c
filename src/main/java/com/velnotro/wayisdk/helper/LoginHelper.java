/*
 * The screens of the login flow go through these static helpers, which share one private
 * preferences file keyed by client_id. Starting a login launches StartActivity. Account login and
 * registration are started for a result under WayiSDKManager request codes, so the caller can
 * react. completeLogin persists the data, publishes it to WayiSDKManager.loginResponseData,
 * notifies the back listener and finishes the calling activity with RESULT_OK.
 */
package com.velnotro.wayisdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayisdk.login.RegisterPhoneActivity;
import com.velnotro.wayisdk.login.StartActivity;
import com.velnotro.wayisdk.login.WayiLoginActivity;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

/**
 * 登入流程的共用動作：開啟登入、帳號登入與註冊畫面，完成登入，並讀寫 "LoginInfo_" + client_id
 * 裡儲存的登入資料 (註冊畫面也用同一份)。
 */
public class LoginHelper {

	/**
	 * A different client_id opens a different file, so logins stored under one id are not read
	 * under another.
	 */
	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("LoginInfo_" + WayiLibManager.client_id, Context.MODE_PRIVATE);
	}

	/** 開啟登入選擇畫面；showQuick 為 true 時顯示快速登入並自動以儲存的登入資料登入 */
	public static void startLogin(Activity context, boolean showQuick) {
		Intent intent = new Intent(context, StartActivity.class);
		intent.putExtra("showQuick", showQuick);
		context.startActivity(intent);
	}

	/** 儲存的登入資料；沒有時各欄為 ""，類型為 NOT_LOGIN */
	public static LoginResponseData loadLoginInfo(Context context) {
		// Each key falls back on its own, so a partly written file yields a mix of stored values
		// and defaults.
		SharedPreferences pref = getPreferences(context);
		LoginResponseData loginData = new LoginResponseData();
		loginData.uid = pref.getString("uid", "");
		loginData.pid = pref.getString("pid", "");
		loginData.access_token = pref.getString("access_token", "");
		loginData.loginType = pref.getInt("loginType", WayiSDKManager.NOT_LOGIN);
		return loginData;
	}

	public static void saveLoginInfo(Context context, LoginResponseData loginData) {
		// commit writes synchronously, so the data is stored before completeLogin notifies the
		// listener and finishes.
		getPreferences(context).edit().putString("uid", loginData.uid).putString("pid", loginData.pid)
				.putString("access_token", loginData.access_token).putInt("loginType", loginData.loginType).commit();
	}

	/** 儲存並通知登入成功，再以 RESULT_OK 關閉此畫面 (開啟它的畫面隨之關閉) */
	public static void completeLogin(Activity context, LoginResponseData loginData) {
		saveLoginInfo(context, loginData);
		// Saving first keeps the stored copy and the in-memory copy equal by the time the listener
		// runs.
		WayiSDKManager.loginResponseData = loginData;
		if (WayiSDKManager.onLoginBackListener != null) {
			WayiSDKManager.onLoginBackListener.loginSuccess(loginData);
		}
		context.setResult(Activity.RESULT_OK);
		context.finish();
	}

	/** 帳號登入畫面；帳號與密碼都不是空字串時直接登入 */
	public static void startWayiLogin(Activity context, String account, String password, boolean isBinding) {
		Intent intent = new Intent(context, WayiLoginActivity.class);
		intent.putExtra("account", account);
		intent.putExtra("password", password);
		intent.putExtra("isBinding", isBinding);
		context.startActivityForResult(intent, WayiSDKManager.RequestCode_Login);
	}

	/** 註冊畫面，完成後以 RESULT_OK 帶回 "account" 與 "password" */
	public static void startRegister(Activity context) {
		context.startActivityForResult(new Intent(context, RegisterPhoneActivity.class), WayiSDKManager.RequestCode_Register);
	}

	public static void showLoginProblem(Activity context) {
		WayiViewUtil.showOneButtonDialog(context, WayiViewUtil.getString(context, "login_problem"),
				WayiViewUtil.getString(context, "login_problem_message"), WayiViewUtil.getString(context, "determine"), null);
	}
}
