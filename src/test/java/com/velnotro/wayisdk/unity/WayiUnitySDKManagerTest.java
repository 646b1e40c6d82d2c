/*
 * Checks WayiUnitySDKManager, which reports each result to Unity as a method call string aimed at
 * a target object. The messages read back through Screens.unity show the calls made and their
 * arguments. One test follows a Facebook login and the billing page, and the other shows the log
 * calls reporting success, or failure once the server is stopped.
 */
package com.velnotro.wayisdk.unity;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayisdk.billing.WayiBillingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

import static com.velnotro.wayisdk.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WayiUnitySDKManagerTest {
	PlatformServer server;
	Activity game;
	WayiUnitySDKManager m;

	@Before
	public void init() throws Exception {
		server = platform();
		m = new WayiUnitySDKManager(game = Robolectric.setupActivity(Activity.class));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void loginSendsTheTypeNameAndIdsAndTheClosedBillingPageSendsWayiBillingClose() throws Exception {
		m.facebookLogin("f", "a");
		// A Facebook login sends four messages: the type name, pid, uid and access token.
		unity(4);
		m.wayiBilling("x");
		WayiBillingActivity b = open(game, WayiBillingActivity.class);
		WebView web = (WebView) ((ViewGroup) b.findViewById(android.R.id.content)).getChildAt(0);
		// Loading the close URL is what sends wayiBillingClose().
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url + "/billing/close");
		LoginResponseData d = new LoginResponseData();
		d.loginType = 5;
		// Login type 5 yields an empty type name, and the blank data sends null for pid, uid and
		// token.
		m.onLoginBackListener.loginSuccess(d);
		assertEquals("setLoginType(FB_LOGIN)|setPid(facebook_fb1)|setUid(10001)|setAccessToken(T)|shouldOverrideUrlLoading(/billing?access_token=T&otherArgument=x)"
				+ "|shouldOverrideUrlLoading(/billing/close)|wayiBillingClose()|setLoginType()|setPid(null)|setUid(null)|setAccessToken(null)",
				unity(11).replace(server.url, "").replace("Main Camera.", ""));
	}

	@Test
	public void logsSendTheirSuccessOrFailure() throws Exception {
		m.setUserLoginLog("S1");
		unity(1);
		// With the server stopped, the billing log cannot connect, and its failure message is
		// passed to Unity.
		server.stop();
		m.addBillingLog("i", "t", "30", "o", "c", "m", "0", "S1");
		assertEquals("Main Camera.setUserLoginLogSuccess()|Main Camera.addBillingLogFailure(無法連線伺服器)", unity(2));
	}
}
