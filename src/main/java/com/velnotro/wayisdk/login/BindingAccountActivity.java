/*
 * Offers ways to attach the current session to an account: Way-i login, registration, or handing
 * off to Facebook or Google through WayiSDKManager.onLoginBackListener. When the screen starts, it
 * keeps the noregID extra and a copy of the current login data. When a Way-i login returns,
 * onActivityResult puts noregID into the shared uid and calls bindEasyRegisterUserInfo. When
 * registration returns, its account and password start a Way-i login. If binding fails, the copy
 * is restored into WayiSDKManager before bindingError is reported.
 */
package com.velnotro.wayisdk.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.helper.LoginHelper;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

public class BindingAccountActivity extends Activity{
	// ProgressDialog
    ProgressDialog pgDialog;
    
    // Values     
    private String noregID;
    /**
     * Holds a copy of the shared login data, taken in initView.
     */
    LoginResponseData loginResponseData ;
	// event listener
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Buttons are told apart by the tag strings set in initView. A tag matching none of
            // the four does nothing.
            String tag = (String) v.getTag();

            if(tag.equals("btnWayiLogin")){
                wayiLogin();
            }else if(tag.equals("btnFacebookLogin")){
                facebookLogin();
            }else if(tag.equals("btnGoogleLogin")){
            	googleLogin();
            }else if(tag.equals("btnRegister")){
            	register();
            }
        }
    };
    
    final void wayiLogin(){
        // Go to Way-i login page
    	LoginHelper.startWayiLogin(this,"", "", true);
    }

    /**
     * Acts only when a listener is registered: the listener is told of the click, isBinding is set
     * to true and the screen closes. Without a listener the tap does nothing. googleLogin below
     * works the same way.
     */
    final void facebookLogin(){
        // Go to Facebook login page
        if (WayiSDKManager.onLoginBackListener != null) {
        	WayiSDKManager.onLoginBackListener.clickFacebook();
        	WayiSDKManager.isBinding = true;
        	finish();
        }
    }
	
    final void googleLogin(){
        // Go to Google login page
        if (WayiSDKManager.onLoginBackListener != null) {
        	WayiSDKManager.onLoginBackListener.clickGoogle();
        	WayiSDKManager.isBinding = true;
        	finish();
        }
    }
    final void register(){
    	LoginHelper.startRegister(this);
    }
    
	@Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       getExtras();
       initView();
       initDialog();
	}
	
	private void getExtras(){
		Bundle bResult = getIntent().getExtras();
		// noregID is later swapped into the shared uid when a Way-i login returns.
		noregID= bResult.getString("noregID");
	}
	
	// Init view
    private void initView(){
        // Set layout
        setContentView(WayiViewUtil.getLayoutId(this, "activity_binding_account"));

        // Get screen ratio
        WayiViewUtil.ScreenRatio screenRatio = WayiViewUtil.getScreenRatio(this);

        LinearLayout lltWayiLogin = (LinearLayout) findViewById(WayiViewUtil.getViewId(this, "lltWayiLogin"));
        // Get btnWayiLogin object
        Button btnWayiLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnWayiLogin"));
        btnWayiLogin.setTag("btnWayiLogin");
        btnWayiLogin.setOnClickListener(onClickListener);
        
        LinearLayout lltFacebookLogin = (LinearLayout) findViewById(WayiViewUtil.getViewId(this, "lltFacebookLogin"));
        // Get btnFacebookLogin object
        Button btnFacebookLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnFacebookLogin"));
        btnFacebookLogin.setTag("btnFacebookLogin");
        btnFacebookLogin.setOnClickListener(onClickListener); 
        
        LinearLayout lltGoogleLogin = (LinearLayout) findViewById(WayiViewUtil.getViewId(this, "lltGoogleLogin"));
        // Get btnGoogleLogin object
        Button btnGoogleLogin = (Button) findViewById(WayiViewUtil.getViewId(this, "btnGoogleLogin"));
        btnGoogleLogin.setTag("btnGoogleLogin");
        btnGoogleLogin.setOnClickListener(onClickListener); 
        
        // Get btnRegister object
        Button btnRegister = (Button) findViewById(WayiViewUtil.getViewId(this, "btnRegister"));
        btnRegister.setTag("btnRegister");
        btnRegister.setOnClickListener(onClickListener); 
        
        // Apply screen size
        WayiViewUtil.applyScreenSize(105, 105, btnWayiLogin    , screenRatio);
        WayiViewUtil.applyScreenSize(105, 105, btnFacebookLogin, screenRatio);
        WayiViewUtil.applyScreenSize(105, 105, btnGoogleLogin, screenRatio);
        WayiViewUtil.applyScreenSize(333, 65, btnRegister         , screenRatio);
        
        // Hiding Way-i also hides registration, because a finished registration leads into a Way-i
        // login in onActivityResult. The Facebook and Google rows each follow their own flag.
        if(WayiSDKManager.isShowWayi == false){
        	 lltWayiLogin.setVisibility(View.GONE);
        	 btnRegister.setVisibility(View.GONE);
             
        }
        if(WayiSDKManager.isShowFacebook == false){
        	lltFacebookLogin.setVisibility(View.GONE);
        }
        if(WayiSDKManager.isShowGoogle == false){
        	lltGoogleLogin.setVisibility(View.GONE);
        }
        
        
        // Four fields are copied one by one into a new object. Because of this, when
        // onActivityResult overwrites the shared uid with noregID, this copy keeps the uid from
        // before binding.
        loginResponseData = new LoginResponseData();
        loginResponseData.access_token = WayiSDKManager.loginResponseData.access_token;
        loginResponseData.loginType = WayiSDKManager.loginResponseData.loginType;
        loginResponseData.pid = WayiSDKManager.loginResponseData.pid;
        loginResponseData.uid = WayiSDKManager.loginResponseData.uid;
        
    }
	
	 private void initDialog(){
	        pgDialog = new ProgressDialog(this);
	        pgDialog.setIndeterminate(true);
	        pgDialog.setIndeterminateDrawable(WayiViewUtil.getDrawable(this, "progress_dialog_icon_drawable_animation"));
	        pgDialog.setMessage(WayiViewUtil.getString(this, "please_wait"));
	 }
	 
	 /**
	  * The parameter shadows the field. The success path completes login with the data passed in,
	  * whose uid is noregID, while the failure path uses the field's copy.
	  */
	 private void bindEasyRegisterUserInfo(final LoginResponseData loginResponseData){
			// Show Dialog
			pgDialog.show();
			// Sends the passed data's uid and access_token. The dialog stays up until one of the
			// callbacks dismisses it.
			WayiLibManager.bindEasyRegisterUserInfo(this, loginResponseData.uid, loginResponseData.access_token, new CallbackListener.OnCallbackListener(){
				
				@Override
				public void success(ResponseData responseData) {
					pgDialog.dismiss();
					LoginHelper.completeLogin(BindingAccountActivity.this, loginResponseData);
				}
				@Override
				public void failure(ResponseData responseData) {
					pgDialog.dismiss();
					Toast.makeText(BindingAccountActivity.this, responseData.msg, Toast.LENGTH_LONG).show();					
					// Even on failure the login is completed, using the copy that holds the
					// pre-binding uid. The shared login data is set back to that copy before the
					// listener gets the error code and message.
					LoginHelper.completeLogin(BindingAccountActivity.this, BindingAccountActivity.this.loginResponseData);
					WayiSDKManager.loginResponseData = BindingAccountActivity.this.loginResponseData;
					
					if (WayiSDKManager.onLoginBackListener != null) {
						WayiSDKManager.onLoginBackListener.bindingError(responseData.code,responseData.msg);
				        }
					finish();
				}
			});
			
		}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so cancelled or failed returns leave the screen as
        // it is.
        if(resultCode == RESULT_OK){
        	Bundle bResult;
            switch (requestCode) {
            // A Way-i login succeeded, so the guest id replaces uid and the binding
            // call links that id to the new token.
            case WayiSDKManager.RequestCode_Login:
        		// Writes into the shared object itself, which the field's copy does not see.
        		WayiSDKManager.loginResponseData.uid = noregID;
        		bindEasyRegisterUserInfo(WayiSDKManager.loginResponseData);
        		 break;
            // Registration returned credentials, which are used right away to log in.
            case WayiSDKManager.RequestCode_Register:
            	// The returned extras must carry "account" and "password", which are the two keys
            	// RegisterPasswordActivity puts in its result.
            	bResult = data.getExtras();
            	LoginHelper.startWayiLogin(this, bResult.getString("account"),bResult.getString("password"),true);
            	 break;
            }
        }
    }
	
    @Override
    protected void onDestroy(){
        super.onDestroy();
        pgDialog.dismiss();
    }
}
