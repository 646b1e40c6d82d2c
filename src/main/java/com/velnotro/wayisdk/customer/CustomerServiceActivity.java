/*
 * Collects a support request for the logged-in player and sends it with
 * WayiLibManager.customerServiceCenter. The request holds name, phone, mail, role id and question.
 * onCreate reads gameNo and serverName from the intent extras and checks the shared login data in
 * WayiSDKManager. If that check fails, the screen closes before any view or dialog is built.
 * Otherwise initView and initDialog run, and the confirm listener refuses the form while any field
 * is empty. customerServiceCenter shows the progress dialog until one of the two callbacks
 * dismisses it.
 */
package com.velnotro.wayisdk.customer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.CustomerServiceResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.model.WayiSDKManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

public class CustomerServiceActivity extends Activity {
	
	/**
	 * Built by initDialog only on the valid path of onCreate, so it stays null when onCreate
	 * closes the screen early.
	 */
	ProgressDialog pgDialog;
	
	// UI 
    EditText etName;
    EditText etPhone;
    EditText etMail;
    EditText etRoleID;
    EditText etQuestion;
    
    /**
     * Both values come from the launching intent's extras. Only gameNo is checked in onCreate, so
     * serverName is sent exactly as read, which may be null.
     */
    private String gameNo;
    private String serverName;
    
    // Click Listener
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // All five fields are required. isEmpty compares only with the empty string, so a
            // field holding nothing but spaces counts as filled.
            if(isEmpty(etName) ||
               isEmpty(etPhone) || 
               isEmpty(etMail) || 
               isEmpty(etRoleID) || 
               isEmpty(etQuestion)){
            	Toast.makeText(getApplication(), WayiViewUtil.getString(CustomerServiceActivity.this, "check_string"), Toast.LENGTH_SHORT).show();
                return;
            }
            
