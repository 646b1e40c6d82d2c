/*
 * Resolves resources by name in the app's own package, tests strings, shows fixed-style alert
 * dialogs, converts full-width text, and scales views against a 480x800 design size. The by-name
 * getters all use getIdentifier, and getString and getDrawable load through those ids.
 * getScreenRatio fills a ScreenRatio from the display, which applyScreenWidth and applyScreenSize
 * then write into a view's layout params. isNetworkConnected reports failure both by its result
 * and by a one-button dialog.
 */
package com.velnotro.wayisdk.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WayiViewUtil {
	/**
	 * Reference portrait dimensions; getScreenRatio swaps them for landscape displays.
	 */
	private static int designWidth = 480;
	private static int designHeight = 800;
	/**
	 * Design-to-display scale factors, both 1 until getScreenRatio sets them.
	 */
	public static final class ScreenRatio{
		public float widthRatio = 1f;
		public float heightRatio = 1f;
	}
	
	/**
	 * getIdentifier returns 0 when no resource of that name and type exists, so these getters give
	 * 0 rather than throwing.
	 */
	public static int getStringId(Context context, String name){
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
	
	public static String getString(Context context, String name){
		// A name with no match resolves to id 0, and loading id 0 throws
		// Resources.NotFoundException.
		return context.getResources().getString(getStringId(context, name));
	}
	
	public static int getStyleId(Context context, String name){
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
	
	public static int getDrawableId(Context context, String name){
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
	
	public static Drawable getDrawable(Context context, String name){
		return context.getResources().getDrawable(getDrawableId(context, name));
	}
	
	public static int getColorId(Context context, String name){
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}
	
	public static int getViewId(Context context, String name){
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	public static int getLayoutId(Context context, String name){
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	
	/**
	 * Only null and the zero-length string count; " " returns false here, unlike isBlank.
	 */
	public static boolean isNullOrEmpty(String str){
		return str == null || str.equals("");
	}
	
	/**
	 * str must not be null, because length() is read before any check.
	 */
	public static boolean isBlank(String str) {
		 if(str.length() == 0)
			 return true;
		 
		 for(int i=0;i<str.length();i++) {
			 
	        // Only space and newline are skipped, so " \n " is blank but " \t" or a full-width
	        // space is not.
	        if ((!str.substring(i,i+1).equals(" ")) && (!str.substring(i,i+1).equals("\n"))) {
	           return false;
	        }
		 }
	     return true;
	}


	//網路狀態
		public static boolean isNetworkConnected(final Context context) {
	    	boolean result = false;
	    	
	    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        
	    	NetworkInfo info = cm.getActiveNetworkInfo();
	    	// A missing, disconnected or failover network takes the dialog path and leaves result
	    	// false.
	    	if (info == null || !info.isConnected() || info.isFailover()) {
	    		showOneButtonDialog(context, "網路異常", "連線異常  請檢查網路狀況", "返回", null);
	    	}
	    	else{
	    		result = info.isConnected();
	    	}

	    	return result;
	    }
	    
	    /**
	     * Not cancelable, so the dialog closes only through its one button; a null listener still
	     * dismisses it on click.
	     */
	    public static void showOneButtonDialog(Context context, String title, String content, String btn, DialogInterface.OnClickListener onButton) {
			/*
			title: Dialog的Title
			content: Dialog的訊息內容
			btn: Dialog的按鈕顯示文字
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			/***Dialog的Title***/
			builder.setTitle(title);
			/***Dialog的訊息內容***/
			builder.setMessage(content);
			/***Dialog的圖片***/
			builder.setIcon(android.R.drawable.ic_dialog_info);
			/***是否可以點旁邊關閉Dialog(false:不可關閉 true:可以關閉)***/
			builder.setCancelable(false);
			/***Dialog的按鈕顯示文字***/
			builder.setPositiveButton(btn, onButton);
			
			/***建立Dialog***/
			Dialog dialog = builder.create();
			/***顯示Dialog***/
			dialog.show();
		}
		
		public static AlertDialog showTwoButtonDialog(Context context, String title, String content, String yesBtn, DialogInterface.OnClickListener onYes, String noBtn, DialogInterface.OnClickListener onNo){
			/*
			title: Dialog的Title
			content: Dialog的訊息內容
			yesBtn: Dialog的Yes按鈕顯示文字
			onYes: Dialog的Yes按鈕點擊
			noBtn: Dialog的No按鈕顯示文字
			onNo: Dialog的No按鈕點擊
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			/***Dialog的Title***/
			builder.setTitle(title);
			/***Dialog的訊息內容***/
			builder.setMessage(content);
			/***Dialog的圖片***/
			builder.setIcon(android.R.drawable.ic_dialog_info);
			/***是否可以點旁邊關閉Dialog(false:不可關閉 true:可以關閉)**/
			builder.setCancelable(false);
			/***Dialog的按鈕顯示文字***/
			builder.setPositiveButton(yesBtn, onYes);
			builder.setNegativeButton(noBtn, onNo);
			/***建立Dialog***/
			 AlertDialog dlg = builder.create();
			/***顯示Dialog***/
			dlg.show();
			
			// The dialog is returned so the caller can dismiss it; tapping outside or Back does
			// not close it.
			return dlg;
		}
		
		public static String normalizeText(String msgBody){
			// replaceAll takes a regex, but these characters are not metacharacters, so each is a
			// literal swap: "【公告】：好！" becomes "[公告]:好!".
			String msg = msgBody.replaceAll("【", "[");
			msg = msg.replaceAll("】", "]");
			msg = msg.replaceAll("！", "!");
			msg = msg.replaceAll("：", ":");
			Pattern p = Pattern.compile("[『』]");
			Matcher m = p.matcher(msg);
			// Corner quotes are deleted rather than converted, and trim runs last so spaces left
			// at the ends go too.
			msg = m.replaceAll("").trim();
			
			return msg;
		}
	
		public static String toHalfWidth(String msg) {
		    char[] arrChar = msg.toCharArray();
		    for (int a = 0; a < arrChar.length; ++a) {
		        if (arrChar[a] == 12288) {//全形空白
		            arrChar[a] = 32;    //半形空白
		        }
		        else
		        if (arrChar[a] > 65280 && arrChar[a] < 65375) {//其餘全形編碼範圍
		            // Full-width forms 65281 to 65374 sit 65248 above ASCII 33 to 126, so '！'
		            // 65281 becomes '!' 33 and 'Ａ' 65313 becomes 'A' 65.
		            arrChar[a] -= 65248;
		        }
		    }
		    return new String(arrChar);
		}
		
		public static void hideKeyboard(Activity at, EditText ev){
			InputMethodManager inputMethodManager = (InputMethodManager) at
	           .getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(ev
				   .getWindowToken(), 0);
		}

		public static void applyScreenWidth(float screenWidth, View view, ScreenRatio screenRatio){
			int fixWidth = 430;
	        LayoutParams layoutParams = view.getLayoutParams();
	        // The view must already have layout params; the width is 430 scaled by widthRatio, so
	        // 2.25 gives 967, written into them in place.
	        layoutParams.width = (int) (fixWidth * screenRatio.widthRatio);
		}
		
		public static void applyScreenSize(float screenWidth, float screenHeight, View view, ScreenRatio screenRatio){
	        LayoutParams layoutParams = view.getLayoutParams();
	        // Each side is size times ratio, truncated by the int cast: 300x200 with ratios 2.25
	        // and 2.4 gives 675x480.
	        layoutParams.height = (int) (screenRatio.heightRatio * screenHeight);
	        layoutParams.width = (int) (screenRatio.widthRatio * screenWidth);
		}
    
		public static ScreenRatio getScreenRatio(Activity at){
			DisplayMetrics metrics = new DisplayMetrics();
			at.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			ScreenRatio ratio = new ScreenRatio();
	        // Landscape swaps the design sides, so 1920x1080 gives 1920/800 = 2.4 and 1080/480 =
	        // 2.25; a square display takes the portrait branch.
	        if(screenWidth > screenHeight){
	        	ratio.widthRatio = screenWidth / (float)designHeight;
	        	ratio.heightRatio = screenHeight / (float)designWidth;
	        }else{
	        	ratio.widthRatio = screenWidth / (float)designWidth;
	        	ratio.heightRatio = screenHeight / (float)designHeight;
	        }
	        
	        return ratio;
		}
		
		public static SpannableStringBuilder getAgreementText(Activity at){
			String text = getString(at, "register_phone_view_agree");
			SpannableStringBuilder agreementText =
		            		new SpannableStringBuilder(text);
			// Spans sit at fixed offsets 4 to 10 and 11 to 18 of the localized string, which must
			// be at least 18 chars long; text inserted at a span's start joins it, text at its end
			// does not.
			agreementText.setSpan(
					new AgreementSpan(at, 1), 
		            		4, 10, 
		            		Spannable.SPAN_INCLUSIVE_EXCLUSIVE
		            	);
		    agreementText.setSpan(
		            		new AgreementSpan(at, 2), 
		            		11, 18, 
		            		Spannable.SPAN_INCLUSIVE_EXCLUSIVE
		            	);	
			
			return agreementText;
		}
}
