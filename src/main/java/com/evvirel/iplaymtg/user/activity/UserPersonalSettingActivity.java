/*
 * Settings screen with two on/off toggles, each held as an int state: 1 shows the open icon and 2
 * the close icon, with 2 as the default. Switching a toggle from 2 to 1 goes through a confirm
 * dialog whose onConfirm sets 1, while switching from 1 to 2 happens at once. dialogType records
 * which toggle is being changed, so the shared dialog callbacks and refreshIcons act on the right
 * one. Each change sends the recommend state through the presenter and writes the ad state to
 * preferences, and onDestroy saves both to preferences again.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.UserPersonalSettingDialog;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.LoadingDialogs;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

public class UserPersonalSettingActivity extends BaseActivity implements View.OnClickListener, UserPersonalSettingDialog.ClickListenerInterface,
        DataErrorView {

    private Context context;
    private SharedPreferences preferences;
    private boolean isNight;
    /**
     * Each holds 1 or 2, read from preferences with 2 as the default.
     */
    private int recommendState, adState;
    private ImageView closeImageView, closeAdImageView;
    private TextView changePassword2TextView, changePassword3TextView;
    private TextView titleTextView;
    private UserPersonalSettingDialog settingDialog;
    private Dialog loadingDialog;
    private UserPresenter presenter;
    /**
     * 1 means the recommend toggle and 2 the ad toggle. onClick sets it before any dialog is
     * shown.
     */
    private int dialogType = 1;

    @Override
    public void showData(Object result) {
    }

    @Override
    public void showError(String msg) {
    }

    private void showToast(String message) {
        ToastUtils.showToastWithAppContext(message);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserPersonalSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Updates only the toggle named by dialogType. For example, recommendState 1 in night mode
     * gives open_night_icon.
     */
    private void refreshIcons() {
        if (dialogType == 1) {
            closeImageView.setImageResource(recommendState == 1 ? isNight ? R.mipmap.open_night_icon : R.mipmap.open_icon : isNight ? R.mipmap.close_night_icon : R.mipmap.close_icon);
            // The recommend state goes to the presenter under "close_recommend"; the local
            // preference is written in onDestroy.
            presenter.updateSettingStatus("close_recommend", recommendState);
        } else if (dialogType == 2) {
            closeAdImageView.setImageResource(adState == 1 ? isNight ? R.mipmap.open_night_icon : R.mipmap.open_icon : isNight ? R.mipmap.close_night_icon : R.mipmap.close_icon);
            preferences.edit().putInt("close_ad", adState).apply();
        }
    }

    private void dismissDialog() {
        // The null check covers the case where no dialog has been created yet.
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
    }

    private void closePage(View view) {
        finish();
    }

    @Override
    public void onCancel() {
        dismissDialog();
    }

    /**
     * For example, with dialogType 2 this sets adState to 1, shows the open icon and saves 1 under
     * "close_ad".
     */
    @Override
    public void onConfirm() {
        if (dialogType == 1) {
            recommendState = 1;
        } else if (dialogType == 2) {
            adState = 1;
        }
        refreshIcons();
        dismissDialog();
    }

    @Override
    public void onExtraAction() {
        dismissDialog();
    }

    /**
     * Must run before bindViews, which reads isNight and both states to choose the initial icons.
     */
    public void initData() {
        context = this;
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = preferences.getString("Token", null);
        isNight = preferences.getBoolean("isNight", false);
        recommendState = preferences.getInt("close_recommend", 2);
        adState = preferences.getInt("close_ad", 2);
        presenter = new UserPresenter(this, context);
    }

    /**
     * After the default back handling, it opens UserChangeInfoActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissDialog();
        Intent i = new Intent();
        i.setClass(context, UserChangeInfoActivity.class);
        startActivity(i);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dialogType = 1;
                // Turning the toggle on asks for confirmation first; turning it off applies at
                // once.
                if (recommendState == 2) {
                    settingDialog = new UserPersonalSettingDialog(context, dialogType);
                    settingDialog.setClickListener(this);
                    settingDialog.show();
                } else {
                    recommendState = 2;
                    refreshIcons();
                }
                break;
            case R.id.close_ad:
                dialogType = 2;
                if (adState == 2) {
                    settingDialog = new UserPersonalSettingDialog(context, dialogType);
                    settingDialog.setClickListener(this);
                    settingDialog.show();
                } else {
                    adState = 2;
                    refreshIcons();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting_layout);
        initData();
        bindViews();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, while their window is still attached.
        dismissDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Saves both states, including any change made only through onConfirm or onClick.
        preferences.edit().putInt("close_recommend", recommendState).apply();
        preferences.edit().putInt("close_ad", adState).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Night mode recolors the header, title, back icon and two labels; in day mode the layout's
     * colors stay.
     */
    public void bindViews() {
        changePassword2TextView = findViewById(R.id.change_password2);
        changePassword3TextView = findViewById(R.id.change_password3);
        closeImageView = findViewById(R.id.close_iv);
        closeAdImageView = findViewById(R.id.close_ad);
        titleTextView = findViewById(R.id.title);
        if (isNight) {
            findViewById(R.id.user_title).setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            titleTextView.setTextColor(context.getResources().getColor(R.color.night_title_color));
            ((ImageView) findViewById(R.id.userset_page_cancel)).setImageResource(R.drawable.new_night_back);
            changePassword2TextView.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            changePassword3TextView.setTextColor(context.getResources().getColor(R.color.color_525252));
        }
        // The same state-and-theme icon choice as in refreshIcons.
        closeImageView.setImageResource(recommendState == 1 ? isNight ? R.mipmap.open_night_icon : R.mipmap.open_icon : isNight ? R.mipmap.close_night_icon : R.mipmap.close_icon);
        closeImageView.setOnClickListener(this);

        closeAdImageView.setImageResource(adState == 1 ? isNight ? R.mipmap.open_night_icon : R.mipmap.open_icon : isNight ? R.mipmap.close_night_icon : R.mipmap.close_icon);
        closeAdImageView.setOnClickListener(this);

        findViewById(R.id.userset_page_cancel).setOnClickListener(v -> closePage(v));
    }

    /**
     * The dialog has only a back button, which just closes it.
     */
    public void showAlert(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.logo_iplaymtg);
        builder.setTitle(title).setMessage(message);
        builder.setNegativeButton(getString(R.string.back), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stored in a field so onDestroy can dismiss it; a second call replaces the reference.
     */
    public void showLoadingDialog(String tipMsg) {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, tipMsg);
        loadingDialog.show();
    }
}