            customerServiceCenter();
        }
        
    };
    
    /**
     * Sends the form together with pid and uid from the shared login data, which onCreate has
     * already checked. The dialog is shown first, and each callback dismisses it before showing
     * the server's msg.
     */
    final void customerServiceCenter(){
    	
    	//Show Dialog
        pgDialog.show();
    	
    	WayiLibManager.customerServiceCenter(CustomerServiceActivity.this, 
    			WayiSDKManager.loginResponseData.pid, 
    			etName.getText().toString(), 
    			etPhone.getText().toString(), 
    			etMail.getText().toString(), 
    			gameNo, 
    			serverName, 
    			etRoleID.getText().toString(), 
    			WayiSDKManager.loginResponseData.uid, 
    			etQuestion.getText().toString(), 
    			new CallbackListener.OnCustomerServiceCenterListener() {
    				
    				@Override
    				public void success(CustomerServiceResponseData customerServiceResponseData) {
                        pgDialog.dismiss();

    					Toast.makeText(CustomerServiceActivity.this, customerServiceResponseData.msg, Toast.LENGTH_LONG).show();
    					// The message is shown either way, but only a retval of "K" closes the
    					// screen. Any other value keeps the form open with its input, so it can be
    					// corrected and sent again.
    					if(customerServiceResponseData.retval.equals("K")){
    						 finish();
    					 }
    				}

    				@Override
                    public void failure(ResponseData responseData) {
                        pgDialog.dismiss();
                        Toast.makeText(CustomerServiceActivity.this, responseData.msg, Toast.LENGTH_LONG).show();
                        
                    }
    				
    			});
      	
    }
    
    // Dialog
    private void initDialog(){
        // Init Dialog
        pgDialog = new ProgressDialog(this);
        pgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pgDialog.setIndeterminate(true);
        pgDialog.setIndeterminateDrawable(WayiViewUtil.getDrawable(CustomerServiceActivity.this, "progress_dialog_icon_drawable_animation"));
        pgDialog.setMessage(WayiViewUtil.getString(this, "sending"));
    }
    
    // View
    private void initView(){
        // The layout and every view id are looked up by name through WayiViewUtil, so these
        // strings must match the resource names.
        setContentView(WayiViewUtil.getLayoutId(this, "customer_service_view"));
        
        WayiViewUtil.ScreenRatio screenRatio = WayiViewUtil.getScreenRatio(this);

        etName = (EditText) findViewById(WayiViewUtil.getViewId(this, "etName"));
        etPhone = (EditText) findViewById(WayiViewUtil.getViewId(this, "etPhone"));
        etMail = (EditText) findViewById(WayiViewUtil.getViewId(this, "etMail"));
        etRoleID = (EditText) findViewById(WayiViewUtil.getViewId(this, "etRoleID"));
        etQuestion = (EditText) findViewById(WayiViewUtil.getViewId(this, "etQuestion"));
        
        Button btnConfirm = (Button) findViewById(WayiViewUtil.getViewId(this, "btnConfirm"));
        btnConfirm.setOnClickListener(onClickListener);
        
        //半形
        TextView tvNotice = (TextView) findViewById(WayiViewUtil.getViewId(this, "tvNotice"));
        // The notice text is converted to half-width characters first, then passed through
        // normalizeText, and written back to the same view.
        tvNotice.setText(WayiViewUtil.normalizeText(
	        	WayiViewUtil.toHalfWidth(
	        			tvNotice.getText().toString()
	        			)
        		));
      
        RelativeLayout rltBottom  = (RelativeLayout) findViewById(WayiViewUtil.getViewId(this, "rltBottom"));
        
        
        @SuppressWarnings("deprecation")
		Display display = getWindow().getWindowManager().getDefaultDisplay();
        // The raw display size is read only to choose the question box height. A wider-than-tall
        // display gets 261, and a square or portrait one gets 156.
        int height = display.getHeight();
        int width = display.getWidth();
        
      
        // Each view is scaled from the fixed numbers given here by the same screenRatio, which
        // keeps the form's proportions across screens.
        WayiViewUtil.applyScreenSize(333, 65, etName        , screenRatio);
        WayiViewUtil.applyScreenSize(333, 65, etPhone       , screenRatio);
        WayiViewUtil.applyScreenSize(333, 65, etMail        , screenRatio);
        WayiViewUtil.applyScreenSize(333, 65, etRoleID      , screenRatio);
        
        if(width > height){
        	 WayiViewUtil.applyScreenSize(333, 261,etQuestion    , screenRatio);
        }else{
        	 WayiViewUtil.applyScreenSize(333, 156,etQuestion    , screenRatio);
        }
        WayiViewUtil.applyScreenSize(333, 65, btnConfirm    , screenRatio);
        WayiViewUtil.applyScreenSize(50, 300, rltBottom     , screenRatio);
        
    }
    
    final boolean isEmpty(EditText editText) {
        // Returns true only for text of length zero.
        return editText.getText().toString().equals("");
    }    
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        gameNo = bundle.getString("gameNo");
        serverName= bundle.getString("serverName");
        
        // The screen needs all of these: a login whose type is not NOT_LOGIN, a gameNo that is
        // neither null nor empty, and a pid that is neither null nor empty. If any is missing, a
        // toast is shown and finish runs without building the view.
        if(WayiSDKManager.loginResponseData == null ||
        		WayiSDKManager.loginResponseData.loginType == WayiSDKManager.NOT_LOGIN ||
           WayiViewUtil.isNullOrEmpty(gameNo) || 
           WayiViewUtil.isNullOrEmpty(WayiSDKManager.loginResponseData.pid)){
           Toast.makeText(this, WayiViewUtil.getString(this, "parameter_incorrect"), Toast.LENGTH_LONG).show();
           finish();
        }else{
        	initView(); 
            // Resizing the window for the soft keyboard keeps the lower fields and the confirm
            // button reachable while typing.
            initDialog();
            //当软设置面板根据情况选择当前视图显示方式设置输入法为显示状态来调整布局的属性 
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still pending keeps its dialog showing; it is dismissed with the screen so its
        // window does not leak. The dialog exists only when onCreate got past the input check.
        if (pgDialog != null) {
            pgDialog.dismiss();
        }
    }

}
