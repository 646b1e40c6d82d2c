/*
 * Bridges calls made from Unity into WayiSDKManager and reports results back through
 * UnityPlayer.UnitySendMessage to the "Main Camera" object, always as strings. All login-related
 * calls share onLoginBackListener, so each successful login ends in the same setLoginType, setPid,
 * setUid and setAccessToken messages. The calls that open SDK screens are posted to the activity's
 * UI thread, while initWayiSDK, login, accountChange and the hide methods run on the calling
 * thread. The login and billing log calls use per-call listeners that turn success and failure
 * into separate messages.
 */
package com.velnotro.wayisdk.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.model.WayiSDKManager;

////////////////  注意  ///////////////////////
// 此類 UnityPlayer.UnitySendMessage() 傳入類型只能為 java.lang.String 類型。
////////////////  注意  ///////////////////////

public class WayiUnitySDKManager {
	/**
	 * Host activity, set once by the constructor and passed to every SDK call that needs one.
	 */
	Activity activity;
	public WayiUnitySDKManager(Activity thisActivity) {
		activity = thisActivity;
	}
	
	// 初始化 SDK
	public void initWayiSDK(String gameAppId, String gameAppKey) {
		WayiLibManager.setLog("unity：init");
		WayiSDKManager.initSDK(gameAppId, gameAppKey);
	}
	
	// 登入
	public void login() {
		WayiLibManager.setLog("unity：login");
		WayiSDKManager.login(activity, onLoginBackListener);
	}

	// 登出
	public void accountChange() {
		WayiLibManager.setLog("unity：accountChange");
		// Logout and login run back to back on the caller's thread, and the new login reports
		// through the shared listener like the first.
		WayiSDKManager.logout(activity);
		login(); // 重新登錄
	}

