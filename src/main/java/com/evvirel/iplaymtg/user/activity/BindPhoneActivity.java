/*
 * Lets a user enter a phone number with an area code, ask for a verification code to bind it, and
 * then go on to VerifyCodeActivity. onCreate binds the views first, then registers an SMSSDK
 * handler that loads the country list, then styles the screen and creates the UserPresenter, and
 * only then attaches the listeners. Tapping Send joins the area code and the number into fullPhone
 * and hands it to the presenter, whose answers come back through showData and showError. Tapping
 * the area label opens a country picker that is built on the first tap and filled once the country
 * list has arrived, and picking a country rewrites areaCode.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.SimpleCountryCodeBean;
import com.evvirel.iplaymtg.view.TopSnackBar;
import com.mob.MobSDK;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindPhoneActivity extends BaseActivity implements DataErrorView {

    @Bind(R.id.user_bind_phone_bg)
    public RelativeLayout user_bind_phone_bg;
    @Bind(R.id.user_bind_phone_content)
    public RelativeLayout user_bind_phone_content;
    @Bind(R.id.user_bind_phone_title)
    public RelativeLayout user_bind_phone_title;
    @Bind(R.id.user_bind_phone_close)
    public ImageView user_bind_phone_close;
    @Bind(R.id.user_bind_phone_title_tv)
    public TextView user_bind_phone_title_tv;
    @Bind(R.id.user_bind_phone_tv1)
    public TextView user_bind_phone_tv1;
    @Bind(R.id.user_bind_phone_tv2)
    public TextView user_bind_phone_tv2;
    @Bind(R.id.user_bind_phone_edit_container)
    public RelativeLayout user_bind_phone_edit_container;
    @Bind(R.id.user_bind_phone_area)
    public TextView user_bind_phone_area;
    @Bind(R.id.user_bind_phone_edit)
    public EditText user_bind_phone_edit;
    @Bind(R.id.user_bind_phone_send_verify_code)
    public TextView user_bind_phone_send_verify_code;
    /**
     * Holds the area code and the entered number joined as code_number, so "86" and "13800000000"
     * give "86_13800000000". It is set on each Send tap and reused when a type-4 reply opens the
     * verify screen.
     */
    public String fullPhone;
    /**
     * Holds digits only, with no plus sign, and the area label adds the leading "+". The default
     * "86" also selects the exact-11-characters rule in the text watcher.
     */
    public String areaCode = "86";
    /**
     * Read from the preferences key "phone" in initView, and "" when the key is absent.
     */
    public String savedPhone;
    /**
     * Stays null until the area label is first tapped, which is why onBackPressed, setAreaCode and
     * the country loader check for null.
     */
    public OverseasBindLayout overseasLayout;
    private EventHandler smsEventHandler;
    public Dialog confirmDialog;
    /**
     * Both lists stay null until the supported-countries event completes, and the picker fills
     * itself from them only when both are set.
     */
    private List<SimpleCountryCodeBean> countryList;
    private List<SimpleCountryCodeBean> hotCountryList;
    public Dialog waitDialog;
    public UserPresenter presenter;

    /**
     * Builds a filled rounded rectangle with 8dp corners, dark in night mode and white otherwise,
     * used as the confirm dialog's background.
     */
    private Drawable buildTitleBackground(Context context, boolean isNight) {
        float radius = ScreenUtils.dip2px(context, 8);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, isNight ? R.color.color_323232 : R.color.white));
        background.setCornerRadius(radius);
        return background;
    }

    /**
     * Same shape as the title background but with 4dp corners and a light grey day color, used for
     * the input row.
     */
    private Drawable buildEditBackground(Context context, boolean isNight) {
        float radius = ScreenUtils.dip2px(context, 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(context, isNight ? R.color.color_323232 : R.color.color_f8f8f8));
        bg.setCornerRadius(radius);
        return bg;
    }

    /**
     * Needs the views already bound. Night mode recolors only a fixed set of views, while the
     * input row background is rebuilt in both modes.
     */
    private void initView() {
        if (isNight) {
            user_bind_phone_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            user_bind_phone_close.setImageResource(R.drawable.new_night_back);
            user_bind_phone_title_tv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            user_bind_phone_tv1.setTextColor(getResources().getColor(R.color.color_787878));
            user_bind_phone_tv2.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_bind_phone_edit.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            user_bind_phone_edit.setHintTextColor(getResources().getColor(R.color.color_787878));
        }
        user_bind_phone_edit_container.setBackground(buildEditBackground(this, isNight));
        savedPhone = preferences.getString("phone", "");
        waitDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.obtain_verification_wait));
        // The presenter is created here, before setListeners wires Send, so a Send tap finds it
        // set.
        presenter = new UserPresenter(this, this);
        // A missing extra counts as true, so only an explicit false swaps the title and hides the
        // first text line.
        boolean isChangePhone = this.getIntent().getBooleanExtra("isChangePhone", true);
        if (!isChangePhone) {
            user_bind_phone_title_tv.setText(R.string.bind_alter_phone);
            user_bind_phone_tv1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes isChangePhone as an intent extra, which initView reads back under the same key.
     */
    public static void start(Activity activity, boolean isChangePhone) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("isChangePhone", isChangePhone);
        activity.startActivity(intent);
    }

    /**
     * If bean is null, the call inside the try throws before anything is assigned, so areaCode and
     * the label stay unchanged and the exception is only printed.
     */
    private void setAreaCode(SimpleCountryCodeBean bean) {
        try {
            areaCode = bean.getCode();
            user_bind_phone_area.setText("+" + areaCode);
            if (null != overseasLayout) {
                overseasLayout.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        user_bind_phone_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneActivity.this.finish();
            }
        });
        user_bind_phone_send_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area code is always prefixed here, whichever country was picked, so the
                // presenter receives the number in code_number form.
                fullPhone = areaCode + "_" + user_bind_phone_edit.getText().toString();

                if (TextUtils.isEmpty(fullPhone)) {
                    return;
                }
                // fullPhone goes to the presenter with the "bind" tag, and the reply comes back
                // through showData.
                BindPhoneActivity.this.presenter.updateVerifyType(fullPhone, "bind");
            }
        });
        user_bind_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With "86", Send is enabled only at exactly 11 characters, and a 10- or
                // 12-character entry disables it. Other area codes enable it for any non-empty entry.
                if ("86".equals(areaCode) ? s.toString().length() == 11 : s.length() > 0) {
                    user_bind_phone_send_verify_code.setEnabled(true);
                } else {
                    user_bind_phone_send_verify_code.setEnabled(false);
                }
            }
        });
        user_bind_phone_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });
    }

    /**
     * Builds the dialog on the first call and reuses it on later calls. Back and outside taps are
     * disabled, so only its two buttons close it.
     */
    private void showConfirmDialog() {
        if (null != confirmDialog) {
            confirmDialog.show();
            return;
        }

        confirmDialog = new Dialog(this);
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_bind_phone_confirm, null);
        dialogView.setBackground(buildTitleBackground(this, isNight));
        TextView dialogContent = dialogView.findViewById(R.id.dialog_content);
        TextView dialogNo = dialogView.findViewById(R.id.dialog_no);
        TextView dialogOk = dialogView.findViewById(R.id.dialog_ok);

        dialogContent.setTextColor(ContextCompat.getColor(this, isNight ? R.color.color_b9b9b9 : R.color.color_323232));

        dialogNo.setTextColor(ContextCompat.getColor(this, isNight ? R.color.color_787878 : R.color.color_AFAFAF));
        // This button continues to VerifyCodeActivity in mode 2 with the raw entry, without the
        // area code, and closes this screen.
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                String key = BindPhoneActivity.this.user_bind_phone_edit.getText().toString();
                VerifyCodeActivity.launch(BindPhoneActivity.this, 2, key);
                BindPhoneActivity.this.finish();
            }
        });
        // This button clears the input and disables Send, so a new number has to be typed before
        // another request.
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                BindPhoneActivity.this.user_bind_phone_edit.setText("");
                BindPhoneActivity.this.user_bind_phone_send_verify_code.setEnabled(false);
            }
        });

        confirmDialog.setContentView(dialogView);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }


    /**
     * On the first call it builds the picker and adds it hidden to the root layout. It then either
     * fills and shows it from lists already loaded, or asks SMSSDK again, in which case the
     * handler from initSms fills and shows it when the data arrives. Later calls reopen it unless
     * a search is in progress.
     */
    private void showCountryPicker() {
        if (null == overseasLayout) {
            overseasLayout = new OverseasBindLayout(this, isNight);
            user_bind_phone_bg.addView(overseasLayout.getRootView());
            overseasLayout.getRootView().setVisibility(View.GONE);
            overseasLayout.hide();
            overseasLayout.setOnCountrySelectedListener(bean -> setAreaCode(bean));
            if (null != countryList && null != hotCountryList) {
                overseasLayout.setData(countryList, hotCountryList.size());
                overseasLayout.show();
            } else {
                SMSSDK.getSupportedCountries();
            }
        } else {
            if (!overseasLayout.isSearching()) {
                overseasLayout.show();
            }
        }
    }

    private void initSms() {
        MobSDK.init(this.getApplicationContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only completed supported-countries events are handled; failed results and other
                // event types are ignored.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        countryList = new ArrayList<>();
                        hotCountryList = new ArrayList<>();
                        data.toString();
                        // Each group key maps to rows whose element 0 is used as the country name
                        // and element 1 as its code.
                        HashMap map = SMSSDK.getGroupedCountryList();
                        for (Object key : map.keySet()) {
                            ArrayList<String[]> arrays = (ArrayList<String[]>) map.get(key);
                            SimpleCountryCodeBean headCode = new SimpleCountryCodeBean();
                            headCode.setFirst(key.toString());
                            // Each group header records countryList's length at that moment. The
                            // first header gets 0, and the next gets 5 if four non-hot countries
                            // followed the first.
                            headCode.setSize(BindPhoneActivity.this.countryList.size());
                            BindPhoneActivity.this.countryList.add(headCode);
                            for (int h = 0; h < arrays.toArray().length; h++) {
                                String[] strs = arrays.get(h);
                                // Names that match any of these nine string resources, ignoring
                                // case, go to the hot list instead of their group, but they still
                                // carry their group key in first.
                                if (getString(R.string.china).equalsIgnoreCase(strs[0])
                                        || getString(R.string.hk).equalsIgnoreCase(strs[0])
                                        || getString(R.string.macao).equalsIgnoreCase(strs[0])
                                        || getString(R.string.tw).equalsIgnoreCase(strs[0])
                                        || getString(R.string.small_ghost).equalsIgnoreCase(strs[0])
                                        || getString(R.string.usa).equalsIgnoreCase(strs[0])
                                        || getString(R.string.england).equalsIgnoreCase(strs[0])
                                        || getString(R.string.australian).equalsIgnoreCase(strs[0])
                                        || getString(R.string.canada).equalsIgnoreCase(strs[0])) {
                                    SimpleCountryCodeBean hotCountry = new SimpleCountryCodeBean();
                                    hotCountry.setName(strs[0]);
                                    hotCountry.setCode(strs[1]);
                                    hotCountry.setFirst(key.toString());
                                    BindPhoneActivity.this.hotCountryList.add(hotCountry);
                                } else {
                                    SimpleCountryCodeBean countryCode = new SimpleCountryCodeBean();
                                    countryCode.setName(strs[0]);
                                    countryCode.setCode(strs[1]);
                                    countryCode.setFirst(key.toString());
                                    BindPhoneActivity.this.countryList.add(countryCode);
                                }
                            }
                        }
                        // The hot list gets its own header at index 0, and its size counts the hot
                        // entries before that header is added. The whole hot list is then placed
                        // ahead of every group, so 9 hot matches give a header size of 9 and pass
                        // 10 to setData.
                        SimpleCountryCodeBean headCode = new SimpleCountryCodeBean();
                        headCode.setFirst(getString(R.string.ofen_area));
                        headCode.setSize(BindPhoneActivity.this.hotCountryList.size());
                        BindPhoneActivity.this.hotCountryList.add(0, headCode);
                        BindPhoneActivity.this.countryList.addAll(0, hotCountryList);
                        // If the area label was tapped before the data arrived, the picker already
                        // exists and is filled and shown now.
                        if (null != overseasLayout) {
                            overseasLayout.setData(countryList, hotCountryList.size());
                            overseasLayout.show();
                        }
                    }
                }
            }
        };
        // The handler is registered before the request below, so the result of that request
        // reaches it.
        SMSSDK.registerEventHandler(smsEventHandler);
        SMSSDK.getSupportedCountries();
    }

    @Override
    public void onBackPressed() {
        // While the picker is searching, Back closes it instead of leaving the screen.
        if (null != overseasLayout && overseasLayout.isSearching()) {
            overseasLayout.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must come first because StatusBarHelper and initView use the bound fields.
        ButterKnife.bind(this);
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, user_bind_phone_title, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        initSms();
        initView();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != smsEventHandler) {
            smsEventHandler.onUnregister();
        }

        if (null != smsEventHandler) {
            // Unregistering stops SMSSDK from delivering further events to this destroyed
            // activity's handler.
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Override
    public void showData(Object data) {
        // The wait dialog is dismissed on every result, and a null result does nothing beyond
        // that.
        waitDialog.cancel();
        if (data == null) {
            return;
        }
        // A server error message appears in a snackbar over the content tinted color_CCE43D3D, and
        // an empty message shows nothing.
        if (data instanceof HttpErrorJson) {
            HttpErrorJson error = (HttpErrorJson) data;
            String retMsg = error.getRetMsg();
            if (!TextUtils.isEmpty(retMsg)) {
                TopSnackBar snackBar = TopSnackBar.make(user_bind_phone_content, retMsg, ContextCompat.getColor(this, R.color.color_CCE43D3D));
                snackBar.show();
            }
        }
        if (data instanceof HttpOkJson) {
            HttpOkJson httpOkJson = (HttpOkJson) data;
            // Only reply type 4 moves on to the verify screen, in mode 2 with fullPhone, and other
            // types leave this screen as it is.
            if (httpOkJson.getType() == 4) {
                VerifyCodeActivity.launch(this, 2, fullPhone);
                finish();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Uses the same snackbar as server errors, and null or empty text is ignored.
        if (!TextUtils.isEmpty(error)) {
            TopSnackBar snackBar = TopSnackBar.make(user_bind_phone_content, error, ContextCompat.getColor(this, R.color.color_CCE43D3D));
            snackBar.show();
        }
    }

}
