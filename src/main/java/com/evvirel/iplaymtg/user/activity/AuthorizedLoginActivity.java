/*
 * Shows an authorization screen where another app asks for the logged-in user's identity. The
 * screen is started with an app id and a receiver string. On create it asks UserPresenter for the
 * app's record, which fills in the game name, and each resume shows the stored nickname and
 * avatar. Tapping agree requests a token. The token result is broadcast to the receiver, and then
 * every tracked activity is closed along with this one. Error code 200002 sets
 * AppConstants.IsLoggedInFlag and closes the screen. The presenter's generic data error shows a
 * network toast and also closes it.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.user.bean.YdSdkAuthDataBean;
import com.evvirel.iplaymtg.user.bean.YdSdkAuthTokenBean;

import app.lifecycle.ActivityTracker;
import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.GlideUtils;

public class AuthorizedLoginActivity extends BaseActivity implements DataErrorView {

    private TextView gameNameTv;
    private TextView nicknameTv;
    private ImageView avatarIv;
    private LinearLayout agreeLlay;

    /**
     * Stays 0 when the extras lack "app_id" or are missing; receiver stays null in the same cases.
     */
    private int appId;
    private String userName;
    private String imgUrl;
    private Context context;
    private SharedPreferences prefs;
    private String receiver;
    private UserPresenter presenter;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appId = bundle.getInt("app_id");
            receiver = bundle.getString("receiver");
        }

        // Uses context, so onCreate must assign it before calling initData.
        prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        presenter = new UserPresenter(this, this);
        presenter.queryBbsRecord(appId);
        // Cleared on every creation; only a 200002 error in showData sets it back to true.
        AppConstants.IsLoggedInFlag = false;
    }

    private void initViews() {
        gameNameTv = findViewById(R.id.tv_game);
        avatarIv = findViewById(R.id.iv_user);
        nicknameTv = findViewById(R.id.tv_nickname);
        agreeLlay = findViewById(R.id.ll_agree);
        agreeLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestAuthToken(appId);
            }
        });
    }

    public static void start(Context context, int appId, String receiver) {
        Intent intent = new Intent(context, AuthorizedLoginActivity.class);
        intent.putExtra("app_id", appId);
        intent.putExtra("receiver", receiver);
        // NEW_TASK allows start to be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorized_login);
        context = this;

        ImageView cancelImageView = findViewById(R.id.user_aboutus_page_cancel_iv);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every other activity on ActivityTracker's stack, leaving only instances
                // of this class, and then finishes this one.
                for (int i = 0; i < ActivityTracker.activityStack.size(); i++) {
                    Activity activity = ActivityTracker.activityStack.get(i);
                    if (!(activity instanceof AuthorizedLoginActivity)) {
                        activity.finish();
                    }
                }
                finish();
            }
        });
        initData();
        initViews();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so values stored while the screen was hidden
        // appear on return; both are empty strings when nothing is stored.
        userName = prefs.getString("userName", "");
        imgUrl = prefs.getString("imgUrl1", "");

        nicknameTv.setText(userName);
        GlideUtils.loadWithLogging(Glide.with(context), avatarIv, imgUrl);
    }

    @Override
    public void showData(Object object) {
        if (object instanceof YdSdkAuthDataBean) {
            YdSdkAuthDataBean ydSdkAuthDataBean = (YdSdkAuthDataBean) object;
            gameNameTv.setText(ydSdkAuthDataBean.getGame_name());
        }
        if (object instanceof YdSdkAuthTokenBean) {
            YdSdkAuthTokenBean ydSdkAuthTokenBean = (YdSdkAuthTokenBean) object;
            Intent intent = new Intent();
            // Action and package are both set to receiver, so the broadcast is limited to the
            // package of that name and to receivers there that match that action.
            intent.setAction(receiver);
            intent.setPackage(receiver);
            intent.putExtra("yingdi_open_id", ydSdkAuthTokenBean.getOpenid());
            intent.putExtra("yingdi_nickname", ydSdkAuthTokenBean.getNickname());
            sendBroadcast(intent);

            // Same close-everything loop as the cancel button, run after the broadcast has been
            // sent.
            for (int i = 0; i < ActivityTracker.activityStack.size(); i++) {
                Activity activity = ActivityTracker.activityStack.get(i);
                if (!(activity instanceof AuthorizedLoginActivity)) {
                    activity.finish();
                }
            }
            finish();
        }

        if (object instanceof HttpErrorJson) {
            HttpErrorJson errorJson = (HttpErrorJson) object;
            // Only retCode 200002 is acted on; any other HttpErrorJson is ignored.
            if (errorJson.getRetCode() == 200002) {
                AppConstants.IsLoggedInFlag = true;
                finish();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Any other message is ignored and the screen stays open.
        if (TextUtils.equals(msg,BasePresenter.dataErrorMessage)) {
            ToastUtils.showToastWithAppContext(context.getString(R.string.network_error_3));
            finish();
        }
    }
}
