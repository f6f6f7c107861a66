/*
 * Runs the screen where a reader picks a reward amount for an article, adds an optional note of up
 * to 200 characters, and pays with WeChat Pay or Alipay. onCreate restores the amount list cached
 * in shared preferences, builds the views, then asks the presenter for fresh amounts, which arrive
 * in showData as a NumberBean. Tapping pay calls createReward; the RewardJson reply stores
 * rewardId and opens the pay-way dialog, whose choice calls payReward. The RewardPayJson reply
 * then starts either the WeChat SDK request or an Alipay task on a background thread. Alipay
 * results return through the handler and WeChat results through the local WechatPayState
 * broadcast, and both lead to the success or fail dialog, whose retry goes back to the pay-way
 * dialog with the same rewardId.
 */
package com.evvirel.iplaymtg.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.bean.NumberBean;
import com.evvirel.iplaymtg.news.bean.RewardJson;
import com.evvirel.iplaymtg.news.bean.RewardPayJson;
import com.evvirel.iplaymtg.view.AutoHGridView;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YOrderDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.photo.adapter.NumberTagAdapter;
import app.shop.detail.PayUtils;
import app.util3.PayResult;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the presenter's DataErrorView, so every reply lands in showData or showError, and
 * listens to its own page layout to detect the soft keyboard.
 */
