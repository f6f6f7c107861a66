/*
 * Edits two draft settings in the "iplaymtg" preferences: the AI count (default 7) and the display
 * type, "image" or "text" (default "text"). Checking one display box unchecks the other and saves
 * its type at once, and a box cannot be cleared while the other is unchecked. The AI count is held
 * to a single digit from 3 to 7 while typing. It is saved only in onDestroy, and only when it
 * differs from the loaded value. The cancel icon returns to the draft option screen.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.Font;

public class SgsDraftSettingActivity extends Activity {
	private EditText AINumber;
	private CheckBox showImg;
	private CheckBox showText;
	private int ai_number;
	private String showType;
	private boolean isNight;
	private LinearLayout page;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_draft_setting);
		preferences = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		showType = preferences.getString("sgs_draft_show_type", "text");
		isNight = preferences.getBoolean("isNight", false);
		// Kept so onDestroy can skip writing a count that did not change.
		ai_number = preferences.getInt("sgs_draft_ai", 7);
		
		
		setViews();
	}
	
	private void setViews(){
		page = (LinearLayout) this.findViewById(R.id.page);
		TextView magic_draft_title = (TextView)this.findViewById(R.id.magic_draft_title);
		Font.SetTextTypeFace(this, magic_draft_title, "zzgfylhgz");
		
		ImageView cancelIv = (ImageView)this.findViewById(R.id.magic_play_page_cancel_iv);	
		cancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SgsDraftSettingActivity.this, SgsDraftOptionActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		TextView sgs_draft_settings_AI = (TextView) this.findViewById(R.id.sgs_draft_settings_AI);
		TextView sgs_draft_settings_show = (TextView) this.findViewById(R.id.sgs_draft_settings_show);
		Font.SetTextTypeFace(this, sgs_draft_settings_AI, "MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(this, sgs_draft_settings_show, "MFLangQian_Noncommercial-Regular");
		
		AINumber = (EditText) this.findViewById(R.id.magic_draft_settings_AI_number);
		AINumber.setText(Integer.toString(ai_number));
		AINumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Text longer than one character is cut to its first digit, which is then clamped.
			// The edits re-enter this callback, but the text is then a single in-range digit,
			// so it stops there.
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 1){
					s.delete(1, s.length());
				}
				// clamp the first digit to 3..7
				if(s.length() > 0){
					// Any character maps to a digit: a letter such as 'a' gives 49 and becomes 7,
					// and '-' gives a negative value and becomes 3.
					int num = s.charAt(0)-'0';
					if(num < 3){
						s.replace(0, 1, "3");
					}else if(num > 7){
						s.replace(0, 1, "7");
					}
				}
			}
		});

		
		showImg = (CheckBox) this.findViewById(R.id.magic_draft_settings_show_img);
		showText = (CheckBox) this.findViewById(R.id.magic_draft_settings_show_text);
		
		showImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0); //强制隐藏键盘
				AINumber.clearFocus();
				// If the other box is off, this one is forced back on, so the last checked box
				// cannot be cleared. The callback this triggers sees the same state and changes
				// nothing.
				if(!showText.isChecked()){
					showImg.setChecked(true);
				}else{
					if(isChecked){
						// Unchecking text fires its listener with isChecked false while image is
						// on, so that listener neither saves nor changes anything.
						showText.setChecked(false);
						pEditor = preferences.edit();
						pEditor.putString("sgs_draft_show_type", "image");
						pEditor.commit();
					}
				}
			}
		});
		
		showText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0); //强制隐藏键盘
				AINumber.clearFocus();
				if(!showImg.isChecked()){
					showText.setChecked(true);
				}else{
					if(isChecked){
						showImg.setChecked(false);
						pEditor = preferences.edit();
						pEditor.putString("sgs_draft_show_type", "text");
						pEditor.commit();
					}
				}
			}
		});
		
		// Both boxes are reset before the stored type is applied, so a stored value other than
		// "image" or "text" checks no box here.
		showImg.setChecked(false);
		showText.setChecked(false);
		if(showType.equals("image")){
			// This fires the listener with text unchecked, which only re-checks image, so nothing
			// is written back.
			showImg.setChecked(true);
		}else if(showType.equals("text")){
			showText.setChecked(true);
		}else if(showType.equals("list")){
		}
		
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			sgs_draft_settings_AI.setTextColor(Config.NIGHT_TXT_COLOR);
			sgs_draft_settings_show.setTextColor(Config.NIGHT_TXT_COLOR);
			AINumber.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The watcher keeps the text to one digit from 3 to 7 or empty, so parseInt gets a valid
		// number. Empty text saves nothing.
		String ainText = AINumber.getText().toString().trim();
		if(ainText.length() > 0){
			int ain = Integer.parseInt(ainText);
			// Typing 5 over a stored 7 writes 5; retyping 7 writes nothing.
			if(ain != ai_number){
				pEditor = preferences.edit();
				pEditor.putInt("sgs_draft_ai", ain);
				pEditor.commit();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
