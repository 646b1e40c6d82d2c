/*
 * Static entry point for a game platform's account services. Each request method first checks that
 * initSDK stored a client id and secret, then checks connectivity. It then either forwards the
 * request to ServerApi or hands a no-network ResponseData straight to the caller's listener. The
 * Facebook, Google and easy-register flows run in two steps: they fetch the server time, build a
 * checksum from it, and only then send the login request. The shared mutable state is the static
 * credentials, the base path and the log switch, so initSDK must run before any request.
 */
package com.velnotro.wayilib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velnotro.wayilib.api.ServerApi;
import com.velnotro.wayilib.classdef.FacebookBusinessIdsData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.classdef.TimeResponseData;
import com.velnotro.wayilib.object.CallbackListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;

/** 遊戲網路服務的管理器 */
public class WayiLibManager {
	// 由 initSDK 設定的 client id 與 client secret
	public static String client_id;
	/**
	 * isInit checks both values only for null, so empty strings count as initialized. client_id is
	 * also concatenated into every checksum built here and sent with transaction logs.
	 */
	public static String client_secret;

	/**
	 * Public and static, so runTest or any caller can replace it for the whole process.
	 */
	public static String basePath = "https://api.platform.example";

	/** 測試版 */
	public static void runTest() {
		// Nothing in this class sets basePath back, so this value stays in effect until basePath
		// is reassigned or the process ends.
		basePath = "http://10.0.1.87";
	}

	/**
	 * Gates both setLog overloads and starts off.
	 */
	private static boolean isCanShowLog = false;

	public static void showLog() {
		isCanShowLog = true;
	}

	public static void hideLog() {
		isCanShowLog = false;
	}

	public static String getVersion() {
		return "20150717";
	}

	/**
	 * A second call overwrites the earlier values, switching credentials for all later requests.
	 */
	public static void initSDK(String client_id, String client_secret) {
		setLog("initSDK");
		WayiLibManager.client_id = client_id;
		WayiLibManager.client_secret = client_secret;
	}

	/**
	 * Guards the top of every request method. When it returns false, the request method returns
	 * without calling its listener, so the caller gets no callback at all. The "SDK not init"
	 * message goes to ServerApi.sendLog whatever the log switch says.
	 */
	private static boolean isInit() {
		if (client_id == null || client_secret == null) {
			ServerApi.sendLog("SDK not init");
			return false;
		} else {
			return true;
		}
	}

	/** 產生 checksum 的簽章金鑰，由 App 的字串資源 wayi_sign_key 設定，不寫在程式裡 */
	static String getSignKey(Context context) {
		// getIdentifier returns 0 when no string resource named wayi_sign_key exists, and
		// getString(0) then throws Resources.NotFoundException. Apps that use the easy-register
		// calls must therefore define that resource.
		return context.getString(context.getResources().getIdentifier("wayi_sign_key", "string", context.getPackageName()));
	}

	public static ResponseData getNoNetworkResponseData() {
		// A new object is built on each call, so one listener's changes never reach another's.
		// Every request method reports this code-999 no-network response when hasNetwork is false.
		ResponseData responseData = new ResponseData();
		responseData.code = 999;
		responseData.msg = "沒有網路";
		return responseData;
	}

