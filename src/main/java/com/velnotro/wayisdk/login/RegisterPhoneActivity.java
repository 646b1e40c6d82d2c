/*
 * Runs the phone-number step of account registration: the user picks a dialing code from one of
 * two country lists, ticks a checkbox and enters a number, then Next starts a chain of server
 * calls. processNext checks the input, disables the buttons and shows the progress dialog, then
 * calls checkAccount, whose success calls sendRegisterSms, whose success (or error 801) leads to
 * toRegisterCheckView. That last step stores the number and code in shared preferences and opens
 * RegisterCheckActivity. When that activity returns RESULT_OK, onActivityResult passes the result
 * back to this activity's caller and closes this screen.
 */
package com.velnotro.wayisdk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnotro.wayilib.WayiLibManager;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.object.CallbackListener;
import com.velnotro.wayisdk.entity.CountryInfo;
import com.velnotro.wayisdk.model.WayiViewUtil;

import java.util.ArrayList;

public class RegisterPhoneActivity extends Activity {
	/**
	 * Labels of the first chooser dialog; index 0 opens the frequent-countries dialog and index 1
	 * the full list, so this order must match the branch in selectCountry.
	 */
	private CharSequence[] selectItems;
	/**
	 * Display names built in initView at the same indexes as countryAryList and
	 * countryRegularlyAryList, so a tapped dialog index can be looked up directly in the matching
	 * list.
	 */
	private String[] countryItems, countryRegularlyItems;
	private Button btnCombo, btnNext;
	private ImageButton btnCheck;
	private EditText etPhone;
	/**
	 * Toggled by check; processNext refuses to continue while it is false.
	 */
	private boolean isCheck = false;
	/**
	 * Static, so the value is shared by every instance of this activity in the process; set in
	 * processNext and read by checkAccount, sendRegisterSms and toRegisterCheckView.
	 */
	private static String strPhone;
	/**
	 * Dialing code without the leading '+', set only after checkAccount succeeds and before
	 * sendRegisterSms reads it.
	 */
	static String strCountryCode;
	/**
	 * Created once in initView and reused: show and hide are called around each request, and it is
	 * dismissed only in onDestroy.
	 */
	ProgressDialog pgDialog;
	ArrayList<CountryInfo> countryAryList;
	ArrayList<CountryInfo> countryRegularlyAryList;
	TextView tvCountryCode, tvCountry;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Request code 1 is the one used in toRegisterCheckView; any other result, such as the
		// user backing out, keeps this screen open so the number can be edited.
		if(resultCode==RESULT_OK && requestCode==1){
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed rather than hidden so the dialog window is released together with the
		// activity.
		pgDialog.dismiss();
	}

