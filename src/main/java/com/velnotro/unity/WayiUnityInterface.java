/*
 * Gives Unity static entry points that take a parameter string and pass the work on to
 * WayiSDKManager, using Unity's current activity. Most calls parse the string with UnityParams,
 * use an empty string for each missing key, and post the SDK call to the activity's UI thread.
 * Init, Login, Logout and AppUpdate instead run on the calling thread. Login results and the
 * Google or Facebook button clicks come back through one shared listener, which turns them into
 * UnityMessage events such as OnLoginComplete. Init hands the app id and secret to the SDK and
 * picks which login options stay visible.
 */
package com.velnotro.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.model.WayiSDKManager;

/**
 * Interface between Unity and Wayi.
 */
public class WayiUnityInterface {
	final static String TAG = "WayiUnity";

	final static String WAYI_UNITY_OBJECT = "UnityWayiSDKPlugin";

	/**
	 * Read again on every call rather than cached.
	 */
	public static Activity getUnityActivity() {
		return UnityPlayer.currentActivity;
	}

	/**
	 * Callback of WayiSDK.
	 */
	static WayiSDKManager.OnLoginBackListener onLoginBackListener = new WayiSDKManager.OnLoginBackListener() {

		/**
		 * Handle login success callback.
		 * 
		 * @param loginData
		 *            Login response.
		 */
		@Override
		public void loginSuccess(LoginResponseData loginData) {
			// Keys are sent exactly as spelled here, for example Pid with a capital P, and
			// loginType goes as decimal text.
			UnityMessage msg = new UnityMessage("OnLoginComplete");
			msg.put("LoginType", Integer.toString(loginData.loginType));
			msg.put("uid", loginData.uid);
			msg.put("Pid", loginData.pid);
			msg.put("accessToken", loginData.access_token);
			msg.send();
		}

		/**
		 * Handle Google login click callback.
		 */
		@Override
		public void clickGoogle() {
			// Only the click is reported, with no data.
			UnityMessage msg = new UnityMessage("OnGgLogin");
			msg.send();
		}

		/**
		 * Handle Facebook login click callback.
		 */
		@Override
		public void clickFacebook() {
			UnityMessage msg = new UnityMessage("OnFbLogin");
			msg.send();
		}
		
		
		/**
		 * Handle login failure callback.
		 * 
		 * @param errorCode
		 *            Error code.
		 * @param m
		 *            Error message.
		 */
		@Override
		public void bindingError(int errorCode, String m) {
			// A failure reuses the OnLoginComplete event and is marked only by error_code "1"; the
			// SDK's errorCode and message are not passed on.
			UnityMessage msg = new UnityMessage("OnLoginComplete");
			msg.put("error_code", "1");
			msg.send();
		}
	};

	@UnityCallable
	public static void Init(String params) {
		UnityParams unity_params = UnityParams.parse(params,
				"couldn't parse init params: " + params);		
		
		String appId = "";
		String appSecret = "";
		int enableLoginType = 0;
		if(unity_params.hasString("appId"))		
			appId = unity_params.getString("appId");
		if(unity_params.hasString("appSecret"))
			appSecret = unity_params.getString("appSecret");
		if(unity_params.hasString("enableLoginType"))
			enableLoginType = Integer.valueOf(unity_params.getString("enableLoginType"));
		
		WayiSDKManager.initSDK(appId, appSecret);
		
		// Each bit keeps one login option; a clear bit hides it. Example: 5 (binary 0101) keeps
		// Wayi and Google and hides Facebook and Easy-Register, while the default 0 hides all
		// four.
		if((enableLoginType & 0x0001) == 0) //Hide Wayi Login
			WayiSDKManager.hideWayi();
		if((enableLoginType & 0x0002) == 0) //Hide FB Login
			WayiSDKManager.hideFacebook();
		if((enableLoginType & 0x0004) == 0)//Hide Gmail Login
			WayiSDKManager.hideGoogle();
		if((enableLoginType & 0x0008) == 0)//Hide Easy-Register Login
			WayiSDKManager.hideEasyRegister();
		
		// Sent straight after setup, on the calling thread, with no payload.
		UnityMessage msg = new UnityMessage("OnInitComplete");			
		msg.send();
	}

	@UnityCallable
	public static void Login(String params) {
		// Runs on the calling thread, unlike the posted calls below; the outcome reaches Unity
		// through onLoginBackListener.
		WayiSDKManager.login(getUnityActivity(), onLoginBackListener);
	}

	@UnityCallable
	public static void Logout(String params) {
		WayiSDKManager.logout(getUnityActivity());
	}

	@UnityCallable
	public static void AccountSettings(String params) {

		// Each SDK call runs on the game activity's UI thread, whose Looper the SDK's dialogs,
		// toasts and server callbacks use; no thread is left behind.
		Runnable action = new Runnable() {
			@Override
			public void run() {
				WayiSDKManager.accountSettings(getUnityActivity(),
						onLoginBackListener);
			}
		};

		// Only posted, so this method returns before the SDK call runs.
		getUnityActivity().runOnUiThread(action);

	}

