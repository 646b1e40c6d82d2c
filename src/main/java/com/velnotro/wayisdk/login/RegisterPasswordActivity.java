/*
 * Final step of phone registration: it takes a password twice, checks it, and registers a Way-i
 * account with WayiLibManager.registerWayiAccount. processNext runs its checks in a fixed order
 * and stops at the first failure with a one-button dialog. Only when every check passes are the
 * inputs disabled, the progress dialog shown and register called. The phone number and validation
 * value are read from the per-client LoginInfo preferences, and the success path also writes pid
 * there. Once the user confirms the success dialog, the screen returns RESULT_OK with account and
 * password extras.
 */
package com.velnotro.wayisdk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.model.WayiViewUtil;

public class RegisterPasswordActivity  extends Activity {
	/*UI*/
    private EditText etPassword;
    private EditText etPasswordRe;
    ProgressDialog pgDialog;

    private Button btnNext;
    /**
     * Set by processNext and read later by the success dialog's button, so it holds the password
     * that was actually sent.
     */
    String strPassword;
    private String strPasswordRe;
    
    /**
     * Inputs are disabled while a request is pending so the form cannot be sent twice, and both
     * callbacks turn them back on.
     */
    final void setAllUIEnable(boolean isEnabled) {
        btnNext.setEnabled(isEnabled);
        etPassword.setEnabled(isEnabled);
        etPasswordRe.setEnabled(isEnabled);
    }
    
    // Hide the keyboard for both password fields
    final void setEditTextHide() {
        WayiViewUtil.hideKeyboard(this, etPassword);
        WayiViewUtil.hideKeyboard(this, etPasswordRe);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        pgDialog.dismiss();
    }
    
    /*functions*/
    
