/*
 * Lets the user edit a signature text and submit it through UserPresenter.saveJsonField under the
 * key personal_remark. A loading dialog stays up until showData or showError reports back. When
 * the result type is 1, the trimmed text is saved in preferences as user_description and returned
 * with RESULT_OK. A UserSignatureBean is also posted on the app EventBus before the screen
 * finishes. Back navigation finishes with code 0, which skips setResult but still posts the bean
 * with the description the screen was opened with.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.user.bean.UserSignatureBean;
import com.evvirel.iplaymtg.view.ContainsEmojiAnd15EditText;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

public class EditUserInfoActivity extends BaseActivity implements DataErrorView {

    @Bind(R.id.pg_title_tv)
    public TextView pageTitleTv;

    @Bind(R.id.pg_cancel_iv)
    public ImageView pageCancelIv;

    @Bind(R.id.confirm_btn)
    public TextView pageRightTv;

    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;

    @Bind(R.id.edit_info_et)
    public ContainsEmojiAnd15EditText editInfoEt;

    @Bind(R.id.content_layout)
    public LinearLayout contentLayout;

    @Bind(R.id.page)
    public LinearLayout page;

    @Bind(R.id.input_info)
    public TextView inputInfo;

    /**
     * Holds this activity; it is used to build the loading dialog and the result intent.
     */
    private Context context;
    private SharedPreferences preferences;
    private UserPresenter presenter;
    private Dialog loadingDialog;
    private int userId;
    /**
     * Read from the iplaymtg preferences in initData and used for night colours and the status
     * bar.
     */
    private boolean isNight;
    private String description, token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
        initData();
        initView();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    private void initView() {
        pageTitleTv.setText(R.string.signature);
        // Created up front but shown only when a submit starts.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.pushing));
        if (!TextUtils.isEmpty(description)) {
            editInfoEt.setText(description);
        }

        pageCancelIv.setOnClickListener(this::onBackClick);
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setTextColor(getResources().getColor(R.color.color_ff));
        pageRightTv.setText(R.string.complete);
        // Tapping the right-hand header button is the only path that sends the edit.
        pageRightTv.setOnClickListener(this::onSubmitClick);

        // Night mode only overrides colours and backgrounds; the day look comes from the layout.
        if (isNight) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            contentLayout.setBackgroundResource(R.drawable.solid_282828_5);
            pageTitleTv.setTextColor(getResources().getColor(R.color.night_first_title_color));
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            editInfoEt.setTextColor(getResources().getColor(R.color.night_first_title_color));
            editInfoEt.setHintTextColor(getResources().getColor(R.color.second_title_color));
            inputInfo.setTextColor(getResources().getColor(R.color.second_title_color));
        }
    }

    private void initData() {
        context = this;
        presenter = new UserPresenter(this, this);
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", 0);
        token = preferences.getString("Token", "");
        isNight = preferences.getBoolean("isNight", false);
        // With no extras, or no "description" key, the starting text is the empty string.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            description = bundle.getString("description", "");
        } else {
            description = "";
        }
    }

    /**
     * A non-zero code attaches the description to an OK result. Code 0 sets no result, so the
     * caller gets the default RESULT_CANCELED. Both paths post the bean and finish.
     */
    private void finishWithResult(int code) {
        if (0 != code) {
            Intent intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("description", description);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        EventBus.getInstance().post(new UserSignatureBean(description));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back button and the header back icon share this path, so neither returns
        // RESULT_OK.
        finishWithResult(0);
    }

    private void onBackClick(View v) {
        finishWithResult(0);
    }

    //提交修改
    private void onSubmitClick(View v) {
        // The trimmed text is sent even when empty.
        String input = editInfoEt.getText().toString().trim();
        presenter.saveJsonField("personal_remark", input);
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter and dismissing any visible dialog keeps the dialog from
        // outliving this window.
        presenter.detachView();
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showData(Object object) {
        dismissLoadingDialog();
        if (object instanceof HttpOkJson) {
            HttpOkJson okJson = (HttpOkJson) object;
            // Only result type 1 counts as success; any other type shows the server message and
            // leaves the screen open for another try.
            if (okJson.getResultType() == 1) {
                ToastUtils.showToastWithAppContext(getString(R.string.edit_success));

                // Re-read from the field so the saved and returned text matches what was
                // submitted, trimmed the same way.
                description = editInfoEt.getText().toString().trim();
                // apply writes in the background, so the finish below does not wait on disk.
                preferences.edit().putString("user_description", description).apply();
                finishWithResult(1);
            } else {
                ToastUtils.showToastWithAppContext(okJson.getMsg());
            }
        }
        // An HttpErrorJson only shows its message; the dialog is already dismissed above.
        if (object instanceof HttpErrorJson) {
            HttpErrorJson error = (HttpErrorJson) object;
            ToastUtils.showToastMessage(context, error.getRetMsg());
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the message and closes the dialog, but keeps the screen open with the edited text.
        ToastUtils.showToastWithAppContext(errorMsg);
        dismissLoadingDialog();
    }
}
