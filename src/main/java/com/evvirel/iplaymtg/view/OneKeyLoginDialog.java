/*
 * Customizes the one-key phone login page shown through the login SDK's LoginAdapter. The SDK's
 * own body and title are hidden, and a bottom-anchored layout is inflated into its container.
 * onCreate fetches the SDK views and the activity in init, makes the status bar transparent,
 * inflates the layout, then wires it in initView; each later step relies on fields set by the
 * earlier ones. Two agreement toggles, seeded from stored preferences, must both be on before the
 * custom login button ticks the SDK's agreement checkbox and clicks the SDK's login button on the
 * user's behalf.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import app.constants.AppConstants;
import app.util3.AnalyticsTracker;
import app.core.common.util.OperatorUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

public class OneKeyLoginDialog extends LoginAdapter implements View.OnClickListener {
    private View rootView;
    private ViewGroup bodyView;
    private RelativeLayout titleLayout, bottomLayout;
    private LinearLayout containerLayout;
    private TextView securityPhoneText, agreeTextView, agreeSdkTextView;
    private Button loginButton;
    private CheckBox agreementCheckBox;
    private Activity activity;
    private String operatorName, ruleUrl;

    private View agreeLayout, agreeIcon, agreeSdkView, agreeSdkIcon;
    /**
     * Both flags start from the same stored value in init and are then flipped independently by
     * their own rows. Login proceeds only when both are true.
     */
    private boolean agreed = false, agreedSdk = false;

    /**
     * Builds the SDK-agreement line: one clickable span from index 13 to the end of the string
     * resource opens the in-app viewer with the notice url. setSpan throws
     * IndexOutOfBoundsException if the resource text is shorter than 13 characters, so every
     * translation must keep at least that prefix.
     */
    private SpannableString buildSdkAgreementText() {
        String agreeSdkText = activity.getString(R.string.agree_sdk_rule);
        SpannableString  agreeSdkSpan =  new SpannableString(agreeSdkText);
        ClickableSpan clickableSpan6 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Resets the tapped TextView's background to transparent so the tap leaves no
                // tint.
                widget.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadNoticeUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTextView.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link text in the app text color and removes the default underline.
                ds.setColor(ContextCompat.getColor(activity,R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
        agreeSdkSpan.setSpan(clickableSpan6, 13, agreeSdkText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return agreeSdkSpan;
    }

    /**
     * Builds the main agreement line with five clickable ranges at fixed offsets into the string
     * resource: 13–19, 20–26, 27–33, 34–48, and 49 to the end. Ends are exclusive, so 13–19 covers
     * indices 13 to 18, six characters, and the single characters at 19, 26, 33 and 48 stay plain.
     * Any edit to the resource text must keep these offsets, and text shorter than 49 characters
     * makes setSpan throw.
     */
    private SpannableString buildLoginAgreementText() {
        // Operator types 1, 2 and 3 each select a rule url. Any other value leaves ruleUrl
        // unchanged, which is null on the first build, so the last span would then pass a null
        // url.
        if (OperatorUtils.getOperatorType() == 1) {
            ruleUrl = "https://wap.cmpassport.com/resources/html/contract.html";
        } else if (OperatorUtils.getOperatorType() == 2) {
            ruleUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";
        } else if (OperatorUtils.getOperatorType() == 3) {
            ruleUrl = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
        }
        String agreeText = activity.getString(R.string.agree_one_login_rule);
        SpannableString  agreeOneLoginSpan =  new SpannableString(agreeText);
        ClickableSpan clickableSpan6 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadTermUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTextView.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity,R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
        agreeOneLoginSpan.setSpan(clickableSpan6, 13, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan7 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadPolicyUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTextView.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity,R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
        agreeOneLoginSpan.setSpan(clickableSpan7, 20, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan8 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadComnormsUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTextView.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity,R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
        agreeOneLoginSpan.setSpan(clickableSpan8, 27, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan9 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadPrivacyChildrenUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTextView.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity,R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
        agreeOneLoginSpan.setSpan(clickableSpan9, 34, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan10 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
                Intent intent = new Intent(activity, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                // Reads ruleUrl at tap time, not at build time, so it sees whatever the most
                // recent build assigned.
                bundle.putString("url", ruleUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                agreeTextView.postInvalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity,R.color.new_app_text_color));
                ds.setUnderlineText(false);
            }
        };
        agreeOneLoginSpan.setSpan(clickableSpan10, 49, agreeText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return agreeOneLoginSpan;
    }

    @Override
    public void onCreate() {
        // init has to run before the rest: transparentStatusBar uses activity and containerLayout,
        // and the inflation below needs activity.
        super.onCreate();
        init();
        transparentStatusBar();
        hideNavigationbar();
        // Hides the SDK's default body and title so only the inflated layout shows. The SDK's
        // login button and checkbox are still held in fields and driven from code.
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        rootView = View.inflate(activity, R.layout.dialog_one_key_login_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bottom gravity plus a transparent container background puts the inflated layout at the
        // bottom of the screen.
        containerLayout.setGravity(Gravity.BOTTOM);
        containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));

        containerLayout.addView(rootView, params);
        // initView reads from rootView, so it must come after the inflation.
        initView();
        AnalyticsTracker.getInstance().trackSimpleEvent(activity, "phone_number_sign_in_pageview");
    }

    private void init() {
        bodyView = getBodyView();
        containerLayout = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        operatorName = getOperatorName();
        agreementCheckBox = getAgreementCheckbox();
        // A chained assignment: true from hasNewAgreeRule starts both agreements ticked, and false
        // starts both unticked.
        agreed = agreedSdk = SharedPreferencesUtils.getInstance().hasNewAgreeRule();
    }

    private void initView() {
        // Set to 1 when the stored isNight preference is true, otherwise 0. Only 1 switches the
        // views below to dark colors; with 0 the layout's own colors remain.
        int mRuntimeMode = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false)?1:0;
        TextView phoneLoginText = (TextView) rootView.findViewById(R.id.phone_login_tv);
        TextView phoneCodeText = (TextView) rootView.findViewById(R.id.phone_code_tv);
        TextView otherLoginTextView = rootView.findViewById(R.id.other_login_tv);
        TextView loginBottomHintTv = rootView.findViewById(R.id.bottom_hint_tv);
        agreeTextView = rootView.findViewById(R.id.agree_tv);
        bottomLayout = rootView.findViewById(R.id.bottom_rl);
        ImageView closeIv = rootView.findViewById(R.id.close_iv);

        agreeSdkTextView = rootView.findViewById(R.id.agreeSDKTv);

        if (mRuntimeMode==1) {
            bottomLayout.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_343434));
            agreeTextView.setTextColor(ContextCompat.getColor(activity,R.color.color_787878));
            agreeSdkTextView.setTextColor(ContextCompat.getColor(activity,R.color.color_787878));
            phoneCodeText.setTextColor(ContextCompat.getColor(activity,R.color.color_D8D8D8));
            otherLoginTextView.setTextColor(ContextCompat.getColor(activity,R.color.color_D8D8D8));
            loginBottomHintTv.setTextColor(ContextCompat.getColor(activity,R.color.color_b9b9b9));
            closeIv.setImageResource(R.mipmap.close_x);
        }

        // Copies the SDK's phone number text into the custom layout. onResume copies it again, so
        // the shown number follows the SDK's text after each resume.
        phoneCodeText.setText(securityPhoneText.getText());
        agreeTextView.setText(buildLoginAgreementText());
        // The transparent highlight hides the tap highlight on links. LinkMovementMethod is what
        // routes taps to each ClickableSpan's onClick; without it the spans would not respond.
        agreeTextView.setHighlightColor(this.activity.getResources().getColor(android.R.color.transparent));
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());

        agreeSdkTextView.setText(buildSdkAgreementText());
        agreeSdkTextView.setHighlightColor(this.activity.getResources().getColor(android.R.color.transparent));
        agreeSdkTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Phone login uses a method reference instead of the shared onClick, so it is handled
        // apart from the switch there.
        phoneLoginText.setOnClickListener(this::onPhoneLoginClick);
        closeIv.setOnClickListener(this);
        otherLoginTextView.setOnClickListener(this);

        agreeLayout = rootView.findViewById(R.id.agreeRlay);
        agreeIcon = rootView.findViewById(R.id.agreeIv);
        // Each tick icon mirrors its flag. Tapping the row toggles the flag and the icon together,
        // so the icon always shows the current state.
        agreeIcon.setVisibility(agreed?View.VISIBLE:View.GONE);
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreed = !agreed;
                agreeIcon.setVisibility(agreed?View.VISIBLE:View.GONE);
            }
        });
        agreeSdkView = rootView.findViewById(R.id.agreeSDKView);
        agreeSdkIcon = rootView.findViewById(R.id.agreeSDKIv);
        agreeSdkIcon.setVisibility(agreedSdk?View.VISIBLE:View.GONE);
        agreeSdkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreedSdk = !agreedSdk;
                agreeSdkIcon.setVisibility(agreedSdk?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView phoneCodeText = (TextView) rootView.findViewById(R.id.phone_code_tv);
        phoneCodeText.setText(securityPhoneText.getText());
    }

    private void hideNavigationbar() {

    }

    /**
     * Ticks the SDK's agreement checkbox before clicking the SDK login button, so that click runs
     * with agreement already set. The tracking event is sent only on this path; otherwise a toast
     * asks for all agreements and nothing else happens.
     */
    private void onPhoneLoginClick(View view) {
        if (agreed&&agreedSdk) {
            agreementCheckBox.setChecked(true);
            loginButton.performClick();
            AnalyticsTracker.getInstance().trackSimpleEvent(activity, "phone_number_sign_in_click");
        } else {
            ToastUtils.showToastWithAppContext(activity.getString(R.string.please_agree_all_rule));
        }
    }

    /**
     * Lays content out under a transparent status bar. On API 21 and up it requests a fullscreen,
     * stable layout and draws the bar background itself. On API 23 and up, the second
     * setSystemUiVisibility call replaces the earlier flags rather than adding to them, so
     * LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is set.
     */
    private void transparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {//5.0及以上
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity,R.color.transparent));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        );
            }
        }
        // Stops the container from padding for system windows, so the inflated layout can reach
        // the screen edge under the status bar.
        containerLayout.setFitsSystemWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // 全屏异性
            WindowManager.LayoutParams p = activity.getWindow().getAttributes();
            // 允许内容延伸到刘海
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(p);
        }
    }

    @Override
    public void onClick(View view) {
        // The superclass handles the click first. The switch then acts only on the two ids wired
        // in initView and ignores any other view.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.other_login_tv:
                AnalyticsTracker.getInstance().trackSimpleEvent(activity, "other_way_sign_in_click");
                // Opens the regular login screen before finishing the one-key page, so the user
                // lands on the other login option.
                UserManager.getInstance().openLoginScreen(activity);
                FlyVerify.finishOAuthPage();
                break;
            case R.id.close_iv:
                AnalyticsTracker.getInstance().trackSimpleEvent(activity, "phone_number_sign_in_close");
                // Closing only logs the event and finishes the one-key page.
                FlyVerify.finishOAuthPage();
                break;
        }
    }
}