	// 會員中心
	public void accountSettings() {
		WayiLibManager.setLog("unity：accountSettings");
        // Each call runs on the activity's UI thread, so SDK code that builds Handlers or dialogs
        // has a message queue, and no thread is left behind.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WayiSDKManager.accountSettings(activity, onLoginBackListener);
            }
        });
	}

	// 啟動 facebook 登入 (由客戶端提供登入資訊)
	public void facebookLogin(final String facebookUserId, final String facebookAccessToken) {
		WayiLibManager.setLog("unity：facebookLogin");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WayiSDKManager.facebookLogin(activity, facebookUserId, facebookAccessToken, onLoginBackListener);
            }
        });
	}

	// 啟動 google 登入 (由客戶端提供登入資訊)
	public void googleLogin(final String googleUserId) {
		WayiLibManager.setLog("unity：googleLogin");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WayiSDKManager.googleLogin(activity, googleUserId, onLoginBackListener);
            }
        });
	}

	// 啟動  遊戲更新/檢查
	public void update(final String appName, final String newVersion, final String nowVersion, final String apk) {
		WayiLibManager.setLog("unity：update");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WayiSDKManager.update(activity, appName, newVersion, nowVersion, apk);
            }
        });
	}

	// 啟動 金流端
	public void wayiBilling(final String otherArgument) {
		WayiLibManager.setLog("unity：wayiBilling");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WayiSDKManager.wayiBilling(activity, otherArgument, new WayiSDKManager.OnWayiBillingState() {
						@Override
						public void call(int state) {
							// 狀態 0：金流頁關閉
                        	if(state == 0) {
                        		UnityPlayer.UnitySendMessage("Main Camera", "wayiBillingClose", "");
                        	}
						}

						@Override
						public boolean shouldOverrideUrlLoading(String url) {
							// Unity receives every URL, but false is returned unconditionally, so
							// nothing Unity does changes this result.
							UnityPlayer.UnitySendMessage("Main Camera", "shouldOverrideUrlLoading", url);
							return false;
						}
						
				}, onLoginBackListener);
            }
        });
	}

	// 啟動 CS 端
	public void customerService(String gameNo) {
		WayiLibManager.setLog("unity：customerService");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WayiSDKManager.customerService(activity, gameNo, "", onLoginBackListener);		// 金流客服預設不傳任何值(空字串)
            }
        });
	}

	// 以下所有回傳值會來自這裡 
	WayiSDKManager.OnLoginBackListener onLoginBackListener = new WayiSDKManager.OnLoginBackListener(){
		// 用戶選擇登入成功後，會回傳登入資料。
		@Override
		public void loginSuccess(LoginResponseData data) {
			String loginType = "";
			// A value matching no case leaves loginType as the empty string, which is still sent.
			switch(data.loginType){
				case WayiSDKManager.NOT_LOGIN:loginType = "NOT_LOGIN"; break;
				case WayiSDKManager.WAYI_LOGIN:loginType = "WAYI_LOGIN"; break;
				case WayiSDKManager.FB_LOGIN:loginType = "FB_LOGIN"; break;
				case WayiSDKManager.QUICK_LOGIN:loginType = "QUICK_LOGIN"; break;
				case WayiSDKManager.GOOGLE_LOGIN:loginType = "GOOGLE_LOGIN"; break;
			}
			
			// 以下回傳值以字串型態傳入
			UnityPlayer.UnitySendMessage("Main Camera", "setLoginType", loginType);
			// The four messages go out in order with the type first, and pid, uid and access_token
			// are sent as the data object holds them.
			UnityPlayer.UnitySendMessage("Main Camera", "setPid", data.pid);
			UnityPlayer.UnitySendMessage("Main Camera", "setUid", data.uid);
			UnityPlayer.UnitySendMessage("Main Camera", "setAccessToken", data.access_token);
		}

		// 選擇綁定帳號過程中產生錯誤時
		@Override
		public void bindingError(int errorCode, String msg) {
			// Only the message text reaches Unity; errorCode is not forwarded.
			UnityPlayer.UnitySendMessage("Main Camera", "bindingErrorMsg", msg);
		}

		// 當連接至 UserCenter 時，認證時用戶選擇 Facebook 選項時。
		// SDK 不回傳任何值給遊戲方， 由遊戲方自行啟動按下 Facebook 鈕後要執行的呼叫函式。
		@Override
		public void clickFacebook() {
			// 回呼 Facebook
			// 本例為呼叫 unity 端函式 facebookLogin()
			UnityPlayer.UnitySendMessage("Main Camera", "facebookLogin", "");
		}

		// 當連接至 UserCenter 時，認證時用戶選擇 Google 選項時。
		// SDK 不回傳任何值給遊戲方， 由遊戲方自行啟動按下 Google 鈕後要執行的呼叫函式。
		@Override
		public void clickGoogle() {
			// 回呼 Google
			// 本例為呼叫 unity 端函式 googleLogin()
			UnityPlayer.UnitySendMessage("Main Camera", "googleLogin", "");
		}
	};
	
	// 隱藏　SDK 帳號登入鈕
	public void hideWayi() {
		// Like the other hide methods, this forwards directly on the caller's thread rather than
		// posting to the UI thread.
		WayiSDKManager.hideWayi();
	}
	
	// 隱藏　FB 登入鈕
	public void hideFacebook() {
		WayiSDKManager.hideFacebook();
	}
	
	// 隱藏　Google 登入鈕
	public void hideGoogle() {
		WayiSDKManager.hideGoogle();
	}
	
	// 隱藏快速註冊鈕
	public void hideEasyRegister() {
		WayiSDKManager.hideEasyRegister();
	}
	
	public void setUserLoginLog(final String serverid) {
		WayiLibManager.setLog("unity：setUserLoginLog");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Success sends an empty string and failure sends the response's msg, so Unity
                // tells the outcome by which method it receives.
                WayiSDKManager.setUserLoginLog(activity, serverid, new CallbackListener.OnCallbackListener() {
					@Override
					public void success(ResponseData data) {
						UnityPlayer.UnitySendMessage("Main Camera", "setUserLoginLogSuccess", "");
					}

					@Override
					public void failure(ResponseData data) {
						UnityPlayer.UnitySendMessage("Main Camera", "setUserLoginLogFailure", data.msg);
					}
                });
            }
        });
	}
	
	public void addBillingLog(final String itemid, final String title, final String price, final String orderID, final String createTime, final String message, final String testing, final String serverid) {
		WayiLibManager.setLog("unity：addBillingLog");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // All eight arguments pass through unchanged as strings; results arrive as
                // addBillingLogSuccess with no payload or addBillingLogFailure with the response
                // msg.
                WayiSDKManager.addBillingLog(activity, itemid, title, price, orderID, createTime, message, testing, serverid, new CallbackListener.OnCallbackListener() {
					@Override
					public void success(ResponseData data) {
						UnityPlayer.UnitySendMessage("Main Camera", "addBillingLogSuccess", "");
					}

					@Override
					public void failure(ResponseData data) {
						UnityPlayer.UnitySendMessage("Main Camera", "addBillingLogFailure", data.msg);
					}
                });
            }
        });
	}
}