	/**
	 * Shared by all three buttons and routed by the tag string set in initView, so a tag and its
	 * string here must be changed together.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String strID = (String) v.getTag();
			if (strID.equals("btnCombo")) {
				selectCountry();
			} else if (strID.equals("btnCheck")) {
				check();
			} else if (strID.equals("btnNext")) {
				next();
			}
		}
	};

	final void check() {
		// The keyboard is hidden first so that it does not cover the screen after the tap.
		WayiViewUtil.hideKeyboard(this, etPhone);
		if (isCheck) {
			isCheck = false;
			btnCheck.setBackgroundResource(WayiViewUtil.getDrawableId(this, "icon_checkbox"));
		} else {
			isCheck = true;
			btnCheck.setBackgroundResource(WayiViewUtil.getDrawableId(this, "icon_checkbox_hover"));
		}
	}

	private void checkAccount() {
		WayiLibManager.checkAccount(this, strPhone, new CallbackListener.OnCallbackListener(){		
			@Override
			public void failure(ResponseData result) {
				setAllUIEnable(true);
				pgDialog.hide();
				// Error 1019 shows the has_account message in a two-button dialog. One button's
				// listener is null and the other's finishes this activity. All other codes show
				// the server's msg text with a single back button.
				if(result.code==1019){
					WayiViewUtil.showTwoButtonDialog(RegisterPhoneActivity.this, WayiViewUtil.getString(RegisterPhoneActivity.this, "register_error"),
							WayiViewUtil.getString(RegisterPhoneActivity.this, "has_account"),
							WayiViewUtil.getString(RegisterPhoneActivity.this, "determine"),
							null,
							WayiViewUtil.getString(RegisterPhoneActivity.this, "cancel"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
				}else{
					WayiViewUtil.showOneButtonDialog(RegisterPhoneActivity.this, WayiViewUtil.getString(RegisterPhoneActivity.this, "register_error"),
							result.msg,
							WayiViewUtil.getString(RegisterPhoneActivity.this, "back"),
							null);
				}
			}
			
			@Override
			public void success(ResponseData result) {
				// substring(1) drops the first character, the '+' that the country dialogs write,
				// e.g. "+886" becomes "886" and "+1 - 242" becomes "1 - 242".
				strCountryCode = tvCountryCode.getText().toString().substring(1);
				sendRegisterSms();
			}
		});
	}

	private void initView() {
		// The layout and every view below are found by resource name through WayiViewUtil, so
		// these strings must match the resource names.
		setContentView(WayiViewUtil.getLayoutId(this, "register_phone_view"));
		WayiViewUtil.ScreenRatio sr = WayiViewUtil.getScreenRatio(this);

		// The labels are loaded from string resources here, so the chooser follows the device
		// language.
		selectItems = new CharSequence[] {
				WayiViewUtil.getString(RegisterPhoneActivity.this, "country"),
				WayiViewUtil.getString(RegisterPhoneActivity.this, "other_country") };
		btnCombo = (Button) findViewById(WayiViewUtil.getViewId(this, "btnCombo"));
		btnCombo.setTag("btnCombo");
		btnCombo.setOnClickListener(onClickListener);
		tvCountryCode = (TextView) findViewById(WayiViewUtil.getViewId(this, "tvCountryCode"));
		tvCountry = (TextView) findViewById(WayiViewUtil.getViewId(this, "tvCountry"));
		etPhone = (EditText) findViewById(WayiViewUtil.getViewId(this, "etPhone"));
		btnCheck = (ImageButton) findViewById(WayiViewUtil.getViewId(this, "btnCheck"));
		btnCheck.setTag("btnCheck");

		btnCheck.setOnClickListener(onClickListener);
		TextView tvAgree = (TextView) findViewById(WayiViewUtil.getViewId(this, "tvAgree"));
		btnNext = (Button) findViewById(WayiViewUtil.getViewId(this, "btnNext"));
		btnNext.setTag("btnNext");

		btnNext.setOnClickListener(onClickListener);

		// Each control is sized from a design width and height (333 by 65 for the wide controls,
		// 27 by 27 for the checkbox), scaled by the ratio from getScreenRatio.
		WayiViewUtil.applyScreenSize(333.0f, 65.0f, btnCombo, sr);
		WayiViewUtil.applyScreenSize(333.0f, 65.0f, etPhone, sr);
		WayiViewUtil.applyScreenSize(27.0f, 27.0f, btnCheck, sr);
		WayiViewUtil.applyScreenSize(333.0f, 65.0f, btnNext, sr);

		pgDialog = new ProgressDialog(this);
		pgDialog.setIndeterminate(true);
		pgDialog.setIndeterminateDrawable(WayiViewUtil.getDrawable(this, "progress_dialog_icon_drawable_animation"));
		pgDialog.setMessage(WayiViewUtil.getString(this, "automatic_verification"));

		// Names for the frequently used countries dialog
		countryRegularlyAryList = getCountryRegularlyList();
		countryRegularlyItems = new String[countryRegularlyAryList.size()];

		for (int i = 0; i < countryRegularlyAryList.size(); i++) {
			CountryInfo countryInfo = countryRegularlyAryList.get(i);
			countryRegularlyItems[i] = countryInfo.name;
		}

		// Names for the other countries dialog
		countryAryList = getCountryList();
		countryItems = new String[countryAryList.size()];

		for (int i = 0; i < countryAryList.size(); i++) {
			CountryInfo countryInfo = countryAryList.get(i);
			countryItems[i] = countryInfo.name;
		}

		// Link movement lets links in the agreement text respond to taps.
		tvAgree.setText(WayiViewUtil.getAgreementText(this));
		tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
	}

	final void next() {
		WayiViewUtil.hideKeyboard(this, etPhone);
		processNext();
	}

	private void processNext() {
		// The checkbox gate comes first, so an unchecked box is reported even when the phone field
		// is empty.
		if (!isCheck) {
			WayiViewUtil.showOneButtonDialog(this,
					WayiViewUtil.getString(RegisterPhoneActivity.this, "register_error"),
					WayiViewUtil.getString(RegisterPhoneActivity.this, "please_check_data"),
					WayiViewUtil.getString(RegisterPhoneActivity.this, "back"), null);
		} else {
			strPhone = etPhone.getText().toString();
			// A blank entry, for example only spaces, clears the field so that the user starts
			// again from an empty box.
			if (WayiViewUtil.isBlank(strPhone)) {
				etPhone.setText("");
				WayiViewUtil.showOneButtonDialog(RegisterPhoneActivity.this, WayiViewUtil.getString(RegisterPhoneActivity.this, "register_error"),
						WayiViewUtil.getString(RegisterPhoneActivity.this, "please_input_phone"),
						WayiViewUtil.getString(RegisterPhoneActivity.this, "back"),
						null);
			} else {
				// Buttons are disabled before the request so that repeated taps cannot start
				// parallel account checks; each failure path and toRegisterCheckView enable them
				// again.
				setAllUIEnable(false);
				pgDialog.show();
				checkAccount();
			}
		}
	}

	/**
	 * Opens the first chooser dialog; each choice opens a second dialog that sets tvCountry and
	 * tvCountryCode, and Cancel leaves the current selection unchanged.
	 */
	final void selectCountry() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(WayiViewUtil.getString(RegisterPhoneActivity.this, "type_choose"));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(WayiViewUtil.getString(RegisterPhoneActivity.this, "cancel"), null);