    private void initView() {
        setContentView(WayiViewUtil.getLayoutId(this,"register_password_view"));
        
        WayiViewUtil.ScreenRatio screenRatio = WayiViewUtil.getScreenRatio(this);

        etPassword = (EditText) findViewById(WayiViewUtil.getViewId(this,"etPassword"));
        etPasswordRe = (EditText) findViewById(WayiViewUtil.getViewId(this,"etPasswordRe"));
        
        btnNext = (Button) findViewById(WayiViewUtil.getViewId(this,"btnNext"));
        // The keyboard is hidden before validation, so the error dialog or the progress dialog
        // appears without it.
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setEditTextHide();
                processNext();
            }
        });
        
        WayiViewUtil.applyScreenSize(333, 65, etPassword  , screenRatio);
        WayiViewUtil.applyScreenSize(333, 65, etPasswordRe  , screenRatio); 
        WayiViewUtil.applyScreenSize(333, 65, btnNext      , screenRatio);


        //Init ProgressBar
        pgDialog = new ProgressDialog(this);
        // Built once here and reused. The callbacks hide it rather than dismiss it, and onDestroy
        // dismisses it.
        pgDialog.setIndeterminate(true);
        pgDialog.setIndeterminateDrawable(WayiViewUtil.getDrawable(this,"progress_dialog_icon_drawable_animation"));
        pgDialog.setMessage(WayiViewUtil.getString(this, "verification"));

    }
    
    /**
     * Accepts lengths from 8 to 12 inclusive that contain at least one ASCII letter and at least
     * one digit. Other characters are allowed but count toward neither. For example, "abc12345"
     * passes, "abcdefgh" fails for lack of a digit, and "ab1" fails on length.
     */
    public static boolean checkWordAndNumber(String password){
        //   check length
        if((password.length() < 8) || (password.length() > 12))
            return false;

        char [] array = password.toCharArray();
        boolean isWord = false;
        boolean isNumber = false;

        for(int i = 0; i < array.length; i++) {
            // Letters are tested by code range (A to Z is 65 to 90, a to z is 97 to 122), so
            // non-ASCII letters do not count. Character.isDigit, however, also accepts non-ASCII
            // digits.
            if( (array[i] >= 65 && array[i] <= 90) || (array[i] >= 97 && array[i] <= 122))
                isWord = true;
            else if(Character.isDigit(array[i]))
                isNumber = true;
        }

        if(isWord && isNumber)
            return true;
        else
            return false;
    }
    
    final void processNext()
    {
        // Check if Password is null
        strPassword = etPassword.getText().toString();
        // isBlank is used here, so input made only of spaces is refused too. The field is then
        // cleared so those spaces do not stay behind.
        if(WayiViewUtil.isBlank(strPassword))
        {
            etPassword.setText("");
            WayiViewUtil.showOneButtonDialog(this, WayiViewUtil.getString(this, "password_error"), WayiViewUtil.getString(this, "please_input_password"), WayiViewUtil.getString(this, "back"), null);
            return;
        }

        // Check if Password Re is null
        strPasswordRe = etPasswordRe.getText().toString();
        if(WayiViewUtil.isBlank(strPasswordRe))
        {
            etPasswordRe.setText("");
            WayiViewUtil.showOneButtonDialog(this, WayiViewUtil.getString(this, "password_error"), WayiViewUtil.getString(this, "please_input_check_password"), WayiViewUtil.getString(this, "back"), null);
            return;
        }

        // Check if Password format is error
        if(checkWordAndNumber(strPassword) == false)
        {
            // Only the first entry's format is checked, and both fields are cleared so the user
            // retypes the pair.
            etPassword.setText("");
            etPasswordRe.setText("");
            WayiViewUtil.showOneButtonDialog(this, WayiViewUtil.getString(this, "password_error"), WayiViewUtil.getString(this, "password_format_error"), WayiViewUtil.getString(this, "back"), null);
            return;
        }

        // Check if Password and Password Re are different
        if(strPassword.equals(strPasswordRe) == false)
        {
            // Equality is checked after the format check. A mismatched pair whose first password
            // also has a bad format therefore reports the format error, not the mismatch.
            etPassword.setText("");
            etPasswordRe.setText("");
            WayiViewUtil.showOneButtonDialog(this, WayiViewUtil.getString(this, "password_error"), WayiViewUtil.getString(this, "password_not_same"), WayiViewUtil.getString(this, "back"), null);
            return;
        }

        setAllUIEnable(false);
        pgDialog.show();
        register();
    }
    
    /**
     * The preferences file name includes client_id, so each client keeps its own saved phone
     * number and "vaildate" value.
     */
    private void register(){
    	
        //get LoginInfo SharedPreferences
        SharedPreferences spLoginInfo = getSharedPreferences("LoginInfo_" + WayiLibManager.client_id, Activity.MODE_PRIVATE);  
    	
    	// Phone and validation values were saved by the earlier steps; an empty string is sent
    	// when one is missing. The phone number is both the account and the cellular.
    	WayiLibManager.registerWayiAccount(RegisterPasswordActivity.this, 
    			spLoginInfo.getString("phoneNumber", ""), 
    			strPassword, 
    			spLoginInfo.getString("phoneNumber", ""), 
    			spLoginInfo.getString("vaildate", ""), 
    			new CallbackListener.OnCallbackListener(){

					// Stores the phone number as pid in the same preferences, then waits for the
					// user to confirm the success dialog before returning.
					public void success(ResponseData responseData) {
						setAllUIEnable(true);
						pgDialog.hide();
						// Save the phone number as pid
						SharedPreferences spLoginInfo = getSharedPreferences("LoginInfo_" + WayiLibManager.client_id, Activity.MODE_PRIVATE);
						final String phoneNumber = spLoginInfo.getString("phoneNumber", "");  
						// commit writes synchronously, so pid is saved before the dialog is built.
						spLoginInfo.edit().putString("pid", phoneNumber ).commit();				
						
						// notify user
			            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterPasswordActivity.this);
			            builder.setTitle(WayiViewUtil.getString(RegisterPasswordActivity.this, "register_success"));
			            builder.setIcon(android.R.drawable.ic_dialog_info);
			            builder.setPositiveButton(WayiViewUtil.getString(RegisterPasswordActivity.this, "determine"), new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
					            // The result carries the phone number as account and the password
					            // just sent, which the caller uses to log in straight away.
					            Intent i = new Intent();
					            Bundle bundle = new Bundle();
					            bundle.putString("account",phoneNumber);
					            bundle.putString("password",strPassword);
					            i.putExtras(bundle);
			                    setResult(Activity.RESULT_OK,i);
			                    finish();
			                }
			            });
			            builder.create().show();
			            
					}

					// The inputs are enabled again with their text kept, and the server's msg is
					// shown under the password error title.
					public void failure(ResponseData responseData) {
						setAllUIEnable(true);
						pgDialog.hide();
						WayiViewUtil.showOneButtonDialog(RegisterPasswordActivity.this, WayiViewUtil.getString(RegisterPasswordActivity.this, "password_error"), responseData.msg, WayiViewUtil.getString(RegisterPasswordActivity.this, "determine"), null);
					}
        	
        });
    }
}
