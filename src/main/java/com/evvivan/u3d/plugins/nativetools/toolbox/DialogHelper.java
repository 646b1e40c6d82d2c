package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * Shows toasts and dialogs for an activity; every show call posts a runnable to the UI thread, so
 * callers may run on any thread.
 */
class DialogHelper
{
	DisplayMetrics displayMetrics = new DisplayMetrics();

	Activity activity = null;
	/**
	 * Starting id for dialogs; progress dialogs are kept in the map below by string key.
	 */
	int dialogId = 0x19764;
	HashMap<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();
	
	public DialogHelper(Activity activity) {
		this.activity = activity;
		// Screen metrics are captured once at construction and are not refreshed after rotation.
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}
	
	private static final String OK_RESULT = "SYS_OK";
	private static final String CANCEL_RESULT = "SYS_CANCEL";
	private static final String YES_RESULT = "SYS_YES";
	private static final String NO_RESULT = "SYS_NO";
	
	private static final int FLAG_ONE = 1;
	private static final int FLAG_TWO = 2;
	
	/**
	 * Stores the rating state in private preferences; getAppRated reads the same file and key and
	 * returns 0 when nothing is stored.
	 */
	private void saveAppRated(int val){
		SharedPreferences pref = activity.getSharedPreferences("com.evvivan.prefs.nativetoolbox", 0);
        if(pref != null){
        	SharedPreferences.Editor edit = pref.edit();
        	if(edit != null){
        		edit.putInt("com.evvivan.prefs.nativetoolbox.key.app_rated", val);
        		edit.commit();
        	}
        }
	}
	
	final void showToast(String paramString){
		activity.runOnUiThread(new ToastRunnable(this,paramString));
	}
	
	int getAppRated()
	{
		SharedPreferences pref = activity.getSharedPreferences("com.evvivan.prefs.nativetoolbox", 0);
		if(pref != null)
			return pref.getInt("com.evvivan.prefs.nativetoolbox.key.app_rated", 0);
		return 0;
	}
	
	void showAlert(String message)
	{
		// A null or empty message shows no alert at all.
		if(message == null || message.equals(""))
			return;
		
		activity.runOnUiThread(new AlertRunnable(this, message));
	}

	void showProgress(String message, int progress, int style, int max, int duration)
	{
		activity.runOnUiThread(new ProgressRunnable(this, style, progress, message, max, duration));
	}
    
	void showOptionDialog(String message, int dialogId, String cancelLabel, String okLabel)
	{
		activity.runOnUiThread(new OptionRunnable(this, dialogId, cancelLabel, okLabel, message));
	}
	
	void showConfirmDialog(String message, int dialogId, String yesLabel, String noLabel, String yesTip, String noTip, String cancelTip)
	{
		activity.runOnUiThread(new ConfirmRunnable(this, dialogId, noTip, cancelTip, yesLabel, noLabel, yesTip, message));
	}
	
	void showInfoDialog(String dialogName, String textContent, String textButton){
		// A dialog without a name is ignored.
		if(dialogName == null || dialogName.equals("")) return;
		activity.runOnUiThread(new InfoRunnable(this, dialogName, textContent, textButton));
	}
	
	void showNamedDialog(String message, String cancelLabel, String okLabel, String dialogName, int dialogId)
	{
		activity.runOnUiThread(new NamedDialogRunnable(this, dialogId, cancelLabel, okLabel, message, dialogName));
	}
		
	void showRatingDialog(String ratingTitle , String ratingExplain , String ratingGotoMarket , String ratingCancel , String ratingRemindMeAgain)
	{
		
		// The rating prompt appears only while the stored value is still 0, so any saved nonzero
		// value suppresses it for good.
		if(getAppRated() == 0)
			activity.runOnUiThread(new RatingRunnable(this, ratingTitle, ratingExplain, ratingGotoMarket, ratingRemindMeAgain, ratingCancel));
	}
	
	void showButtonsDialog(String message, String strPositive, String strNegative, String strNeutral, String strRating, String strRatingExplain, String strMarketUrl)
	{
		activity.runOnUiThread(new ButtonsRunnable(this, strPositive, strNegative, strNeutral, strRating, strRatingExplain, strMarketUrl, message));
	}
}
