import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.daltevel.mdnmanager.UnityMDNManager;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.ixnodex.customplugin.CustomPluginManager;
import com.ixnodex.customplugin.WebviewActivity;
import com.velnotro.dragonica.googleconversiontracking.GoogleTrackingPlugin;
import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayisdk.login.StartActivity;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Unity's part under Robolectric. It starts the game's main activity, calls each
 * plug-in's Unity-facing entry as a game does, and taps what a player would tap. Every
 * UnitySendMessage is printed as one line by the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).setData(Uri.parse("https://example.com/?ref=campaign"));
		UnityMDNManager game = Robolectric.buildActivity(UnityMDNManager.class, launch).setup().get();

		// yes/no dialog: the player presses "yes"
		UnityMDNManager.ShowDialog("離開遊戲", "確定要離開嗎？", "是", "否", "GameManager", "OnQuitYes", "OnQuitNo");
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// custom plug-in
		CustomPluginManager plugin = CustomPluginManager.instance();
		plugin.Init(true, "CustomPlugin");
		plugin.UnitySendMessage("OnCountryCode", plugin.GetCountryCode("TW"));
		plugin.CopyToClipboard("ID-20150717");
		plugin.ShowCustomWebView("https://example.com/news", true, false, true, false, false, "OnWebViewClosed");
		Intent web = shadowOf(game).getNextStartedActivity();
		Robolectric.buildActivity(WebviewActivity.class, web).setup().pause().stop().destroy();

		// conversion tracking
		GoogleTrackingPlugin.Instance().StartGoogleTrackingSession();
		GoogleTrackingPlugin.Instance().GoogleTrackingSessionResume();
		for (String report : AdWordsConversionReporter.reports) {
			System.out.println("AdWordsConversionReporter " + report);
		}

		accountSdk(game);
	}

	// account SDK: init and login as a game calls them; the player picks quick (guest) login
	private void accountSdk(UnityMDNManager game) throws Exception {
		PlatformServer server = PlatformServer.start();
		WayiLibManager.basePath = server.url;
		WayiSDKManager.initSDK("game1", "secret1");
		final boolean[] done = { false };
		WayiSDKManager.login(game, new WayiSDKManager.OnLoginBackListener() {
			public void loginSuccess(LoginResponseData d) {
				System.out.println("loginSuccess type=" + d.loginType + " pid=" + d.pid + " uid=" + d.uid + " token=" + d.access_token);
				done[0] = true;
			}
			public void bindingError(int code, String msg) { System.out.println("bindingError " + code + " " + msg); }
			public void clickFacebook() { System.out.println("clickFacebook"); }
			public void clickGoogle() { System.out.println("clickGoogle"); }
		});
		Intent chooser = shadowOf(game).getNextStartedActivity();
		System.out.println("login chooser opened: " + chooser.getComponent().getClassName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, chooser).setup().get();
		start.findViewById(WayiViewUtil.getViewId(start, "btnQuickLogin")).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		for (int i = 0; i < 500 && !done[0]; i++) {
			idle();
			Thread.sleep(10);
		}
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