		builder.setItems(selectItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					setCountryRegularlyDialog();
				} else if (item == 1) {
					setCountryDialog();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	final void sendRegisterSms() {
		// Sends strPhone and strCountryCode as checkAccount left them; this call is reached only
		// after that check succeeds.
		WayiLibManager.sendRegisterSms(this, strPhone, strCountryCode, new CallbackListener.OnCallbackListener(){
			
			@Override
			public void failure(ResponseData result) {
				setAllUIEnable(true);
				pgDialog.hide();
				// Error 801 shows the has_sms message, and its button still goes on to the
				// verification screen, so the user can enter a code that was already sent. Other
				// errors show the server message and leave the user on this screen with the
				// buttons enabled.
				if(result.code==801){
					WayiViewUtil.showOneButtonDialog(RegisterPhoneActivity.this, WayiViewUtil.getString(RegisterPhoneActivity.this, "register_error"),
							WayiViewUtil.getString(RegisterPhoneActivity.this, "has_sms"),
							WayiViewUtil.getString(RegisterPhoneActivity.this, "determine"),
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									toRegisterCheckView();
								}
							});						
				}else{
					WayiViewUtil.showOneButtonDialog(RegisterPhoneActivity.this, WayiViewUtil.getString(RegisterPhoneActivity.this, "register_error"),
							result.msg,
							WayiViewUtil.getString(RegisterPhoneActivity.this, "determine"),
							null);
				}					
			}
			
			@Override
			public void success(ResponseData result) {
				toRegisterCheckView();
			}
		});
	}

	/**
	 * Covers only the three buttons that start actions; the phone field stays editable while a
	 * request runs.
	 */
	final void setAllUIEnable(boolean isEnabled) {
		btnCheck.setEnabled(isEnabled);
		btnNext.setEnabled(isEnabled);
		btnCombo.setEnabled(isEnabled);
	}

	final void setCountryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(WayiViewUtil.getString(this, "choose_other_country"));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(WayiViewUtil.getString(this, "cancel"), null);

		// The tapped index is looked up in countryAryList, which works because countryItems was
		// filled in the same order.
		builder.setItems(countryItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				CountryInfo countryInfo = countryAryList.get(item);
				tvCountry.setText(countryInfo.name);
				// The '+' prefix written here is the character that checkAccount removes again
				// with substring(1).
				tvCountryCode.setText("+" + countryInfo.code);
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	final void setCountryRegularlyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(WayiViewUtil.getString(this, "choose_country"));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNeutralButton(WayiViewUtil.getString(this, "cancel"), null);

		// Same as setCountryDialog, but it reads countryRegularlyItems and
		// countryRegularlyAryList, whose indexes also match.
		builder.setItems(countryRegularlyItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				CountryInfo countryInfo = countryRegularlyAryList.get(item);
				tvCountry.setText(countryInfo.name);
				tvCountryCode.setText("+" + countryInfo.code);
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	final void toRegisterCheckView() {
		@SuppressWarnings("static-access")
		SharedPreferences pref = this.getSharedPreferences("LoginInfo_" + WayiLibManager.client_id, MODE_PRIVATE);
		// Each put runs in its own editor and commit, so both values are written to storage one
		// after the other before the next activity starts.
		pref.edit().putString("phoneNumber", strPhone).commit();
		pref.edit().putString("countryCode", strCountryCode).commit();
		// The buttons and progress dialog are restored before leaving, so the screen is usable if
		// the user returns without finishing.
		setAllUIEnable(true);
		pgDialog.hide();
		// Request code 1 is matched in onActivityResult to pass a successful registration result
		// back through this activity.
		startActivityForResult(new Intent(this, RegisterCheckActivity.class), 1);
	}

	public ArrayList<CountryInfo> getCountryList() {
		// List order is the order shown in the other-countries dialog. Codes are kept as strings,
		// so entries such as "1 - 242" carry their spaces and dash into tvCountryCode and later
		// into strCountryCode. Canada and the U.S.A. both use "1".
		ArrayList<CountryInfo> addCountry = new ArrayList<CountryInfo>();
		addCountry.add(new CountryInfo("355", "阿爾巴尼亞 Albania"));
		addCountry.add(new CountryInfo("213", "阿爾及利亞 Algeria"));
		addCountry.add(new CountryInfo("376", "安道爾 Andorra"));
		addCountry.add(new CountryInfo("54", "阿根廷 Argentina"));
		addCountry.add(new CountryInfo("61", "澳大利亞 Australia"));
		addCountry.add(new CountryInfo("43", "奧地利 Austria"));
		addCountry.add(new CountryInfo("1 - 242", "巴哈馬 Bahamas"));
		addCountry.add(new CountryInfo("973", "巴林 Bahrain"));
		addCountry.add(new CountryInfo("880", "孟加拉 Bangladesh"));
		addCountry.add(new CountryInfo("32", "比利時 Belgium"));
		addCountry.add(new CountryInfo("501", "貝里斯 Belize"));
		addCountry.add(new CountryInfo("975", "不丹 Bhutan"));
		addCountry.add(new CountryInfo("591", "玻利維亞 Bolivia"));
		addCountry.add(new CountryInfo("55", "巴西 Brazil"));
		addCountry.add(new CountryInfo("673", "汶萊 Brunei"));
		addCountry.add(new CountryInfo("359", "保加利亞 Bulgaria"));
		addCountry.add(new CountryInfo("855", "柬埔寨 Cambodia"));
		addCountry.add(new CountryInfo("237", "喀麥隆 Cameroon"));
		addCountry.add(new CountryInfo("1", "加拿大 Canada"));
		addCountry.add(new CountryInfo("236", "中非共和國 Central African"));
		addCountry.add(new CountryInfo("56", "智利 Chile"));
		addCountry.add(new CountryInfo("86", "中國 China"));
		addCountry.add(new CountryInfo("7", "俄羅斯 C.I.S (Russia)"));
		addCountry.add(new CountryInfo("57", "哥倫比亞 Colombia"));
		addCountry.add(new CountryInfo("242", "剛果 Congo"));
		addCountry.add(new CountryInfo("506", "哥斯大黎加 Casta Rica"));
		addCountry.add(new CountryInfo("53", "古巴 Cuba"));
		addCountry.add(new CountryInfo("357", "賽普勒斯 Cyprus"));
		addCountry.add(new CountryInfo("420", "捷克 Czech Rep."));
		addCountry.add(new CountryInfo("45", "丹麥 Denmark"));
		addCountry.add(new CountryInfo("1 - 809", "多明尼加 Dominican Rep."));
		addCountry.add(new CountryInfo("593", "厄瓜多 Ecuador"));
		addCountry.add(new CountryInfo("20", "埃及 Egypt"));
		addCountry.add(new CountryInfo("503", "薩爾瓦多 El Salvador"));
		addCountry.add(new CountryInfo("372", "愛沙尼亞 Estonia"));
		addCountry.add(new CountryInfo("251", "衣索匹亞 Ethiopia"));
		addCountry.add(new CountryInfo("679", "斐濟 Fiji"));
		addCountry.add(new CountryInfo("358", "芬蘭 Finland"));
		addCountry.add(new CountryInfo("33", "法國 France"));
		addCountry.add(new CountryInfo("241", "加彭共和國 Gabonese Rep."));
		addCountry.add(new CountryInfo("49", "德國 Germany"));
		addCountry.add(new CountryInfo("350", "直布羅陀 Gibraltar"));
		addCountry.add(new CountryInfo("1 - 473", "格瑞那達 Grenada"));
		addCountry.add(new CountryInfo("1 - 671", "關島 Guam"));
		addCountry.add(new CountryInfo("502", "瓜地馬拉 Guatemala"));
		addCountry.add(new CountryInfo("509", "海地 Haiti"));
		addCountry.add(new CountryInfo("30", "希臘 Hellenic"));
		addCountry.add(new CountryInfo("504", "宏都拉斯 Honduras"));
		addCountry.add(new CountryInfo("852", "香港 Hong Kong"));
		addCountry.add(new CountryInfo("36", "匈牙利 Hungary"));
		addCountry.add(new CountryInfo("354", "冰島 Iceland"));
		addCountry.add(new CountryInfo("91", "印度 India"));
		addCountry.add(new CountryInfo("62", "印尼 Indonesia"));
		addCountry.add(new CountryInfo("98", "伊朗 Iran"));
		addCountry.add(new CountryInfo("964", "伊拉克 Irag"));
		addCountry.add(new CountryInfo("353", "愛爾蘭 Ireland"));
		addCountry.add(new CountryInfo("972", "以色列 Israel"));
		addCountry.add(new CountryInfo("39", "義大利 Italy"));
		addCountry.add(new CountryInfo("225", "象牙海岸 Ivory Coast Rep."));
		addCountry.add(new CountryInfo("1 - 876", "牙買加 Jamaica"));
		addCountry.add(new CountryInfo("81", "日本 Japan"));
		addCountry.add(new CountryInfo("962", "約旦 Jordan"));
		addCountry.add(new CountryInfo("254", "肯亞 Kenya"));
		addCountry.add(new CountryInfo("850", "北韓 Korea North"));
		addCountry.add(new CountryInfo("82", "南韓 Korea South"));
		addCountry.add(new CountryInfo("965", "科威特 Kuwait"));
		addCountry.add(new CountryInfo("856", "寮國 Laos"));
		addCountry.add(new CountryInfo("961", "黎巴嫩 Lebanon"));
		addCountry.add(new CountryInfo("266", "賴索托 Lesotho"));
		addCountry.add(new CountryInfo("231", "賴比瑞亞 Liberia"));
		addCountry.add(new CountryInfo("218", "利比亞 Libya"));
		addCountry.add(new CountryInfo("352", "盧森堡 Luxembourg"));
		addCountry.add(new CountryInfo("853", "澳門 Macau"));
		addCountry.add(new CountryInfo("261", "馬達加斯加"));
		addCountry.add(new CountryInfo("265", "馬拉威 Malawi"));
		addCountry.add(new CountryInfo("60", "馬來西亞 Malaysia"));
		addCountry.add(new CountryInfo("960", "馬爾地夫 Maldives"));
		addCountry.add(new CountryInfo("356", "馬爾他 Malta"));
		addCountry.add(new CountryInfo("230", "摩里西斯 Mauritius"));
		addCountry.add(new CountryInfo("52", "墨西哥 Mexico"));
		addCountry.add(new CountryInfo("377", "摩納哥 Monaco"));
		addCountry.add(new CountryInfo("976", "蒙古 Mongolia"));
		addCountry.add(new CountryInfo("212", "摩洛哥 Morocco"));
		addCountry.add(new CountryInfo("258", "莫三比克"));
		addCountry.add(new CountryInfo("95", "緬甸 Myanmar"));
		addCountry.add(new CountryInfo("977", "尼泊爾 Nepal"));
		addCountry.add(new CountryInfo("31", "荷蘭 Netherlands"));
		addCountry.add(new CountryInfo("687", "新喀里多尼亞 New Caledonia"));
		addCountry.add(new CountryInfo("64", "紐西蘭 New Zealand"));
		addCountry.add(new CountryInfo("505", "尼加拉瓜 Nicaragua"));
		addCountry.add(new CountryInfo("227", "尼日共和國 Niger"));
		addCountry.add(new CountryInfo("234", "奈及利亞 Nigeria"));
		addCountry.add(new CountryInfo("47", "挪威 Norway"));
		addCountry.add(new CountryInfo("968", "阿曼 Oman"));
		addCountry.add(new CountryInfo("92", "巴基斯坦 Pakistan"));
		addCountry.add(new CountryInfo("680", "帛琉 Palau"));
		addCountry.add(new CountryInfo("507", "巴拿馬 Panama"));
		addCountry.add(new CountryInfo("675", "巴布亞紐幾內亞 Papua New Guinea"));
		addCountry.add(new CountryInfo("595", "巴拉圭 Paraguay"));
		addCountry.add(new CountryInfo("51", "秘魯 Peru"));
		addCountry.add(new CountryInfo("63", "菲律賓 Philippines"));
		addCountry.add(new CountryInfo("48", "波蘭 Poland"));
		addCountry.add(new CountryInfo("351", "葡萄牙 Portugal"));
		addCountry.add(new CountryInfo("1 - 787", "波多黎各 Puerto Rico"));
		addCountry.add(new CountryInfo("974", "卡達 Qatar"));
		addCountry.add(new CountryInfo("40", "羅馬尼亞 Romania"));
		addCountry.add(new CountryInfo("1 - 670", "北馬里亞納群島 Northern Mariana Islands"));
		addCountry.add(new CountryInfo("966", "沙烏地阿拉伯 Saudi Arabia"));
		addCountry.add(new CountryInfo("221", "塞內加爾 Senegal"));
		addCountry.add(new CountryInfo("65", "新加坡 Singapore"));
		addCountry.add(new CountryInfo("421", "斯洛伐克 Slovak"));
		addCountry.add(new CountryInfo("677", "所羅門群島 Solomon"));
		addCountry.add(new CountryInfo("27", "南非 South Africa Rep."));
		addCountry.add(new CountryInfo("34", "西班牙 Spain"));
		addCountry.add(new CountryInfo("94", "斯里蘭卡 Sri Lanka"));
		addCountry.add(new CountryInfo("249", "蘇丹 Sudan"));
		addCountry.add(new CountryInfo("268", "史瓦濟蘭 Swaziland"));
		addCountry.add(new CountryInfo("46", "瑞典 Sweden"));
		addCountry.add(new CountryInfo("41", "瑞士 Switzerland"));
		addCountry.add(new CountryInfo("963", "敘利亞 Syria"));
		addCountry.add(new CountryInfo("886", "台灣 Taiwan"));
		addCountry.add(new CountryInfo("255", "坦尚尼亞 Tanzania"));
		addCountry.add(new CountryInfo("66", "泰國 Thailand"));
		addCountry.add(new CountryInfo("1 - 868", "特立尼達和多巴哥 Trinidad & Tobago"));
		addCountry.add(new CountryInfo("216", "突尼西亞 Tunisia"));
		addCountry.add(new CountryInfo("90", "土耳其 Turkey"));
		addCountry.add(new CountryInfo("256", "烏干達 Uganda"));
		addCountry.add(new CountryInfo("971", "阿拉伯聯合大公國 U.A.E."));
		addCountry.add(new CountryInfo("44", "英國 U.K."));
		addCountry.add(new CountryInfo("380", "烏克蘭 Ukraina"));
		addCountry.add(new CountryInfo("1", "美國 U.S.A."));
		addCountry.add(new CountryInfo("598", "烏拉圭 Uruguay"));
		addCountry.add(new CountryInfo("58", "委內瑞拉 Venezuela"));
		addCountry.add(new CountryInfo("84", "越南 Vietnam"));
		addCountry.add(new CountryInfo("967", "葉門共和國 Yemen Rep."));
		addCountry.add(new CountryInfo("389", "馬其頓 Macedonia"));
		addCountry.add(new CountryInfo("243", "剛果共和國 Congo Rep."));
		addCountry.add(new CountryInfo("263", "辛巴威 Zimbabwe"));
		return addCountry;
	}

	public ArrayList<CountryInfo> getCountryRegularlyList() {
		// Short list for the first chooser option. Each entry repeats an entry of getCountryList
		// with the same code and name, so choosing a country from either dialog gives the same
		// result.
		ArrayList<CountryInfo> addCountry = new ArrayList<CountryInfo>();
		addCountry.add(new CountryInfo("886", "台灣 Taiwan"));
		addCountry.add(new CountryInfo("852", "香港 Hong Kong"));
		addCountry.add(new CountryInfo("86", "中國 China"));
		addCountry.add(new CountryInfo("853", "澳門 Macau"));
		addCountry.add(new CountryInfo("65", "新加坡 Singapore"));
		addCountry.add(new CountryInfo("60", "馬來西亞 Malaysia"));
		return addCountry;
	}
}
