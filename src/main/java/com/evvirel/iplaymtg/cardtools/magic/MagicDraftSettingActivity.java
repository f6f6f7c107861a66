/*
 * Lets the user set two draft options kept in the "iplaymtg" SharedPreferences: the number of AI
 * players, held to one digit from 3 to 7, and whether cards are shown as text or image. onCreate
 * binds the views, then initData loads the stored values and the editor, then setupViews fills the
 * widgets from them and wires the listeners, so initData must run first. The display mode is
 * written at once on each toggle. The AI count is written only when the user leaves through the
 * back icon or the back key, via saveAiCount.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.util3.ToastUtils;

/**
 * Des: 万智牌轮抽设置：AI数量和卡牌显示形式
 */

public class MagicDraftSettingActivity extends BaseActivity {
    /**
     * Holds "text" or "image"; any value other than "text" is shown and toggled as image.
     */
    private String showType;
    /**
     * The count read at start-up, default 7; saveAiCount compares against it so an unchanged value
     * is not written again.
     */
    private int aiCount;
    @Bind(R.id.magic_draft_settings_AI_number_et)
    public EditText magicDraftSettingsAINumber;
    @Bind(R.id.draft_dv_1)
    public View draftDv1;
    @Bind(R.id.draft_settings_mode_tv)
    public TextView draftSettingsMode;
    @Bind(R.id.draft_settings_select_btn)
    public ImageView draftSettingsSelectBtn;
    @Bind(R.id.draft_dv_2)
    public View draftDv2;

    private SharedPreferences prefs;
    /**
     * Made once in initData and shared by the toggle listener and saveAiCount.
     */
    private SharedPreferences.Editor prefsEditor;
    private boolean isNight;
    /**
     * Kept for the text watcher, which reads its toast strings through it.
     */
    private Context context;
    @Bind(R.id.page)
    public LinearLayout page;


    @Bind(R.id.iv_back)
    public ImageView pageCancelIv;
    @Bind(R.id.tv_title)
    public TextView pageTitleTv;
    @Bind(R.id.dv)
    public View dv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_magic_draft_setting);
        ButterKnife.bind(this);
        initData();
        setupViews();
    }

    private void setupViews() {
        // Captured by the toggle listener below to close the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pageTitleTv.setText(R.string.user_function_set);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAiCount();
                finish();
            }
        });
        // Set before the watcher is added, so the stored value is shown as it is and not clamped
        // on load.
        magicDraftSettingsAINumber.setText(Integer.toString(aiCount));
        magicDraftSettingsAINumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than one character is cut to its first digit, which is then clamped
                // into 3..7. For example, "2" becomes "3", "9" becomes "7" and "35" becomes "3".
                // The edits make afterTextChanged run again, but the text is then a single digit in
                // range, so it does not loop. An empty field is left alone.
                if(s.length()>1){
                    s.delete(1, s.length());
                }
                if(s.length()>0){
                    // Any first character other than '3' to '7' gives a value outside 3..7 and is
                    // replaced; for example, '1' gives 1 and becomes "3".
                    int aiCount = s.charAt(0) - '0';
                    if (aiCount < 3) {
                        s.replace(0, 1, "3");
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.al_limit_3));
                    } else if (aiCount > 7) {
                        s.replace(0, 1, "7");
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.ai_at_most_7));
                    }
                }

            }
        });

        if (showType.equals("text")) {
            draftSettingsSelectBtn.setImageResource(R.drawable.switch_off);
        } else {
            draftSettingsSelectBtn.setImageResource(R.drawable.switch_on);
        }

        draftSettingsSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                if (showType.equals("text")) {
                    showType = "image";
                    draftSettingsSelectBtn.setImageResource(R.drawable.switch_on);
                } else {
                    showType = "text";
                    draftSettingsSelectBtn.setImageResource(R.drawable.switch_off);
                }

                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                prefsEditor.putString("magic_draft_show_type", showType).apply();
            }
        });

        // Only the night theme is applied in code; the day colours come from the layout.
        if (isNight) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            magicDraftSettingsAINumber.setTextColor(getResources().getColor(R.color.night_title_color));
            magicDraftSettingsAITv.setTextColor(getResources().getColor(R.color.night_title_color));
            draftSettingsMode.setTextColor(getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            dv.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
            draftDv1.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
            draftDv2.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
        }
    }

    @Override
    public void onBackPressed() {
        // Saves before the default handling closes the activity.
        saveAiCount();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        showType = prefs.getString("magic_draft_show_type", "text");
        aiCount = prefs.getInt("magic_draft_ai", 7);
        prefsEditor = prefs.edit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Bind(R.id.magic_draft_settings_AI_tv)
    public TextView magicDraftSettingsAITv;

    /**
     * Parses the field, and an empty or unparsable field falls back to 3. For example, if the user
     * clears the field and leaves while 7 is stored, 3 is written. If the field holds "5" and 5 is
     * stored, nothing is written. aiCount itself is not updated after a write.
     */
    private void saveAiCount() {
        int aiNumber;
        try {
            aiNumber = Integer.parseInt(magicDraftSettingsAINumber.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            aiNumber = 3;// 默认3
        }
        if (aiNumber != aiCount) {
            prefsEditor.putInt("magic_draft_ai", aiNumber);
            prefsEditor.apply();
        }
    }
}
