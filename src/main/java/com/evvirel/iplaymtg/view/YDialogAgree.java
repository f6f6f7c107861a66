/*
 * Shows a full-screen consent dialog that lists third-party components. Each row has a checkbox, a
 * description and a link to the component's agreement text. onCreate inflates the views, attaches
 * the list adapter and the submit handlers, then loads the list and builds a countdown helper; the
 * back key and outside touches do not close it. Checking a row flips the flag on the AgreeBean
 * object itself, so the list given to ClickListener.onAgreed carries the user's choices. About 1.5
 * seconds after the dialog shows, the countdown is started, and its tick hides the SDK settings
 * text.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.bean.AgreeBean;

import app.util3.AppUtils;
import app.util3.CountdownTimer;
import app.util3.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于进行隐私协议勾选提示
 */
public class YDialogAgree extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Starts as an empty list so getItemCount works before initData runs. initData then assigns
     * the list from AppUtils, and the adapter reads this field on every call, so it always uses
     * whichever list is assigned at that moment.
     */
    private List<AgreeBean> agreeList = new ArrayList<>();
    private Context context;
    private View rootView;
    private CardView cardView;
    private RecyclerView recyclerView;
    private ClickListener clickListener;
    private TextView submitTv;
    private TextView sdkSettingTv;
    private SharedPreferences preferences;

    /**
     * Public key names, one per third-party component; nothing in this dialog reads them.
     */
    public static final String AGREE_TAKU_AD = "agree_taku_ad";
    public static final String AGREE_ZHANGYU_AD = "agree_zhangyu_ad";
    public static final String AGREE_QUMENG_AD = "agree_qumeng_ad";
    public static final String AGREE_LINGYE_AD = "agree_lingye_ad";
    public static final String AGREE_MOB = "agree_mob";
    public static final String AGREE_QQ = "agree_qq";
    public static final String AGREE_WX = "agree_wx";
    public static final String AGREE_WB = "agree_wb";
    public static final String AGREE_WX_PAY = "agree_wx_pay";
    public static final String AGREE_ALI_PAY = "agree_ali_pay";
    public static final String AGREE_BUGLY = "agree_bugly";
    public static final String AGREE_JPUSH = "agree_jpush";
    public static final String AGREE_TENCENT_AD = "agree_tencent_ad";
    public static final String AGREE_TT_AD = "agree_tt_ad";
    public static final String AGREE_KS_AD = "agree_ks_ad";
    public static final String AGREE_ADSCOPE_AD = "agree_adscope_ad";
    public static final String AGREE_SIGMOB_AD = "agree_sigmob_ad";
    public static final String AGREE_TOBID_AD = "agree_tobid_ad";
    public static final String AGREE_BAIDU_AD = "agree_baidu_ad";

    private CountdownTimer helper;
    /**
     * Index passed to startCountdown in onShow and compared in the tick callback; a tick that
     * reports this index hides the settings text.
     */
    private int adIndex = 1;


    public YDialogAgree(Context context, ClickListener clickListener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.clickListener = clickListener;
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    /**
     * Must run after initView, because it uses submitTv and sdkSettingTv, which initView looks up;
     * if it ran first, both would be null. It makes the submit button clickable, gives it white
     * text and the submit label, and builds the helper that onShow later starts.
     */
    private void initData() {
        agreeList = AppUtils.getAgreeList();
        submitTv.setClickable(true);
        submitTv.setTextColor(ContextCompat.getColor(context, R.color.white));
        submitTv.setText(context.getString(R.string.submit));
        helper = new CountdownTimer(new CountdownTimer.CountdownListener() {
            @Override
            public void onCountdownTick(int currentIndex, int countdownInterval) {
                // Ticks for any other index are ignored.
                if (currentIndex == adIndex) {
                    sdkSettingTv.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Inflates the layout, looks up the views, stretches the window to match the screen in both
     * directions, and attaches the adapter and both submit handlers.
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_start_agree, null);
        setContentView(rootView);
        cardView = rootView.findViewById(R.id.cardView);
        recyclerView = rootView.findViewById(R.id.recycler);
        submitTv = rootView.findViewById(R.id.submitTv);
        sdkSettingTv = rootView.findViewById(R.id.sdk_setting_tv);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        // A throttled click on submit closes the dialog through dismissDialog.
        AppUtils.subscribeThrottledClick(submitTv, o -> {
            dismissDialog(o);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RvAdapter());
        // Passes the same AgreeBean objects whose check flags the rows have toggled. When no
        // listener was given, a click sends nothing.
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                            clickListener.onAgreed(agreeList);
                }
            }
        });
    }

    private void dismissDialog(Object o) throws Throwable {
        dismiss();
    }

    /**
     * Views come first, then data, then the dialog flags and listeners. Registering this dialog as
     * its own show listener is what makes onShow run and start the countdown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * An inner, non-static class, so it reads the dialog's agreeList and context directly instead
     * of keeping its own copies.
     */
    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.VH> {

        @Override
        public int getItemCount() {
            return agreeList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final AgreeBean entity = agreeList.get(position);

            holder.titleTv.setText(entity.getTitle());
            holder.companyTv.setText(entity.getCompany());
            // The use, remarks and data-transfer lines get fixed Chinese labels in front. The
            // remarks line is hidden when EmptyUtils reports its text as empty.
            holder.userTv.setText("用途：" + entity.getUse());
            holder.remarksTv.setText("备注：" + entity.getRemarks());
            holder.dataUserTv.setText("数据传输方式：" + entity.getDataUse());
            holder.remarksTv.setVisibility(EmptyUtils.isEmptyString(entity.getRemarks()) ? View.GONE : View.VISIBLE);

            // The checkbox image mirrors the bean's flag, so it shows the state again each time
            // the row is rebound.
            holder.checkIv.setImageResource(entity.isCheck() ? R.drawable.pictures_selected : R.drawable.picture_unselected);

            holder.checkLlay.setOnClickListener((View v) -> {
                toggleCheck(entity, position, v);
            });
            holder.agreeTv.setOnClickListener((View view) -> {
                openAgreeRule(entity, view);
            });

        }

        /**
         * Flips the flag on the bean in place and rebinds only that row, so its image updates. For
         * example, an unchecked row at position 2 becomes checked and only row 2 is redrawn.
         */
        private void toggleCheck(@NonNull AgreeBean entity, int position, View v) {
            entity.setCheck(!entity.isCheck());
            notifyItemChanged(position);
        }

        /**
         * Opens the entry's agreement link through AppUtils.openInBrowser.
         */
        private void openAgreeRule(@NonNull AgreeBean entity, View view) {
            AppUtils.openInBrowser(context, entity.getAgreeRule());
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from item_agree, and the VH constructor binds its fields.
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agree, null));
        }

        /**
         * The fields must stay non-private, because the matching ViewBinder assigns them directly.
         * ButterKnife.bind in the constructor finds that binder by this class's nested name.
         */
        public class VH extends RecyclerView.ViewHolder {
            @Bind(R.id.titleTv)
            public TextView titleTv;
            @Bind(R.id.companyTv)
            public TextView companyTv;
            @Bind(R.id.agreeTv)
            public TextView agreeTv;
            @Bind(R.id.userTv)
            public TextView userTv;
            @Bind(R.id.remarksTv)
            public TextView remarksTv;
            @Bind(R.id.dataUserTv)
            public TextView dataUserTv;
            @Bind(R.id.checkIv)
            public ImageView checkIv;
            @Bind(R.id.checkLlay)
            public LinearLayout checkLlay;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Handler() uses the looper of the current thread, so run executes on the thread that
        // showed the dialog, 1500 ms later.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (helper != null) {
                                              helper.startCountdown(adIndex, 1);
                                          }
                                      }
                                  }, 1500
        );
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface ClickListener {
        /**
         * 用户勾选协议完毕，点击确认后回调
         */
        void onAgreed(List<AgreeBean> agreeList);

    }


}
