/*
 * Collects the SMS code and rejects blank input with a dialog. Otherwise it stores the code in the
 * login preferences before starting the password step with request code 1. Only a RESULT_OK reply
 * for request 1 is passed upward with finish, so a cancelled password step leaves this screen open
 * for another try.
 */
package com.velnotro.wayisdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayisdk.model.WayiViewUtil;

/**
 * 註冊的簡訊驗證碼步驟：驗證碼存為 "vaildate" 後開啟 RegisterPasswordActivity，其 RESULT_OK 的
 * intent 原樣交回給開啟此畫面的 RegisterPhoneActivity。
 */
public class RegisterCheckActivity extends Activity {
	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WayiViewUtil.getLayoutId(this, "register_check_view"));
		etCode = (EditText) findViewById(WayiViewUtil.getViewId(this, "etCode"));
		Button btnNext = (Button) findViewById(WayiViewUtil.getViewId(this, "btnNext"));
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WayiViewUtil.hideKeyboard(RegisterCheckActivity.this, etCode);
				next();
			}
		});
	}

	final void next() {
		String code = etCode.getText().toString();
		if (WayiViewUtil.isBlank(code)) {
			etCode.setText("");
			WayiViewUtil.showOneButtonDialog(this, WayiViewUtil.getString(this, "register_error"),
					WayiViewUtil.getString(this, "please_input_code"), WayiViewUtil.getString(this, "back"), null);
		} else {
			// This is the same file that LoginHelper.getPreferences opens, built from the same
			// client_id.
			getSharedPreferences("LoginInfo_" + WayiLibManager.client_id, MODE_PRIVATE).edit().putString("vaildate", code).commit();
			startActivityForResult(new Intent(this, RegisterPasswordActivity.class), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
