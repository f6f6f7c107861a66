/*
 * Shows the account's stored phone number masked and offers one of two flows, picked by the int
 * extra "changePwdOrNumber": 1 resets the password and any other value changes the bound number.
 * onCreate binds the views and styles the status bar. setupViews then reads the mode and phone,
 * and setupListeners wires the clicks, which hand off to VerifyCodeActivity or
 * VerifyPhoneNumActivity.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.util3.StatusBarHelper;
import app.util3.StringUtils;

public class UserVerifyActivity extends BaseActivity {
    @Bind(R.id.user_verify_bg)
    public LinearLayout user_verify_bg;
    @Bind(R.id.user_verify_title)
    public RelativeLayout user_verify_title;
    @Bind(R.id.user_verify_close)
    public ImageView user_verify_close;
    @Bind(R.id.user_verify_title_tv)
    public TextView user_verify_title_tv;
    @Bind(R.id.user_verify_tv1)
    public TextView user_verify_tv1;
    @Bind(R.id.user_verify_tv2)
    public TextView user_verify_tv2;
    @Bind(R.id.user_verify_bind_number)
    public TextView user_verify_bind_number;
    @Bind(R.id.user_verify_number)
    public TextView user_verify_number;
    @Bind(R.id.user_verify_change_number)
    public TextView user_verify_change_number;
    @Bind(R.id.user_verify_change_pwd_container)
    public LinearLayout user_verify_change_pwd_container;
    @Bind(R.id.user_verify_change_pwd_tv)
    public TextView user_verify_change_pwd_tv;
    @Bind(R.id.user_verify_face)
    public TextView user_verify_face;

    /**
     * Read in setupViews from the preferences key "phone", and an empty string when none is
     * stored. It is passed unchanged to VerifyCodeActivity.
     */
    public String phone;
    /**
     * Copied from the intent in setupViews, and read again by the face view's click handler to
     * choose its target screen.
     */
    public int mode;

    /**
     * Only starts the screen; mode is the value setupViews later compares with 1.
     */
    public static void launch(Context context, int mode) {
        Intent intent = new Intent(context, UserVerifyActivity.class);
        intent.putExtra("changePwdOrNumber", mode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_verify);
        // Must run before the status bar and setupViews calls, because both dereference the bound
        // fields.
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, user_verify_title,isNight,true);
        StatusBarHelper.Companion.setTopNotificationVisible(this,true);
        setupViews();
        setupListeners();
    }

    private void setupViews(){
        // Night styling only recolors views; no day branch sets colors here.
        if (isNight) {
            user_verify_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            user_verify_close.setImageResource(R.drawable.new_night_back);
            user_verify_title_tv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            user_verify_tv1.setTextColor(getResources().getColor(R.color.color_787878));
            user_verify_tv2.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_verify_bind_number.setTextColor(getResources().getColor(R.color.color_787878));
            user_verify_number.setTextColor(getResources().getColor(R.color.color_b9b9b9));
        }
        // A missing extra falls back to 1, so the screen opens in password-reset form.
        mode = getIntent().getIntExtra("changePwdOrNumber",1);
        // Reset mode hides the three phone-number views. Any other mode hides the password
        // container instead, so that container's click handler can only fire in mode 1.
        if (mode==1){
            user_verify_title_tv.setText(R.string.reset_password);
            user_verify_bind_number.setVisibility(View.GONE);
            user_verify_number.setVisibility(View.GONE);
            user_verify_change_number.setVisibility(View.GONE);
        } else {
            user_verify_title_tv.setText(R.string.set_phone_num);
            user_verify_change_pwd_container.setVisibility(View.GONE);
        }
        // The masked number is set even when the number views are hidden, because the reset hint
        // below also shows it.
        phone = preferences.getString("phone", "");
        user_verify_number.setText(StringUtils.maskString(phone));
        // The format string receives the masked phone as its one argument.
        user_verify_change_pwd_tv.setText(String.format(getString(R.string.verify_code_will_send_format),StringUtils.maskString(phone)));
    }

    private void setupListeners() {
        // Closing only finishes this screen; nothing is saved.
        user_verify_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVerifyActivity.this.finish();
            }
        });
        // 换手机号
        user_verify_change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts VerifyPhoneNumActivity with no extras, unlike the code screen, which is
                // given the stored phone.
                startActivity(new Intent(UserVerifyActivity.this, VerifyPhoneNumActivity.class));
            }
        });

        // 修改密码
        user_verify_change_pwd_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes mode 1, which matches the only mode in which this container is
                // visible.
                VerifyCodeActivity.launch(UserVerifyActivity.this, 1, phone);
            }
        });

        user_verify_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats whichever action the current mode offers, so the face view works in both
                // modes.
                if (mode == 1) {
                    VerifyCodeActivity.launch(UserVerifyActivity.this, 1, phone);
                } else {
                    startActivity(new Intent(UserVerifyActivity.this, VerifyPhoneNumActivity.class));
                }
            }
        });
    }

}
