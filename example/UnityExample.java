/*
 * Drives the game's plug-ins under Robolectric as a game and its player would. Each Unity-facing
 * entry is called in turn, and the dialog buttons a player would press are clicked, so every
 * message to Unity and every callback prints in order. The main looper does not run by itself
 * here, so each step that posts to the UI thread is followed by idle(). Steps that finish on
 * background threads are waited on by alternating parkNanos and idle() until a flag or message
 * appears or a round limit runs out.
 */
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.daltevel.mdnmanager.UnityMDNManager;
import com.evvivan.u3d.plugins.nativetools.toolbox.NativeBridge;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.igaworks.adpopcorn.cores.a_2;
import com.igaworks.adpopcorn.cores.e_2;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;
import com.ixnodex.customplugin.CustomPluginManager;
import com.ixnodex.customplugin.WebviewActivity;
import com.unity3d.player.UnityPlayer;
import com.velnotro.dragonica.googleconversiontracking.GoogleTrackingPlugin;
import com.velnotro.unity.WayiUnityInterface;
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

import java.util.concurrent.locks.LockSupport;

import standin.PlatformServer;
import standin.RewardServer;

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
		// setup() takes the activity through create, start and resume, so it is the running
		// activity before any plug-in call needs one.
		UnityMDNManager game = Robolectric.buildActivity(UnityMDNManager.class, launch).setup().get();

		// yes/no dialog: the player presses "yes"
		UnityMDNManager.ShowDialog("離開遊戲", "確定要離開嗎？", "是", "否", "GameManager", "OnQuitYes", "OnQuitNo");
		// Runs the work the call posted to the main looper, so the dialog exists before the latest
		// dialog is fetched.
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// custom plug-in
		CustomPluginManager plugin = CustomPluginManager.instance();
		plugin.Init(true, "CustomPlugin");
		plugin.UnitySendMessage("OnCountryCode", plugin.GetCountryCode("TW"));
		plugin.CopyToClipboard("ID-20150717");
		plugin.ShowCustomWebView("https://example.com/news", true, false, true, false, false, "OnWebViewClosed");
		// Robolectric records started activities instead of launching them, so the web view's
		// Intent is taken from the game's shadow and its activity is built by hand.
		Intent web = shadowOf(game).getNextStartedActivity();
		// Running the lifecycle through destroy triggers WebviewActivity.onDestroy, which sends
		// the page's url to the OnWebViewClosed callback.
		Robolectric.buildActivity(WebviewActivity.class, web).setup().pause().stop().destroy();

		// conversion tracking
		GoogleTrackingPlugin.Instance().StartGoogleTrackingSession();
		GoogleTrackingPlugin.Instance().GoogleTrackingSessionResume();
		for (String report : AdWordsConversionReporter.reports) {
			System.out.println("AdWordsConversionReporter " + report);
		}

		rewardAds(game);
		nativeToolbox();
		PlatformServer platform = PlatformServer.start();
		// ServerApi builds every request url from this field, so it must be set before both
		// account steps, and the server is stopped only after them.
		WayiLibManager.basePath = platform.url;
		accountSdk(game);
		unityBridge(game);
		platform.stop();
	}

	/** Reward ads: the user's pending rewards from the loopback stand-in server; the first one is given. */
	private static void rewardAds(UnityMDNManager game) {
		RewardServer server = new RewardServer();
		// The reward-info request url is built from this static field, so it must point at the
		// local server before the core asks for info.
		com.igaworks.adpopcorn.cores.e.b.b.basePath = server.url();
		server.add("YOUR_APP_KEY", "player-1", "gold-100", "金幣", 100);
		e_2 ads = new e_2(game, new a_2(game));
		ads.d("player-1");
		// A one-element array lets the anonymous listener set a flag the wait loop reads, since
		// captured locals must be effectively final.
		final boolean[] done = {false};
		ads.a(new IgawRewardItemEventListener() {
			public void onGetRewardInfo(boolean result, String message, IgawRewardItem[] items) {
				System.out.println("onGetRewardInfo " + result + " " + message + " " + items[0].getKey() + " " + items[0].getTitle() + " x" + items[0].getQuantity());
				items[0].didGiveRewardItem();
			}

			public void onDidGiveRewardItemResult(boolean result, String rewardItemKey, int amount, String rewardName) {
				System.out.println("onDidGiveRewardItemResult " + result + " " + rewardItemKey + " " + amount);
				done[0] = true;
			}
		});
		ads.b();
		// Up to 250 rounds of 20 ms, about 5 s; replies come from request threads through a
		// handler, so idle() each round runs what has reached the main looper.
		for (int t = 0; t < 250 && !done[0]; t++) {
			LockSupport.parkNanos(20_000_000L);
			idle();
		}
		server.stop();
	}

	/** Native toolbox: an alert, a confirm dialog answered "yes", and the device's music list. */
	private void nativeToolbox() {
		// Must come first: it stores the object name and builds the dialog helper and music list
		// from UnityPlayer.currentActivity, which every later call uses.
		NativeBridge.init("NativeToolbox");
		NativeBridge.showAlert("歡迎回來！");
		NativeBridge.showConfirmDialog("購買這個道具？", 1, "是", "否", "已購買", "已取消", "已關閉");
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Registered under the "media" authority, so queries on MediaStore's external audio uri
		// reach DeviceMedia.
		Robolectric.buildContentProvider(DeviceMedia.class).create("media");
		// Waits for two more messages, one "n" message per song in DeviceMedia.
		int songs = UnityPlayer.messages.size() + 2;
		NativeBridge.queryMusic();
		for (int i = 0; i < 300 && UnityPlayer.messages.size() < songs; i++) {
			idle();
			LockSupport.parkNanos(10000000);
		}
	}

	/** The device's media store, holding two songs. */
	public static class DeviceMedia extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, projection, selection, arguments and order, so the IS_MUSIC filter has
		 * no effect and every query returns these two rows.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "artist", "album_id", "duration", "_data"});
			c.addRow(new Object[] {1, "龍之歌", "樂團", 10, 269000, "/sdcard/Music/song.mp3"});
			c.addRow(new Object[] {2, "Dragon Theme", null, -1, 184000, "/sdcard/Music/theme.mp3"});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	// account SDK: init and login as a game calls them; the player picks quick (guest) login
	private void accountSdk(UnityMDNManager game) throws Exception {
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
		// Up to 500 rounds of 10 ms; ServerApi posts replies to the calling thread's looper, here
		// the main looper, so idle() is what delivers them.
		for (int i = 0; i < 500 && !done[0]; i++) {
			idle();
			LockSupport.parkNanos(10_000_000L);
		}
	}

	// Unity bridge for the account SDK: Init with the game's JSON and Login, as a game calls them; the player picks quick login
	private void unityBridge(UnityMDNManager game) {
		WayiUnityInterface.Init("{\"appId\":\"dragonica\",\"appSecret\":\"secret1\",\"enableLoginType\":\"13\"}");
		WayiUnityInterface.Login("");
		StartActivity start = Robolectric.buildActivity(StartActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		start.findViewById(WayiViewUtil.getViewId(start, "btnQuickLogin")).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Only the latest message is checked, so if another message follows OnLoginComplete the
		// wait runs to its round limit.
		for (int i = 0; i < 500 && !UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).contains("OnLoginComplete"); i++) {
			idle();
			LockSupport.parkNanos(10_000_000L);
		}
	}

	private static void idle() {
		// Runs the tasks due now on the main looper; Robolectric does not run them on its own, so
		// every step that posts to the UI thread relies on this.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
