/*
 * Posts each request as a URL-encoded form to WayiLibManager.basePath + "/api/" + the method name,
 * on a new thread per request, and parses the reply text as JSON. Every form starts with client_id
 * and client_secret read from WayiLibManager at that moment, followed by the caller's fields in
 * order. call() also hands the form to WayiLibManager.setLog. A Reply built for the listener type
 * turns code 0 into a typed success object, and anything else, including no reply at all, into
 * failure.
 */
package com.velnotro.wayilib.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.CustomerServiceResponseData;
import com.velnotro.wayilib.classdef.FacebookBusinessIdsData;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.classdef.TimeResponseData;
import com.velnotro.wayilib.object.CallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 伺服器 API：在背景執行緒以 POST 送出，再於呼叫端執行緒的 Looper 回呼 */
public class ServerApi {

	/** 送出 log，不需回應 */
	public static void sendLog(String log) {
		// Goes straight to post with no Reply, so the answer is dropped and setLog is not called
		// for it.
		post("log", form("log", log), null);
	}

	public static void getTimestamp(CallbackListener.OnGetTimeListener listener) {
		call("getTimestamp", reply(listener));
	}

	public static void checkAccount(String account, CallbackListener.OnCallbackListener listener) {
		call("checkAccount", reply(listener), "account", account);
	}

	public static void sendRegisterSms(String cellular, String areacode, CallbackListener.OnCallbackListener listener) {
		call("sendRegisterSms", reply(listener), "cellular", cellular, "areacode", areacode);
	}

	public static void registerWayiAccount(String account, String password, String cellular, String smsCode, CallbackListener.OnCallbackListener listener) {
		// smsCode goes out under the key sms_code.
		call("registerWayiAccount", reply(listener), "account", account, "password", password, "cellular", cellular, "sms_code", smsCode);
	}

	public static void wayiLogin(String account, String password, CallbackListener.OnLoginListener listener) {
		call("wayiLogin", reply(listener), "account", account, "password", password);
	}

	public static void verifyAccessToken(String access_token, CallbackListener.OnLoginListener listener) {
		call("verifyAccessToken", reply(listener), "access_token", access_token);
	}

	public static void facebookLogin(String fb_access_token, String fb_appid, CallbackListener.OnFacebookBusinessIdsListener listener) {
		call("facebookLogin", reply(listener), "fb_access_token", fb_access_token, "fb_appid", fb_appid);
	}

	public static void thirdPartyLogin(Context context, String type, String openId, String time, String checksum, String appId, CallbackListener.OnLoginListener listener) {
		// openId and appId go out under the keys openid and appid.
		call("thirdPartyLogin", reply(listener), "type", type, "openid", openId, "time", time, "checksum", checksum, "appid", appId);
	}

	public static void customerServiceCenter(String uid, String nick_name, String mcp_name, String role_id, String role_name, String role_lv, String server_id, String sign, String ext, CallbackListener.OnCustomerServiceCenterListener listener) {
		call("customerServiceCenter", reply(listener), "uid", uid, "nick_name", nick_name, "mcp_name", mcp_name, "role_id", role_id, "role_name", role_name, "role_lv", role_lv, "server_id", server_id, "sign", sign, "ext", ext);
	}

	/** client_id 與其他 API 一樣由 form 帶上 */
	public static void transactionLog(String send_user_id, String os, String recv_user_id, String mcp_name, String store_name, String role_id, String pament_type, String order_id, String client_id, String order_time, String total, String currency, CallbackListener.OnCallbackListener listener) {
		call("transactionLog", reply(listener), "send_user_id", send_user_id, "os", os, "recv_user_id", recv_user_id, "mcp_name", mcp_name, "store_name", store_name, "role_id", role_id, "pament_type", pament_type, "order_id", order_id, "order_time", order_time, "total", total, "currency", currency);
	}

	public static void setUserLoginServerId(String user_id, String access_token, CallbackListener.OnCallbackListener listener) {
		call("setUserLoginServerId", reply(listener), "user_id", user_id, "access_token", access_token);
	}

	public static void bindEasyRegisterUserInfo(String noregid, String email, CallbackListener.OnCallbackListener listener) {
		call("bindEasyRegisterUserInfo", reply(listener), "noregid", noregid, "email", email);
	}

	public static void easyRegisterVerifyAccessToken(String noreg_id, String time, String checksum, String access_token, CallbackListener.OnLoginListener listener) {
		call("easyRegisterVerifyAccessToken", reply(listener), "noreg_id", noreg_id, "time", time, "checksum", checksum, "access_token", access_token);
	}

	public static void getEasyRegisterUserInfo(String time, String checksum, CallbackListener.OnLoginListener listener) {
		call("getEasyRegisterUserInfo", reply(listener), "time", time, "checksum", checksum);
	}

