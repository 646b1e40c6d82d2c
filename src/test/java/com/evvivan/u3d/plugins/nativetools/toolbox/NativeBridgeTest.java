/*
 * Drives NativeBridge under Robolectric and reads its effects back from UnityPlayer.messages,
 * toasts, started intents and the Media provider. Media is a test ContentProvider registered under
 * the media authority. It returns whatever rows a test loads and records each queried URI and
 * selection in asked. Tests idle the main looper after each call so posted dialog work runs before
 * checks.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.*;
import static com.velnotro.wayisdk.Screens.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
	public static class Media extends ContentProvider {
		static MatrixCursor rows;
		static String asked = "";
		public boolean onCreate() { return true; }
		/**
		 * Appends "uri selection;" on each call and always returns the same cursor, so asked shows
		 * the order of queries.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { asked += u + " " + s + ";"; return rows; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	Activity activity;

	@Before
	public void init() {
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Box becomes the object name in every Unity message.
		NativeBridge.init("Box");
	}

	@Test
	public void pressedButtonReachesUnityAsItsResult() {
		NativeBridge.showOptionDialog("m", 7, "cancel", "ok");
		press(BUTTON_POSITIVE);
		NativeBridge.showConfirmDialog("m", 8, "yes", "no", "yes!", "no!", "gone");
		press(BUTTON_NEGATIVE);
		// The negative press toasts no! and sends SYS_NO(8); the cancel below toasts gone and
		// sends SYS_CANCEL(8).
		String tips = ShadowToast.getTextOfLatestToast();
		NativeBridge.showConfirmDialog("m", 8, "yes", "no", "yes!", "no!", "gone");
		idle();
		latest().cancel();
		idle();
		tips += ShadowToast.getTextOfLatestToast();
		NativeBridge.showNamedDialog("m", "cancel", "ok", "shop", 9);
		press(BUTTON_NEGATIVE);
		NativeBridge.showInfoDialog("about", "text", "ok");
		press(BUTTON_POSITIVE);
		NativeBridge.showButtonsDialog("m", "p", "n", "u", "rate", "why", "https://x/app");
		idle();
		((ViewGroup) ((ViewGroup) latest().findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(1).performClick();
		press(BUTTON_NEUTRAL);
		// Expected order: option ok with 7, confirm no and cancel with 8, named negative with
		// shop, info ok with about, buttons neutral with m.
		assertEquals("[Box.SYS_OK(7), Box.SYS_NO(8), Box.SYS_CANCEL(8), Box.SYS_CANCEL(shop), Box.SYS_OK(about), Box.SYS_CANCEL(m)] no!gone https://x/app",
				UnityPlayer.messages + " " + tips + " " + shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void ratingPromptShowsOnceAnswered() {
		// Neutral lets the prompt return. Positive opens the market page and stops further
		// prompts, and getAppRated reads 1. After the preferences are cleared, negative also stops
		// them, and getAppRated reads 2.
		rate();
		press(BUTTON_NEUTRAL);
		rate();
		press(BUTTON_POSITIVE);
		AlertDialog answered = latest();
		rate();
		String market = shadowOf(activity).getNextStartedActivity().getData() + " " + NativeBridge.dialogHelper.getAppRated();
		assertSame(answered, latest());
		// Clearing the plugin's preferences resets the answered state so the prompt can show
		// again.
		activity.getSharedPreferences("com.evvivan.prefs.nativetoolbox", 0).edit().clear().commit();
		rate();
		press(BUTTON_NEGATIVE);
		answered = latest();
		rate();
		assertSame(answered, latest());
		assertEquals("market://details?id=com.velnotro.dragonica 1 2", market + " " + NativeBridge.dialogHelper.getAppRated());
	}

	@Test
	public void emptyAlertShowsNothingAndProgressClosesAtMax() {
		// An empty alert text creates no dialog at all.
		NativeBridge.showAlert("");
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		NativeBridge.showProgress("load", 50, ProgressDialog.STYLE_HORIZONTAL, 100, 0);
		idle();
		ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
		String first = p.isShowing() + " " + p.getProgress();
		// Reaching max 100 dismisses the dialog and empties dialogHelper.progressDialogs, which
		// then prints as {}.
		NativeBridge.showProgress("load", 100, ProgressDialog.STYLE_HORIZONTAL, 100, 0);
		idle();
		assertEquals("true 50 false " + NativeBridge.dialogHelper.progressDialogs, first + " " + p.isShowing() + " {}");
	}

	@Test
	public void eachSongReachesUnityAsOneMessage() throws Exception {
		Robolectric.buildContentProvider(Media.class).create("media");
		// Title " A|B " arrives trimmed and URL-encoded, and album id 3 becomes albumart/3. Row
		// two's null title, artist and path show as empty fields between the ||| separators.
		query(false, new String[] {"_id", "title", "artist", "album_id", "duration", "_data"},
				new Object[] {5, " A|B ", "Ann", 3, 1000, "/m/a b.mp3"}, new Object[] {6, null, null, 4, 2, null});
		// A playlist row takes its media URI from audio_id; the members query runs with a null
		// selection.
		query(true, new String[] {"_id", "audio_id", "title", "artist", "duration", "_data"}, new Object[] {1, 42, "T", "R", 5, "/p"});
		// After the activity finishes, the music query still reaches the provider but no message
		// is sent.
		activity.finish();
		query(false, new String[] {"_id", "title", "_data"}, new Object[] {7, "X", "/x"});
		assertEquals("[Box.n(A%7CB|||Ann|||1000|||%2Fm%2Fa+b.mp3|||content://media/external/audio/albumart/3),"
				+ " Box.n(||||||2||||||content://media/external/audio/albumart/4),"
				+ " Box.n(T|||R|||5|||%2Fp|||content://media/external/audio/media/42)] content://media/external/audio/media is_music != 0;"
				+ "content://media/external/audio/playlists/4/members null;content://media/external/audio/media is_music != 0;",
				UnityPlayer.messages + " " + Media.asked);
	}

	private static void query(boolean playlist, String[] columns, Object[]... rows) throws Exception {
		Media.rows = new MatrixCursor(columns);
		for (Object[] row : rows)
			Media.rows.addRow(row);
		if (playlist)
			NativeBridge.queryPlaylist(4);
		else
			NativeBridge.queryMusic();
		// Returns only once the cursor is closed, which is taken as the end of the bridge's read.
		await(() -> Media.rows.isClosed());
	}

	private static void rate() {
		NativeBridge.showRatingDialog("Rate", "Like it?", "Go", "No", "Later");
		idle();
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling first lets the dialog appear before its button is looked up.
	 */
	private static void press(int which) {
		idle();
		latest().getButton(which).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
