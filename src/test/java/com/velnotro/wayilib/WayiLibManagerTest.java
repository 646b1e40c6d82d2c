/*
 * Exercises the WayiLibManager requests against a local PlatformServer. init points basePath at
 * the server and sets the client id and secret, and each test sends requests through call. call
 * hands a fresh R listener to one request, waits until a callback fills it and returns the
 * callback's one-line summary. R also keeps the Looper the callback ran on and the last
 * LoginResponseData, so later steps can reuse an access token and tests can check which thread got
 * the result. Replies are compared as code and message pairs, and server.received is checked for
 * the exact form bodies sent.
 */
package com.velnotro.wayilib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.velnotro.wayilib.classdef.CustomerServiceResponseData;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlatformServer;

import static com.velnotro.wayisdk.Screens.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WayiLibManagerTest {
	/**
	 * Phone number used both as the registration phone and as the account, so it comes back as the
	 * pid after login.
	 */
	static final String P = "912345678";
	Context app = RuntimeEnvironment.getApplication();
	PlatformServer server;
	R r;

	/**
	 * Implements all three listener types, and every callback reduces its data to one string
	 * through done.
	 */
	static class R implements CallbackListener.OnCallbackListener, CallbackListener.OnLoginListener, CallbackListener.OnCustomerServiceCenterListener {
		/**
		 * Written on whatever thread runs the callback and polled by await on the test thread,
		 * hence volatile.
		 */
		volatile String s;
		LoginResponseData login;
		Looper looper;

		public void success(ResponseData d) { done("ok " + d.msg); }
		public void success(LoginResponseData d) { login = d; done(d.uid + " " + d.pid); }
		public void success(CustomerServiceResponseData d) { done(d.retval + " " + d.msg); }
		public void failure(ResponseData d) { done(d.code + " " + d.msg); }
		/**
		 * looper is set before s because a non-null s ends the wait in call; writing s last makes
		 * the looper visible once the test sees s.
		 */
		void done(String t) { looper = Looper.myLooper(); s = t; }
	}

	String call(Consumer<R> c) throws Exception {
		// r keeps the latest listener so a test can read r.login or r.looper after call returns.
		R l = r = new R();
		c.accept(l);
		await(() -> l.s != null);
		return l.s;
	}

	@Before
	public void init() throws Exception {
		server = PlatformServer.start();
		WayiLibManager.basePath = server.url;
		WayiLibManager.hideLog();
		WayiLibManager.initSDK("game1", "secret1");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		assertEquals("ok 驗證碼已發送", call(l -> WayiLibManager.sendRegisterSms(app, P, "886", l)));
		assertEquals("ok 註冊成功", call(l -> WayiLibManager.registerWayiAccount(app, P, "pw1234", P, server.smsCode(P), l)));
		assertEquals("10001 912345678", call(l -> WayiLibManager.wayiLogin(app, P, "pw1234", l)));
		String token = r.login.access_token;
		assertEquals("10001 912345678", call(l -> WayiLibManager.verifyAccessToken(app, token, l)));
		// The callback for a call made on the test thread ran on the main looper.
		assertSame(Looper.getMainLooper(), r.looper);
	}

	@Test
	public void serverRefusalsComeBackWithItsCodeAndMessage() throws Exception {
		String s = call(l -> WayiLibManager.sendRegisterSms(app, P, "886", l));
		s += "|" + call(l -> WayiLibManager.sendRegisterSms(app, P, "886", l));
		s += "|" + call(l -> WayiLibManager.registerWayiAccount(app, P, "pw1234", P, "x", l));
		s += "|" + call(l -> WayiLibManager.registerWayiAccount(app, P, "pw1234", P, server.smsCode(P), l));
		s += "|" + call(l -> WayiLibManager.checkAccount(app, P, l));
		s += "|" + call(l -> WayiLibManager.wayiLogin(app, P, "wrong", l));
		// Each refusal depends on what came before. A second SMS to the same phone is refused with
		// 801, a wrong code with 802, checking the now-registered phone with 1019 and a wrong
		// password with 1001.
		assertEquals("ok 驗證碼已發送|801 驗證碼已發送，請稍候再試|802 驗證碼錯誤|ok 註冊成功|1019 帳號已存在|1001 帳號或密碼錯誤", s);
	}

	@Test
	public void guestIsCreatedVerifiedAndBound() throws Exception {
		// A new guest gets uid 10001 and pid guest1.
		assertEquals("10001 guest1", call(l -> WayiLibManager.getEasyRegisterUserInfo(app, l)));
		String token = r.login.access_token;
		String s = call(l -> WayiLibManager.easyRegisterVerifyAccessToken(app, "10001", token, l));
		// The guest's token is refused with 1002 when paired with any other uid, here 10002.
		s += "|" + call(l -> WayiLibManager.easyRegisterVerifyAccessToken(app, "10002", token, l));
		call(l -> WayiLibManager.googleLogin(app, "g1", l));
		String account = r.login.access_token;
		// The Google login's token is the account the guest binds to. The first bind succeeds and
		// the repeat is refused with 1004.
		s += "|" + call(l -> WayiLibManager.bindEasyRegisterUserInfo(app, "10001", account, l));
		s += "|" + call(l -> WayiLibManager.bindEasyRegisterUserInfo(app, "10001", account, l));
		assertEquals("10001 guest1|1002 憑證無效|ok 綁定成功|1004 無法綁定此帳號", s);
	}

	@Test
	public void thirdPartyLoginPassesTheChecksum() throws Exception {
		String s = call(l -> WayiLibManager.facebookLogin(app, "fbtoken", "fbapp", l));
		s += "|" + call(l -> WayiLibManager.googleLogin(app, "g1", l));
		assertEquals("10001 facebook_fb1|10002 google_g1", s);
	}

	@Test
	public void customerServiceNeedsACompleteForm() throws Exception {
		String s = call(l -> WayiLibManager.customerServiceCenter(app, "1", "n", "m", "r", "rn", "9", "s1", "u", "q?", l));
		s += "|" + call(l -> WayiLibManager.customerServiceCenter(app, "1", "n", "m", "r", "rn", "9", "s1", "u", "", l));
		// The only difference between the two forms is the empty last field, which turns K into E.
		assertEquals("K 已收到您的問題|E 資料不完整", s);
	}

	@Test
	public void logsReachTheServer() throws Exception {
		// Turned on so the SDK also posts a "log" request, which this test then looks for.
		WayiLibManager.showLog();
		assertEquals("ok ", call(l -> WayiLibManager.setUserLoginServerId(app, "S1", "7", l)));
		assertEquals("ok ", call(l -> WayiLibManager.transactionLog(app, "u1", "u2", "mcp", "store", "r1", "cash", "o1", "t", "30", "TWD", l)));
		String id = "client_id=game1&client_secret=secret1";
		String sent = id + "&user_id=7&access_token=S1";
		// The log request carries the whole setUserLoginServerId body, URL-encoded, in its log
		// field.
		String log = "log " + id + "&log=" + java.net.URLEncoder.encode(sent, "UTF-8");
		// The log post can arrive after the callback, so it is waited for separately.
		await(() -> server.received.contains(log));
		assertTrue(server.received.contains("setUserLoginServerId " + sent));
		assertTrue(server.received.contains("transactionLog " + id + "&send_user_id=u1&os=android&recv_user_id=u2&mcp_name=mcp&store_name=store"
				+ "&role_id=r1&pament_type=cash&order_id=o1&order_time=t&total=30&currency=TWD"));
		assertTrue(server.received.contains(log));
	}

	@Test
	public void nothingIsSentUnlessInitialisedAndOnline() throws Exception {
		// Without a client id or secret the request itself is not sent; only a "log" request with
		// empty credentials and the text "SDK not init" reaches the server.
		WayiLibManager.initSDK(null, null);
		R l = new R();
		WayiLibManager.checkAccount(app, P, l);
		await(() -> !server.received.isEmpty());
		// The sleep and the final idle give any late callback time to run; l.s staying null shows
		// no callback came.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[log client_id=&client_secret=&log=SDK+not+init] null", server.received + " " + l.s);

		WayiLibManager.initSDK("game1", "secret1");
		// Nothing listens on port 1, so the connection fails and the listener gets 998.
		WayiLibManager.basePath = "http://127.0.0.1:1";
		String s = call(c -> WayiLibManager.checkAccount(app, P, c));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WayiLibManager.checkAccount(app, P, l);
		// l.s is read with no wait, so the 999 no-network failure is already in place when
		// checkAccount returns.
		assertEquals("998 無法連線伺服器|999 沒有網路", s + "|" + l.s);
	}

	@Test
	public void callbackArrivesOnTheCallersLooper() throws Exception {
		HandlerThread caller = new HandlerThread("caller");
		caller.start();
		// The request is made from the caller thread's looper, and the callback comes back on that
		// same looper.
		assertEquals("ok 帳號可使用", call(l -> new Handler(caller.getLooper()).post(() -> WayiLibManager.checkAccount(app, P, l))));
		assertSame(caller.getLooper(), r.looper);
		// A plain Thread has no looper, so the callback is delivered on the main looper instead.
		call(l -> new Thread(() -> WayiLibManager.checkAccount(app, P, l)).start());
		assertSame(Looper.getMainLooper(), r.looper);
		caller.quit();
	}
}
