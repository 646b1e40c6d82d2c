package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Builds the plugin's native toasts and dialogs for one activity and reports button presses to
 * Unity through NativeBridge.sendMessage. Each show method only packs its arguments into a
 * Runnable posted with runOnUiThread, so callers may be on any thread while every view is built on
 * the UI thread. Answers pair a SYS_* result code with the dialog's id, name or message. The
 * rating dialog instead stores a value in private shared preferences, and once that value is
 * nonzero the dialog is not shown again. Progress dialogs live in a map keyed by their message, so
 * repeated calls update one dialog.
 */
class DialogHelper
{
	/**
	 * Filled from the default display once, when the helper is created.
	 */
	DisplayMetrics displayMetrics = new DisplayMetrics();

	Activity activity = null;
	int dialogId = 0x19764;
	/**
	 * Open progress dialogs by message text; read and changed only inside runnables on the UI
	 * thread.
	 */
	HashMap<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();
	
	public DialogHelper(Activity activity) {
		this.activity = activity;
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}
	
	/**
	 * Sent as the first argument of NativeBridge.sendMessage; the second names the dialog that
	 * answered.
	 */
	private static final String OK_RESULT = "SYS_OK";
	private static final String CANCEL_RESULT = "SYS_CANCEL";
	private static final String YES_RESULT = "SYS_YES";
	private static final String NO_RESULT = "SYS_NO";
	
	/**
	 * Stored under the app_rated key; 0, the default when nothing was saved, means the user has
	 * made neither choice yet.
	 */
	private static final int APP_RATED = 1;
	private static final int APP_RATING_DECLINED = 2;
	
	/**
	 * commit writes at once; a null preferences object or editor skips the write without any
	 * error.
	 */
	private void saveAppRated(int val){
		SharedPreferences pref = activity.getSharedPreferences("com.evvivan.prefs.nativetoolbox", Context.MODE_PRIVATE);
        if(pref != null){
        	SharedPreferences.Editor edit = pref.edit();
        	if(edit != null){
        		edit.putInt("com.evvivan.prefs.nativetoolbox.key.app_rated", val);
        		edit.commit();
        	}
        }
	}
	
	final void showToast(String text){
		activity.runOnUiThread(new ToastRunnable(this,text));
	}
	
	/**
	 * Returns 0 when nothing was saved or no preferences object is available.
	 */
	int getAppRated()
	{
		SharedPreferences pref = activity.getSharedPreferences("com.evvivan.prefs.nativetoolbox", Context.MODE_PRIVATE);
		if(pref != null)
			return pref.getInt("com.evvivan.prefs.nativetoolbox.key.app_rated", 0);
		return 0;
	}
	
	void showAlert(String message)
	{
		// Null or empty messages show nothing.
		if(message == null || message.equals(""))
			return;
		
		activity.runOnUiThread(new AlertRunnable(this, message));
	}

