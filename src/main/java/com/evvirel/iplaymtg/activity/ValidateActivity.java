/*
 * Lets a user choose how to recover an account, by email or by phone. It reads userName, emailId
 * and userPhone from the launching intent, shows the name and the masked contacts, and greys out
 * and disables any option whose contact is empty. Choosing an option starts CallbackCheckActivity
 * with the user name and either type 2 and the email or type 1 and the phone. Cancel returns to
 * CallBackKeyActivity and closes this screen, and a shared touch listener dims buttons while they
 * are pressed.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.activity.CallbackCheckActivity;
import com.evvirel.iplaymtg.tool.Font;

public class ValidateActivity extends Activity implements View.OnClickListener{

	private TextView email;
	private TextView phone;
	private TextView callback_detail;
	private TextView bindingEmail;
	private TextView bindingPhone;
	
	private ImageView cancel;
	private String userName;
	private String emailId;
	private String phoneNumber;
	private String emailadd;
	private String phonenum;
	private String bEmail;
	private String bPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_act_layout);
		// initView must come first: it finds the views that initData writes to, and its
		// setOnClickListener calls make the buttons clickable, which initData then switches off
		// for missing contacts.
		initView();
		initData();
	}
	private void initData() {
		int btnUnused = getResources().getColor(R.color.btn_no_used);
		userName = getIntent().getExtras().getString("userName");
		emailId = getIntent().getExtras().getString("emailId", null);
		phoneNumber = getIntent().getExtras().getString("userPhone", null);
		// 只显示邮箱和手机号的首尾部分
		if(!TextUtils.isEmpty(emailId))
			emailadd = emailId.substring(0, 3)+"****"+emailId.substring(emailId.lastIndexOf("@"));
		// Phone masking keeps the first three and the last four digits, so an 11-digit number
		// shows 3 digits, ****, then 4 digits. The email mask above keeps the first three
		// characters, then ****, then everything from the last @.
		if(!TextUtils.isEmpty(phoneNumber))
			phonenum = phoneNumber.substring(0,3)+"****"+phoneNumber.substring(phoneNumber.length()-4);
		
		callback_detail.setText(userName);
		// An empty or null contact gets the unused-button colour, a message that this recovery
		// route is unavailable, and 无 in its binding field.
		if(TextUtils.isEmpty(emailId)){
			email.setBackgroundColor(btnUnused);
			email.setText("邮箱找回不可用");
			email.setClickable(false);
			bEmail = "无";
		}else{
			bEmail = emailadd;
		}
		bindingEmail.setText(bEmail);
		if(TextUtils.isEmpty(phoneNumber)){
			phone.setBackgroundColor(btnUnused);
			phone.setText("手机找回不可用");
			phone.setClickable(false);
			bPhone = "无";
		}else{
			bPhone = phonenum;
		}
		bindingPhone.setText(bPhone);
	}

	private void initView() {
		cancel = (ImageView) findViewById(R.id.callback_page_cancel_iv);
		callback_detail = (TextView) findViewById(R.id.callback_piont_out_info);
		email = (TextView) findViewById(R.id.callback_by_email);
		phone = (TextView) findViewById(R.id.callback_by_phone);
		bindingEmail = (TextView) findViewById(R.id.binding_by_email_info);
		bindingPhone = (TextView)findViewById(R.id.binding_by_phone_info);
		Font.SetTextTypeFace(this, callback_detail, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, bindingEmail, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, bindingPhone, "MFLangQian_Noncommercial-Regular");
		cancel.setOnClickListener(this);
		email.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnTouchListener(touchListener);
		email.setOnTouchListener(touchListener);
		phone.setOnTouchListener(touchListener);
	}
	
	/**
	 * Dims the touched view to 60 percent opacity on press and restores it on release, cancel or
	 * outside. Returning false leaves the event unconsumed, so click handling still runs.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
				v.setAlpha(1f);
				break;
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1f);
				break;

			default:
				break;
			}
			return false;
		}
	};
	@Override
	public void onClick(View view) {
		Bundle ex;
		switch (view.getId()) {
		case R.id.callback_page_cancel_iv:
			// Starts CallBackKeyActivity explicitly and finishes this screen, so it is not left on
			// the back stack.
			Intent intent = new Intent(ValidateActivity.this,CallBackKeyActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.callback_by_email:
			ex = new Bundle();
			ex.putInt("type", 2);
			// key carries the full, unmasked contact; the masked copies are only for display.
			ex.putString("key", emailId);
			ex.putString("username", userName);
			trans2Code(ex);
			break;
		case R.id.callback_by_phone:
			ex = new Bundle();
			ex.putInt("type", 1);
			ex.putString("key", phoneNumber);
			ex.putString("username", userName);
			trans2Code(ex);
			break;
		default:
			break;
		}
	}
	
	private void trans2Code(Bundle bundle){
		Intent intent = new Intent(this,CallbackCheckActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
