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

	protected Context c_3;

	protected a_2 g;

	protected String f_2 = "";

	protected j q;

	protected e_2 d;

	/**
	 * Listeners are static, so setting one on any instance replaces it for all instances.
	 */
	protected static IAdPOPcornEventListener i = null;

	protected static IAdPOPcornExtensionEventListener j_2 = null;

	protected IgawRewardItemEventListener k = null;

	protected com.igaworks.adpopcorn.cores.common.k l = new com.igaworks.adpopcorn.cores.common.k();

	protected b m = new b();

	protected a n = new a();

	protected c o = new c();

	protected boolean p = false;

	protected String h = null;

	/**
	 * params must be an a_2, or the cast throws; both request builders are set up here from its
	 * current values.
	 */
	public e_2(Context c, com.igaworks.adpopcorn.interfaces.b params) {

		this.c_3 = c;
		this.g = (a_2) params;
		this.g.b(com.igaworks.adpopcorn.cores.common.a.b(c));

		this.m.a(this.g.b(), this.g.c(),
				this.g.d(), this.c_3);
		this.n.a(this.g.b(), this.g.d(),
				this.c_3);

		Log.d("IGAW_QA", "adpopcorn sdk version : "
				+ APUpdateLog.SDK_VERSION + " thirdparty");
		Log.d("IGAW_QA",
				"adpopcorn sdk media key : " + this.g.b());

		d = this;

	}

	// Static accessors used by the advertising-ID callbacks in this package.
	static void access$2000(e_2 core, String adId) {
		core.f(adId);
	}

	static void access$2300(e_2 core, String rewardItemKey, String adId) {
		core.c(rewardItemKey, adId);
	}

	static void access$2800(e_2 core, String rewardItemKey, String unityGameObjectName, String adId) {
		core.a(rewardItemKey, unityGameObjectName, adId);
	}

	public a_2 e() {
		return g;
	}

	public void e(String v) {
		this.g.a(v);
	}

	public void d(String v) {
		Log.d("IGAW_QA", "adpopcorn sdk setUsn :" + v);
		this.g.d(v);
		this.m.a(this.g.b(), this.g.c(),
				this.g.d(), this.c_3);
	}

	/**
	 * Only the app key and hash key require the request builders to be rebuilt; other keys are
	 * just stored.
	 */
	public void b(String key, String value) {
		this.g.a(key, value);
		if (key.equals("igaworks_app_key")) {
			this.m.a(this.g.b(),
					this.g.c(), this.g.d(), this.c_3);
			this.n.a(this.g.b(),
					this.g.d(), this.c_3);
		} else if (key.equals("igaworks_hash_key")) {
			this.m.a(this.g.b(),
					this.g.c(), this.g.d(), this.c_3);
			this.n.a(this.g.b(),
					this.g.d(), this.c_3);
		}
	}

	/**
	 * The sentinel marks an unsaved value, so a stored USN equal to it is treated as absent.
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

		this.l.a("IGAW_ADPOPCORN", stackTraceElements, e.toString(), 0);

	}

	public void a(IAdPOPcornEventListener listener) {

		i = listener;

	}

	public static void d() {

		if (i != null) {

			Log.d("IGAW_QA", "called onClosedOfferWallPage");

			i.OnClosedOfferWallPage();

		}

	}

	public void a(IAdPOPcornExtensionEventListener listener) {

		j_2 = listener;

	}

	public void a(IgawRewardItemEventListener l) {

		this.k = l;

	}

	/**
	 * Handler bound to the main looper so results posted from worker threads run on the UI thread.
	 */
	Handler r = new f(this, Looper.getMainLooper());

	public void a(String paramString1, String media_key, String hash_key, boolean isPersonalPoint) {

		this.l.a("IGAW_ADPOPCORN", "SHOW AD PAGE ", 2);

		this.g.e();

	}

	private void a(String rewardItemKey, String unityGameObjectName, String adId) {

		try {

			String rewardServerUrl = this.o.e();
			String rewardRequestParam = this.o.c();

			String requestUrl = this.n.a(rewardServerUrl, rewardRequestParam, unityGameObjectName, rewardItemKey, adId);

			// e_3 is static and overwritten by every request, so overlapping reward requests
			// report the most recent name.
			e_3 = unityGameObjectName;

			// Request thread type 3; daemon so it does not keep the process alive.
			this.q = new j(this, requestUrl, 3);
			this.q.setDaemon(true);
			this.q.start();

		} catch (Exception e) {

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "sendCompleteClientRewardRequestForUnity Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	private void c(String rewardItemKey, String adId) {

		try {

			String rewardServerUrl = this.o.e();
			String rewardRequestParam = this.o.c();
			String rewardName = this.o.d();

			String requestUrl = this.n.a(rewardServerUrl, rewardRequestParam, rewardName, rewardItemKey, adId);

			e_3 = rewardItemKey;

			this.q = new j(this, requestUrl, 3);
			this.q.setDaemon(true);
			this.q.start();

		} catch (Exception e) {

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "sendCompleteClientRewardRequest Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	private void f(String gaid) {

		try {

			String requestUrl;

			requestUrl = this.m.b(gaid);

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "CONNECT TO ADPOPCORN REWARD SERVER by URL : " + requestUrl, 2);

			if (requestUrl != null) {

				// Type 2 request; skipped when no URL could be built.
				this.q = new j(this, requestUrl, 2);
				this.q.setDaemon(true);
				this.q.start();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Does nothing unless a reward listener is set; uses the cached ad ID if present, else fetches
	 * it asynchronously.
	 */
	public void b() {

		try {

			if (a()) {

				if (this.g.i()) {

					f(this.g.g());

				} else {

					DeviceIDManger.getInstance(this.c_3).getAndroidADID(this.c_3, new i(this));

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void a(String rewardItemKey, String unityGameObjectName) {

		this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "Did Give Reward Item For Unity", 2);

		try {

			if (this.g.i()){

				a(rewardItemKey, unityGameObjectName, this.g.g());

			} else {

				DeviceIDManger.getInstance(this.c_3).getAndroidADID(this.c_3, new h(this, rewardItemKey, unityGameObjectName));

			}

		} catch (Exception e) {

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "didGiveRewardItemForUnity Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	public void b(String rewardItemKey) {

		this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "Did Give Reward Item", 2);

		try {

			if (this.g.i()) {

				c(rewardItemKey, this.g.g());

			} else {

				DeviceIDManger.getInstance(this.c_3).getAndroidADID(this.c_3, new g(this, rewardItemKey));

			}

		} catch (Exception e) {

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "didGiveRewardItem Exception - \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	public void a(String result, Context context) {

		try {

			List<IgawRewardItem> rewardLists = a(result);

			if (rewardLists == null) {

				this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "rewardItem null", 0);

			}

			// A null or empty list triggers no callback.
			if ((rewardLists != null) && (rewardLists.size() > 0)) {

				IgawRewardItem[] rewardItems = rewardLists.toArray(new IgawRewardItem[0]);

				onGetRewardInfo(this.o.a(), this.o.b(), rewardItems);

			}

		} catch (Exception e) {

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "아이템 지급 요청 실패 = \n " + e.getMessage(), 0);

			e.printStackTrace();

		}

	}

	/**
	 * Parsing side effect: stores the parsed reward settings in o, which the next reward request
	 * reads its URL and parameters from.
	 */
	protected List<IgawRewardItem> a(String wholeMessage) throws JSONException {

		d rewardParser = new d(wholeMessage, this.d);

		List<IgawRewardItem> rewards = rewardParser.a();

		this.o.a(rewardParser.b());
		this.o.a(rewardParser.d());
		this.o.a(rewardParser.c());
		this.o.c(rewardParser.e());
		this.o.b(rewardParser.f());
		this.o.d(rewardParser.g());

		return rewards;

	}

	public void b(String result, Context context) {

		try {

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "아이템 지급 처리 확정 요청", 2);

			com.igaworks.adpopcorn.cores.c.c jsonResult = c(result);

			boolean completedOrDenied = jsonResult.b();
			int rewardAmount = jsonResult.c();
			String rewardItemKey = jsonResult.d();
			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "callback On Reward Completed " + completedOrDenied + "/" + rewardItemKey + "/" + rewardAmount, 2);
			// The last value is the static e_3 from the most recent request, not a field of the
			// response.
			onDidGiveRewardItemResult(completedOrDenied, rewardItemKey, rewardAmount, e_3);

		} catch (Exception ex) {

			this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", "아이템 지급 처리 확정 완료 실패 - \n" + ex.getMessage(), 0);

			ex.printStackTrace();

		}

	}

	protected static String e_3;

	/**
	 * Pulls in the framework-wide listener only when none was set locally; a local listener always
	 * takes priority.
	 */
	public boolean a() {

		if ((this.k == null) && (CommonFrameworkImpl.getClientRewardListener() != null)) {

			a(CommonFrameworkImpl.getClientRewardListener());

		}

		if (this.k != null) {

			return true;

		}

		return false;

	}

	protected com.igaworks.adpopcorn.cores.c.c c(String content) throws JSONException {

		String message = "HTTP JSON Response = " + content;

		StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

		this.l.a("IGAW_ADPOPCORN_CLIENT_REWARD", stackTraceElements, message, 3);

		com.igaworks.adpopcorn.cores.c.c result = new com.igaworks.adpopcorn.cores.c.c(content);

		result.a();

		return result;

	}

	public void onDidGiveRewardItemResult(boolean result, String rewardItemKey, int rewardAmount, String rewardName) {

		if (this.k != null){

			this.k.onDidGiveRewardItemResult(result, rewardItemKey, rewardAmount, rewardName);

		}

	}

	public void onGetRewardInfo(boolean result, String rewardName, IgawRewardItem[] rewardItems) {

		if (this.k != null) {

			this.k.onGetRewardInfo(result, rewardName, rewardItems);

		}

	}

}
