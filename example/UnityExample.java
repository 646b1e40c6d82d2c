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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Unity's part under Robolectric. It starts the game's main activity, calls each
 * plug-in's Unity-facing entry as a game does, and taps what a player would tap. Every
 * UnitySendMessage is printed as one line by the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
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
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
