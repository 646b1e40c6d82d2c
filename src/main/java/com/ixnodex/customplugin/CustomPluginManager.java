/*
 * Lazily created singleton bridge for Unity built on UnityPluginBase. Init configures logging and
 * the callback game object. ShowCustomWebView launches WebviewActivity with display options passed
 * as Intent extras. CopyToClipboard writes text through the clipboard API that fits the running
 * SDK level. GetCountryCode takes the SIM country, then the locale country, then the caller's
 * default.
 */
package com.ixnodex.customplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenlavan.unitypluginbase.UnityPluginBase;

import java.util.Locale;

public class CustomPluginManager extends UnityPluginBase{
    private final String TAG = "CustomPluginManager";
    private static CustomPluginManager instance = null;

    /**
     * Created on the first call and reused afterwards, so settings from Init persist across later
     * calls.
     */
    public static CustomPluginManager instance() {
        if (instance == null) {
            instance = new CustomPluginManager();
        }
        return instance;
    }

    public void Init(boolean isDebug, String gameObjectName){
        _init(TAG, isDebug, gameObjectName);
    }

    public void ShowCustomWebView(final String url, final boolean showLoadingDialog, final boolean disableStatusBar, final boolean keepScreenOn, final boolean disableTitle, final boolean disableBackButton, final String callBackMethodName) {

        // Posted to the activity's UI thread, so this returns before the activity starts.
        _getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(_getActivity(), WebviewActivity.class);
                i.putExtra("url", url);
                // The extra keys differ from the parameter names: backButton, statusBar and title
                // carry the disable flags, so the receiving activity must read them under these
                // keys.
                i.putExtra("backButton", disableBackButton);
                i.putExtra("statusBar", disableStatusBar);
                i.putExtra("keepScreenOn", keepScreenOn);
                i.putExtra("title", disableTitle);
                i.putExtra("loadingDialog", showLoadingDialog);
                i.putExtra("callBackMethodName", callBackMethodName);
                _getActivity().startActivity(i);
            }
        });
    }
    public void ShowLog(Object... params){
        _myLog(params);
    }

    public void UnitySendMessage(String methodName, Object result) {
        _unitySendMessage(methodName, result);
    }

    @SuppressLint("NewApi")
    public void CopyToClipboard(final String input) {
        _getActivity().runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            public void run() {
                int sdk = Build.VERSION.SDK_INT;
                // Below Honeycomb only the text ClipboardManager exists; newer devices get a
                // ClipData labelled "ID: ".
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) _getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(input);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) _getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("ID: ", input);
                    clipboard.setPrimaryClip(clip);
                }

            }
        });
    }

    /**
     * Empty or whitespace-only values fall through: with no SIM and locale en_US, the result is
     * "US".
     */
    public String GetCountryCode(String defaultCountry)
    {
        String result = getSimCountryIso();
        if(this._isNullOrEmpty(result) == false)
            return result;

        result = getLocaleCountry();
        if(this._isNullOrEmpty(result) == false)
            return result;

        return defaultCountry;

    }

    private String getSimCountryIso() {
        TelephonyManager tm = (TelephonyManager)_getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        String result = null;
        if(tm != null) {
            // Without a telephony service the result stays null, letting GetCountryCode fall back.
            result = tm.getSimCountryIso();
        }

        return result;
    }

    private String getLocaleCountry(){
        Configuration config = _getActivity().getResources().getConfiguration();
        // A language-only locale such as "en" has an empty country and falls through to the
        // default.
        Locale locale = config.locale;

        String result = null;
        if(locale != null)
            result = locale.getCountry();

        return result;
    }
}
