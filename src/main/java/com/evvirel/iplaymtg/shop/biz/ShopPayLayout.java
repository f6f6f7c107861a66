/*
 * Builds a full-screen panel where the user picks WeChat Pay or Alipay for a shop order and
 * confirms, and reports the choice through PayTypeListener. The constructor inflates the layout,
 * caches its views, reads the two pay-permission flags once, and parks the panel off-screen to the
 * right with slideOut. A caller adds getView() to its own hierarchy, then calls show(price,
 * nightMode) to clear the selection and slide the panel in. The back arrow reports FINISH_BACK and
 * slides the panel out again. animationDone is true from the end of a slide-in until the end of
 * the next slide-out.
 */
package com.evvirel.iplaymtg.shop.biz;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

/**
 * Serves as the click listener for the root, both pay rows, the pay button and the back arrow, so
 * every tap on the panel goes through onClick.
 */
public class ShopPayLayout implements View.OnClickListener {
    /**
     * 支付方式枚举
     */
    public enum PayType {
        WECHAT_PAY,
        ALI_PAY,
        /**
         * Not a payment method: it is sent to the listener when the user leaves through the back
         * arrow.
         */
        FINISH_BACK
    }

    private TextView aliTitle;
    private TextView weChatTitle;
    private TextView priceTotalTitle;
    private TextView priceTotalNumber;
    private TextView payWayTitle;
    private View bottomDivider;
    private TextView payNowButton;
    private View headerDivider;
    private View topDivider;
    private ImageView backIcon;
    private RelativeLayout topLayout;

    /**
     * Current selection; null after show() until a permitted row is tapped, and that null is what
     * blocks the pay button in onClick.
     */
    private PayType payType;
    private boolean payTypeChosen = false;
    private boolean nightMode = false;
    private double price;
    private Context context;
    private SharedPreferences preferences;
    private ConstraintLayout rootView;
    /**
     * Used as the off-screen translation distance for both slide animations.
     */
    private int screenWidth;
    /**
     * Read only in the constructor, so a later change of consent takes effect only in a newly
     * built instance.
     */
    private boolean aliPermitted;
    private boolean weChatPermitted;
    private LinearLayout weChatLayout;
    private ImageView weChatIcon;
    private LinearLayout aliLayout;
    private ImageView aliIcon;
    /**
     * Exposed through isAnimationDone; set only by the end callbacks of the two slide animations.
     */
    private boolean animationDone = false;

    public ShopPayLayout(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        aliPermitted = SharedPreferencesUtils.getInstance().isAgreeAliPay();
        weChatPermitted = SharedPreferencesUtils.getInstance().isAgreeWxPay();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (ConstraintLayout) inflater.inflate(R.layout.shop_pay_layout, null);
        screenWidth = ScreenUtils.getWindowWidth(context);
        // Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT params
        // are set here explicitly.
        rootView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        initViews(rootView);
        // Moves the still-GONE root to translationX = screenWidth; the end callback then makes it
        // VISIBLE, so it waits off-screen before the first show().
        slideOut();
    }