	public static boolean hasNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no active network at all; a network that exists but is
		// unavailable is rejected by isAvailable.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null || networkInfo.isAvailable() == false) {
			// Network is presently unavailable
			return false;
		} else {
			// Network is available
			return true;
		}
	}

	/** 得到伺服器的時間 */
	private static void getTimestamp(final CallbackListener.OnGetTimeListener onGetTimeListener) {
		ServerApi.getTimestamp(onGetTimeListener);
	}

	/** 檢查帳號是否已存在 */
	public static void checkAccount(final Context context, final String account, final CallbackListener.OnCallbackListener onCallbackListener) {
		if (isInit()) {
			setLog("checkAccount");
			// The no-network failure is delivered synchronously on the calling thread, before this
			// method returns. The same pattern repeats in every request method below.
			if (hasNetwork(context)) {
				ServerApi.checkAccount(account, onCallbackListener);
			} else if (onCallbackListener != null) {
				onCallbackListener.failure(getNoNetworkResponseData());
			}
		}
	}

	/** 發送註冊驗證簡訊 */
	public static void sendRegisterSms(final Context context, final String cellular, final String areacode, final CallbackListener.OnCallbackListener onCallbackListener) {
		if (isInit()) {
			setLog("sendRegisterSms");
			if (hasNetwork(context)) {
				ServerApi.sendRegisterSms(cellular, areacode, onCallbackListener);
			} else if (onCallbackListener != null) {
				onCallbackListener.failure(getNoNetworkResponseData());
			}
		}
	}

	/** 註冊帳號 */
	public static void registerWayiAccount(final Context context, final String account, final String password, final String cellular, final String smsCode, final CallbackListener.OnCallbackListener onCallbackListener) {
		if (isInit()) {
			setLog("registerWayiAccount");
			if (hasNetwork(context)) {
				ServerApi.registerWayiAccount(account, password, cellular, smsCode, onCallbackListener);
			} else if (onCallbackListener != null) {
				onCallbackListener.failure(getNoNetworkResponseData());
			}
		}

	}

	/** 帳號登入 */
	public static void wayiLogin(final Context context, final String account, final String password, final CallbackListener.OnLoginListener listener) {
		if (isInit()) {
			setLog("wayiLogin");
			if (hasNetwork(context)) {
				ServerApi.wayiLogin(account, password, listener);
			} else if (listener != null) {
				listener.failure(getNoNetworkResponseData());
			}
		}

	}

	/** 驗證登入所取得的憑證 */
	public static void verifyAccessToken(final Context context, final String access_token, final CallbackListener.OnLoginListener listener) {
		if (isInit()) {
			setLog("verifyAccessToken");
			if (hasNetwork(context)) {
				ServerApi.verifyAccessToken(access_token, listener);
			} else if (listener != null) {
				listener.failure(getNoNetworkResponseData());
			}
		}

	}

	/** 以 facebook access token 登入 */
	public static void facebookLogin(final Context context, final String fb_access_token, final String fb_appid, final CallbackListener.OnLoginListener onLoginListener) {
		if (isInit()) {
			setLog("facebookLogin");
			if (hasNetwork(context)) {
				// This first request only turns the Facebook token into a uid and app id. The
				// actual login happens in facebookLoginByBusinessIds, which checks init and
				// network again.
				ServerApi.facebookLogin(fb_access_token, fb_appid, new CallbackListener.OnFacebookBusinessIdsListener() {
					@Override
					public void success(FacebookBusinessIdsData data) {
						// data.uid becomes the openId used both in the checksum and in the login
						// request.
						facebookLoginByBusinessIds(context, data.uid, data.appId, onLoginListener);
					}

					@Override
					public void failure(ResponseData responseData) {
						if (onLoginListener != null) {
							onLoginListener.failure(responseData);
						}
					}
				});
			} else if (onLoginListener != null) {
				onLoginListener.failure(getNoNetworkResponseData());
			}
		}

	}

	/** 以 openId 與 FBAppId 登入 */
	static void facebookLoginByBusinessIds(final Context context, final String openId, final String FBAppId, final CallbackListener.OnLoginListener onLoginListener) {
		if (isInit()) {
			setLog("facebookLoginByBusinessIds");
			if (hasNetwork(context)) {
				// 取得系統時間，這個參數是需將目前時間經過伺服器校驗
				getTimestamp(new CallbackListener.OnGetTimeListener() {
					@Override
					public void failure(ResponseData data) {
						if (onLoginListener != null) {
							onLoginListener.failure(data);
						}
					}

					@Override
					public void success(TimeResponseData data) {
						// 產生 checksum
						String checksum = ServerApi.sign("facebook" + openId + client_id + data.time);
						// Connectivity is checked again because it may have dropped while the time
						// request was in flight.
						if (hasNetwork(context)) {
							ServerApi.thirdPartyLogin(context, "facebook", openId, data.time, checksum, FBAppId, onLoginListener);
						} else if (onLoginListener != null) {
							onLoginListener.failure(getNoNetworkResponseData());
						}
					}

				});

			} else if (onLoginListener != null) {
				onLoginListener.failure(getNoNetworkResponseData());
			}

		}
	}

	/** google 登入 */
	public static void googleLogin(final Context context, final String openId, final CallbackListener.OnLoginListener onLoginListener) {
		if (isInit()) {
			setLog("googleLogin");
			if (hasNetwork(context)) {
				// 取得系統時間，這個參數是需將目前時間經過伺服器校驗
				getTimestamp(new CallbackListener.OnGetTimeListener() {
					@Override
					public void success(TimeResponseData data) {
						// 產生 checksum
						String checksum = ServerApi.sign("google" + openId + client_id + data.time);
						if (hasNetwork(context)) {
							// The last argument sits in the same position as FBAppId in the
							// Facebook flow.
							ServerApi.thirdPartyLogin(context, "google", openId, data.time, checksum, "YOUR_GOOGLE_PROJECT_ID", onLoginListener);
						} else if (onLoginListener != null) {
							onLoginListener.failure(getNoNetworkResponseData());
						}
					}

					@Override
					public void failure(ResponseData data) {
						if (onLoginListener != null) {
							onLoginListener.failure(data);
						}
					}
				});
			} else if (onLoginListener != null) {
				onLoginListener.failure(getNoNetworkResponseData());
			}
		}

	}

	public static void customerServiceCenter(final Context context, final String uid, final String nick_name, final String mcp_name, final String role_id, final String role_name, final String role_lv, final String server_id, final String sign, final String ext, final CallbackListener.OnCustomerServiceCenterListener onCustomerServiceCenterListener) {
		if (isInit()) {
			setLog("customerServiceCenter");
			if (hasNetwork(context)) {
				// Everything is passed through unchanged. No timestamp or checksum is added here,
				// and the sign value comes from the caller.
				ServerApi.customerServiceCenter(uid, nick_name, mcp_name, role_id, role_name, role_lv, server_id, sign, ext, onCustomerServiceCenterListener);
			} else if (onCustomerServiceCenterListener != null) {
				onCustomerServiceCenterListener.failure(getNoNetworkResponseData());
			}
		}
	}

	/** 取得會員服務條款網址 */
	public static String getApplyFormembershipConsent() {
		return "https://members.platform.example/registry/rules.html";
	}

	/** 取得隱私權政策網址 */
	public static String getPersonalInfoProtectionUrl() {
		return "https://members.platform.example/registry/law.html";
	}

	/** 產生 log，只有在 showLog 之後才會顯示 */
	public static void setLog(String log) {
		if (isCanShowLog) {
			// Output goes to the server logger and to logcat under the tag GameSDK.
			ServerApi.sendLog(log);
			Log.d("GameSDK", log);
		}
	}

	/** 將 NameValuePair 清單組成 name=value&... 後產生 log */
	@SuppressWarnings("rawtypes")
	public static void setLog(ArrayList text) {
		// When logging is off the list is never read, so no iteration or casts happen. Every
		// element must be a NameValuePair, or the cast throws ClassCastException. For example,
		// pairs a=1 and b=2 produce a=1&b=2, while an empty list logs an empty string.
		if (isCanShowLog) {
			String log = "";
			Iterator iterator = text.iterator();
			while (iterator.hasNext()) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				if (log.equals("")) {
					log = nameValuePair.getName() + "=" + nameValuePair.getValue();
				} else {
					log += "&" + nameValuePair.getName() + "=" + nameValuePair.getValue();
				}
			}
			setLog(log);
		}
	}

	/** 交易紀錄 send_user_id 發送鑽石人的id recv_user_id 接收鑽石人的id mcp_name 開發商 store_name 遊戲名 role_id 遊戲角色id， 若無此參數，可以帶空值 pament_type 付費類型，例如：cash 為真實貨幣購買, ingame 遊戲內購買 order_id 此筆交易單號 order_time 此筆交易時間 total 此筆交易總代幣數量 */
	public static void transactionLog(final Context context, final String send_user_id, final String recv_user_id, final String mcp_name, final String store_name, final String role_id, final String pament_type, final String order_id, final String order_time, final String total, final String currency, final CallbackListener.OnCallbackListener onCallbackListener) {
		if (isInit()) {
			setLog("transactionLog");
			if (hasNetwork(context)) {
				// ServerApi gets the platform fixed as android after send_user_id, and client_id
				// inserted between order_id and order_time. Its argument order therefore differs
				// from this method's.
				ServerApi.transactionLog(send_user_id, "android", recv_user_id, mcp_name, store_name, role_id, pament_type, order_id, client_id, order_time, total, currency, onCallbackListener);
			} else if (onCallbackListener != null) {
				onCallbackListener.failure(getNoNetworkResponseData());
			}
		}
	}

	/** 帳號與遊戲帳號綁定，告知伺服器該access_token代表的是一個遊戲帳號(user_id)。 */
	public static void setUserLoginServerId(final Context context, final String access_token, final String user_id, final CallbackListener.OnCallbackListener onCallbackListener) {
		if (isInit()) {
			setLog("setUserLoginServerId");
			if (hasNetwork(context)) {
				// ServerApi takes user_id before access_token, the reverse of this method's
				// parameter order.
				ServerApi.setUserLoginServerId(user_id, access_token, onCallbackListener);
			} else if (onCallbackListener != null) {
				onCallbackListener.failure(getNoNetworkResponseData());
			}
		}
	}

	/** 註冊開放平台輕鬆玩帳號，利用輕鬆玩流水號註冊取得帳號 noregid 輕鬆玩流水號 email 帳號 */
	public static void bindEasyRegisterUserInfo(final Context context, final String noregid, final String email, final CallbackListener.OnCallbackListener onCallbackListener) {
		if (isInit()) {
			setLog("bindEasyRegisterUserInfo");
			if (hasNetwork(context)) {
				ServerApi.bindEasyRegisterUserInfo(noregid, email, onCallbackListener);
			} else if (onCallbackListener != null) {
				onCallbackListener.failure(getNoNetworkResponseData());
			}
		}
	}

	/** 以SDK內建「輕鬆玩」帳號登入。 noreg_id 輕鬆玩流水號 */
	public static void easyRegisterVerifyAccessToken(final Context context, final String noreg_id, final String access_token, final CallbackListener.OnLoginListener onLoginListener) {
		if (isInit()) {
			setLog("easyRegisterVerifyAccessToken");
			if (hasNetwork(context)) {
				getTimestamp(new CallbackListener.OnGetTimeListener() {
					@Override
					public void success(TimeResponseData data) {
						// 產生 checksum
						String checksum = ServerApi.sign(client_id + data.time + noreg_id + getSignKey(context));

						if (hasNetwork(context)) {
							ServerApi.easyRegisterVerifyAccessToken(noreg_id, data.time, checksum, access_token, onLoginListener);
						} else if (onLoginListener != null) {
							onLoginListener.failure(getNoNetworkResponseData());
						}
					}

					@Override
					public void failure(ResponseData data) {
						if (onLoginListener != null) {
							onLoginListener.failure(data);
						}
					}
				});
			} else if (onLoginListener != null) {
				onLoginListener.failure(getNoNetworkResponseData());
			}
		}
	}

	/**
	 * Takes no account argument; the request carries only the time and checksum, and the result
	 * arrives through OnLoginListener.
	 */
	public static void getEasyRegisterUserInfo(final Context context, final CallbackListener.OnLoginListener onLoginListener) {
		if (isInit()) {
			setLog("getEasyRegisterUserInfo");
			if (hasNetwork(context)) {
				// 取得系統時間，這個參數是需將目前時間經過伺服器校驗
				getTimestamp(new CallbackListener.OnGetTimeListener() {
					@Override
					public void success(TimeResponseData data) {
						// 產生 checksum
						String checksum = ServerApi.sign(client_id + data.time + getSignKey(context));
						if (hasNetwork(context)) {
							ServerApi.getEasyRegisterUserInfo(data.time, checksum, onLoginListener);
						} else if (onLoginListener != null) {
							onLoginListener.failure(getNoNetworkResponseData());
						}
					}

					@Override
					public void failure(ResponseData data) {
						if (onLoginListener != null) {
							onLoginListener.failure(data);
						}
					}
				});
			} else if (onLoginListener != null) {
				onLoginListener.failure(getNoNetworkResponseData());
			}
		}
	}
}
