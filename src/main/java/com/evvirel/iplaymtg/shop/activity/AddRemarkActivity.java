/*
 * A screen where the user types an order note: an offline-place remark when the "type" extra is 1,
 * otherwise a game email address. It is started with "type" and "remark" extras. onCreate calls
 * initData, initViews and bindListeners in that order, because the views need the extras and
 * context from initData and the listeners need the views. Complete returns the trimmed text under
 * "remark" with a result code that says which kind it was.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.constants.AppConstants;

/**
 * 下单页添加备注信息
 */
public class AddRemarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The result code tells the caller which field the returned "remark" belongs to: 291 for type
     * 1, 292 for any other type.
     */
    public static final int RESULT_REMARK_PLACE = 291;
    public static final int RESULT_REMARK_EMAIL = 292;
    public ImageView backButton;
    public EditText remarkInput;
    public TextView completeButton;
    private Context context;
    private String remarkText;
    private String remark;
    private int type;//区分是线下地点备注还是换购游戏邮箱
    private SharedPreferences prefs;
    private boolean nightMode;
    private View divider;

    public void initData() {
        context = this;
        // A missing "type" defaults to 0, which takes the email path; a missing "remark" becomes
        // "".
        Bundle extras = getIntent().getExtras();
        type = extras.getInt("type", 0);
        remark = extras.getString("remark", "");
        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // Night mode comes from the "isNight" flag in the "iplaymtg" preferences and is read once
        // per creation.
        nightMode = prefs.getBoolean("isNight", false);
    }

    public void initViews() {
        backButton = findViewById(R.id.back_iv);
        remarkInput = findViewById(R.id.user_desc_input_et);
        completeButton = findViewById(R.id.complete_tv);
        divider = findViewById(R.id.dv1);
        // Empty remark: type 1 shows the place hint, other types retitle the screen to game email
        // and show the confirm-email hint. Non-empty remark: the text is prefilled and the title
        // changes unless type is 1.
        if (TextUtils.isEmpty(remark)) {
            if (type == 1) {
                remarkInput.setHint(context.getResources().getText(R.string.place_edit_remark));
            } else {
                TextView titleTv = (TextView) findViewById(R.id.textView);
                titleTv.setText(context.getString(R.string.game_email));
                remarkInput.setHint(context.getResources().getText(R.string.confirm_email));
            }
        } else {
            remarkInput.setText(remark);
            if (type != 1) {
                TextView titleTv = (TextView) findViewById(R.id.textView);
                titleTv.setText(context.getString(R.string.game_email));
            }
        }

        // Night mode only recolors the title bar, back icon, input and divider; the default colors
        // come from the layout.
        if (nightMode) {
            findViewById(R.id.ll_title_layout).setBackgroundColor(AppConstants.ColorDarkGray74);
            TextView titleTv = (TextView) findViewById(R.id.textView);
            titleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            backButton.setImageResource(R.drawable.new_night_back);
            remarkInput.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            remarkInput.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            remarkInput.setBackgroundResource(R.drawable.full_787878_solid);
            divider.setBackgroundColor(AppConstants.ColorGray120);
        }
    }

    public void bindListeners() {
        completeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_tv:
                remarkText = remarkInput.getText().toString().trim();
                Intent it = new Intent();
                // This intent is only handed to setResult to carry the extra; it is never started.
                it.setClass(context, OrderformActivity.class);
                if (TextUtils.isEmpty(remarkText)) {
                    remarkText = "";
                }
                it.putExtra("remark", remarkText);
                if (type == 1) {
                    setResult(RESULT_REMARK_PLACE, it);
                } else {
                    setResult(RESULT_REMARK_EMAIL, it);
                }
                finish();
                break;
            // Back finishes without setResult, so the caller gets RESULT_CANCELED and no remark.
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_remark_layout);
        initData();
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

}
