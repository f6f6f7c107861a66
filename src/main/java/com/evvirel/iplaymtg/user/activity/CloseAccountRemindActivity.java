/*
 * Shows the account-closing conditions and a reminder, and only lets the close button act once the
 * user has ticked an agreement row. A tap on close then routes by login state. With no login or an
 * empty token it opens the login screen. With a stored phone number it goes straight to
 * CheckPhoneActivity. Otherwise the presenter fetches the user, and showData forwards that user's
 * mobile number or asks for a phone to be bound. A local broadcast receiver, registered in
 * initData and removed in onDestroy, closes the screen when the NEW_MSG_ACCEPT_STATE action
 * arrives.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.UserBean;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;

/**
 * isNight, preferences, loginState and token are not declared here and come from the BaseActivity
 * superclass chain.
 */
public class CloseAccountRemindActivity extends BaseActivity implements DataErrorView {

    @Bind(R.id.pg_title_tv)
    public TextView pageTitleTv;

    @Bind(R.id.pg_cancel_iv)
    public ImageView pageCancelIv;

    @Bind(R.id.conditionTitleTv)
    public TextView conditionTitleTv;

    @Bind(R.id.remindTitleTv)
    public TextView remindTitleTv;

    @Bind(R.id.closeTv)
    public TextView closeTv;

    @Bind(R.id.page)
    public RelativeLayout page;

    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;

    @Bind(R.id.agree_rg)
    public FrameLayout agree_rg;

    @Bind(R.id.agree_iv)
    public View agree_iv;

    @Bind(R.id.agree_tv)
    public TextView agree_tv;

    private String[] conditionTexts;

    private String[] remindTexts;

    private UserPresenter presenter;

    /**
     * Starts false and is flipped by each tap on the agreement row. It gates onCloseClick and
     * drives agree_iv visibility and the close button colour.
     */
    private boolean agreed;

    /**
     * An empty string means no number is stored locally, which makes onCloseClick ask the
     * presenter for the user instead.
     */
    private String phoneNumber;