	@UnityCallable
	public static void CustomerService(final String params) {

		Runnable action = new Runnable() {
			@Override
			public void run() {
				// Parsing happens inside the runnable, so it runs on the UI thread.
				UnityParams unity_params = UnityParams.parse(params,"couldn't parse customerService params: " + params);
				String gameno="";
				// gameNo stays empty when absent and is still passed to the SDK.
				if(unity_params.hasString("gameNo"))			
					gameno = unity_params.getString("gameNo");
				
				WayiSDKManager.customerService(getUnityActivity(), gameno, "",onLoginBackListener);
			}
		};

		getUnityActivity().runOnUiThread(action);

	}

	@UnityCallable
	public static void WayiBilling(String params) {

		Runnable action = new Runnable() {
			@Override
			public void run() {
				// The billing-state callback ignores every code and returns false for every URL,
				// so billing sends nothing to Unity by itself.
				WayiSDKManager.wayiBilling(getUnityActivity(), "",
						new WayiSDKManager.OnWayiBillingState() {

							@Override
							public void call(int callbackCode) {
							}

							@Override
							public boolean shouldOverrideUrlLoading(String url) {
								return false;
							}
						}, onLoginBackListener);
			}
		};

		getUnityActivity().runOnUiThread(action);

	}

	@UnityCallable
	public static void AddBillingLog(final String params) {

		Runnable action = new Runnable() {
			@Override
			public void run() {
				UnityParams unity_params = UnityParams.parse(params,"couldn't parse customerService params: " + params);
				String itemId = "";
				String itemName = "";
				String price = "";
				String orderId = "";
				String createTime = "";
				String message = "";
				String testing = "";
				String serverId = "";

				// Each missing key stays an empty string; all eight values go to the SDK as text.
				if (unity_params.hasString("itemId"))
					itemId = unity_params.getString("itemId");
				if (unity_params.hasString("itemName"))
					itemName = unity_params.getString("itemName");
				if (unity_params.hasString("price"))
					price = unity_params.getString("price");
				if (unity_params.hasString("orderId"))
					orderId = unity_params.getString("orderId");
				if (unity_params.hasString("createTime"))
					createTime = unity_params.getString("createTime");
				if (unity_params.hasString("message"))
					message = unity_params.getString("message");
				if (unity_params.hasString("testing"))
					testing = unity_params.getString("testing");
				if (unity_params.hasString("serverId"))
					serverId = unity_params.getString("serverId");

				// Both success and failure are ignored, so Unity gets no result for the logged
				// purchase.
				WayiSDKManager.addBillingLog(getUnityActivity(), itemId,
						itemName, price, orderId, createTime, message, testing,
						serverId, new CallbackListener.OnCallbackListener() {

							@Override
							public void success(ResponseData responseData) {
							}

							@Override
							public void failure(ResponseData responseData) {
							}
						});

			}
		};

		getUnityActivity().runOnUiThread(action);

	}

	@UnityCallable
	public static void FacebookUserInfo(final String params) {

		Runnable action = new Runnable() {
			@Override
			public void run() {
				UnityParams unity_params = UnityParams.parse(params,"couldn't parse facebookUserInfo params: " + params);
				
				String fbUserId = "";
				String fbAccessToken = "";
				
				if (unity_params.hasString("fbUserId"))
					fbUserId = unity_params.getString("fbUserId");
				if (unity_params.hasString("fbAccessToken"))
					fbAccessToken = unity_params.getString("fbAccessToken");
				
				// The result comes back through the shared listener, so a success reaches Unity as
				// OnLoginComplete.
				WayiSDKManager.facebookLogin(getUnityActivity(), fbUserId, fbAccessToken, onLoginBackListener);
			}
		};

		getUnityActivity().runOnUiThread(action);

	}

	@UnityCallable
	public static void GoogleUserInfo(final String params) {

		Runnable action = new Runnable() {
			@Override
			public void run() {
				UnityParams unity_params = UnityParams.parse(params,"couldn't parse googleUserInfo params: " + params);
				
				String googleUserId = "";
				if (unity_params.hasString("googleUserId"))
					googleUserId = unity_params.getString("googleUserId");
				// As with Facebook, a missing id is sent as an empty string and the result arrives
				// through the shared listener.
				WayiSDKManager.googleLogin(getUnityActivity(), googleUserId,onLoginBackListener);
			}
		};

		getUnityActivity().runOnUiThread(action);

	}

	@UnityCallable
	public static void AppUpdate(String params) {
		
		// Runs on the caller's thread, unlike the UI-thread calls above.
		UnityParams unity_params = UnityParams.parse(params,"couldn't parse init params: " + params);
		
		String appName = "";
		String newVersion = "";
		String nowVersion = "";
		String downloadPath = "";
		
		// Missing keys are passed to the SDK as empty strings.
		if (unity_params.hasString("appName"))
			appName = unity_params.getString("appName");
		if (unity_params.hasString("newVersion"))
			newVersion = unity_params.getString("newVersion");
		if (unity_params.hasString("nowVersion"))
			nowVersion = unity_params.getString("nowVersion");
		if (unity_params.hasString("downloadPath"))
			downloadPath = unity_params.getString("downloadPath");
		
		WayiSDKManager.update(getUnityActivity(), appName, newVersion, nowVersion, downloadPath);
	}

}
