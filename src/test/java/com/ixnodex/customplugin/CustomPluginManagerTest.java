/*
 * Checks CustomPluginManager's web view launch, country code lookup, clipboard copy and debug
 * logging under Robolectric. A launched UnityPlayerActivity serves as the game host. The singleton
 * from instance() is re-initialised with debug off and object name Plugin before each test.
 */
package com.ixnodex.customplugin;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomPluginManagerTest {
	private Activity game;
	private CustomPluginManager plugin;

	@Before
	public void init() {
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		UnityPlayer.messages.clear();
		plugin = CustomPluginManager.instance();
		plugin.Init(false, "Plugin");
	}

	@Test
	public void webViewGetsTheFlagsAndClosingSendsTheLastUrl() {
		// Of the five flags, the test checks the outcomes for loading dialog, hidden title,
		// fullscreen and keep screen on.
		plugin.ShowCustomWebView("https://example.com/a", true, true, true, false, true, "OnClosed");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://example.com/a", intent.getStringExtra("url"));
		assertTrue(intent.getBooleanExtra("loadingDialog", false));
		assertFalse(intent.getBooleanExtra("title", true));

		ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
		int flags = web.get().getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Back must neither finish the page nor send anything to Unity.
		web.get().onBackPressed();
		assertFalse("back is disabled", web.get().isFinishing());
		assertTrue(UnityPlayer.messages.isEmpty());

		// Only destroying the page sends the close callback, carrying the URL as its argument.
		web.pause().stop().destroy();
		assertEquals("[Plugin.OnClosed(https://example.com/a)]", UnityPlayer.messages.toString());
	}

	@Test
	public void countryCodeFallsBackFromSimToLocaleToDefault() {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// A SIM country wins. A blank one falls to the locale country, here US, and a locale
		// without a country falls to the passed default.
		shadowOf(tm).setSimCountryIso("tw");
		assertEquals("tw", plugin.GetCountryCode("jp"));
		shadowOf(tm).setSimCountryIso(" ");
		assertEquals("US", plugin.GetCountryCode("jp"));
		RuntimeEnvironment.setQualifiers("zh");
		assertEquals("jp", plugin.GetCountryCode("jp"));
	}

	@Test
	public void copiesTextToTheClipboard() {
		plugin.CopyToClipboard("ID-42");
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("ID-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void logIsWrittenOnlyInDebugMode() {
		// With debug off nothing is logged. After Init(true) the expected text a3 shows the
		// arguments joined with the null left out, logged at INFO.
		plugin.ShowLog("quiet");
		assertTrue(ShadowLog.getLogsForTag("CustomPluginManager").isEmpty());
		plugin.Init(true, "Plugin");
		plugin.ShowLog("a", null, 3);
		assertEquals("a3", ShadowLog.getLogsForTag("CustomPluginManager").get(0).msg);
		assertEquals(Log.INFO, ShadowLog.getLogsForTag("CustomPluginManager").get(0).type);
	}
}
