/*
 * Exercises the static Unity bridge calls from start to finish. Each test points the SDK at a
 * fresh PlatformServer through Screens.platform and makes a plain Activity the UnityPlayer's
 * current activity. It then calls a bridge method with a JSON string and drives whatever screen
 * that call started. Finally it compares the messages Unity received, joined and with tokens
 * masked by Screens.unity.
 */
package com.velnotro.unity;

import android.app.Activity;
import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;
import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayisdk.billing.WayiBillingActivity;
import com.velnotro.wayisdk.customer.CustomerServiceActivity;
import com.velnotro.wayisdk.helper.LoginHelper;
import com.velnotro.wayisdk.login.StartActivity;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.update.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformServer;

import static com.velnotro.unity.WayiUnityInterface.*;
import static com.velnotro.wayisdk.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WayiUnityInterfaceTest {
	/**
	 * Common prefix of each successful login message; the expected strings append the login type
	 * digit and the rest of the JSON to it.
	 */
	static final String OK = "UnityWayiSDKPlugin.OnLoginComplete({\"LoginType\":\"";
	PlatformServer server;
	Activity game;

	@Before
	public void init() throws Exception {
		server = platform();
		// The bridge methods reach the game through UnityPlayer.currentActivity, so it is set
		// before any test calls them.
		UnityPlayer.currentActivity = game = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void initHidesTheClearedLoginTypesAndBadParamsKeepTheDefaults() throws Exception {
		Init("{\"appId\":\"a\",\"appSecret\":\"s\",\"enableLoginType\":\"5\"}");
		// The client id and the four visibility flags are joined into one string, so a single
		// assertion covers the first Init.
		String s = WayiLibManager.client_id + WayiSDKManager.isShowWayi + WayiSDKManager.isShowFacebook + WayiSDKManager.isShowGoogle + WayiSDKManager.isShowEasyRegister;
		// Both flags are turned back on so the malformed Init that follows can be seen changing
		// them: the expected text shows an empty client id and both flags false.
		WayiSDKManager.isShowWayi = WayiSDKManager.isShowGoogle = true;
		Init("{appId");
		// Each Init, including the one with unparseable JSON, still reports OnInitComplete({}),
		// hence two of them in the expected text.
		s += " " + WayiLibManager.client_id + WayiSDKManager.isShowWayi + WayiSDKManager.isShowGoogle + "|" + unity(2);
		assertEquals("atruefalsetruefalse falsefalse|UnityWayiSDKPlugin.OnInitComplete({})|UnityWayiSDKPlugin.OnInitComplete({})", s);
	}

	@Test
	public void loginSendsTheChoosersChoicesAndLogoutClearsTheLogin() throws Exception {
		Login("");
		StartActivity s = open(game, StartActivity.class);
		tap(s, "btnFacebookLogin");
		tap(s, "btnGoogleLogin");
		tap(s, "btnQuickLogin");
		// The negative button of the dialog shown after the quick-login tap goes on to create the
		// guest, seen as login type 3 with Pid guest1. The Facebook and Google taps only forward
		// OnFbLogin and OnGgLogin.
		press(AlertDialog.BUTTON_NEGATIVE);
		// The stored login type is read before and after Logout; the trailing "30" in the expected
		// text is 3 then 0.
		String got = unity(3) + LoginHelper.loadLoginInfo(game).loginType;
		Logout("");
		assertEquals("UnityWayiSDKPlugin.OnFbLogin({})|UnityWayiSDKPlugin.OnGgLogin({})|" + OK + "3\",\"uid\":\"10001\",\"Pid\":\"guest1\",\"accessToken\":\"T\"})30",
				got + LoginHelper.loadLoginInfo(game).loginType);
	}

	@Test
	public void userInfoLogsInThroughThePlatformAndAFailedBindSendsErrorCode1() throws Exception {
		FacebookUserInfo("{\"fbUserId\":\"f\",\"fbAccessToken\":\"a\"}");
		// Waiting for each login message before the next call keeps the three messages in a fixed
		// order.
		unity(1);
		GoogleUserInfo("{\"googleUserId\":\"g\"}");
		unity(2);
		// With isBinding set, the same Facebook data makes the bridge send error_code 1 instead of
		// a login.
		WayiSDKManager.isBinding = true;
		FacebookUserInfo("{\"fbUserId\":\"f\",\"fbAccessToken\":\"a\"}");
		assertEquals(OK + "2\",\"uid\":\"10001\",\"Pid\":\"facebook_fb1\",\"accessToken\":\"T\"})|" + OK + "4\",\"uid\":\"10002\",\"Pid\":\"google_g\",\"accessToken\":\"T\"})"
				+ "|UnityWayiSDKPlugin.OnLoginComplete({\"error_code\":\"1\"})", unity(3));
	}

	@Test
	public void aFullAccountOpensItsScreensAndLogsItsBilling() throws Exception {
		GoogleUserInfo("{\"googleUserId\":\"g\"}");
		unity(1);
		AccountSettings("");
		// AccountSettings shows a dialog rather than starting a screen, so the test only waits for
		// one to exist.
		await(() -> ShadowDialog.getLatestDialog() != null);
		CustomerService("{\"gameNo\":\"G1\"}");
		String s = open(game, CustomerServiceActivity.class).getIntent().getStringExtra("gameNo");
		WayiBilling("");
		open(game, WayiBillingActivity.class);
		AppUpdate("{\"appName\":\"D\",\"newVersion\":\"2\",\"nowVersion\":\"1\",\"downloadPath\":\"p\"}");
		s += open(game, UpdateActivity.class).getIntent().getStringExtra("appName");
		AddBillingLog("{\"itemId\":\"i\",\"price\":\"30\"}");
		// The billing log is the third request the server records in this test.
		await(() -> server.received.size() == 3);
		assertEquals("G1D&os=android&recv_user_id=i&mcp_name=&store_name=30&role_id=&pament_type=&order_id=10001&order_time=&total=&currency=",
				s + server.received.get(2).split("[0-9a-f]{32}")[1]);
	}
}
