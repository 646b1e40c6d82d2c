/*
 * Runs the login, registration, binding, customer service, billing, update and log flows of
 * WayiSDKManager through their real screens, against a local PlatformServer. A plain game Activity
 * starts each flow. open takes the next screen it started, tap and type act on views by resource
 * name, and back hands a finished child's result to its parent by hand. The shared listener
 * appends each callback to got, so one string assertion checks both which callbacks ran and in
 * what order. account, quick and full build a registered phone account, a guest login and a full
 * login that later steps rely on.
 */
package com.velnotro.wayisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayisdk.helper.LoginHelper;
import com.velnotro.wayisdk.billing.WayiBillingActivity;
import com.velnotro.wayisdk.customer.CustomerServiceActivity;
import com.velnotro.wayisdk.login.*;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;
import com.velnotro.wayisdk.update.UpdateActivity;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;

import static com.velnotro.wayisdk.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WayiSDKManagerTest {
	/**
	 * PW passes the password rules checked in passwordRules: eight to twelve characters with both
	 * letters and digits.
	 */
	static final String P = "912345678", PW = "abc12345";
	PlatformServer server;
	Activity game;
	StringBuilder got = new StringBuilder();
	/**
	 * Appends one tagged entry per callback so got records both the calls and their order.
	 */
	WayiSDKManager.OnLoginBackListener listener = new WayiSDKManager.OnLoginBackListener() {
		public void loginSuccess(LoginResponseData d) { got.append("login " + d.loginType + " " + d.pid + " " + d.uid + ";"); }
		public void bindingError(int code, String msg) { got.append("bindingError " + code + ";"); }
		public void clickFacebook() { got.append("facebook;"); }
		public void clickGoogle() { got.append("google;"); }
	};

	@Before
	public void init() throws Exception {
		server = platform();
		game = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	static void type(Activity a, String id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	/** the screen started last, created */
	<T extends Activity> T open(Class<T> c) throws Exception {
		return Screens.open(game, c);
	}

	/** hands the finished child's result to the screen that started it */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// Passes the child's own intent, result code and result intent, as the system would when
		// the child finishes.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** title and message of the dialog showing last */
	static String shown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" when no dialog shows, so await can poll until the expected title and message
		// appear.
		return d == null || !d.isShowing() ? "" : shadowOf(d).getTitle() + ":" + shadowOf(d).getMessage();
	}

	static void tapDialog(String id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Dialog views are looked up through the dialog's own context.
		d.findViewById(WayiViewUtil.getViewId(d.getContext(), id)).performClick();
	}

	void account() throws Exception {
		WayiLibManager.sendRegisterSms(game, P, "886", null);
		await(() -> server.smsCode(P) != null);
		WayiLibManager.registerWayiAccount(game, P, PW, P, server.smsCode(P), null);
		// No listener is passed. smsCode turning null once the code has been used is the only sign
		// that registration finished.
		await(() -> server.smsCode(P) == null);
	}

	StartActivity quick() throws Exception {
		WayiSDKManager.login(game, listener);
		StartActivity s = open(StartActivity.class);
		tap(s, "btnQuickLogin");
		// The negative button of the quick-login dialog proceeds to create the guest, after which
		// StartActivity finishes.
		press(AlertDialog.BUTTON_NEGATIVE);
		await(s::isFinishing);
		return s;
	}

	void full() throws Exception {
		account();
		LoginHelper.startWayiLogin(game, P, PW, false);
		// With the credentials already filled in, WayiLoginActivity logs in and finishes without
		// any taps.
		await(open(WayiLoginActivity.class)::isFinishing);
	}

	@Test
	public void quickLoginCreatesAGuestAndTheStoredSessionLogsInByItself() throws Exception {
		quick();
		WayiSDKManager.login(game, listener);
		// The stored guest session logs in with no taps. The server sees exactly one
		// easyRegisterVerifyAccessToken request, so the first quick login does not send one.
		await(open(StartActivity.class)::isFinishing);
		assertEquals("login 3 guest1 10001;login 3 guest1 10001;", got.toString());
		assertEquals(1, server.received.stream().filter(r -> r.startsWith("easyRegisterVerifyAccessToken")).count());
	}

	@Test
	public void accountLoginReportsWayiLoginOrTheServerError() throws Exception {
		account();
		WayiSDKManager.login(game, listener);
		StartActivity s = open(StartActivity.class);
		tap(s, "btnWayiLogin");
		WayiLoginActivity w = open(WayiLoginActivity.class);
		type(w, "etAccount", P);
		type(w, "etPassword", "wrong123");
		tap(w, "btnLogin");
		// The wrong password leaves the screen open with an error dialog, so the same screen can
		// retry.
		await(() -> shown().equals("登入錯誤:帳號或密碼錯誤"));
		type(w, "etPassword", PW);
		tap(w, "btnLogin");
		await(w::isFinishing);
		// StartActivity finishes only after it receives WayiLoginActivity's result.
		back(s, w);
		assertTrue(s.isFinishing());
		assertEquals("login 1 912345678 10001;", got.toString());
	}

	@Test
	public void registrationEndsLoggedInWithTheNewAccount() throws Exception {
		LoginHelper.startWayiLogin(game, "", "", false);
		// This flow starts without WayiSDKManager.login, so the listener is set by hand.
		WayiSDKManager.onLoginBackListener = listener;
		WayiLoginActivity w = open(WayiLoginActivity.class);
		tap(w, "tvRegister");
		RegisterPhoneActivity phone = open(RegisterPhoneActivity.class);
		// btnCheck must be tapped before btnNext; the blank-fields test shows the terms dialog
		// otherwise.
		tap(phone, "btnCheck");
		type(phone, "etPhone", P);
		tap(phone, "btnNext");
		RegisterCheckActivity check = open(RegisterCheckActivity.class);
		// The code is read from the server, which issued it on btnNext.
		type(check, "etCode", server.smsCode(P));
		tap(check, "btnNext");
		RegisterPasswordActivity pw = open(RegisterPasswordActivity.class);
		type(pw, "etPassword", PW);
		type(pw, "etPasswordRe", PW);
		tap(pw, "btnNext");
		await(() -> shown().startsWith("註冊成功"));
		press(AlertDialog.BUTTON_POSITIVE);
		// Results are handed back up the chain in reverse order of opening, and only the last one
		// makes WayiLoginActivity finish. No guest exists here, so the new account has uid 10001.
		back(check, pw);
		back(phone, check);
		back(w, phone);
		await(w::isFinishing);
		assertEquals("login 1 912345678 10001;", got.toString());
	}

	@Test
	public void accountSettingsBindAGuestOrChangeAFullAccount() throws Exception {
		account();
		// The account is registered first, so the guest created next gets uid 10002.
		quick();
		WayiSDKManager.accountSettings(game, listener);
		tapDialog("btnTop");
		tapDialog("btnTop");
		// Peeked before open consumes it, to keep the request code the binding screen was started
		// with.
		IntentForResult bind = shadowOf(game).peekNextStartedActivityForResult();
		BindingAccountActivity b = open(BindingAccountActivity.class);
		tap(b, "btnWayiLogin");
		WayiLoginActivity w = open(WayiLoginActivity.class);
		type(w, "etAccount", P);
		type(w, "etPassword", PW);
		tap(w, "btnLogin");
		await(w::isFinishing);
		back(b, w);
		await(b::isFinishing);
		// The bind request names the guest's uid as noregid.
		assertTrue(server.received.stream().anyMatch(r -> r.startsWith("bindEasyRegisterUserInfo client_id=game1&client_secret=secret1&noregid=10002&")));
		// After binding, the listener reports login type 1 with the phone as pid but the guest's
		// uid 10002.
		assertEquals("login 3 guest1 10002;login 1 912345678 10002;", got.toString());
		assertEquals(WayiSDKManager.RequestCode_Binding + " 1", bind.requestCode + " " + LoginHelper.loadLoginInfo(game).loginType);

		WayiSDKManager.accountSettings(game, listener);
		// For a full account the settings dialog hides btnTop, and btnBottom opens the start
		// screen with quick login hidden.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(WayiViewUtil.getViewId(game, "btnTop")).getVisibility());
		tapDialog("btnBottom");
		assertEquals(View.GONE, view(open(StartActivity.class), "btnQuickLogin").getVisibility());
	}

	@Test
	public void failedBindRestoresTheGuestAndReportsBindingError() throws Exception {
		account();
		quick();
		// Built directly with a noregID the server will not bind, so the bind fails.
		BindingAccountActivity b = Robolectric.buildActivity(BindingAccountActivity.class, new Intent().putExtra("noregID", "999")).setup().get();
		LoginHelper.startWayiLogin(b, P, PW, true);
		WayiLoginActivity w = open(WayiLoginActivity.class);
		await(w::isFinishing);
		back(b, w);
		await(b::isFinishing);
		LoginResponseData stored = LoginHelper.loadLoginInfo(game);
		// On failure the listener is told the guest login again and then bindingError 1004, a
		// toast shows the server message, and the stored login is still the guest's: type 3, uid
		// 10002.
		assertEquals("login 3 guest1 10002;login 3 guest1 10002;bindingError 1004;|無法綁定此帳號|3 10002", got + "|" + ShadowToast.getTextOfLatestToast() + "|" + stored.loginType + " " + stored.uid);
	}

	@Test
	public void customerServiceSendsAFullAccountsFormAndSendsAGuestToSettings() throws Exception {
		quick();
		WayiSDKManager.customerService(game, "G1", "S1", listener);
		// A guest gets a dialog instead of the form.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		full();
		WayiSDKManager.customerService(game, "G1", "S1", listener);
		CustomerServiceActivity c = open(CustomerServiceActivity.class);
		int n = server.received.size();
		tap(c, "btnConfirm");
		// Confirming the empty form shows a toast and sends no request, so the server count does
		// not change.
		String s = ShadowToast.getTextOfLatestToast() + " " + (server.received.size() - n);
		for (String id : new String[] { "etName", "etPhone", "etMail", "etRoleID", "etQuestion" }) {
			type(c, id, id);
		}
		tap(c, "btnConfirm");
		await(c::isFinishing);
		assertEquals("請填寫所有欄位 0|已收到您的問題", s + "|" + ShadowToast.getTextOfLatestToast());
		// The request carries the account's pid as uid and its numeric uid 10002 as sign, with G1
		// and S1 as role_name and role_lv.
		assertTrue(server.received.contains("customerServiceCenter client_id=game1&client_secret=secret1&uid=912345678&nick_name=etName&mcp_name=etPhone"
				+ "&role_id=etMail&role_name=G1&role_lv=S1&server_id=etRoleID&sign=10002&ext=etQuestion"));
	}

	@Test
	public void billingPageOpensForAFullAccountAndReportsItsClosing() throws Exception {
		WayiSDKManager.OnWayiBillingState state = new WayiSDKManager.OnWayiBillingState() {
			// Returning false leaves loading to the WebView; every URL is recorded with the server
			// address removed.
			public boolean shouldOverrideUrlLoading(String url) { got.append("url " + url.replace(server.url, "") + ";"); return false; }
			public void call(int state) { got.append("state " + state + ";"); }
		};
		quick();
		WayiSDKManager.wayiBilling(game, "x", state, listener);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		full();
		// Drops the entries from the guest and full logins so only billing events are compared.
		got.setLength(0);
		WayiSDKManager.wayiBilling(game, "pack=gem60", state, listener);
		WayiBillingActivity b = open(WayiBillingActivity.class);
		WebView web = (WebView) ((ViewGroup) b.findViewById(android.R.id.content)).getChildAt(0);
		// The extra argument is URL-encoded after the token, so "=" becomes %3D.
		String token = WayiSDKManager.loginResponseData.access_token + "&otherArgument=pack%3Dgem60";
		assertEquals(server.url + "/billing?access_token=" + token, shadowOf(web).getLastLoadedUrl());
		// The close URL is intercepted, returning true, finishing the billing screen and reporting
		// state 0.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url + "/billing/close"));
		assertTrue(b.isFinishing());
		assertEquals("url /billing?access_token=" + token + ";url /billing/close;state 0;", got.toString());
	}

	@Test
	public void updatePromptsForANewVersionAndOpensTheApk() throws Exception {
		WayiSDKManager.update(game, "Dragonica", "1.1", "1.0", "http://127.0.0.1/d.apk");
		UpdateActivity u = open(UpdateActivity.class);
		assertSame(u, WayiSDKManager.updateActivity);
		assertEquals("提示:Dragonica 有新版本 1.1（目前版本 1.0），是否立即更新？", shown());
		press(AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(game).getNextStartedActivity();
		// The positive button opens the download URL with ACTION_VIEW and finishes the update
		// screen.
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/d.apk " + u.isFinishing(), view.getAction() + " " + view.getData() + " true");
		WayiSDKManager.update(game, "Dragonica", "1.1", "1.1", "http://127.0.0.1/d.apk");
		// With equal versions the update screen finishes at once without asking.
		assertTrue(open(UpdateActivity.class).isFinishing());
	}

	@Test
	public void logsReachTheServerAndLogoutClearsTheStoredLogin() throws Exception {
		full();
		WayiSDKManager.setUserLoginLog(game, "S1", null);
		WayiSDKManager.addBillingLog(game, "o1", "p1", "鑽石", "30", "TWD", "e1", "e2", "e3", null);
		// full() leaves four recorded requests, so six means both logs have arrived.
		await(() -> server.received.size() == 6);
		WayiSDKManager.logout(game);
		// the two logs are posted at once and may arrive in either order
		String logs = String.join("|", new TreeSet<String>(server.received.subList(4, 6))).replaceAll("[0-9a-f]{32}", "T");
		// The item name is sent percent-encoded as UTF-8, send_user_id is the masked token, and
		// after logout the stored login type is 0 with an empty uid.
		assertEquals("setUserLoginServerId client_id=game1&client_secret=secret1&user_id=10001&access_token=S1|transactionLog client_id=game1"
				+ "&client_secret=secret1&send_user_id=T&os=android&recv_user_id=o1&mcp_name=p1&store_name=%E9%91%BD%E7%9F%B3&role_id=30"
				+ "&pament_type=TWD&order_id=10001&order_time=e1&total=e2&currency=e3|0 ",
				logs + "|" + LoginHelper.loadLoginInfo(game).loginType + " " + LoginHelper.loadLoginInfo(game).uid);
	}

	@Test
	public void blankFieldsAndAnUncheckedTermsBoxShowTheirDialogsAndSendNothing() throws Exception {
		LoginHelper.startWayiLogin(game, "", "", false);
		WayiLoginActivity w = open(WayiLoginActivity.class);
		tap(w, "btnLogin");
		String s = shown();
		type(w, "etAccount", P);
		type(w, "etPassword", " ");
		tap(w, "btnLogin");
		s += "|" + shown();
		tap(w, "tvRegister");
		RegisterPhoneActivity phone = open(RegisterPhoneActivity.class);
		type(phone, "etPhone", P);
		tap(phone, "btnNext");
		s += "|" + shown();
		tap(phone, "btnCheck");
		type(phone, "etPhone", " ");
		tap(phone, "btnNext");
		s += "|" + shown();
		// Created without any intent, so the code field starts empty.
		RegisterCheckActivity check = Robolectric.setupActivity(RegisterCheckActivity.class);
		tap(check, "btnNext");
		// An empty server list shows that none of these checks sent a request.
		s += "|" + shown() + "|" + server.received;
		assertEquals("登入錯誤:請輸入帳號|登入錯誤:請輸入密碼|註冊錯誤:請先閱讀並同意會員條款及隱私權政策|註冊錯誤:請輸入手機號碼|註冊錯誤:請輸入簡訊驗證碼|[]", s);
	}

	@Test
	public void passwordRules() throws Exception {
		RegisterPasswordActivity pw = Robolectric.setupActivity(RegisterPasswordActivity.class);
		String s = "";
		// Cases in order: nothing, no repeat, letters only, 13 characters, and a repeat that
		// differs by one digit.
		for (String[] t : new String[][] { { "", "" }, { PW, "" }, { "abcdefgh", "abcdefgh" }, { "1234567a9abcd", "1234567a9abcd" }, { PW, "abc12346" } }) {
			type(pw, "etPassword", t[0]);
			type(pw, "etPasswordRe", t[1]);
			tap(pw, "btnNext");
			// substring(5) drops the four-character dialog title and its colon, leaving the
			// message.
			s += shown().substring(5) + "|";
		}
		assertEquals("請輸入密碼|請再次輸入密碼|密碼須為 8 至 12 個字元，並包含英文字母與數字|密碼須為 8 至 12 個字元，並包含英文字母與數字|兩次輸入的密碼不一致|[]", s + server.received);
	}

	@Test
	public void takenAccountClosesRegistrationAndAPendingSmsGoesOnToTheCode() throws Exception {
		account();
		RegisterPhoneActivity phone = Robolectric.setupActivity(RegisterPhoneActivity.class);
		tap(phone, "btnCheck");
		type(phone, "etPhone", P);
		tap(phone, "btnNext");
		await(() -> shown().equals("註冊錯誤:此手機號碼已註冊過帳號"));
		// For a phone that already has an account, the negative button closes the phone screen.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(phone.isFinishing());
		WayiLibManager.sendRegisterSms(game, "922222222", "886", null);
		await(() -> server.smsCode("922222222") != null);
		phone = Robolectric.setupActivity(RegisterPhoneActivity.class);
		tap(phone, "btnCheck");
		type(phone, "etPhone", "922222222");
		tap(phone, "btnNext");
		await(() -> shown().equals("註冊錯誤:驗證簡訊已發送過，請使用已收到的驗證碼"));
		// For a phone with an SMS already sent, the positive button goes straight on to the code
		// screen.
		press(AlertDialog.BUTTON_POSITIVE);
		open(RegisterCheckActivity.class);
	}

	@Test
	public void hiddenLoginTypesStayHiddenAndFiveLogoTapsToggleTheLog() throws Exception {
		WayiSDKManager.login(game, listener);
		StartActivity s = open(StartActivity.class);
		tap(s, "btnFacebookLogin");
		tap(s, "btnGoogleLogin");
		// The Facebook and Google taps only call clickFacebook and clickGoogle, and the start
		// screen finishes.
		String t = got + " " + s.isFinishing();
		for (int i = 0; i < 10; i++) {
			tap(s, "ivLogo");
			// Every fifth logo tap toggles isShowLog and shows a toast with the new state, so ten
			// taps turn it on and off again.
			t += i % 5 == 4 ? "|" + ShadowToast.getTextOfLatestToast() + " " + WayiSDKManager.isShowLog : "";
		}
		WayiSDKManager.hideWayi();
		WayiSDKManager.hideFacebook();
		WayiSDKManager.hideGoogle();
		WayiSDKManager.hideEasyRegister();
		WayiSDKManager.login(game, listener);
		s = open(StartActivity.class);
		WayiSDKManager.loginResponseData = new LoginResponseData();
		BindingAccountActivity b = Robolectric.buildActivity(BindingAccountActivity.class, new Intent().putExtra("noregID", "1")).setup().get();
		for (String id : new String[] { "lltWayiLogin", "lltFacebookLogin", "lltGoogleLogin", "btnQuickLogin" }) {
			t += " " + view(s, id).getVisibility();
		}
		for (String id : new String[] { "lltWayiLogin", "lltFacebookLogin", "lltGoogleLogin", "btnRegister" }) {
			t += " " + view(b, id).getVisibility();
		}
		// Each 8 is View.GONE, for the four login choices on the start screen and on the binding
		// screen.
		assertEquals("facebook;google; true|show log, lib：20150717 sdk：20151113 true|hide log, lib：20150717 sdk：20151113 false 8 8 8 8 8 8 8 8", t);
	}
}