	/**
	 * Only the first call for a given message creates the dialog, so style, max and duration take
	 * effect only then; later calls with that message just move the progress.
	 */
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
		// Arguments follow the constructor's order, which puts noTip and cancelTip before the
		// labels, not this method's order.
		activity.runOnUiThread(new ConfirmRunnable(this, dialogId, noTip, cancelTip, yesLabel, noLabel, yesTip, message));
	}
	
	void showInfoDialog(String dialogName, String textContent, String textButton){
		// Without a name nothing is shown, since the name is all the answer carries to identify
		// the dialog.
		if(dialogName == null || dialogName.equals("")) return;
		activity.runOnUiThread(new InfoRunnable(this, dialogName, textContent, textButton));
	}
	
	void showNamedDialog(String message, String cancelLabel, String okLabel, String dialogName, int dialogId)
	{
		// Answers from this dialog carry dialogName, not the numeric id.
		activity.runOnUiThread(new NamedDialogRunnable(this, dialogId, cancelLabel, okLabel, message, dialogName));
	}
		
	void showRatingDialog(String ratingTitle , String ratingExplain , String ratingGotoMarket , String ratingCancel , String ratingRemindMeAgain)
	{
		
		// Shown only while no choice is stored; "remind me" saves nothing, so a later call shows
		// the dialog again.
		if(getAppRated() == 0)
			activity.runOnUiThread(new RatingRunnable(this, ratingTitle, ratingExplain, ratingGotoMarket, ratingRemindMeAgain, ratingCancel));
	}
	
	void showButtonsDialog(String message, String strPositive, String strNegative, String strNeutral, String strRating, String strRatingExplain, String strMarketUrl)
	{
		activity.runOnUiThread(new ButtonsRunnable(this, strPositive, strNegative, strNeutral, strRating, strRatingExplain, strMarketUrl, message));
	}

	/** A click listener that answers Unity with the result and the dialog's id or name. */
	static DialogInterface.OnClickListener answer(final String result, final String text, final String tip)
	{
		// Each button gets its own listener, with its result, text and tip fixed when the dialog
		// is built.
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				answerNow(dialog, result, text, tip);
			}
		};
	}

	/**
	 * Used by the click listeners and by the confirm dialog's cancel listener; the cast to Dialog
	 * holds because every DialogInterface passed in comes from an AlertDialog.
	 */
	static void answerNow(DialogInterface dialog, String result, String text, String tip)
	{
		// A null or empty tip shows no toast; the message to Unity is sent either way.
		if(tip != null && tip.length() > 0)
			Toast.makeText(((Dialog) dialog).getContext(), tip, Toast.LENGTH_SHORT).show();
		NativeBridge.sendMessage(result, text);
	}

	static class ToastRunnable implements Runnable
	{
		final DialogHelper h; final String text;
		ToastRunnable(DialogHelper h, String text) { this.h = h; this.text = text; }
		public void run() {
			Toast.makeText(h.activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	static class AlertRunnable implements Runnable
	{
		final DialogHelper h; final String message;
		AlertRunnable(DialogHelper h, String message) { this.h = h; this.message = message; }
		public void run() {
			// The OK button has no listener, so it only closes the dialog and Unity hears nothing.
			new AlertDialog.Builder(h.activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
		}
	}

	/** Keeps one dialog per message; closes it when progress reaches max or after duration ms. */
	static class ProgressRunnable implements Runnable
	{
		final DialogHelper h; final int style, progress, max, duration; final String message;
		ProgressRunnable(DialogHelper h, int style, int progress, String message, int max, int duration) {
			this.h = h; this.style = style; this.progress = progress; this.message = message; this.max = max; this.duration = duration;
		}
		public void run() {
			// Looks the dialog up by message text, so two different messages give two separate
			// dialogs.
			ProgressDialog dialog = h.progressDialogs.get(message);
			if(dialog == null) {
				dialog = new ProgressDialog(h.activity);
				dialog.setProgressStyle(style);
				dialog.setMessage(message);
				dialog.setMax(max);
				dialog.show();
				h.progressDialogs.put(message, dialog);
				// The timer starts only when the dialog is created; when it fires it closes
				// whatever is stored under the message, and does nothing if that dialog is already
				// gone.
				if(duration > 0)
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() { close(); }
					}, duration);
			}
			dialog.setProgress(progress);
			// With max 100, progress 40 keeps the dialog open and 100 closes it; a first call
			// already at max opens and closes it in the same run.
			if(progress >= max)
				close();
		}
		void close() {
			// remove returns null for a dialog that was already closed, so a second close does
			// nothing.
			ProgressDialog dialog = h.progressDialogs.remove(message);
			if(dialog != null)
				dialog.dismiss();
		}
	}

	static class OptionRunnable implements Runnable
	{
		final DialogHelper h; final int dialogId; final String cancelLabel, okLabel, message;
		OptionRunnable(DialogHelper h, int dialogId, String cancelLabel, String okLabel, String message) {
			this.h = h; this.dialogId = dialogId; this.cancelLabel = cancelLabel; this.okLabel = okLabel; this.message = message;
		}
		public void run() {
			// Not cancelable, so only the two buttons close it, and each sends the id as decimal
			// text.
			String id = String.valueOf(dialogId);
			new AlertDialog.Builder(h.activity).setMessage(message).setCancelable(false)
				.setPositiveButton(okLabel, answer(OK_RESULT, id, null))
				.setNegativeButton(cancelLabel, answer(CANCEL_RESULT, id, null)).show();
		}
	}

	/** Yes/no; the back key cancels. Each answer shows its tip as a toast. */
	static class ConfirmRunnable implements Runnable
	{
		final DialogHelper h; final int dialogId; final String noTip, cancelTip, yesLabel, noLabel, yesTip, message;
		ConfirmRunnable(DialogHelper h, int dialogId, String noTip, String cancelTip, String yesLabel, String noLabel, String yesTip, String message) {
			this.h = h; this.dialogId = dialogId; this.noTip = noTip; this.cancelTip = cancelTip;
			this.yesLabel = yesLabel; this.noLabel = noLabel; this.yesTip = yesTip; this.message = message;
		}
		public void run() {
			// Final so the anonymous cancel listener can read it.
			final String id = String.valueOf(dialogId);
			// A button press dismisses the dialog without calling onCancel, so each close sends
			// exactly one answer.
			new AlertDialog.Builder(h.activity).setMessage(message)
				.setPositiveButton(yesLabel, answer(YES_RESULT, id, yesTip))
				.setNegativeButton(noLabel, answer(NO_RESULT, id, noTip))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) { answerNow(dialog, CANCEL_RESULT, id, cancelTip); }
				}).show();
		}
	}

	static class InfoRunnable implements Runnable
	{
		final DialogHelper h; final String dialogName, textContent, textButton;
		InfoRunnable(DialogHelper h, String dialogName, String textContent, String textButton) {
			this.h = h; this.dialogName = dialogName; this.textContent = textContent; this.textButton = textButton;
		}
		public void run() {
			// Not cancelable, and its single button answers SYS_OK with the dialog's name.
			new AlertDialog.Builder(h.activity).setMessage(textContent).setCancelable(false)
				.setPositiveButton(textButton, answer(OK_RESULT, dialogName, null)).show();
		}
	}

	static class NamedDialogRunnable implements Runnable
	{
		final DialogHelper h; final String cancelLabel, okLabel, message, dialogName;
		NamedDialogRunnable(DialogHelper h, int dialogId, String cancelLabel, String okLabel, String message, String dialogName) {
			this.h = h; this.cancelLabel = cancelLabel; this.okLabel = okLabel; this.message = message; this.dialogName = dialogName;
		}
		public void run() {
			// Same as the option dialog except that answers carry dialogName instead of the id.
			new AlertDialog.Builder(h.activity).setMessage(message).setCancelable(false)
				.setPositiveButton(okLabel, answer(OK_RESULT, dialogName, null))
				.setNegativeButton(cancelLabel, answer(CANCEL_RESULT, dialogName, null)).show();
		}
	}

	/** "Go to market" opens the app's market page and saves APP_RATED, "cancel" APP_RATING_DECLINED, "remind me" nothing. */
	static class RatingRunnable implements Runnable
	{
		final DialogHelper h; final String title, explain, gotoMarket, remindMeAgain, cancel;
		RatingRunnable(DialogHelper h, String title, String explain, String gotoMarket, String remindMeAgain, String cancel) {
			this.h = h; this.title = title; this.explain = explain; this.gotoMarket = gotoMarket; this.remindMeAgain = remindMeAgain; this.cancel = cancel;
		}
		public void run() {
			// The dialog stays cancelable, so the back key closes it without saving anything, just
			// like "remind me".
			new AlertDialog.Builder(h.activity).setTitle(title).setMessage(explain)
				.setPositiveButton(gotoMarket, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The market URI is built from the running app's package name.
						h.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + h.activity.getPackageName())));
						// Saved only after the market page has been started.
						h.saveAppRated(APP_RATED);
					}
				})
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { h.saveAppRated(APP_RATING_DECLINED); }
				})
				.setNeutralButton(remindMeAgain, null).show();
		}
	}

	/** Positive/negative/neutral answer SYS_YES/SYS_NO/SYS_CANCEL with the message; the rating button under the explanation opens the market url. */
	static class ButtonsRunnable implements Runnable
	{
		final DialogHelper h; final String positive, negative, neutral, rating, ratingExplain, marketUrl, message;
		ButtonsRunnable(DialogHelper h, String positive, String negative, String neutral, String rating, String ratingExplain, String marketUrl, String message) {
			this.h = h; this.positive = positive; this.negative = negative; this.neutral = neutral;
			this.rating = rating; this.ratingExplain = ratingExplain; this.marketUrl = marketUrl; this.message = message;
		}
		public void run() {
			// The explanation and the rating button are stacked under the message; the rating
			// button opens marketUrl without closing the dialog or answering Unity.
			LinearLayout layout = new LinearLayout(h.activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView explainView = new TextView(h.activity);
			explainView.setText(ratingExplain);
			layout.addView(explainView);
			Button ratingButton = new Button(h.activity);
			ratingButton.setText(rating);
			ratingButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					h.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
				}
			});
			layout.addView(ratingButton);
			new AlertDialog.Builder(h.activity).setMessage(message).setView(layout).setCancelable(false)
				.setPositiveButton(positive, answer(YES_RESULT, message, null))
				.setNegativeButton(negative, answer(NO_RESULT, message, null))
				.setNeutralButton(neutral, answer(CANCEL_RESULT, message, null)).show();
		}
	}
}
