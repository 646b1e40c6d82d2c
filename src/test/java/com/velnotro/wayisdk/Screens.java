/*
 * Shared helpers for the Robolectric tests. platform resets the SDK's static state, clears Unity's
 * recorded messages and points the SDK at a new PlatformServer. await polls a condition while
 * running the main looper, so callbacks posted there can fire. The other helpers find views by
 * resource name, click them, press dialog buttons, read Unity messages and create the activity
 * that an earlier call started.
 */
package com.velnotro.wayisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Drives the account SDK and its screens under Robolectric. */
public class Screens {
	/** the platform stand-in, the SDK pointed at it, its static state and Unity's messages reset */
	public static PlatformServer platform() throws Exception {
		PlatformServer server = PlatformServer.start();
		WayiLibManager.basePath = server.url;
		WayiLibManager.hideLog();
		WayiSDKManager.initSDK("game1", "secret1");
		// Tests change these statics (the Unity bridge test sets isBinding, WayiSDKManagerTest
		// hides login types), so each is set back before the next test.
		WayiSDKManager.isShowLog = WayiSDKManager.isBinding = false;
		WayiSDKManager.isShowWayi = WayiSDKManager.isShowFacebook = WayiSDKManager.isShowGoogle = WayiSDKManager.isShowEasyRegister = true;
		WayiSDKManager.loginResponseData = null;
		WayiSDKManager.onLoginBackListener = null;
		UnityPlayer.messages.clear();
		return server;
	}

	public static void await(BooleanSupplier done) throws Exception {
		// At most 500 rounds of idle plus a 10 ms sleep, roughly five seconds, before the final
		// check fails the test.
		for (int i = 0; !done.getAsBoolean() && i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Unity's messages once n are sent, joined, access tokens masked */
	public static String unity(int n) throws Exception {
		await(() -> UnityPlayer.messages.size() >= n);
		// Any 32 lowercase hex digits, as access tokens are, become T so the expected text does
		// not depend on the token value.
		return String.join("|", UnityPlayer.messages).replaceAll("[0-9a-f]{32}", "T");
	}

	public static View view(Activity a, String id) {
		// Ids are resource names resolved at run time through WayiViewUtil.getViewId.
		return a.findViewById(WayiViewUtil.getViewId(a, id));
	}

	public static void tap(Activity a, String id) {
		view(a, id).performClick();
	}

	public static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the click posted before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the screen that from started last, created */
	public static <T extends Activity> T open(Activity from, Class<T> c) throws Exception {
		// getNextStartedActivity consumes the intent, so repeated calls take the started screens
		// in order, and the assertion fails if another screen came next.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Built from the started intent itself, so the new screen sees the extras its starter put
		// in.
		return Robolectric.buildActivity(c, i).setup().get();
	}
}
