/*
 * Edits two draft settings kept in the "iplaymtg" preferences: the card display mode (image, text
 * or list) and the number of AI players, 3 to 7. onCreate reads both and setViews wires the views.
 * The three check boxes act as a radio group and save the mode as soon as it changes. The AI count
 * is written only in onDestroy, and only when it differs from the value read at start.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.Font;

@SuppressLint("NewApi")
public class MagicDraftSettingActivity extends Activity {
	private LinearLayout page;
	private CheckBox showImg, showText, showList;
	/**
	 * The value read at start; onDestroy compares against it to skip an unneeded write.
	 */
	private int ai_number;
	private String showType;
	private boolean isNight;
	private EditText AINumber;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_draft_setting);
		preferences = getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		showType = preferences.getString("magic_draft_show_type", "text");
		ai_number = preferences.getInt("magic_draft_ai", 7);
		setViews();

	}

	private void setViews() {
		page = (LinearLayout) findViewById(R.id.page);

		TextView magic_draft_title = (TextView) findViewById(R.id.magic_draft_title);
		Font.SetTextTypeFace(MagicDraftSettingActivity.this, magic_draft_title, "zzgfylhgz");

		TextView magic_draft_settings_show = (TextView) findViewById(R.id.magic_draft_settings_show);
		Font.SetTextTypeFace(MagicDraftSettingActivity.this, magic_draft_settings_show, "MFLangQian_Noncommercial-Regular");
		TextView magic_draft_settings_AI = (TextView) findViewById(R.id.magic_draft_settings_AI);
		Font.SetTextTypeFace(MagicDraftSettingActivity.this, magic_draft_settings_AI, "MFLangQian_Noncommercial-Regular");
		// Used by all three check-box listeners to hide the keyboard and drop focus from the AI
		// field whenever a box changes.
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		ImageView cancel_iv = (ImageView) findViewById(R.id.magic_draft_settings_page_cancel_iv);
		cancel_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		AINumber = (EditText) findViewById(R.id.magic_draft_settings_AI_number);
		AINumber.setText(Integer.toString(ai_number));
		AINumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Text longer than one character is cut to its first character, which is then
				// bounded. Anything sorting below '3', including non-digits before '0', becomes 3,
				// and anything above '7' becomes 7. The edits re-enter this watcher, which then
				// finds a single digit in range and stops.
				if (arg0.length() > 1) {
					arg0.delete(1, arg0.length());
				}
				if (arg0.length() > 0) {
					int number = arg0.charAt(0) - '0';
					if (number < 3) {
						arg0.replace(0, 1, "3");
					} else if (number > 7) {
						arg0.replace(0, 1, "7");
					}
				}
			}
		});
		showImg = (CheckBox) findViewById(R.id.magic_draft_settings_show_img);
		showText = (CheckBox) findViewById(R.id.magic_draft_settings_show_text);
		showList = (CheckBox) findViewById(R.id.magic_draft_settings_show_list);
		// Unchecking the only checked box is undone by re-checking it, so one mode always stays
		// on. Checking a box clears the other two, whose own listeners then see this box on and
		// return without saving, so only the box turned on writes the preference.
		showImg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean boo) {
				imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
				AINumber.clearFocus();
				if (!showText.isChecked() && !showList.isChecked()) {
					showImg.setChecked(true);
					return;
				}
				if (boo) {
					showText.setChecked(false);
					showList.setChecked(false);
					pEditor = preferences.edit();
					pEditor.putString("magic_draft_show_type", "image");
					pEditor.commit();
				}
			}
		});
		// Same rules as the image box, saving "text".
		showText.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean boo) {
				imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
				AINumber.clearFocus();
				if (!showImg.isChecked() && !showList.isChecked()) {
					showText.setChecked(true);
					return;
				}
				if (boo) {
					showImg.setChecked(false);
					showList.setChecked(false);
					pEditor = preferences.edit();
					pEditor.putString("magic_draft_show_type", "text");
					pEditor.commit();
				}
			}
		});
		// Same rules as the image box, saving "list".
		showList.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean boo) {
				imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
				AINumber.clearFocus();
				if (!showText.isChecked() && !showImg.isChecked()) {
					showList.setChecked(true);
					return;
				}
				if (boo) {
					showText.setChecked(false);
					showImg.setChecked(false);
					pEditor = preferences.edit();
					pEditor.putString("magic_draft_show_type", "list");
					pEditor.commit();
				}
			}
		});
		showImg.setChecked(false);
		showText.setChecked(false);
		showList.setChecked(false);
		
		// The listeners are already attached, so checking the saved box runs its listener. With
		// the other two off it re-checks itself and returns, so restoring writes nothing back. An
		// unknown stored value leaves all three off.
		if(showType.equals("image")){
			showImg.setChecked(true);
		}else if(showType.equals("text")){
			showText.setChecked(true);
		}else if(showType.equals("list")){
			showList.setChecked(true);
		}

		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			magic_draft_settings_show.setTextColor(Config.NIGHT_TXT_COLOR);
			magic_draft_settings_AI.setTextColor(Config.NIGHT_TXT_COLOR);
			AINumber.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The watcher leaves the field empty or holding one digit from 3 to 7, so parseInt gets a
		// valid value, and an empty field keeps the stored count. Example: stored 7 and field "5"
		// save 5.
		String text = AINumber.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		int number = Integer.parseInt(text);
		if (number != ai_number) {
			pEditor = preferences.edit();
			pEditor.putInt("magic_draft_ai", number);
			pEditor.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
