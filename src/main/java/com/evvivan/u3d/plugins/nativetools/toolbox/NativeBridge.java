package com.evvivan.u3d.plugins.nativetools.toolbox;

import com.unity3d.player.UnityPlayer;

/**
 * What Unity calls: init with the name of the Unity object that gets the answers, then the dialogs
 * and the music query. Each answer reaches that object as UnitySendMessage(object, type, text):
 * the type (a dialog's SYS_* result, or "n" for a song) is the method, the text its argument.
 */
public class NativeBridge
{
	/**
	 * Set by init. Every answer goes to this object.
	 */
	static String unityObject;
	static DialogHelper dialogHelper;
	static MusicListActivity musicList;

	/**
	 * init must run before any other call. Until it does, the helpers are null and each call
	 * throws a NullPointerException.
	 */
	public static void init(String objectName) {
		unityObject = objectName;
		// The helpers keep the activity that is current at init time; an activity started later is
		// not picked up.
		dialogHelper = new DialogHelper(UnityPlayer.currentActivity);
		musicList = new MusicListActivity(UnityPlayer.currentActivity);
	}

	/**
	 * The type becomes the Unity method name, and the text becomes its only argument.
	 */
	static void sendMessage(String type, String text) {
		UnityPlayer.UnitySendMessage(unityObject, type, text);
	}

	public static void showToast(String text) { dialogHelper.showToast(text); }
	public static void showAlert(String message) { dialogHelper.showAlert(message); }
	public static void showProgress(String message, int progress, int style, int max, int duration) { dialogHelper.showProgress(message, progress, style, max, duration); }
	public static void showOptionDialog(String message, int dialogId, String cancelLabel, String okLabel) { dialogHelper.showOptionDialog(message, dialogId, cancelLabel, okLabel); }
	public static void showConfirmDialog(String message, int dialogId, String yesLabel, String noLabel, String yesTip, String noTip, String cancelTip) { dialogHelper.showConfirmDialog(message, dialogId, yesLabel, noLabel, yesTip, noTip, cancelTip); }
	public static void showInfoDialog(String dialogName, String textContent, String textButton) { dialogHelper.showInfoDialog(dialogName, textContent, textButton); }
	public static void showNamedDialog(String message, String cancelLabel, String okLabel, String dialogName, int dialogId) { dialogHelper.showNamedDialog(message, cancelLabel, okLabel, dialogName, dialogId); }
	public static void showRatingDialog(String ratingTitle, String ratingExplain, String ratingGotoMarket, String ratingCancel, String ratingRemindMeAgain) { dialogHelper.showRatingDialog(ratingTitle, ratingExplain, ratingGotoMarket, ratingCancel, ratingRemindMeAgain); }
	public static void showButtonsDialog(String message, String strPositive, String strNegative, String strNeutral, String strRating, String strRatingExplain, String strMarketUrl) { dialogHelper.showButtonsDialog(message, strPositive, strNegative, strNeutral, strRating, strRatingExplain, strMarketUrl); }
	/**
	 * Results arrive later, one "n" message per song.
	 */
	public static void queryMusic() { musicList.queryMusic(); }
	public static void queryPlaylist(long playlistId) { musicList.queryPlaylist(playlistId); }
}
