/*
 * Shows a screen where the user types a new password twice and submits it for the phone number and
 * bind token the screen was started with. start packs both values into the launching intent, and
 * onCreate binds the views, styles them and wires the listeners. Two text watchers keep the
 * confirm button enabled only for matching entries of eight or more characters. A confirm click
 * hands the request to UserPresenter and shows a loading dialog; the reply reaches showData, which
 * closes the dialog and then either shows the error message or broadcasts success on the event bus
 * and closes the screen.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TopSnackBar;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.EventBus;

public class PwdSetActivity extends BaseActivity implements DataErrorView {


    @Bind(R.id.user_pwd_set_bg)
    public RelativeLayout user_pwd_set_bg;
    @Bind(R.id.user_pwd_set_content)
    public RelativeLayout user_pwd_set_content;
    @Bind(R.id.user_pwd_set_title)
    public RelativeLayout user_pwd_set_title;
    @Bind(R.id.user_pwd_set_close)
    public ImageView user_pwd_set_close;
    @Bind(R.id.user_pwd_set_title_tv)
    public TextView user_pwd_set_title_tv;
    @Bind(R.id.user_pwd_set_tv1)
    public TextView user_pwd_set_tv1;
    @Bind(R.id.user_pwd_set_tv2)
    public TextView user_pwd_set_tv2;
    @Bind(R.id.user_pwd_set_edit_one_container)
    public RelativeLayout user_pwd_set_edit_one_container;
    @Bind(R.id.user_pwd_set_edit_one)
    public EditText user_pwd_set_edit_one;
    @Bind(R.id.user_pwd_set_see_one)
    public ImageView user_pwd_set_see_one;
    @Bind(R.id.user_pwd_set_clear_one)
    public ImageView user_pwd_set_clear_one;
    @Bind(R.id.user_pwd_set_edit_two_container)
    public RelativeLayout user_pwd_set_edit_two_container;
    @Bind(R.id.user_pwd_set_edit_two)
    public EditText user_pwd_set_edit_two;
    @Bind(R.id.user_pwd_set_see_two)
    public ImageView user_pwd_set_see_two;
    @Bind(R.id.user_pwd_set_clear_two)
    public ImageView user_pwd_set_clear_two;
    @Bind(R.id.user_pwd_set_ok)
    public TextView user_pwd_set_ok;

    /**
     * Built once in initViews with a waiting tip, shown on each submitting confirm click, and
     * cancelled at the start of showData.
     */
    public Dialog loadingDialog;
    /**
     * Created in initViews with this activity as both context and result view, so replies come
     * back through showData and showError.
     */
    public UserPresenter presenter;

    /**
     * Both values are read from the launching intent in initViews and passed unchanged to
     * resetPassword; either one is null if the caller left out that extra.
     */
    private String phoneNum;
    private String bindToken;

    /**
     * The extra keys "phoneNum" and "bind_token" must match the ones initViews reads back; a
     * mismatch leaves the matching field null.
     */
    public static void start(Context context, String phoneNum,String bindToken) {
        Intent intent = new Intent(context, PwdSetActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("bind_token", bindToken);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_set);
        // setContentView must come before ButterKnife.bind, which finds the views in that layout.
        // Binding in turn must come before the status bar call, which uses the bound title layout.
        ButterKnife.bind(this);

        StatusBarHelper.Companion statusBarHelper = StatusBarHelper.Companion;
        statusBarHelper.setTransparentStatusBarWithTitle(this, user_pwd_set_title, isNight, true);
        statusBarHelper.setTopNotificationVisible(this, true);
        initViews();
        initListeners();
    }


    /**
     * Builds a rounded rectangle with a 4 dp radius, filled with one of two colours depending on
     * night mode. Each call returns a new drawable, so the two containers never share one
     * instance.
     */
    private Drawable createEditBackground(Context context, boolean isNight) {
        GradientDrawable drawable = new GradientDrawable();
        int color =isNight ? ContextCompat.getColor(context, R.color.color_323232)
                : ContextCompat.getColor(context, R.color.color_f8f8f8);
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtils.dip2px(context, 4.0F));
        return drawable;
    }
    private void initViews() {
        // isNight comes from the base class. Only night mode recolours views here, so the day
        // colours are whatever the layout defines.
        if (isNight) {
            user_pwd_set_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            user_pwd_set_close.setImageResource(R.drawable.new_night_back);
            user_pwd_set_title_tv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            user_pwd_set_tv1.setTextColor(getResources().getColor(R.color.color_787878));
            user_pwd_set_tv2.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_pwd_set_edit_one.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_pwd_set_edit_one.setHintTextColor(getResources().getColor(R.color.color_787878));
            user_pwd_set_edit_two.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_pwd_set_edit_two.setHintTextColor(getResources().getColor(R.color.color_787878));
        }
        // Both input containers get the rounded background in either mode.
        user_pwd_set_edit_one_container.setBackground(createEditBackground(this,isNight));
        user_pwd_set_edit_two_container.setBackground(createEditBackground(this,isNight));

        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.obtain_verification_wait));
        presenter = new UserPresenter(this, this);

        phoneNum = getIntent().getStringExtra("phoneNum");
        bindToken = getIntent().getStringExtra("bind_token");

    }

    private void initListeners() {
        user_pwd_set_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        user_pwd_set_see_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchPwdStatus(0);
            }
        });

        user_pwd_set_clear_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user_pwd_set_edit_one.setText("");
            }
        });

        user_pwd_set_see_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchPwdStatus(1);
            }
        });

        user_pwd_set_clear_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user_pwd_set_edit_two.setText("");
            }
        });

        user_pwd_set_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd1 = user_pwd_set_edit_one.getText().toString();
                String pwd2 = user_pwd_set_edit_two.getText().toString();
                // The entries are compared again on click even though the watchers gate the
                // button; unequal entries do nothing and show no message. The dialog shown here is
                // closed in showData, not in showError.
                if (pwd1.equals(pwd2)) {
                    presenter.resetPassword(phoneNum, pwd1,bindToken);
                    loadingDialog.show();
                }
            }
        });

        user_pwd_set_edit_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd1 = user_pwd_set_edit_one.getText().toString();
                String pwd2 = user_pwd_set_edit_two.getText().toString();
                // Enabled only when both fields hold at least eight characters and match exactly.
                // For example, "abcdefgh" with "abcdefg" fails on the second length check, while
                // "abcdefgh" in both fields passes.
                user_pwd_set_ok.setEnabled(!(TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)
                        || pwd1.length() < 8 || pwd2.length() < 8 || !pwd1.equals(pwd2)));
                // Only this field's clear icon follows its own text; the second field's watcher
                // updates that field's icon.
                user_pwd_set_clear_one.setVisibility(TextUtils.isEmpty(pwd1) ? View.GONE : View.VISIBLE);

            }
        });

        user_pwd_set_edit_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd1 = user_pwd_set_edit_one.getText().toString();
                String pwd2 = user_pwd_set_edit_two.getText().toString();
                // Same rule as the first watcher. It is re-run here because the result depends on
                // both fields, so an edit to either one must refresh the button.
                user_pwd_set_ok.setEnabled(!(TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)
                        || pwd1.length() < 8 || pwd2.length() < 8 || !pwd1.equals(pwd2)));
                user_pwd_set_clear_two.setVisibility(TextUtils.isEmpty(pwd2) ? View.GONE : View.VISIBLE);

            }
        });

    }

    // Toggles between visible (128) and hidden (129) password input for the given field
    private void switchPwdStatus(int id) {
        EditText editText;
        ImageView seeImageView;
        if (id == 0) {
            editText = user_pwd_set_edit_one;
            seeImageView = user_pwd_set_see_one;
        } else {
            editText = user_pwd_set_edit_two;
            seeImageView = user_pwd_set_see_two;
        }
        // Compares the whole input type with 128 alone. A field holding exactly 128 moves to 129
        // and gets the hide icon; any other value, such as 129, moves to 128 and gets the view
        // icon.
        if (editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            seeImageView.setImageResource(R.drawable.input_password_hide);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            seeImageView.setImageResource(R.drawable.input_password_view);
        }
        // Puts the caret after the last character once the input type has been set, so typing
        // continues at the end of the text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void showData(Object data) {
        // Cancelled before the null check, so the dialog closes on every reply, including an empty
        // one.
        loadingDialog.cancel();
        if (data == null) return;

        // Error replies reuse showError, which ignores a null or empty message.
        if (data instanceof HttpErrorJson) {
            HttpErrorJson json = (HttpErrorJson) data;
            showError(json.getRetMsg());
        }

        if (data instanceof HttpOkJson) {
            HttpOkJson json = (HttpOkJson) data;
            // Only type 2 counts as success; any other OK type closes the dialog and leaves the
            // screen open with no message. On success the message string travels inside the event,
            // and the screen closes right after posting it.
            if (json.getType() == 2) {
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.UPDATE_PASSWORD_SUCCESS);
                event.setObject(getString(R.string.pwd_set_success));
                EventBus.getInstance().post(event);
                finish();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Null or empty messages show nothing; otherwise a bar in the color_CCE43D3D tint appears,
        // anchored to the content layout.
        if (!TextUtils.isEmpty(error)) {
            TopSnackBar.make(user_pwd_set_content, error, ContextCompat.getColor(this, R.color.color_CCE43D3D)).show();
        }
    }
}