    private NewMsgReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);

        // Binding must precede initData and initView, because both touch the bound view fields.
        ButterKnife.bind(this);

        initData();

        initView();

        // Uses topmenu, so it also depends on the bind above.
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    private void initData() {
        conditionTexts = new String[] {getString(R.string.condition_1),
                getString(R.string.condition_3), getString(R.string.condition_4)};

        remindTexts = new String[]{getString(R.string.remind_1),
                getString(R.string.remind_2), getString(R.string.remind_3),
                getString(R.string.remind_4)};

        // The activity is passed as both context and DataErrorView, so query results come back
        // through showData and showError below.
        presenter = new UserPresenter(this, this);


        phoneNumber = preferences.getString("phone", "");

        receiver = new NewMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEW_MSG_ACCEPT_STATE");
        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver.
        // onDestroy unregisters it through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void initView() {
        pageTitleTv.setText(R.string.logout_user);

        pageCancelIv.setOnClickListener(this::onBackClick);
        closeTv.setOnClickListener(this::onCloseClick);
        // Grey is the not-yet-agreed look; the row's click listener switches it to blue once
        // agreed.
        closeTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));

        if (isNight) {
            pageTitleTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            conditionTitleTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            remindTitleTv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            pageCancelIv.setImageResource(R.drawable.back_white);

            agree_rg.setBackgroundResource(R.drawable.bg_9b9b9b_stroke);
            agree_iv.setBackgroundColor(getResources().getColor(R.color.color_9b9b9b));
            agree_tv.setTextColor(getResources().getColor(R.color.color_afafaf));
        }

        // Hidden at start to match agreed being false.
        agree_iv.setVisibility(View.GONE);
        ((View) agree_rg.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                agree_iv.setVisibility(agreed ? View.VISIBLE : View.GONE);
                closeTv.setTextColor(getResources().getColor(agreed ? R.color.color_1380f0 :
                        R.color.color_9b9b9b));
            }
        });

        // The spans use fixed character offsets, so logout_policy must be at least 601 characters
        // long. setSpan throws if an end index passes the text length, so any change to the
        // string's wording needs these offsets rechecked. Each range gets the same colour and a
        // bold style below, and ends are exclusive: 0 to 200 covers characters 0 through 199. The
        // last range runs from 601 to policy.length(), so it covers the whole tail at any length.
        String policy = getString(R.string.logout_policy);
        SpannableStringBuilder policyBuilder = new SpannableStringBuilder(policy);
        policyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isNight ?
                R.color.color_cbcbcb : R.color.color_000000)), 0, 200,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isNight ?
                R.color.color_cbcbcb : R.color.color_000000)), 403, 427,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isNight ?
                R.color.color_cbcbcb : R.color.color_000000)), 542, 568,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isNight ?
                R.color.color_cbcbcb : R.color.color_000000)), 581, 593,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isNight ?
                R.color.color_cbcbcb : R.color.color_000000)), 601, policy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 200,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new StyleSpan(Typeface.BOLD), 403, 427,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new StyleSpan(Typeface.BOLD), 542, 568,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new StyleSpan(Typeface.BOLD), 581, 593,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new StyleSpan(Typeface.BOLD), 601, policy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets a pixel size taken from the dp_16 dimension. The 403 to 408 range lies inside the
        // bold 403 to 427 range, so those five characters are both enlarged and bold.
        policyBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen
                .dp_16)), 119, 124, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen
                .dp_16)), 403, 408, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        conditionTitleTv.setText(policyBuilder);

        String remindStr = getString(R.string.logout_policy_click);
        SpannableStringBuilder builder = new SpannableStringBuilder(remindStr);
        // The link covers index 2 up to length minus 3, leaving the first two and last three
        // characters plain. For a 20-character string that is characters 2 through 16. The string
        // needs at least five characters, or the end index falls below the start.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Clears any background the press may have left on the TextView before opening
                // OtherMsgActivity with the logout policy URL under the "url" extra.
                widget.setBackgroundColor(ContextCompat.getColor(CloseAccountRemindActivity.this,
                        R.color.transparent));
                Intent intent = new Intent(CloseAccountRemindActivity.this, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadPolicyLogoutUrl);
                intent.putExtras(bundle);
                CloseAccountRemindActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // After the default link styling, overrides the colour and removes the underline.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(CloseAccountRemindActivity.this, R.color
                        .new_app_text_color));
                ds.setUnderlineText(false);
            }
        }, 2, remindStr.length() - 3 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 2, remindStr.length() - 3 ,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remindTitleTv.setText(builder);
        // A transparent highlight hides the selection tint shown while the link is pressed.
        remindTitleTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without a LinkMovementMethod, the ClickableSpan never receives taps.
        remindTitleTv.setMovementMethod(new LinkMovementMethod());
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        // Without agreement the tap only shows a toast asking the user to read and tick the
        // policy.
        if (!agreed) {
            ToastUtils.showToastWithAppContext(getResources().getString(R.string
                    .please_read_select_logout_policy));
            return;
        }

        try {
            if (!loginState || EmptyUtils.isEmptyString(token)) {
                UserManager.getInstance().openLoginDefault(CloseAccountRemindActivity.this);
            } else {
                if (!EmptyUtils.isEmptyString(phoneNumber)) {
                    CheckPhoneActivity.start(this, phoneNumber);
                } else {
                    // The result arrives later in showData.
                    presenter.queryUserById(SharedPreferencesUtils.getInstance().getUserId());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CloseAccountRemindActivity.class));
    }

    /**
     * A non-static inner class, so onReceive can finish the enclosing activity.
     */
    public class NewMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NEW_MSG_ACCEPT_STATE".equals(intent.getAction())) {
                finish();
            }
        }
    }

    @Override
    public void showData(Object object) {
        // Only a UserBean is handled; any other object passed in is ignored.
        if (object instanceof UserBean) {
            UserBean userBean = (UserBean) object;
            // An empty mobile means the account has no phone to verify, so the user is told to
            // bind one instead.
            if (!EmptyUtils.isEmptyString(userBean.getMobile())) {
                CheckPhoneActivity.start(this, userBean.getMobile());
            } else {
                ToastUtils.showToastWithAppContext(getString(R.string.please_bind_phone));
            }
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastWithAppContext(error);
    }
}
