/*
 * Core of a client-side reward flow: holds the parameter object, two URL builders, reward settings
 * filled from server responses, and the registered listeners. Reward-info and reward-completion
 * requests first resolve an advertising ID. The ID comes either at once from params or later
 * through the callbacks i, g and h. The request then builds a URL and hands it to a new daemon j
 * thread. a(String, Context) turns an info response into reward items for the reward listener and
 * refreshes rewardSettings on the way; b(String, Context) turns a completion response into a
 * result callback. The event listeners and lastRewardName are static, so every instance shares
 * them.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adpopcorn.cores.c.d;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.e.a.a;
import com.igaworks.adpopcorn.cores.e.b.b;
import com.igaworks.adpopcorn.cores.e.b.c;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornExtensionEventListener;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import java.util.List;

import org.json.JSONException;

public class e_2 {

	public static boolean a_3 = false;

	protected String b = "";

	protected Context context;

	protected a_2 params;

	protected String f_2 = "";

	protected j requestThread;

	/**
	 * Self-reference set in the constructor; it is passed to the d constructor in a(String).
	 */
	protected e_2 d;

	/**
	 * Static, so the listener registered through any instance is the one the static d() notifies,
	 * and a later registration replaces it.
	 */
	protected static IAdPOPcornEventListener eventListener = null;

	protected static IAdPOPcornExtensionEventListener extensionEventListener = null;

	protected IgawRewardItemEventListener rewardItemEventListener = null;

	protected com.igaworks.adpopcorn.cores.common.k logger = new com.igaworks.adpopcorn.cores.common.k();

	protected b rewardInfoUrlBuilder = new b();

	protected a rewardCompleteUrlBuilder = new a();

	protected c rewardSettings = new c();

	protected boolean p = false;

	protected String h = null;

	/**
	 * The cast throws ClassCastException unless params is an a_2. params is updated from the
	 * context before both URL builders are initialized from it.
	 */
	public e_2(Context c, com.igaworks.adpopcorn.interfaces.b params) {

		this.context = c;
		this.params = (a_2) params;
		this.params.b(com.igaworks.adpopcorn.cores.common.a.b(c));

		this.rewardInfoUrlBuilder.a(this.params.b(), this.params.c(),
				this.params.d(), this.context);
		this.rewardCompleteUrlBuilder.a(this.params.b(), this.params.d(),
				this.context);

		Log.d("IGAW_QA", "adpopcorn sdk version : "
				+ APUpdateLog.SDK_VERSION + " thirdparty");
		Log.d("IGAW_QA",
				"adpopcorn sdk media key : " + this.params.b());

		d = this;

	}

	public a_2 e() {
		return params;
	}

	public void e(String market) {
		this.params.a(market);
	}

	/**
	 * After storing the value, only rewardInfoUrlBuilder is rebuilt; rewardCompleteUrlBuilder
	 * keeps the values it was given earlier.
	 */
	public void d(String usn) {
		Log.d("IGAW_QA", "adpopcorn sdk setUsn :" + usn);
		this.params.d(usn);
		this.rewardInfoUrlBuilder.a(this.params.b(), this.params.c(),
				this.params.d(), this.context);
	}

	/**
	 * Each of the two recognized keys rebuilds both URL builders so later requests pick up the new
	 * value; any other key is only stored. A null key throws NullPointerException at equals.
	 */
	public void b(String key, String value) {
		this.params.a(key, value);
		if (key.equals("igaworks_app_key")) {
			this.rewardInfoUrlBuilder.a(this.params.b(),
					this.params.c(), this.params.d(), this.context);
			this.rewardCompleteUrlBuilder.a(this.params.b(),
					this.params.d(), this.context);
		} else if (key.equals("igaworks_hash_key")) {
			this.rewardInfoUrlBuilder.a(this.params.b(),
					this.params.c(), this.params.d(), this.context);
			this.rewardCompleteUrlBuilder.a(this.params.b(),
					this.params.d(), this.context);
		}
	}

	/**
	 * The sentinel default means nothing was saved in the private preferences file; in that case
	 * d(String) is not called and the builders stay as they are.
	 */
	public void a(Context c) {

		String adpopcornSDKUsn = "__UNDEFINED__USN__";
		SharedPreferences preferences = c.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		adpopcornSDKUsn = preferences.getString("adpopcorn_sdk_usn", adpopcornSDKUsn);

		Log.d("IGAW_QA", "restoreUsn : " + adpopcornSDKUsn);

		if(!adpopcornSDKUsn.equals("__UNDEFINED__USN__")){
			this.d(adpopcornSDKUsn);
		}

	}

	/**
	 * Same restore pattern as a(Context), applied to the market value through e(String).
	 */
	public void b(Context c) {

		String adpopcornSDKMarket = "__UNDEFINED__MARKET__";
		SharedPreferences preferences = c.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		adpopcornSDKMarket = preferences.getString("adpopcorn_sdk_market", adpopcornSDKMarket);

		if(!adpopcornSDKMarket.equals("__UNDEFINED__MARKET__")){
			this.e(adpopcornSDKMarket);
		}

	}

	public boolean c() {

		return this.p;

	}

	public void a(boolean v) {

		this.p = v;

	}

	protected void a(Exception e, int level) {

		StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

		this.logger.a("IGAW_ADPOPCORN", stackTraceElements, e.toString(), 0);

	}

	public void a(IAdPOPcornEventListener listener) {

		eventListener = listener;

	}

	/**
	 * Static so it needs no instance; it does nothing until a listener has been registered.
	 */
	public static void d() {

		if (eventListener != null) {

			Log.d("IGAW_QA", "called onClosedOfferWallPage");

			eventListener.OnClosedOfferWallPage();

		}

	}

	public void a(IAdPOPcornExtensionEventListener listener) {

		extensionEventListener = listener;

	}

	public void a(IgawRewardItemEventListener listener) {

		this.rewardItemEventListener = listener;

	}

	/**
	 * Bound to the main looper when the object is built, so messages it handles run on the UI
	 * thread.
	 */
	Handler handler = new f(this, Looper.getMainLooper());

	public void a(String paramString1, String media_key, String hash_key, boolean isPersonalPoint) {

		this.logger.a("IGAW_ADPOPCORN", "SHOW AD PAGE ", 2);

		this.params.e();

	}

	/**
	 * The daemon thread lets this return at once and does not keep the process alive. Each call
	 * replaces requestThread, dropping the reference to any earlier thread. Completion requests
	 * pass 3 to j, where info requests pass 2.
	 */
	void sendCompleteClientRewardRequestForUnity(String rewardItemKey, String unityGameObjectName, String adId) {

		try {

			String rewardServerUrl = this.rewardSettings.e();
			String rewardRequestParam = this.rewardSettings.c();

			String requestUrl = this.rewardCompleteUrlBuilder.a(rewardServerUrl, rewardRequestParam, unityGameObjectName, rewardItemKey, adId);

			// lastRewardName is static and overwritten by every request, so overlapping reward
			// requests report the most recent name.
			lastRewardName = unityGameObjectName;

			this.requestThread = new j(this, requestUrl, 3);
			this.requestThread.setDaemon(true);
			this.requestThread.start();

		} catch (Exception e) {

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "sendCompleteClientRewardRequestForUnity Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	/**
	 * Unlike the Unity variant, the URL's third value comes from rewardSettings instead of the
	 * caller, and lastRewardName receives the item key.
	 */
	void sendCompleteClientRewardRequest(String rewardItemKey, String adId) {

		try {

			String rewardServerUrl = this.rewardSettings.e();
			String rewardRequestParam = this.rewardSettings.c();
			String rewardName = this.rewardSettings.d();

			String requestUrl = this.rewardCompleteUrlBuilder.a(rewardServerUrl, rewardRequestParam, rewardName, rewardItemKey, adId);

			lastRewardName = rewardItemKey;

			this.requestThread = new j(this, requestUrl, 3);
			this.requestThread.setDaemon(true);
			this.requestThread.start();

		} catch (Exception e) {

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "sendCompleteClientRewardRequest Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	/**
	 * A null URL from the builder starts no thread, and any exception is only printed.
	 */
	void requestRewardInfo(String gaid) {

		try {

			String requestUrl;

			requestUrl = this.rewardInfoUrlBuilder.b(gaid);

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "CONNECT TO ADPOPCORN REWARD SERVER by URL : " + requestUrl, 2);

			if (requestUrl != null) {

				this.requestThread = new j(this, requestUrl, 2);
				this.requestThread.setDaemon(true);
				this.requestThread.start();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Does nothing unless a() finds a listener. When params.i() is true, the ID from params.g() is
	 * used at once; otherwise the request waits for the asynchronous callback i.
	 */
	public void b() {

		try {

			if (a()) {

				if (this.params.i()) {

					requestRewardInfo(this.params.g());

				} else {

					DeviceIDManger.getInstance(this.context).getAndroidADID(this.context, new i(this));

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Resolves the ID the same way as b(). The send happens either at once or later through h,
	 * which keeps the item key and object name until the ID arrives.
	 */
	public void a(String rewardItemKey, String unityGameObjectName) {

		this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "Did Give Reward Item For Unity", 2);

		try {

			if (this.params.i()){

				sendCompleteClientRewardRequestForUnity(rewardItemKey, unityGameObjectName, this.params.g());

			} else {

				DeviceIDManger.getInstance(this.context).getAndroidADID(this.context, new h(this, rewardItemKey, unityGameObjectName));

			}

		} catch (Exception e) {

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "didGiveRewardItemForUnity Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	/**
	 * Non-Unity counterpart of a(String, String); the deferred path goes through callback g.
	 */
	public void b(String rewardItemKey) {

		this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "Did Give Reward Item", 2);

		try {

			if (this.params.i()) {

				sendCompleteClientRewardRequest(rewardItemKey, this.params.g());

			} else {

				DeviceIDManger.getInstance(this.context).getAndroidADID(this.context, new g(this, rewardItemKey));

			}

		} catch (Exception e) {

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "didGiveRewardItem Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	/**
	 * A null list is logged, and an empty list is dropped without notice. Only a non-empty list
	 * reaches the listener, together with two rewardSettings values that the parse has just
	 * refreshed.
	 */
	public void a(String result, Context context) {

		try {

			List<IgawRewardItem> rewardLists = a(result);

			if (rewardLists == null) {

				this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "rewardItem null", 0);

			}

			if ((rewardLists != null) && (rewardLists.size() > 0)) {

				IgawRewardItem[] rewardItems = rewardLists.toArray(new IgawRewardItem[0]);

				onGetRewardInfo(this.rewardSettings.a(), this.rewardSettings.b(), rewardItems);

			}

		} catch (Exception e) {

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "아이템 지급 요청 실패 = \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	/**
	 * Parsing also overwrites six rewardSettings values as a side effect, so completion URLs built
	 * afterwards read settings from the most recent parse.
	 */
	protected List<IgawRewardItem> a(String wholeMessage) throws JSONException {

		d rewardParser = new d(wholeMessage, this.d);

		List<IgawRewardItem> rewards = rewardParser.a();

		this.rewardSettings.a(rewardParser.b());
		this.rewardSettings.a(rewardParser.d());
		this.rewardSettings.a(rewardParser.c());
		this.rewardSettings.c(rewardParser.e());
		this.rewardSettings.b(rewardParser.f());
		this.rewardSettings.d(rewardParser.g());

		return rewards;

	}

	/**
	 * Any parse failure, including JSONException, is caught and logged, so the listener is not
	 * called for a malformed response.
	 */
	public void b(String result, Context context) {

		try {

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "아이템 지급 처리 확정 요청", 2);

			com.igaworks.adpopcorn.cores.c.c jsonResult = c(result);

			boolean completedOrDenied = jsonResult.b();
			int rewardAmount = jsonResult.c();
			String rewardItemKey = jsonResult.d();
			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "callback On Reward Completed " + completedOrDenied + "/" + rewardItemKey + "/" + rewardAmount, 2);
			// The last value is the static lastRewardName from the most recent request, not a field
			// of the response.
			onDidGiveRewardItemResult(completedOrDenied, rewardItemKey, rewardAmount, lastRewardName);

		} catch (Exception ex) {

			this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", "아이템 지급 처리 확정 완료 실패 - \n" + ex.getMessage(), 0);

			ex.printStackTrace();

		}

	}

	protected static String lastRewardName;

	/**
	 * Falls back to the framework-wide client reward listener and caches it on this instance, so
	 * later calls skip the lookup. Returns whether any listener is now set.
	 */
	public boolean a() {

		if ((this.rewardItemEventListener == null) && (CommonFrameworkImpl.getClientRewardListener() != null)) {

			a(CommonFrameworkImpl.getClientRewardListener());

		}

		if (this.rewardItemEventListener != null) {

			return true;

		}

		return false;

	}

	/**
	 * Logs the raw response, then builds the result and calls a() on it before returning it, so
	 * callers read its fields only after that call.
	 */
	protected com.igaworks.adpopcorn.cores.c.c c(String content) throws JSONException {

		String message = "HTTP JSON Response = " + content;

		StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

		this.logger.a("IGAW_ADPOPCORN_CLIENT_REWARD", stackTraceElements, message, 3);

		com.igaworks.adpopcorn.cores.c.c result = new com.igaworks.adpopcorn.cores.c.c(content);

		result.a();

		return result;

	}

	/**
	 * Listener callbacks run on whatever thread calls these methods; no thread switch happens
	 * here.
	 */
	public void onDidGiveRewardItemResult(boolean result, String rewardItemKey, int rewardAmount, String rewardName) {

		if (this.rewardItemEventListener != null){

			this.rewardItemEventListener.onDidGiveRewardItemResult(result, rewardItemKey, rewardAmount, rewardName);

		}

	}

	public void onGetRewardInfo(boolean result, String rewardName, IgawRewardItem[] rewardItems) {

		if (this.rewardItemEventListener != null) {

			this.rewardItemEventListener.onGetRewardInfo(result, rewardName, rewardItems);

		}

	}

}