    private void initViews(ConstraintLayout rootView) {
        topLayout = rootView.findViewById(R.id.top_rl);
        backIcon = rootView.findViewById(R.id.title_bar_back);
        payWayTitle = rootView.findViewById(R.id.pay_title);
        priceTotalTitle = rootView.findViewById(R.id.price_total);
        weChatTitle = rootView.findViewById(R.id.weiChat_title);
        priceTotalNumber = rootView.findViewById(R.id.price_total_number);
        headerDivider = rootView.findViewById(R.id.dv);
        topDivider = rootView.findViewById(R.id.dv1);
        bottomDivider = rootView.findViewById(R.id.bottomDv);
        weChatLayout = rootView.findViewById(R.id.weiChat_ll);
        aliTitle = rootView.findViewById(R.id.Ali_title);
        aliLayout = rootView.findViewById(R.id.aLi_ll);
        weChatIcon = rootView.findViewById(R.id.weChat_iv);
        aliIcon = rootView.findViewById(R.id.aLi_iv);
        payNowButton = rootView.findViewById(R.id.pay_now);

        payWayTitle.setText(context.getText(R.string.pay_way));

        rootView.setVisibility(View.GONE);

        // The root also takes clicks, which fall to onClick's default branch, so taps on empty
        // parts of the panel are consumed rather than passed to views beneath it.
        rootView.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    /**
     * Gives only the selected row the nav_shop_select icon; for null or FINISH_BACK neither branch
     * runs and both icons stay as they are.
     */
    private void refreshPayTypeUi() {
        if (payType == PayType.WECHAT_PAY) {
            weChatIcon.setImageResource(R.drawable.nav_shop_select);
            aliIcon.setImageResource(R.drawable.nav_shop_unselect);
        } else if (payType == PayType.ALI_PAY) {
            aliIcon.setImageResource(R.drawable.nav_shop_select);
            weChatIcon.setImageResource(R.drawable.nav_shop_unselect);
        }
        if (!payTypeChosen) {
            payTypeChosen = true;
        }
    }

    /**
     * Each call resets payType and both icons, so every opening starts with nothing chosen, even
     * if the previous one had a selection.
     */
    public void show(double price, boolean nightMode) {
        this.price = price;
        this.nightMode = nightMode;
        ShopBiz.setPriceStacked(priceTotalNumber, (float) price, 0, 0);
        payTypeChosen = false;
        payType = null;
        aliIcon.setImageResource(R.drawable.nav_shop_unselect);
        weChatIcon.setImageResource(R.drawable.nav_shop_unselect);
        if (nightMode) {
            payWayTitle.setTextColor(ContextCompat.getColor(context, R.color.night_first_title_color));
            aliTitle.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            weChatTitle.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            backIcon.setBackgroundResource(R.mipmap.back_night_icon);
            headerDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            bottomDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_323232));
        }
        // Slides in from the right edge: translationX runs from screenWidth to 0 over 500 ms, e.g.
        // 1080 to 0 on a window 1080 px wide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationX", screenWidth, 0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Marks the panel fully on screen; slideOut's end callback clears this again.
                animationDone = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The class never attaches this view itself; the caller must add it to a layout.
     */
    public View getView() {
        return rootView;
    }

    public boolean isAnimationDone() {
        return animationDone;
    }

    /**
     * Mirror of the slide in show(): moves the root from 0 to screenWidth over 500 ms, leaving it
     * off-screen but not GONE.
     */
    public void slideOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationX", 0, screenWidth);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the slide-out started by the constructor the root is still GONE, so this
                // makes it VISIBLE; at translationX = screenWidth it stays out of view.
                if (!rootView.isShown()) {
                    rootView.setVisibility(View.VISIBLE);
                }
                animationDone = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Receives WECHAT_PAY or ALI_PAY when the pay button is pressed with a choice made, and
     * FINISH_BACK when the back arrow is tapped.
     */
    public interface PayTypeListener {
        void onPayTypeSelected(PayType payType);
    }

    private PayTypeListener listener;

    /**
     * Optional: each notification is guarded by a null check, so with no listener taps only change
     * the UI.
     */
    public void setPayTypeListener(PayTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                // Overwrites any earlier choice with FINISH_BACK and notifies before the panel
                // starts sliding out.
                payType = PayType.FINISH_BACK;
                if (listener != null) {
                    listener.onPayTypeSelected(payType);
                }
                slideOut();
                break;
            case R.id.weiChat_ll:
                // A row without consent shows a toast and returns, leaving the earlier selection
                // and icons untouched.
                if (!weChatPermitted) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.can_not_use_for_no_permission_WS_PAY));
                    return;
                }
                payType = PayType.WECHAT_PAY;
                refreshPayTypeUi();
                break;
            case R.id.aLi_ll:
                if (!aliPermitted) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.can_not_use_for_no_permission_ALI_PAY));
                    return;
                }
                payType = PayType.ALI_PAY;
                refreshPayTypeUi();
                break;
            case R.id.pay_now:
                // payType is null after every show() until a permitted row is tapped, so pressing
                // pay first only shows this toast.
                if (payType == null) {
                    ToastUtils.showToastMessage(context, context.getString(R.string.select_pay_way));
                    return;
                }
                if (listener != null) {
                    // The panel stays on screen after reporting; sliding it out is left to the
                    // caller through slideOut.
                    listener.onPayTypeSelected(payType);
                }
                break;
            default:
                break;
        }
    }
}