public class RewardActivity extends BaseActivity implements DataErrorView, View.OnLayoutChangeListener {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.rv)
    public AutoHGridView recyclerView;
    @Bind(R.id.pay_tv)
    public TextView payTv;
    @Bind(R.id.text_info_1)
    public TextView textInfo1;
    @Bind(R.id.text_info_2)
    public TextView textInfo2;
    @Bind(R.id.text_info_3)
    public TextView textInfo3;
    @Bind(R.id.edit_tv)
    public EditText editTv;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    /**
     * Not bound by ButterKnife; onCreate looks it up with findViewById before applyNightMode uses
     * it.
     */
    public View topDivider;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    public NumberTagAdapter adapter;
    private IWXAPI wxApi;
    private YDialog successDialog;
    private YDialog failDialog;
    private String token;
    private Context context;
    /**
     * Index into rewardNums of the chosen amount, or -1 when none is chosen; every path that
     * changes it also calls updatePayButton.
     */
    private int selectedPosition = -1;
    /**
     * Amounts as strings in display order; the adapter shows this list and createReward receives
     * the entry at selectedPosition.
     */
    private List<String> rewardNums;
    /**
     * Blocks a second createReward while one is pending; cleared when a RewardJson or
     * RewardPayJson arrives or when showError gets the create_failed message.
     */
    private boolean isPaying = false;
    /**
     * A third of the window height in pixels, set in initData; layout shifts larger than this
     * count as the keyboard opening or closing.
     */
    private int layoutThreshold = 0;
    private RewardJson rewardJson;
    /**
     * Server id of the reward made by createReward, reused by every payReward call, including a
     * retry from the fail dialog.
     */
    private String rewardId;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int articleId;
    private WechatPayReceiver wechatPayReceiver;
    /**
     * Text passed to beforeTextChanged, whose length the check in afterTextChanged reads.
     */
    private CharSequence lastText;
    private YOrderDialog payWayDialog;
    private boolean isNight;
    private YOrderDialog payingDialog;
    /**
     * Created with the activity on the main thread, so the Alipay result posted from the pay
     * thread is handled where toasts and dialogs can be shown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message id that the Alipay pay thread uses for its raw result string.
                case 2565:
                    PayResult payResult = new PayResult((String) message.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 counts as paid, 8000 only shows the verify_pay_result toast and
                    // leaves the paying dialog open, and any other status shows the fail dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToastWithAppContext(RewardActivity.this.context.getResources().getString(R.string.pay_success));
                        if (payingDialog != null) {
                            payingDialog.dismiss();
                        }
                        showSuccessDialog();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToastWithAppContext(RewardActivity.this.context.getResources().getString(R.string.verify_pay_result));
                    } else {
                        ToastUtils.showToastWithAppContext(RewardActivity.this.context.getResources().getString(R.string.pay_failed));
                        if (payingDialog != null) {
                            payingDialog.dismiss();
                        }
                        showFailDialog();
                    }

                default:
                    return;
            }
        }
    };
    private UserPresenter presenter;

    /**
     * Must run after initData, which sets the context and rewardNums used by the adapter and the
     * colour lookups below.
     */
    private void initViews() {

        pageTitleTv.setText(R.string.article_play_tour);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardActivity.this.finish();
            }
        });

        // The adapter starts with the cached amounts; showData swaps in the server list later.
        adapter = new NumberTagAdapter(context, rewardNums, isNight);
        recyclerView.setNumColumns(3);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new NumberTagAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Tapping the chosen amount again clears the choice, so choosing index 2 and then
                // tapping 2 gives -1, while tapping another index moves the choice there.
                if (selectedPosition != position) {
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }

                adapter.setSelectedPosition(selectedPosition);

                updatePayButton();
            }
        });

        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when an amount is chosen and no create request is pending; the
                // trimmed note may be empty.
                if (selectedPosition >= 0 && !isPaying) {
                    isPaying = true;
                    String note = editTv.getText().toString().trim();
                    presenter.createReward(articleId, rewardNums.get(selectedPosition), note);
                }
            }
        });

        editTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 编辑框内容改变时会回调此方法

                int editStart = editTv.getSelectionStart();
                int editEnd = editTv.getSelectionEnd();

                // On overflow, deletes all the characters past 200 that end at the cursor, the ones
                // just typed or pasted. For example, with 250 characters and the cursor at 230 it
                // removes 180..230. setText fires this watcher again, and setSelection puts the
                // cursor back at the end.
                if (lastText.length() > 200) {
                    s.delete(editStart - (s.length() - 200), editEnd);
                    editTv.setText(s);
                    editTv.setSelection(editTv.getText().length());
                    ToastUtils.showToastMessage(RewardActivity.this.context, getString(R.string.num_limits_200));
                }
            }
        });
        // 设置hint
        editTv.setHint(R.string.input_message_limit_200);
        // 设置hint的颜色
        editTv.setHintTextColor(context.getResources().getColor(R.color.color_9a));

        textInfo1.setText(R.string.select_pay_money);
        textInfo2.setText(R.string.pay_later_attention_author);
        textInfo3.setText(R.string.leave_message_to_author);
    }

    /**
     * Applied once in onCreate; in day mode nothing changes and the layout's own colours stay.
     */
    private void applyNightMode(){
        if (isNight){
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            textInfo1.setTextColor(context.getResources().getColor(R.color.night_text_color));
            textInfo3.setTextColor(context.getResources().getColor(R.color.night_text_color));
            editTv.setBackgroundResource(R.drawable.black_bg_1);

            dv0.setBackgroundColor(getResources().getColor(R.color.night_divider_line));
            dv1.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
            topDivider.setBackgroundColor(getResources().getColor(R.color.night_divider_line));
            editTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editTv.setHintTextColor(context.getResources().getColor(R.color.night_text_color));

            pageCancelIv.setImageResource(R.drawable.new_night_back);

        }
    }

    /**
     * Builds a new dialog on each call; retry reopens the pay-way choice with the existing
     * rewardId and does not create a new reward.
     */
    private void showFailDialog() {
        failDialog = new YDialog(context, getString(R.string.pay_failed), "", getString(R.string.retry), getString(R.string.back), R.drawable.nav_error, 1);
        failDialog.show();

        failDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                failDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                failDialog.dismiss();
                showPayWayDialog();
            }

            @Override
            public void onSecondButtonClick() {
                failDialog.dismiss();
            }
        });
    }

    /**
     * Closes the paying dialog first if it is still showing, since this is reached from the Alipay
     * handler, the WeChat receiver and the paying dialog's own button.
     */
    private void showSuccessDialog() {
        if (payingDialog != null) {
            if (payingDialog.isShowing()) {
                payingDialog.dismiss();
            }
        }

        successDialog = new YDialog(context, getString(R.string.pay_success) + "\n" + getString(R.string.thanks_support), "", getString(R.string.examine_ranking_list), getString(R.string.back_to_article), R.drawable.nav_success, 1);
        successDialog.show();

        successDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                successDialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                Intent intent = new Intent();
                // The list screen receives the article under the key articleId, while this screen
                // reads it from the extra named article.
                intent.setClass(context, RewardListActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("articleId", articleId);
                intent.putExtras(bundle);
                startActivity(intent);
                successDialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                // Going back to the article closes this screen, whereas the ranking button leaves
                // it open under the list screen.
                successDialog.dismiss();
                RewardActivity.this.finish();
            }
        });
    }

    /**
     * Its first button, the pay-complete choice, leads to the success dialog; its second, the
     * pay-error choice, closes it and leads to the fail dialog.
     */
    private void showPayingDialog() {
        payingDialog = new YOrderDialog(context, getString(R.string.paying), getString(R.string.pay_complete), getString(R.string.pay_error), 1,isNight);
        payingDialog.show();

        payingDialog.setClickListener(new YOrderDialog.ClickListenerInterface() {
            @Override
            public void onPayWay1() {
                showSuccessDialog();
            }

            @Override
            public void onCancel() {
                payingDialog.dismiss();
            }

            @Override
            public void onPayWay2() {
                payingDialog.dismiss();
                showFailDialog();
            }
        });
    }

    /**
     * Must run before initViews and before any presenter call, since it sets the context, the
     * presenter and the cached amounts. The intent must carry extras; the article id defaults to 0
     * when the article extra is absent.
     */
    private void initData() {
        context = this;
        presenter = new UserPresenter(RewardActivity.this, RewardActivity.this);

        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isNight = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");

        // For example, a 1920-pixel window gives a threshold of 640.
        layoutThreshold = ScreenUtils.getWindowHeight(context) / 3;
        articleId = getIntent().getExtras().getInt("article", 0);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        prefs.getString("rewardNum", "");

        rewardNums = splitRewardNums(prefs.getString("rewardNum", ""));
    }

    /**
     * For example, "5,10,20" gives the three items 5, 10 and 20, and null or empty gives an empty
     * list. Arrays.asList returns a fixed-size list, so callers must not add or remove items.
     */
    private List<String> splitRewardNums(String note){
        List rewardNums = null;
        try {
            if (!TextUtils.isEmpty(note)) {
                rewardNums = Arrays.asList(note.split(","));
            } else {
                rewardNums = new ArrayList<>();
            }
        } catch (Exception e) {
            rewardNums = new ArrayList<>();
        }

        return rewardNums;
    }

    /**
     * Uses filled colours when an amount is chosen and a muted button otherwise, whose background
     * follows night mode; called at start-up and after each selection change.
     */
    public void updatePayButton() {
        if (selectedPosition >= 0) {
            payTv.setBackgroundColor(context.getResources().getColor(R.color.btn_used_c));
            payTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        } else {
            if (isNight){
                payTv.setBackgroundColor(context.getResources().getColor(R.color.night_bg_color));
            } else {
                payTv.setBackgroundColor(context.getResources().getColor(R.color.color_ee));
            }
            payTv.setTextColor(context.getResources().getColor(R.color.rippelColor));
        }
    }

    /**
     * Needs rewardId from a successful RewardJson; the paying dialog opens at once while the
     * payReward reply is still pending.
     */
    public void showPayWayDialog() {
        payWayDialog = new YOrderDialog(context, getString(R.string.select_pay_way), getString(R.string.wechat_pay), getString(R.string.alipay_pay), 2, isNight);
        payWayDialog.show();
        // Each choice asks for the reward's payment in its way and opens the paying dialog.
        payWayDialog.setClickListener(new YOrderDialog.ClickListenerInterface() {
            @Override
            public void onPayWay1() {
                payWayDialog.dismiss();
                presenter.payReward(rewardId, "weixinpay");
                showPayingDialog();
            }

            @Override
            public void onCancel() {
                payWayDialog.dismiss();
            }

            @Override
            public void onPayWay2() {
                payWayDialog.dismiss();
                presenter.payReward(rewardId, "alipay");
                showPayingDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_layout);
        // Must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(RewardActivity.this);
        topDivider = findViewById(R.id.top_divider);
        initData();
        initViews();
        // Needs topDivider from the lookup above and isNight from initData.
        applyNightMode();
        updatePayButton();
        // Listens to the page's layout so the pay button can be hidden while the keyboard is up.
        page.addOnLayoutChangeListener(RewardActivity.this);
        // The fresh amount list arrives later in showData.
        presenter.loadRewardNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * With a threshold of 640, bottom moving from 1800 to 1000 hides the pay button and dv1, and
     * moving back from 1000 to 1800 shows them. Shifts of 640 or less, and any zero bottom, change
     * nothing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 现在认为只要控件将Activity向上推的高度超过1/3屏幕高就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > layoutThreshold)) {
            payTv.setVisibility(View.GONE);
            dv1.setVisibility(View.INVISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > layoutThreshold)) {
            payTv.setVisibility(View.VISIBLE);
            dv1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showData(Object object) {
        // Replaces the adapter's amounts with the server list and resets the choice only when the
        // list differs, since the old index could point at another amount. List.equals compares
        // items in order, so a fixed-size list and an ArrayList holding the same strings count as
        // equal.
        if (object instanceof NumberBean) {
            NumberBean numberBean = (NumberBean) object;
            List<String> cachedNums = rewardNums;
            rewardNums = splitRewardNums(numberBean.getList());
            adapter.setItems(rewardNums);
            if (!rewardNums.equals(cachedNums)) {
                selectedPosition = -1;
                adapter.setSelectedPosition(selectedPosition);
                updatePayButton();
            }
            // An empty server list is shown but not cached, so the previous cache survives for the
            // next launch.
            if (!TextUtils.isEmpty(numberBean.getList())) {
                prefsEditor.putString("rewardNum", numberBean.getList()).commit();
            }
        } else if (object instanceof RewardJson) {
            rewardJson = (RewardJson) object;
            // Either reply ends the pending create, so the pay button responds again.
            isPaying = false;
            if (rewardJson.isSuccess()) {
                rewardId = rewardJson.getReward().getId();
                showPayWayDialog();
            } else {
                ToastUtils.showToastWithAppContext(rewardJson.getMsg());
            }
        } else if (object instanceof RewardPayJson) {
            RewardPayJson rewardPayJson = (RewardPayJson) object;
            isPaying = false;
            if (rewardPayJson.isSuccess()) {
                // The reply's pay field picks the channel; any value other than weixinpay takes
                // the Alipay path.
                if (rewardPayJson.getReward().getPay().equals("weixinpay")) {
                    // The WeChat request is built and sent only when a prepay id came back; its
                    // outcome arrives later through WechatPayReceiver.
                    if (!TextUtils.isEmpty(rewardPayJson.getParams().getPrepayid())) {
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";//appid
                        req.partnerId = "YOUR_WECHAT_PARTNER_ID";//商户号
                        req.prepayId = rewardPayJson.getParams().getPrepayid();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = rewardPayJson.getParams().getNoncestr();
                        req.timeStamp = String.valueOf(rewardPayJson.getParams().getTimestamp());
                        req.sign = rewardPayJson.getParams().getSign();
                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                        wxApi.sendReq(req);
                    }
                } else {
                    String orderInfo = PayUtils.buildAlipayOrderInfo(rewardPayJson.getParams().getSubject(),
                            rewardPayJson.getParams().getBody(),
                            rewardPayJson.getParams().getSeller_id(),
                            rewardPayJson.getParams().getTotal_fee(),
                            rewardPayJson.getParams().getOut_trade_no(),
                            rewardPayJson.getParams().getNotify_url(),
                            rewardPayJson.getParams().getIt_b_pay());


                    String sign = rewardPayJson.getParams().getSign();

                    // For example, with sign s and sign type t the result is
                    // orderInfo&sign="s"&sign_type="t".
                    final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"&" +
                            "sign_type=" + "\"" + rewardPayJson.getParams().getSign_type() + "\"";

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask aliPay = new PayTask(RewardActivity.this);
                            String result = aliPay.pay(payInfo, true);
                            Message msg = new Message();
                            msg.what = 2565;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on this separate
                    // thread and passes its result to the handler.
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            } else {
                // A failed pay reply closes the paying dialog and offers a retry through the fail
                // dialog.
                if (payingDialog != null && payingDialog.isShowing()) {
                    payingDialog.dismiss();
                }
                showFailDialog();
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Only a failed create clears isPaying; every error shows the same network toast.
        if (getString(R.string.create_failed).equals(errorMsg)) {
            isPaying = false;
        } else if (getString(R.string.pay_failed).equals(errorMsg)) {
        }

        ToastUtils.showToastWithAppContext(getString(R.string.network_error_2));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so WeChat results reach this screen only
        // while it is visible; a new receiver object is made on each start.
        wechatPayReceiver = new WechatPayReceiver();
        //动态注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("WechatPayState");
        LocalBroadcastManager.getInstance(context).registerReceiver(wechatPayReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (wechatPayReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wechatPayReceiver);
        }
    }

    /**
     * 接收微信支付结果回调
     */
    public class WechatPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WechatPayState".equals(intent.getAction())) {
                // A missing errcode counts as -1. Code 0 shows success, -2 only shows the cancel
                // toast, and every other code shows the fail dialog, in each case after the paying
                // dialog is closed.
                int errCode = intent.getIntExtra("errcode", -1);//0 成功
                if (payingDialog != null) {
                    if (payingDialog.isShowing()) {
                        payingDialog.dismiss();
                    }
                }

                switch (errCode) {
                    case 0:
                        showSuccessDialog();
                        break;
                    case -1:
                        showFailDialog();
                        break;
                    case -2:
                        ToastUtils.showToastWithAppContext(getString(R.string.pay_cancel));
                        break;
                    default:
                        showFailDialog();
                        break;
                }

            }
        }
    }

}
