/*
 * Static entry point that the host app calls, keeping shared state in static fields: the latest
 * listeners, the current login data, the isBinding flag and the login-option flags. Login types
 * are int constants compared against LoginResponseData.loginType. Billing and customer service
 * check the stored login first and send quick-login or not-logged-in users to the account settings
 * dialog instead. Facebook and Google logins either save the new login, or, while isBinding is
 * set, bind it onto the existing account through bindEasyRegisterUserInfo.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener.OnCallbackListener;
import com.velnotro.wayilib.object.CallbackListener.OnLoginListener;
import com.velnotro.wayisdk.helper.LoginHelper;
import com.velnotro.wayisdk.billing.WayiBillingActivity;
import com.velnotro.wayisdk.customer.CustomerServiceActivity;
import com.velnotro.wayisdk.update.UpdateActivity;

public class WayiSDKManager {

	/**
	 * Values of LoginResponseData.loginType; QUICK_LOGIN and NOT_LOGIN mark accounts without a
	 * registered login, and the dialogs and the gates below treat them alike.
	 */
	public static final int NOT_LOGIN = 0;
	public static final int WAYI_LOGIN = 1;
	public static final int FB_LOGIN = 2;
	public static final int QUICK_LOGIN = 3;
	public static final int GOOGLE_LOGIN = 4;
	/**
	 * Request codes for startActivityForResult; StartBindingListener uses RequestCode_Binding.
	 */
	public static final int RequestCode_Login = 0;
	public static final int RequestCode_Register = 1;
	public static final int RequestCode_Binding = 2;

	/**
	 * Within this class these are set only by the private setters below, and each call replaces
	 * the previous listener rather than adding to it.
	 */
	public static OnWayiBillingState onWayiBillingState;
	public static OnLoginBackListener onLoginBackListener;
	public static UpdateActivity updateActivity;
	/**
	 * Last login saved by the social or binding paths; while isBinding is true its uid is taken as
	 * the account to bind onto.
	 */
	public static LoginResponseData loginResponseData;
	/**
	 * Cleared by logout, by every failure callback and by the binding branch of each social login,
	 * so a failed or finished bind does not leave the next social login in binding mode.
	 */
	public static boolean isBinding = false;

	public static boolean isShowLog = false;
	public static boolean isShowWayi = true;
	public static boolean isShowFacebook = true;
	public static boolean isShowGoogle = true;
	public static boolean isShowEasyRegister = true;

	/**
	 * Callbacks for the host: loginSuccess follows a saved or bound social login, and bindingError
	 * follows a failed bind, with the server's code and message.
	 */
	public static interface OnLoginBackListener {
		public void loginSuccess(LoginResponseData loginData);

		public void bindingError(int errorCode, String errorMessage);

		public void clickFacebook();

		public void clickGoogle();
	}

	public static interface OnWayiBillingState {
		public boolean shouldOverrideUrlLoading(String url);

		public void call(int state);
	}

	/**
	 * SDK初始化
	 * @param clientID  在後台建立的Client_ID
	 * @param clientSecret  在後台建立的Client_Secret
	 */
	public static void initSDK(String clientID, String clientSecret) {
		WayiLibManager.initSDK(clientID, clientSecret);
	}

	/**
	 * 顯示帳號設定
	 * @param context 
	 * @param listener
	 */
	public static void accountSettings(final Activity context,
			final OnLoginBackListener listener) {
		setOnLoginBackListener(listener);

		// The dialog's buttons depend on loginData.loginType, so the login is read fresh from
		// storage on every call.
		LoginResponseData loginData = LoginHelper.loadLoginInfo(context);

		// UI
		AccountDialog dialog = new AccountDialog(context, loginData);
		dialog.dialog.show();
	}

	/**
	 * 登入
	 * @param context 
	 * @param listener
	 */
	public static void login(Activity context, OnLoginBackListener listener) {
		setOnLoginBackListener(listener);
		LoginHelper.startLogin(context, true);
	}

	/**
	 * 帳號登出
	 * @param context 
	 */
	public static void logout(Context context) {
		// Preferences are named per client, for example "LoginInfo_abc" for client id "abc", so
		// only that client's saved login is cleared; commit writes synchronously.
		context.getSharedPreferences(
				"LoginInfo_" + WayiLibManager.client_id, Context.MODE_PRIVATE)
				.edit().clear().commit();
		isBinding = false;
	}



	/**
	 * 金流
	 * @param context 
	 * @param extra 擴充套件字串
	 * @param onWayiBillingState 額外的事件監聽
	 * @param onLoginBackListener 一般的事件監聽
	 */
	public static void wayiBilling(Activity context, String extra,
			OnWayiBillingState onWayiBillingState,
			OnLoginBackListener onLoginBackListener) {
		LoginResponseData loginData = LoginHelper.loadLoginInfo(context);
		// Quick-login and not-logged-in users are not sent to billing; they get the account
		// settings dialog, and the billing listener is not stored in that case.
		if (loginData.loginType == QUICK_LOGIN
				|| loginData.loginType == NOT_LOGIN) {
			WayiSDKManager.accountSettings(context, onLoginBackListener);
		} else {
			// The billing listener goes through the static field, not the Intent; only the access
			// token and the extra string are passed as extras.
			setOnWayiBillingState(onWayiBillingState);

			String accessToken = loginData.access_token;
			Intent intent = new Intent(context, WayiBillingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("accessToken", accessToken);
			bundle.putString("otherArgument", extra);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 客服聯絡通道
	 * @param context 
	 * @param gameNO 遊戲編號
	 * @param serverName 區域名稱
	 * @param onLoginBackListener 帳號設定的事件監聽
	 */
	public static void customerService(Activity context, String gameNO,
			String serverName, OnLoginBackListener onLoginBackListener) {
		LoginResponseData loginData = LoginHelper.loadLoginInfo(context);
		// Same gate as billing: logins that are not registered go to account settings instead of
		// customer service.
		if (loginData.loginType == QUICK_LOGIN
				|| loginData.loginType == NOT_LOGIN) {
			WayiSDKManager.accountSettings(context, onLoginBackListener);
		} else {
			Intent intent = new Intent(context, CustomerServiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("gameNo", gameNO);
			bundle.putString("serverName", serverName);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 更新記錄訊息
	 * @param context 
	 * @param serverId 伺服器、區域、城市...名稱
	 */
	public static void setUserLoginLog(Context context, String serverId,
			OnCallbackListener onCallbackListener) {
		// Uses the uid of whatever login is stored at the time of the call.
		LoginResponseData loginData = LoginHelper.loadLoginInfo(context);
		WayiLibManager.setUserLoginServerId(context, serverId, loginData.uid,
				onCallbackListener);
	}

	/**
	 * 更新記錄訊息
	 * @param context 
	 * @param orderNo 訂單編號
	 * @param productName 商品名稱
	 * @param amount 商品金額
	 * @param currencyType 商品幣別
	 * @param extraOne 擴充套件1字串1
	 * @param extraTwo 擴充套件2字串2
	 * @param extraThree 擴充套件3字串3
	 */
	public static void addBillingLog(Context context, String orderNo,
			String productId, String productName, String amount,
			String currencyType, String extraOne, String extraTwo,
			String extraThree, OnCallbackListener onCallbackListener) {
		LoginResponseData loginData = LoginHelper.loadLoginInfo(context);
		// The stored access token and uid are sent along with the caller's order data; the other
		// strings pass through unchanged.
		WayiLibManager.transactionLog(context, loginData.access_token, orderNo,
				productId, productName, amount, currencyType, loginData.uid,
				extraOne, extraTwo, extraThree, onCallbackListener);
	}

	/**
	 * 版本更新
	 * @param context 
	 * @param appName 應用程式名稱
	 * @param newVersion 倉庫版本
	 * @param nowVersion 當前版本
	 * @param apkDownloadURL 下載網址
	 */
	public static void update(Activity context, String appName,
			String newVersion, String nowVersion, String apkDownloadURL) {
		// Only launches UpdateActivity with the four strings; no version comparison happens here,
		// so callers decide when an update is needed.
		Intent intent = new Intent(context, UpdateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appName", appName);
		bundle.putString("newVersion", newVersion);
		bundle.putString("nowVersion", nowVersion);
		bundle.putString("apk", apkDownloadURL);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Facebook 登入事件
	 */
	public static void facebookLogin(final Activity context, String api,
			String domain, final OnLoginBackListener listener) {
		// The progress dialog is created but not shown here; it is dismissed on any result and
		// shown only when a bind follows.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setIndeterminateDrawable(WayiViewUtil.getDrawable(context,
				"progress_dialog_icon_drawable_animation"));
		dialog.setMessage(WayiViewUtil.getString(context, "please_wait"));

		WayiLibManager.facebookLogin(context, api, domain,
				new OnLoginListener() {

					@Override
					public void failure(ResponseData errorData) {
						dialog.dismiss();
						isBinding = false;
						Toast.makeText(context, errorData.msg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void success(LoginResponseData loginData) {
						dialog.dismiss();
						// The type is set to FB_LOGIN before saving, so later gates read this as a
						// registered login.
						loginData.loginType = FB_LOGIN;

						// In binding mode the new Facebook login takes the uid of the current
						// account, so the bind attaches it to that account; saving waits until the
						// bind succeeds.
						if (isBinding) {
							// 需要綁定
							isBinding = false;
							loginData.uid = loginResponseData.uid;
							bindEasyRegisterUserInfo(context, dialog,
									loginData, listener);
						} else {
							// 儲存登入資料
							LoginHelper.saveLoginInfo(context, loginData);
							loginResponseData = loginData;
							if (listener != null) {
								listener.loginSuccess(loginData);
							}
						}
					}

				});

	}

	/**
	 * Google 登入事件
	 */
	public static void googleLogin(final Activity context, String domain,
			final OnLoginBackListener listener) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setIndeterminateDrawable(WayiViewUtil.getDrawable(context,
				"progress_dialog_icon_drawable_animation"));
		dialog.setMessage(WayiViewUtil.getString(context, "please_wait"));

		WayiLibManager.googleLogin(context, domain, new OnLoginListener() {

			@Override
			public void failure(ResponseData errorData) {
				dialog.dismiss();
				isBinding = false;
				Toast.makeText(context, errorData.msg, Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void success(LoginResponseData loginData) {
				dialog.dismiss();
				// Mirrors the Facebook path, with GOOGLE_LOGIN as the type.
				loginData.loginType = GOOGLE_LOGIN;

				if (isBinding) {
					// 需要綁定
					isBinding = false;
					loginData.uid = loginResponseData.uid;
					bindEasyRegisterUserInfo(context, dialog, loginData,
							listener);
				} else {
					// 儲存登入資料
					LoginHelper.saveLoginInfo(context, loginData);
					loginResponseData = loginData;
					if (listener != null) {
						listener.loginSuccess(loginData);
					}
				}
			}

		});
	}

	/**
	 * Shows the progress dialog that the social login dismissed, then asks WayiLibManager to bind
	 * using the uid copied from the existing account and the new social login's access token. On
	 * success the merged login data is saved and becomes loginResponseData. On failure the stored
	 * login is left unchanged, and the listener gets bindingError.
	 */
	static void bindEasyRegisterUserInfo(final Activity context,
			final ProgressDialog dialog, final LoginResponseData loginData,
			final OnLoginBackListener listener) {
		dialog.show();
		WayiLibManager.bindEasyRegisterUserInfo(context, loginData.uid,
				loginData.access_token, new OnCallbackListener() {

					@Override
					public void success(ResponseData responseData) {
						dialog.dismiss();
						LoginHelper.saveLoginInfo(context, loginData);
						loginResponseData = loginData;
						if (listener != null) {
							listener.loginSuccess(loginData);
						}
					}

					@Override
					public void failure(ResponseData errorData) {
						dialog.dismiss();
						isBinding = false;
						Toast.makeText(context, errorData.msg,
								Toast.LENGTH_LONG).show();
						if (listener != null) {
							listener.bindingError(errorData.code,
									errorData.msg);
						}
					}
				});
	}

	private static void setOnWayiBillingState(
			OnWayiBillingState onWayiBillingState) {
		WayiSDKManager.onWayiBillingState = onWayiBillingState;
	}

	private static void setOnLoginBackListener(
			OnLoginBackListener onLoginBackListener) {
		WayiSDKManager.onLoginBackListener = onLoginBackListener;
	}

	/**
	 * Each hide method only clears its own flag, and nothing in this class sets a flag back to
	 * true.
	 */
	public static void hideGoogle() {
		isShowGoogle = false;
	}

	public static void hideFacebook() {
		isShowFacebook = false;
	}

	public static void hideWayi() {
		isShowWayi = false;
	}

	public static void hideEasyRegister() {
		isShowEasyRegister = false;
	}

}
