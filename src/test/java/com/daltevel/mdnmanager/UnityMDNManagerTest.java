/*
 * Robolectric checks that UnityMDNManager relays dialog answers to Unity and, with isSingleDialog
 * on, keeps to one dialog at a time. Each helper idles the main looper, so posted dialog work and
 * click handlers finish before the assertions.
 */
package com.daltevel.mdnmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityMDNManagerTest {

	@Before
	public void startGame() {
		UnityMDNManager.isSingleDialog = true;
		UnityPlayer.messages.clear();
		// Setup asserts that the launched activity becomes UnityPlayer.currentActivity.
		assertSame(Robolectric.buildActivity(UnityMDNManager.class).setup().get(), UnityPlayer.currentActivity);
	}

	@Test
	public void pressedButtonReachesItsUnityMethod() {
		show();
		press(DialogInterface.BUTTON_NEGATIVE);
		// Messages read object.method(argument); here the argument is empty.
		assertEquals("[Game.OnNo()]", UnityPlayer.messages.toString());
		show();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Game.OnYes()", UnityPlayer.messages.get(1));
	}

	@Test
	public void secondDialogWaitsUntilTheFirstIsAnswered() {
		show();
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		show();
		// While the first dialog is unanswered, a second show must not create a new dialog.
		assertSame(first, ShadowDialog.getLatestDialog());
		press(DialogInterface.BUTTON_POSITIVE);
		show();
		assertNotSame(first, ShadowDialog.getLatestDialog());
	}

	private static void show() {
		UnityMDNManager.ShowDialog("title", "message", "yes", "no", "Game", "OnYes", "OnNo");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