	/** checksum：文字的 MD5，小寫十六進位 */
	public static String sign(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x keeps leading zeros and prints bytes unsigned, so 0x0a gives "0a" and -1
				// gives "ff"; the 16 digest bytes always give 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked failures from MessageDigest or the UTF-8 encoding surface as an unchecked
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	private static ArrayList<NameValuePair> form(String... fields) {
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		// The credentials are read per request, so they must be set before any call.
		form.add(new BasicNameValuePair("client_id", WayiLibManager.client_id));
		form.add(new BasicNameValuePair("client_secret", WayiLibManager.client_secret));
		// Fields alternate name and value: ("account", "a1") adds account=a1, and an odd count
		// throws ArrayIndexOutOfBoundsException at the last name.
		for (int i = 0; i < fields.length; i += 2) {
			form.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		return form;
	}

	private static void call(String api, Reply reply, String... fields) {
		ArrayList<NameValuePair> form = form(fields);
		WayiLibManager.setLog(form);
		post(api, form, reply);
	}

	private static void post(final String api, final ArrayList<NameValuePair> form, final Reply reply) {
		// Taken on the calling thread before the worker starts; a thread without a looper gets its
		// reply on the main looper.
		Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				JSONObject json;
				try {
					json = new JSONObject(send(api, form));
				} catch (Exception e) {
					// A network error, an HTTP error status and a non-JSON body all end up as
					// null, which Reply reports as code 998.
					json = null;
				}
				final JSONObject answer = json;
				// The post happens even without a Reply; the runnable checks for null, so only the
				// listener call is skipped.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (reply != null) {
							reply.answer(answer);
						}
					}
				});
			}
		}.start();
	}

	private static String send(String api, ArrayList<NameValuePair> form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : form) {
			// No "&" goes before the first pair, and a null value is sent as empty: client_id "a
			// b" then account null gives client_id=a+b&account=.
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=");
			body.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		// basePath is read per request, so changing it affects only later calls.
		HttpURLConnection connection = (HttpURLConnection) new URL(WayiLibManager.basePath + "/api/" + api).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// Enabling output makes HttpURLConnection send a POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			text.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		// The body is decoded as UTF-8 whatever charset the server names.
		return text.toString("UTF-8");
	}

	/** 成功 (code 0) 時轉成對應的資料，否則以伺服器的代碼與訊息回呼 failure；連不上伺服器時為 998 */
	private static abstract class Reply {
		void answer(JSONObject json) {
			ResponseData data = new ResponseData();
			// optInt gives 0 for a missing code, so a JSON reply without code counts as success;
			// {"code":3,"msg":"busy"} calls failure with 3 and busy.
			data.code = json == null ? 998 : json.optInt("code");
			data.msg = json == null ? "無法連線伺服器" : json.optString("msg");
			if (data.code == 0) {
				success(json, data);
			} else {
				failure(data);
			}
		}

		/**
		 * success gets the parsed JSON, for the listener's own fields, besides the shared code and
		 * msg.
		 */
		abstract void success(JSONObject json, ResponseData data);

		abstract void failure(ResponseData data);
	}

	private static Reply reply(final CallbackListener.OnCallbackListener listener) {
		// A null listener gives a null Reply, so the request is still sent but nothing is called
		// back.
		return listener == null ? null : new Reply() {
			void success(JSONObject json, ResponseData data) {
				listener.success(data);
			}

			void failure(ResponseData data) {
				listener.failure(data);
			}
		};
	}

	private static Reply reply(final CallbackListener.OnLoginListener listener) {
		return listener == null ? null : new Reply() {
			void success(JSONObject json, ResponseData data) {
				LoginResponseData login = new LoginResponseData();
				login.msg = data.msg;
				// Missing keys give empty strings, not null; only msg comes from the shared reply
				// data.
				login.uid = json.optString("uid");
				login.pid = json.optString("pid");
				login.access_token = json.optString("access_token");
				listener.success(login);
			}

			void failure(ResponseData data) {
				listener.failure(data);
			}
		};
	}

	private static Reply reply(final CallbackListener.OnGetTimeListener listener) {
		return listener == null ? null : new Reply() {
			void success(JSONObject json, ResponseData data) {
				TimeResponseData time = new TimeResponseData();
				time.time = json.optString("time");
				listener.success(time);
			}

			void failure(ResponseData data) {
				listener.failure(data);
			}
		};
	}

	private static Reply reply(final CallbackListener.OnFacebookBusinessIdsListener listener) {
		return listener == null ? null : new Reply() {
			void success(JSONObject json, ResponseData data) {
				FacebookBusinessIdsData ids = new FacebookBusinessIdsData();
				ids.uid = json.optString("uid");
				ids.appId = json.optString("appId");
				listener.success(ids);
			}

			void failure(ResponseData data) {
				listener.failure(data);
			}
		};
	}

	private static Reply reply(final CallbackListener.OnCustomerServiceCenterListener listener) {
		return listener == null ? null : new Reply() {
			void success(JSONObject json, ResponseData data) {
				CustomerServiceResponseData service = new CustomerServiceResponseData();
				service.msg = data.msg;
				service.retval = json.optString("retval");
				listener.success(service);
			}

			void failure(ResponseData data) {
				listener.failure(data);
			}
		};
	}
}
