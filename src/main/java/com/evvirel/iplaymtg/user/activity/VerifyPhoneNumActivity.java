/*
 * Asks the user to retype the phone number stored in preferences before moving on to the
 * phone-binding screen. onCreate inflates the layout, binds the views and sets up the status bar.
 * initPhoneView then reads the stored number, shows it masked and caps the input at its length,
 * and initListeners wires up the close button and a text watcher. The watcher checks the input
 * only once its length matches: a match opens BindPhoneActivity and finishes, while a mismatch
 * shows a snackbar and a red-bordered field. The two background factories share fill colour and
 * corner radius and differ only in the stroke.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.TopSnackBar;

import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils;

public class VerifyPhoneNumActivity extends BaseActivity {
    @Bind(R.id.user_verify_phone_num_bg)
    public RelativeLayout user_verify_phone_num_bg;
    @Bind(R.id.user_verify_phone_num_content)
    public RelativeLayout user_verify_phone_num_content;
    @Bind(R.id.user_verify_phone_num_title)
    public RelativeLayout user_verify_phone_num_title;
    @Bind(R.id.user_verify_phone_num_close)
    public ImageView user_verify_phone_num_close;
    @Bind(R.id.user_verify_phone_num_title_tv)
    public TextView user_verify_phone_num_title_tv;
    @Bind(R.id.user_verify_phone_num_tv1)
    public TextView user_verify_phone_num_tv1;
    @Bind(R.id.user_verify_phone_num_num)
    public TextView user_verify_phone_num_num;
    @Bind(R.id.user_verify_phone_num_edit)
    public EditText user_verify_phone_num_edit;

    /**
     * The number the user must type. It is set in initPhoneView and read by the text watcher,
     * which is why onCreate calls initPhoneView before initListeners.
     */
    public String expectedPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_num);
        // Must come after setContentView so the bound views exist; every step below uses them.
        ButterKnife.bind(this);

        // The title bar is passed in so the helper can lay it out against the transparent status
        // bar.
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, user_verify_phone_num_title, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);

        initPhoneView();
        initListeners();
    }

    private void initPhoneView() {
        // Only night mode recolours views here; in day mode the layout's own colours stay.
        if (isNight) {
            user_verify_phone_num_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            user_verify_phone_num_close.setImageResource(R.drawable.new_night_back);
            user_verify_phone_num_title_tv.setTextColor(this.getResources().getColor(R.color.new_app_back_color));
            user_verify_phone_num_tv1.setTextColor(getResources().getColor(R.color.color_787878));
            user_verify_phone_num_num.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_verify_phone_num_edit.setHintTextColor(getResources().getColor(R.color.color_787878));
            user_verify_phone_num_edit.setTextColor(getResources().getColor(R.color.color_b9b9b9));
        }

        // Defaults to empty when no number is stored. A value containing an underscore keeps only
        // its second underscore-separated part, so "x_123" becomes "123".
        expectedPhone = preferences.getString("phone", "");
        if (expectedPhone.contains("_")) {
            expectedPhone = expectedPhone.split("_")[1];
        }

        // The full number is never shown; the user sees only the masked form and must recall the
        // rest.
        user_verify_phone_num_num.setText(StringUtils.maskString(expectedPhone));

        // 设置输入框的初始状态（非错误状态）
        user_verify_phone_num_edit.setBackground(createNormalBackground(this));

        // 设置输入框的最大长度
        user_verify_phone_num_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(expectedPhone.length())});

        // 输入框获取焦点
        user_verify_phone_num_edit.requestFocus();
    }

    private void initListeners() {
        user_verify_phone_num_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        user_verify_phone_num_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is judged until the input reaches the stored length. Shorter input
                // restores the normal background, which also clears a red border from an earlier
                // mismatch once the user deletes a character.
                if (s.toString().length() == expectedPhone.length()) {
                    if (s.toString().equals(expectedPhone)) {
                        // 跳转逻辑
                        BindPhoneActivity.start(VerifyPhoneNumActivity.this, true);
                        finish();
                    } else {
                        // The snackbar is anchored to the content layout. The field switches to
                        // the error background and keeps it until the input becomes shorter again.
                        TopSnackBar.make(user_verify_phone_num_content, getString(R.string.error_phone_num_please_re_input), ContextCompat.getColor(VerifyPhoneNumActivity.this, R.color.color_CCE43D3D)).show();
                        user_verify_phone_num_edit.setBackground(createErrorBackground(VerifyPhoneNumActivity.this));
                    }
                } else {
                    user_verify_phone_num_edit.setBackground(createNormalBackground(VerifyPhoneNumActivity.this));
                }
            }
        });
    }

    /**
     * Rounded 4dp fill with no stroke. Its colour follows isNight, so it matches the night
     * recolouring done in initPhoneView.
     */
    private Drawable createNormalBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, isNight ? R.color.color_323232 : R.color.color_f8f8f8));
        drawable.setCornerRadius(ScreenUtils.dip2px(context, 4.0F));
        return drawable;
    }

    private Drawable createErrorBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // The 1dp red stroke is the only difference from the normal background; the fill and
        // radius below are the same.
        drawable.setStroke(ScreenUtils.dip2px(context, 1.0F), ContextCompat.getColor(context,  R.color.color_E81919));
        drawable.setColor(ContextCompat.getColor(context,  isNight ? R.color.color_323232 : R.color.color_f8f8f8));
        drawable.setCornerRadius(ScreenUtils.dip2px(context, 4.0F));
        return drawable;
    }
}
