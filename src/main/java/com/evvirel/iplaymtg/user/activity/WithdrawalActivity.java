/*
 * Lets the user withdraw an amount from an available fee balance. The form takes a payout account
 * number and name, an ID card, a phone number and an amount, shows what is paid after tax, and
 * asks for confirmation in a popup before sending. Without an order_id extra it makes a new
 * withdrawal, capping the amount at the fee in priceDetail; with one it loads that record into
 * feeInfo, shows its amount read-only and sends only updated account details. Server replies
 * arrive through showData or showError, and showData tells them apart by runtime type.
 */
package com.evvirel.iplaymtg.user.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.user.bean.UserFeeWithdrawInfoBean;
import com.evvirel.iplaymtg.user.bean.UserPriceDetailJson;

import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.TaxCalculator;
import app.util3.ToastUtils;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.WeakHashMap;

public class WithdrawalActivity extends BaseActivity implements DataErrorView, View.OnClickListener {
    @Bind(R.id.null_v)
    public ImageView nullView;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.name)
    public TextView name;
    @Bind(R.id.price_number_all)
    public TextView price_number_all;
    @Bind(R.id.problem)
    public TextView problem;
    @Bind(R.id.idCard)
    public TextView idCard;
    @Bind(R.id.price_detail)
    public TextView price_detail;
    @Bind(R.id.bottom_tv)
    public TextView bottom_tv;
    @Bind(R.id.name_edit)
    public EditText name_edit;
    @Bind(R.id.idCard_edit)
    public EditText idCard_edit;
    @Bind(R.id.price_number_edit)
    public EditText price_number_edit;
    @Bind(R.id.pay_phone_edit)
    public EditText pay_phone_edit;
    @Bind(R.id.pay_name_edit)
    public EditText pay_name_edit;
    @Bind(R.id.pay_number_edit)
    public EditText pay_number_edit;
    @Bind(R.id.pop_layout)
    public RelativeLayout pop_layout;
    /**
     * Declared as a plain View, unlike the other bound fields; it is faded in behind both the
     * popup and the tax panel.
     */
    @Bind(R.id.back_layout)
    public View back_layout;
    @Bind(R.id.idCard_tv)
    public TextView idCard_tv;
    @Bind(R.id.name_tv)
    public TextView name_tv;
    @Bind(R.id.pay_number_tv)
    public TextView pay_number_tv;
    @Bind(R.id.pay_name_tv)
    public TextView pay_name_tv;
    @Bind(R.id.pay_phone_tv)
    public TextView pay_phone_tv;
    @Bind(R.id.price_number_tv)
    public TextView price_number_tv;
    @Bind(R.id.pay_name)
    public TextView pay_name;
    @Bind(R.id.pay_phone)
    public TextView pay_phone;
    @Bind(R.id.pay_number)
    public TextView pay_number;
    @Bind(R.id.confirm_tv)
    public TextView confirm_tv;
    @Bind(R.id.pop_confirm)
    public TextView pop_confirm;
    @Bind(R.id.pop_cancel)
    public TextView pop_cancel;
    @Bind(R.id.pop_aliPay_number)
    public TextView pop_aliPay_number;
    @Bind(R.id.pop_aliPay_name)
    public TextView pop_aliPay_name;
    @Bind(R.id.pop_pay_price)
    public TextView pop_pay_price;
    @Bind(R.id.pop_pay_later)
    public TextView pop_pay_later;
    @Bind(R.id.introduction_tv)
    public TextView introduction_tv;
    @Bind(R.id.know_tv)
    public TextView know_tv;
    @Bind(R.id.pop_introduction_tv)
    public TextView pop_introduction_tv;
    @Bind(R.id.price_number)
    public TextView price_number;
    @Bind(R.id.tax_ll)
    public LinearLayout tax_ll;

    private String token;
    private Context context;
    private WeakHashMap<String, Object> requestParams;

    private UserPresenter withdrawalPresenter;
    /**
     * Server data holding the available fee and the declared amount, each divided by 100 wherever
     * it is used. It is null until showData receives it, and every use before then either checks
     * for null or falls back to 0.
     */
    private UserPriceDetailJson priceDetail;

    private Dialog loadingDialog;//加载框
    private SharedPreferences preferences;
    private boolean nightMode;

    private DecimalFormat decimalFormat;
    /**
     * Reused for the after-tax/tax detail line; it is cleared with setLength(0) instead of being
     * reallocated each time the amount changes.
     */
    private StringBuffer detailBuffer;
    /**
     * Tax on the current amount, written by the all-amount click, fillPopup and fillWithdrawInfo.
     * fillPopup recomputes it each time the popup opens, so the popup never shows a value left
     * over from an earlier amount.
     */
    private double taxAmount;
    /**
     * payName and alipayName are both taken from pay_name_edit and hold the same text; a new
     * withdrawal sends payName as the real name.
     */
    private String payName;
    private String idCardNumber;
    private String phoneNumber;
    private String alipayNumber;
    private String alipayName;
    private double withdrawAmount;
    private View topDivider;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;
    /**
     * The order_id extra from the launching intent. A non-empty value switches the screen to
     * editing an existing record, and fillPopup and confirmWithdrawal branch on it.
     */
    private String orderId;
    /**
     * The existing record, set by showData. fillPopup dereferences it whenever orderId is
     * non-empty, so that path depends on the record having arrived first.
     */
    private UserFeeWithdrawInfoBean feeInfo;

    /**
     * Order matters here. bind fills the views that the watcher attaches to. initData sets the
     * context, decimalFormat, preferences and presenter that every later step uses. initDividers
     * must come before init, whose night styling colours the dividers. The watcher is added before
     * initData, but it only reads context and decimalFormat when the text changes, and by then
     * both are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topiclist);
        ButterKnife.bind(this);
        bindPriceWatcher();
        initData();
        initDividers();
        initPopIntroduction();
        init();
        initBottomText();
        // The presenter exists only after initData, so its requests go last; the record lookup
        // runs only when an order id was passed.
        withdrawalPresenter.logoutUser();
        if (!TextUtils.isEmpty(orderId)) {
            withdrawalPresenter.fetchTokenInfo(orderId);
        }
    }

    private void initDividers() {
        topDivider = findViewById(R.id.top_divider);
        divider1 = findViewById(R.id.dv1);
        divider2 = findViewById(R.id.dv2);
        divider3 = findViewById(R.id.dv3);
        divider4 = findViewById(R.id.dv4);
        divider5 = findViewById(R.id.dv5);
        divider6 = findViewById(R.id.dv6);
    }

    private void bindPriceWatcher() {
        price_number_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clamps and recomputes on every edit. With 5000 in priceDetail.fee, typing 80 exceeds
            // the cap of 50, so the text becomes "50.00". That setText re-enters this method,
            // where 50 is no longer above the cap, so the recursion stops after one extra pass.
            // Empty text leaves the detail line as it was, and unparsable text such as "." is
            // caught and printed without changing it.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!EmptyUtils.isEmptyString(s.toString())) {
                        double fee = Double.parseDouble(s.toString());
                        if (priceDetail != null && fee > priceDetail.fee / 100) {
                            fee = priceDetail.fee / 100;
                            price_number_edit.setText(decimalFormat.format(fee));
                            // A programmatic setText moves the cursor to the start, so it is put
                            // back at the end for further typing.
                            price_number_edit.setSelection(price_number_edit.getText().length());
                        }
                        // Before priceDetail arrives, the cap is skipped and the declared amount
                        // passed to the calculator is 0.
                        double taxPrice = TaxCalculator.Companion.calculateTax(fee, priceDetail != null ? priceDetail.fee_declared / 100 : 0);
                        if (detailBuffer == null) {
                            detailBuffer = new StringBuffer();
                        } else {
                            detailBuffer.setLength(0);
                        }
                       // The line shows the amount after tax and the tax itself, both to two
                       // decimals: 50 with a tax of 8 reads 42.00 and 8.00.
                       detailBuffer.append(context.getString(R.string.fact_price)).append(":").append(decimalFormat.format(fee - taxPrice)).append("     ")
                                .append(context.getString(R.string.tax_rate_price)).append(":").append(decimalFormat.format(taxPrice));
                        price_detail.setText(detailBuffer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initPopIntroduction() {
        String text = context.getString(R.string.pop_introduction);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Colours the seven characters just before the first "。" in the string. The string must
        // contain that mark at index 7 or later, or the span start is invalid and setSpan throws.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ef636f)), text.indexOf("。") - 7, text.indexOf("。"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        pop_introduction_tv.setText(builder);
    }

    private void init() {
        // The dialog stays up until showData, showError or onDestroy dismisses it; creating it may
        // return null, which this check allows for.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading));
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        pageTitleTv.setText(R.string.user_Draft_fee_get);
        pageCancelIv.setOnClickListener(this);
        price_number_all.setOnClickListener(this);
        pop_cancel.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);
        // Setting a listener makes back_layout clickable, so while it is visible it takes taps
        // that would otherwise reach the form beneath. onClick has no case for it, so those taps
        // do nothing.
        back_layout.setOnClickListener(this);
        pop_confirm.setOnClickListener(this);
        know_tv.setOnClickListener(this);


        // Night mode is read once in initData, so this styling is fixed for the activity's
        // lifetime; every view touched here, the dividers included, must already have been found.
        if (nightMode) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            introduction_tv.setBackgroundColor(getResources().getColor(R.color.color_383838));
            introduction_tv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            pay_number_tv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            price_number_tv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            pay_name_tv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            idCard_tv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            pay_name_edit.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            idCard_edit.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            pay_phone_edit.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            pay_number_edit.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            price_number_edit.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            price_number.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            pay_name_edit.setHintTextColor(getResources().getColor(R.color.color_787878));
            idCard_edit.setHintTextColor(getResources().getColor(R.color.color_787878));
            pay_phone_edit.setHintTextColor(getResources().getColor(R.color.color_787878));
            pay_number_edit.setHintTextColor(getResources().getColor(R.color.color_787878));
            price_number_edit.setHintTextColor(getResources().getColor(R.color.color_787878));

            topDivider.setBackgroundColor(getResources().getColor(R.color.color_52));
            divider1.setBackgroundColor(getResources().getColor(R.color.color_52));
            divider2.setBackgroundColor(getResources().getColor(R.color.color_52));
            divider3.setBackgroundColor(getResources().getColor(R.color.color_52));
            divider4.setBackgroundColor(getResources().getColor(R.color.color_52));
            divider5.setBackgroundColor(getResources().getColor(R.color.color_52));
            divider6.setBackgroundColor(getResources().getColor(R.color.color_52));
        }
    }

    private void initBottomText() {
        if (nightMode) {
            problem.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
        }
        // The clickable, coloured range runs from the first "《" through the last "》", and the +1
        // includes the closing bracket. Both marks must be in the string, or the span indexes are
        // invalid.
        StringBuffer buffer = new StringBuffer(context.getString(R.string.problem_back));
        SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                Intent intent = new Intent(context, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadTermUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                widget.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, buffer.indexOf("《"), buffer.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_app_text_color)), buffer.indexOf("《"), buffer.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bottom_tv.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text is
        // only coloured.
        bottom_tv.setMovementMethod(new LinkMovementMethod());
    }

    private void initData() {
        context = WithdrawalActivity.this;
        decimalFormat = new DecimalFormat("0.00");
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        withdrawalPresenter = new UserPresenter(this, context);
        orderId = getIntent().getStringExtra("order_id");
    }

    /**
     * Runs from showData once priceDetail is known, because the text embeds the declared amount:
     * the first "*" is replaced by fee_declared / 100, or by 0 if there is no priceDetail. The
     * string must contain "*", must have "最" before "相", and must be at least five characters
     * long, because every index lookup below assumes these.
     */
    private void initProblemText() {
        if (nightMode) {
            problem.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
        }
        StringBuffer buffer = new StringBuffer(context.getString(R.string.price_problem));
        buffer.replace(buffer.indexOf("*"), buffer.indexOf("*") + 1, String.valueOf(priceDetail != null ? priceDetail.fee_declared / 100 : 0));
        SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ef636f)), buffer.indexOf("最"), buffer.indexOf("相"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                widget.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                AppUtils.fadeIn(tax_ll);
                AppUtils.fadeIn(back_layout);
                widget.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, buffer.length() - 5, buffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_app_text_color)), buffer.length() - 5, buffer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        problem.setText(builder);
        problem.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_cancel_iv:
                finish();
                break;
            // Fills in the full available amount (a fee of 5000 gives "50.00"), builds the detail
            // line, then goes straight to submitWithdrawal, which still checks the other fields
            // before showing the popup. The setText also fires the watcher, which builds the same
            // detail line.
            case R.id.price_number_all:
                if (priceDetail != null) {
                    double amount = priceDetail.fee / 100;
                    price_number_edit.setText(decimalFormat.format(amount));
                    price_number_edit.setSelection(price_number_edit.getText().length());
                    taxAmount = TaxCalculator.Companion.calculateTax(amount, priceDetail.fee_declared / 100);
                    if (detailBuffer == null) {
                        detailBuffer = new StringBuffer();
                    } else {
                        detailBuffer.setLength(0);
                    }
                    detailBuffer.append(context.getString(R.string.fact_price)).append(":").append(decimalFormat.format(amount - taxAmount)).append("     ")
                            .append(context.getString(R.string.tax_rate_price)).append(":").append(decimalFormat.format(taxAmount));
                    price_detail.setText(detailBuffer);
                    submitWithdrawal();
                }
                break;
            case R.id.confirm_tv:
                submitWithdrawal();
                break;
            case R.id.pop_cancel:
                hidePopup();
                break;
            case R.id.pop_confirm:
                confirmWithdrawal();
                break;
            // Closes the tax panel; the case falls through to default, which only breaks.
            case R.id.know_tv:
                AppUtils.fadeOut(tax_ll);
                AppUtils.fadeOut(back_layout);
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order (account number, name, ID card, phone, amount) and stops
     * at the first empty one with a toast naming it. Each value is stored as it passes, so an
     * early return still leaves the earlier fields updated. Only emptiness is checked, not format.
     */
    private void submitWithdrawal() {
        if (TextUtils.isEmpty(pay_number_edit.getText())) {
            ToastUtils.showToastWithAppContext(context.getString(R.string.confirm_all_introduction) + context.getString(R.string.pay_number));
            return;
        }
        alipayNumber = pay_number_edit.getText().toString().trim();
        if (TextUtils.isEmpty(pay_name_edit.getText())) {
            ToastUtils.showToastWithAppContext(context.getString(R.string.confirm_all_introduction) + context.getString(R.string.pay_name));
            return;
        }
        alipayName = payName = pay_name_edit.getText().toString().trim();
        if (TextUtils.isEmpty(idCard_edit.getText())) {
            ToastUtils.showToastWithAppContext(context.getString(R.string.confirm_all_introduction) + context.getString(R.string.user_idCard_number));
            return;
        }
        idCardNumber = idCard_edit.getText().toString().trim();
        if (TextUtils.isEmpty(pay_phone_edit.getText())) {
            ToastUtils.showToastWithAppContext(context.getString(R.string.confirm_all_introduction) + context.getString(R.string.cell_phone_num));
            return;
        }
        phoneNumber = pay_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(price_number_edit.getText())) {
            ToastUtils.showToastWithAppContext(context.getString(R.string.confirm_all_introduction) + context.getString(R.string.withdrawal_amount));
            return;
        }
        try {
            // A non-numeric amount throws here and goes to the catch below with an amend_info
            // toast, so the popup is not shown.
            withdrawAmount = Double.parseDouble(price_number_edit.getText().toString().trim());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(800);
            fillPopup();
            ObjectAnimator ta1 = ObjectAnimator.ofFloat(back_layout, "alpha", 0.0F, 1.0F);
            ObjectAnimator ta2 = ObjectAnimator.ofFloat(pop_layout, "alpha", 0.0F, 1.0F);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The views are made visible when the animation starts, because hidePopup
                    // leaves both GONE and changing alpha alone would show nothing.
                    pop_layout.setVisibility(View.VISIBLE);
                    back_layout.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.play(ta1).with(ta2);
            animatorSet.start();
        } catch (Exception e) {
            ToastUtils.showToastMessage(context, context.getString(R.string.amend_info));
            e.printStackTrace();
        }
    }

    /**
     * For a new withdrawal the tax is computed from the amount; for an existing record the
     * server's tax, in hundredths, is used. With 100 and a tax of 20, the popup shows 80.00 to be
     * paid and 20.00 as tax.
     */
    private void fillPopup() {
        if (TextUtils.isEmpty(orderId)) {
            taxAmount = TaxCalculator.Companion.calculateTax(withdrawAmount, priceDetail != null ? priceDetail.fee_declared / 100 : 0);
        } else {
            taxAmount = feeInfo.getTax_amount() / 100.00;
        }
        pop_aliPay_number.setText(alipayNumber);
        pop_aliPay_name.setText(alipayName);
        pop_pay_price.setText(decimalFormat.format(withdrawAmount - taxAmount));
        pop_pay_later.setText(decimalFormat.format(taxAmount));
    }

    /**
     * Called from the popup's confirm button. A new withdrawal sends the real name, ID card,
     * phone, account number and amount; an existing record is updated with only its order id,
     * phone and account number.
     */
    private void confirmWithdrawal() {
        if (TextUtils.isEmpty(orderId)) {
            requestParams = new WeakHashMap<>();
            requestParams.put("token", token);
            requestParams.put("realName", payName);
            requestParams.put("IDCardNumber", idCardNumber);
            requestParams.put("phoneNumber", phoneNumber);
            requestParams.put("alipayNumber", alipayNumber);
            requestParams.put("alipayName", alipayName);
            requestParams.put("remuneration", this.withdrawAmount);
            // Sent in hundredths, rounded to the nearest one, so 12.5 becomes 1250.
            withdrawalPresenter.submitAccountBind(payName, idCardNumber, phoneNumber, alipayNumber, (int) Math.round(this.withdrawAmount * 100));
        } else {
            Map<String, Object> params = new WeakHashMap<>();
            params.put("token", token);
            params.put("alipayNumber", alipayNumber);
            params.put("alipayName", alipayName);
            params.put("recordId", orderId);
            params.put("idCardNumber", idCardNumber);
            // fillWithdrawInfo disables the name and ID card edits for existing records, and this
            // call sends neither value.
            withdrawalPresenter.updateAccountDetail(orderId, phoneNumber, alipayNumber);
        }
    }

    /**
     * Fades both layers out over 800 ms and sets them GONE only at the end, so once invisible they
     * leave the layout and stop taking taps.
     */
    private void hidePopup() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ta1 = ObjectAnimator.ofFloat(back_layout, "alpha", 1.0F, 0.0F);
        ObjectAnimator ta2 = ObjectAnimator.ofFloat(pop_layout, "alpha", 1.0F, 0.0F);
        animatorSet.setDuration(800);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pop_layout.setVisibility(View.GONE);
                back_layout.setVisibility(View.GONE);
            }
        });
        animatorSet.play(ta1).with(ta2);
        animatorSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving its window when the
        // activity closes before any reply.
        super.onDestroy();
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The three checks are separate ifs, not else-if, so an object of more than one of these types
     * is handled by every matching branch. For price data the hint shows the available amount, or
     * "0.0" when fee is 0. Account fields are prefilled only when no order is being edited, so
     * profile values never replace those of a loaded record.
     */
    @Override
    public void showData(Object dataB) {
        if (dataB instanceof UserPriceDetailJson) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            priceDetail = (UserPriceDetailJson) dataB;
            if (price_number_edit != null) {
                price_number_edit.setHint(context.getResources().getString(R.string.all_price_hint) + (priceDetail.fee == 0 ? "0.0" : priceDetail.fee / 100 + ".0") + context.getString(R.string.yuan));
            }
            if (TextUtils.isEmpty(orderId)) {
                fillUserInfo();
            }
            initProblemText();
        }
        if (dataB instanceof UserFeeWithdrawInfoBean) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            feeInfo = (UserFeeWithdrawInfoBean) dataB;
            fillWithdrawInfo();
        }
        // Any BaseBean reply is treated as the submission result. Success posts it on EventBus and
        // closes the screen; failure shows the server message and hides the popup so the form can
        // be corrected.
        if (dataB instanceof BaseBean) {
            BaseBean data = (BaseBean) dataB;
            if (data.isSuccess()) {
                ToastUtils.showToastMessage(context, context.getString(R.string.withdrawal_success));
                EventBus.getInstance().post(dataB);
                finish();
            } else {
                ToastUtils.showToastMessage(context, data.getMsg());
                hidePopup();
            }
        }
    }

    /**
     * Switches the form to the stored record: the amount becomes a read-only label (the edit and
     * the all-amount button are made INVISIBLE, keeping their space), and the name and ID card
     * edits are locked. Amounts are in hundredths, so 12345 shows as 123.45.
     */
    private void fillWithdrawInfo() {
        if (feeInfo != null) {
            price_number_all.setVisibility(View.INVISIBLE);
            price_number_edit.setVisibility(View.INVISIBLE);
            idCard_edit.setVisibility(View.VISIBLE);
            price_number.setVisibility(View.VISIBLE);
            price_number.setText(context.getResources().getString(R.string.withdraw) + ": " + (feeInfo.getAmount() / 100.00));
            idCard_edit.setText(feeInfo.getIdentity_card());
            idCard_edit.setEnabled(false);
            pay_number_edit.setVisibility(View.VISIBLE);
            pay_number_edit.setText(feeInfo.getAlipay_account());
            pay_name_edit.setVisibility(View.VISIBLE);
            pay_name_edit.setText(feeInfo.getReal_name());
            pay_name_edit.setEnabled(false);
            pay_phone_edit.setVisibility(View.VISIBLE);
            pay_phone_edit.setText(feeInfo.getPhone_number());
            // The hidden edit still needs the amount, because submitWithdrawal parses it from
            // there. This setText also fires the watcher, which writes its own computed detail
            // line, so the lines below must stay after it to replace that line with the record's
            // pay and tax amounts.
            price_number_edit.setText(String.valueOf(feeInfo.getAmount() / 100.00));
            if (detailBuffer == null) {
                detailBuffer = new StringBuffer();
            } else {
                detailBuffer.setLength(0);
            }
            this.taxAmount = feeInfo.getTax_amount() / 100.00;
            detailBuffer.append(context.getString(R.string.fact_price)).append(":").append(decimalFormat.format(feeInfo.getPay_amount() / 100.00)).append("     ")
                    .append(context.getString(R.string.tax_rate_price)).append(":").append(decimalFormat.format(this.taxAmount));
            price_detail.setText(detailBuffer);
        }
    }

    /**
     * Copies only non-empty profile values into the edits, so a missing value leaves whatever the
     * edit already holds.
     */
    private void fillUserInfo() {
        if (priceDetail != null) {
            if (!EmptyUtils.isEmptyString(priceDetail.identity_card)) {
                idCard_edit.setText(priceDetail.identity_card);
            }
            if (!TextUtils.isEmpty(priceDetail.real_name)) {
                pay_name_edit.setText(priceDetail.real_name);
            }
            if (!TextUtils.isEmpty(priceDetail.alipay_account)) {
                pay_number_edit.setText(priceDetail.alipay_account);
            }
            if (!TextUtils.isEmpty(priceDetail.phone_number)) {
                pay_phone_edit.setText(priceDetail.phone_number);
            }
        }
    }

    /**
     * Any failed request ends the loading state and shows its message; the form and popup are left
     * as they were.
     */
    @Override
    public void showError(String errorMsg) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToastMessage(context, errorMsg);
    }
}
