/*
 * Customises the one-key phone login page supplied by the verification SDK into a bottom-anchored
 * layout. When the SDK calls onCreate, the adapter takes references to the SDK's own views, hides
 * its body and title, and inflates a replacement layout into the SDK container. The replacement
 * mirrors the SDK's masked phone number, themes itself from a saved night-mode flag, and shows an
 * agreement line whose clickable ranges open pages in OtherMsgActivity. Its own login text drives
 * the SDK by ticking the SDK agreement checkbox and clicking the SDK login button, while the close
 * and other-login actions end the SDK page. initAdapterViews must run before everything else
 * because every later step reads the fields it fills.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.ui.component.LoginAdapter;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;

import app.constants.AppConstants;
import app.util3.AnalyticsTracker;
import app.core.common.util.OperatorUtils;
import app.util3.UserManager;

public class OneKeyLoginHorizontalDialog extends LoginAdapter implements View.OnClickListener {

    private Activity activity;
    private ViewGroup bodyView;
    private RelativeLayout bottomLayout;
    private LinearLayout containerView;
    private RelativeLayout titleLayout;
    /**
     * SDK-owned login button that onPhoneLoginClick clicks from code.
     */
    private Button loginBtn;
    /**
     * SDK view holding the masked phone number; its text is copied into the inflated layout in
     * initContentView and again on every onResume.
     */
    private TextView securityPhoneText;
    private TextView agreeTv;
    /**
     * SDK agreement checkbox, set to checked just before the SDK login button is clicked.
     */
    private CheckBox agreementCheckbox;
    private View contentView;
    private String operatorName;
    /**
     * Agreement page of the current operator, chosen in buildAgreementText and read only when the
     * last clickable span is tapped.
     */
    private String agreementUrl;

    /**
     * Builds the agreement line as the rule string followed by an operator name in angle brackets,
     * with four clickable ranges. The first three are fixed character offsets 8–14, 14–20 and
     * 20–26 of the rule string, so any edit to the rule resource text must keep those positions.
     * The fourth covers exactly the appended operator part. Each span opens OtherMsgActivity with
     * a "url" extra and draws in the app text colour without underline.
     */
    private SpannableString buildAgreementText() {
        String operator = "";
        // Operator type 1, 2 or 3 picks the bracketed operator name and its agreement page. For
        // any other value, operator stays empty, so the last span starts and ends at rule.length()
        // and covers no text, and agreementUrl keeps its previous value.
        if (OperatorUtils.getOperatorType() == 1) {
            operator = "<" + activity.getString(R.string.china_cmcc) + ">";
            agreementUrl = "https://wap.cmpassport.com/resources/html/contract.html";

        } else if (OperatorUtils.getOperatorType() == 2) {
            operator = "<" + activity.getString(R.string.china_cucc) + ">";
            agreementUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";

        } else if (OperatorUtils.getOperatorType() == 3) {
            operator = "<" + activity.getString(R.string.china_ctcc) + ">";
            agreementUrl = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
        }
        String rule = activity.getString(R.string.login_iyingdi_one_key_rule) + operator;

        SpannableString spannaleString = new SpannableString(rule);
        spannaleString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Clears any background the tap left on the text view; the postInvalidate at the
                // end requests a redraw of the agreement text.
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadTermUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTv.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        }, 8, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannaleString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadPolicyUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTv.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannaleString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadComnormsUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTv.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        }, 20, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        // Range start is rule.length() - operator.length(). For example, a 30-character rule that
        // ends in a 6-character bracketed name gives the range 24–30, which is just that name.
        spannaleString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", agreementUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTv.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        }, rule.length() - operator.length(), rule.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannaleString;
    }

    private void initAdapterViews() {
        bodyView = getBodyView();
        containerView = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        loginBtn = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        operatorName = getOperatorName();
        agreementCheckbox = getAgreementCheckbox();
    }

    /**
     * Fills the inflated layout. Night mode is read from the "iplaymtg" preferences key "isNight"
     * (default false) and only recolours some views and swaps the close icon; the day look comes
     * from the layout itself. Must run after contentView is inflated and after initAdapterViews,
     * since it reads contentView, activity and securityPhoneText.
     */
    private void initContentView() {
        SharedPreferences sp = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        boolean isNight = sp.getBoolean("isNight", false);

        TextView tvOneKeyLogin = contentView.findViewById(R.id.phone_login_tv);
        TextView tvPhone = contentView.findViewById(R.id.phone_code_tv);
        TextView tvSlogan = contentView.findViewById(R.id.slogan_tv);
        TextView tvOtherLogin = contentView.findViewById(R.id.other_login_tv);
        agreeTv = contentView.findViewById(R.id.agree_tv);
        bottomLayout = contentView.findViewById(R.id.bottom_rl);
        ImageView ivClose = contentView.findViewById(R.id.close_iv);

        if (isNight) {
            bottomLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_343434));
            agreeTv.setTextColor(ContextCompat.getColor(activity, R.color.color_787878));
            tvPhone.setTextColor(ContextCompat.getColor(activity, R.color.color_D8D8D8));
            tvOtherLogin.setTextColor(ContextCompat.getColor(activity, R.color.color_D8D8D8));
            tvSlogan.setTextColor(ContextCompat.getColor(activity, R.color.color_b9b9b9));

            ivClose.setImageResource(R.mipmap.close_x);
        }

        tvPhone.setText(securityPhoneText.getText());

        agreeTv.setText(buildAgreementText());
        // The transparent highlight hides the tap highlight on the spans, and LinkMovementMethod
        // is what lets ClickableSpan.onClick receive taps at all.
        agreeTv.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());

        tvOneKeyLogin.setOnClickListener(this::onPhoneLoginClick);

        // Close and other-login go through onClick, which dispatches on view id; the one-key text
        // has its own handler.
        ivClose.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
    }

    /**
     * Routes the custom login text through the SDK flow. It ticks the SDK checkbox before clicking
     * the SDK login button, so the agreement state is already set when that click is handled. It
     * then records a tap event.
     */
    private void onPhoneLoginClick(View v) {

        agreementCheckbox.setChecked(true);
        loginBtn.performClick();

        AnalyticsTracker.getInstance().trackSimpleEvent(activity, "phone_number_sign_in_click");
    }

    private void initData() {

    }

    /**
     * Lays the activity window out edge to edge with a transparent status bar. On API 23+ the
     * second setSystemUiVisibility call replaces the first set of flags: it adds dark status-bar
     * icons and keeps LAYOUT_FULLSCREEN, but drops LAYOUT_STABLE. On API 28+ the window may also
     * extend into the display cutout along the short edges.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent));
            if (Build.VERSION.SDK_INT >= 23) {
                //设置状态栏字体为黑色
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Stops the container from padding itself for the system bars, so the inflated layout can
        // reach the screen edges.
        containerView.setFitsSystemWindows(false);

        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Runs the adapter's own click handling first, then acts on the two views registered in
     * initContentView; other ids get only the super call. Both branches log an analytics event and
     * end the SDK page, and other-login opens the regular login screen before finishing.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.close_iv:
                AnalyticsTracker.getInstance().trackSimpleEvent(activity, "phone_number_sign_in_close");
                FlyVerify.finishOAuthPage();
                break;
            case R.id.other_login_tv:
                AnalyticsTracker.getInstance().trackSimpleEvent(activity, "other_way_sign_in_click");
                UserManager.getInstance().openLoginScreen(activity);
                FlyVerify.finishOAuthPage();
                break;
        }
    }

    /**
     * Setup order matters. SDK views and the activity are read first, then the window is adjusted
     * and the SDK body and title are hidden. Next the replacement layout is inflated and added at
     * full size to the bottom-aligned transparent container, and only then does initContentView
     * look up views inside it. A page-view event is logged last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initAdapterViews();
        initStatusBar();
        initData();
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        contentView = View.inflate(activity, R.layout.dialog_one_key_login_h_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setGravity(Gravity.BOTTOM);
        containerView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        containerView.addView(contentView, layoutParams);

        initContentView();

        AnalyticsTracker.getInstance().trackSimpleEvent(activity, "phone_number_sign_in_pageview");
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView tvPhone = contentView.findViewById(R.id.phone_code_tv);
        tvPhone.setText(securityPhoneText.getText());
    }
}
