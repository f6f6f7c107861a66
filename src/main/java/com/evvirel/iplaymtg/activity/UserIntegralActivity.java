/*
 * Shows the user's level, credits and fire count. onCreate reads the night-mode flag, then calls
 * initViews, initData and setData in that order: initViews needs isNight for colours, and setData
 * needs the fields that initData fills. The name and icon come from the launching intent, and the
 * level figures come from the "iplaymtg" preferences. onStart opens the ad page each time the
 * screen starts, unless an ad is recorded as shown on the same day.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.news.AdinActivity;

/**
 * 用户等级界面
 */
public class UserIntegralActivity extends Activity{
	
	private Context    context;
	
	private TextView   userName, userFire, userJifen ,userInfo, user_level_name;
	private MyImageView userIcon;
	private TextView user_integral_fire_number;
	private TextView user_integral_jifen_number;
	
	/**
	 * Name and icon address taken from the launching intent's extras.
	 */
	private String      usame, uscon;
	
	/**
	 * Level title, credits, fire, next value and next title, all read from preferences by
	 * initData.
	 */
	private String    level;
	private int              jifen, fire;
	private String  	nextTitle;
	private int        next;
	private boolean    isNight;
	private TextView user_level_info_1;
	
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_integral_layout);
		// Registers this screen through MyApplication.addActivitys.
		MyApplication.getInstance().addActivitys(this);
	    preferences = this.getSharedPreferences("iplaymtg",MODE_PRIVATE);
	    
	    // Read before initViews, which uses it to pick label colours.
	    isNight = preferences.getBoolean("isNight", false);
	    
		context = this;
		initViews();
		initData();
		setData();
	}
	
	/**
	 * 当天未展示过广告时打开广告页
	 */
	@Override
	protected void onStart(){
		super.onStart();
		
		// With no "adtime" stored, 0 is passed to TimeRecord.isSameDay.
		boolean issame = TimeRecord.isSameDay(preferences.getLong("adtime",0));
		boolean hasShowAd = false;
		
		// A stored hasShowAd counts only on the same day; on any other day the ad is treated as
		// not yet shown.
		if(issame){
			hasShowAd = preferences.getBoolean("hasShowAd", false);
		}
		
		// onStart runs on every return to this screen, so the ad page opens each time until
		// hasShowAd is true for the current day; nothing here sets it.
		if(!hasShowAd){
			Intent intent = new Intent(context, AdinActivity.class);
			startActivity(intent);
		}
	}
	
	private void setData() {
		Resources res = getResources();
		
		// The icon is loaded only when an icon address was passed in, so an empty extra leaves the
		// layout's image.
		if (!TextUtils.isEmpty(uscon)) {
			userIcon.setShapeImage(uscon, uscon, null, 2, false, Config.options);
		}
		userName.setText(usame);
		user_level_name.setText(level);
		user_integral_fire_number.setText(String.valueOf(fire));
		user_integral_jifen_number.setText(String.valueOf(jifen));
		
		// The next title and next value fill the placeholders of R.string.user_integral_detail,
		// and the result is parsed as HTML.
		userInfo.setText(Html.fromHtml(res
				.getString(R.string.user_integral_detail, nextTitle, next)));
		
	}

	
	private void initData() {
		Bundle ex = getIntent().getExtras();
		usame = ex.getString("username", "旅法师营地");
		uscon = ex.getString("usericon");
		// The string defaults are five spaces, so the labels show blanks when nothing is stored;
		// the number defaults show as "0".
		level = preferences.getString("level" , "     ");
		jifen = preferences.getInt("credits" , 0);
		fire  = preferences.getInt("fire" , 0);
		next  = preferences.getInt("next" , 0);
		nextTitle = preferences.getString("nextTitle" , "     ");
	}

	private void initViews() {
		ScrollView scrollLayout = (ScrollView)findViewById(R.id.integral_ll);
		userName = (TextView)findViewById(R.id.user_integral_name);
		userFire = (TextView)findViewById(R.id.user_integral_fire); 
		userJifen = (TextView)findViewById(R.id.user_integral_jifen);
		userInfo = (TextView)findViewById(R.id.user_level_info);
		
		TextView what_call_jifen = (TextView)findViewById(R.id.what_call_jifen);
		TextView what_call_jifen_detail = (TextView)findViewById(R.id.what_call_jifen_detail);
		
		TextView what_call_fire_detail = (TextView)findViewById(R.id.what_call_fire_detail);
		TextView what_call_fire = (TextView)findViewById(R.id.what_call_fire);
		
		user_level_name = (TextView)findViewById(R.id.user_level_name);
		user_level_info_1 = (TextView)findViewById(R.id.user_level_info_1);
		
		user_integral_jifen_number = (TextView)findViewById(R.id.user_integral_jifen_number);
		user_integral_fire_number = (TextView)findViewById(R.id.user_integral_fire_number);
		
		// Ten labels get the same font name through Font.SetTextTypeFace.
		Font.SetTextTypeFace(this, what_call_jifen, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, user_integral_jifen_number, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, user_integral_fire_number, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, what_call_fire, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, user_level_info_1, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, userInfo, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, userJifen, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, userFire, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, userName, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, user_level_name, "MFLangQian_Noncommercial-Regular");

		userIcon = (MyImageView)findViewById(R.id.user_integral_icon);
		ImageView cancelIv = (ImageView)findViewById(R.id.user_int_page_cancel_iv);
		cancelIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the user center without finishing this screen.
				Intent intent = new Intent(UserIntegralActivity.this, UserCenterActivity.class);
				startActivity(intent);
			}
		});
		
		// Night mode recolours only the two heading labels and their two detail labels; every
		// other view keeps its layout colour.
		if(isNight){
			what_call_jifen.setTextColor(Config.NIGHT_TXT_COLOR);
			what_call_jifen_detail.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			
			what_call_fire.setTextColor(Config.NIGHT_TXT_COLOR);
			what_call_fire_detail.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
	}
}
