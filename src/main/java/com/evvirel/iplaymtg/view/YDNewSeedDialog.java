/*
 * Shows a centered dialog announcing a channel described by a SeedBean. onCreate inflates the
 * layout, binds views through ButterKnife, sizes the window and images from the screen width,
 * fills in the seed's texts and wires the buttons. Both buttons dismiss and then pass the seed to
 * the ClickListenerInterface given to setClickListener, so that must be set before a button is
 * tapped. The close icon only dismisses.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.SeedBean;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

public class YDNewSeedDialog extends Dialog {

    private Context context;

    private View contentView;

    @Bind(R.id.seed_bg0)
    public ImageView seedBg0;

    @Bind(R.id.seed_bg1)
    public View seedBg1;

    @Bind(R.id.result_tv)
    public TextView resultTv;

    @Bind(R.id.result_info_tv)
    public TextView resultInfoTv;

    @Bind(R.id.dialog_cancel)
    public ImageView dialogCancel;

    @Bind(R.id.dialog_title_tv)
    public TextView dialogTitleTv;

    @Bind(R.id.seed_icon_iv)
    public ImageView seedIconIv;

    @Bind(R.id.seed_basic_rl)
    public RelativeLayout seedBasicRl;

    @Bind(R.id.button1)
    public TextView button1;

    @Bind(R.id.button2)
    public TextView button2;

    private SeedBean seed;

    private ClickListenerInterface listener;

    public YDNewSeedDialog(Context context, SeedBean seed) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.seed = seed;
    }


    /**
     * A null or empty remark is shown as an empty string; the tag is set as returned.
     */
    private void bindData() {
        resultTv.setText(seed.getTag());
        resultInfoTv.setText(TextUtils.isEmpty(seed.getRemark()) ? "" : seed.getRemark());
        button1.setText(context.getString(R.string.cancel));
        button2.setText(R.string.attention_channel);
        dialogTitleTv.setText(R.string.new_channel_update);
    }


    /**
     * ButterKnife.bind must run before setupImages, which uses the bound fields. For a 1080 px
     * wide window, the dialog is 1080 * 7 / 10 = 756 px wide and 300 dp tall.
     */
    private void initWindow() {
        contentView = LayoutInflater.from(context).inflate(R.layout.yd_new_seed_dialog,
                null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        int windowWidth = ScreenUtils.getWindowWidth(context);
        setupImages(windowWidth);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = windowWidth * 7 / 10;
        lp.height = ScreenUtils.dip2px(context, 300.0F);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Each button dismisses before calling the listener, so a listener that opens another dialog
     * does so after this one has closed.
     */
    private void setListeners(){
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel(seed);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAttention(seed);
            }
        });
    }

    /**
     * The seed icon is a 100 dp square centered below the title, with 6 dp padding on each side.
     * One LayoutParams object, as wide as the dialog and 125 dp tall, is given to both background
     * views, and the second background is hidden.
     */
    private void setupImages(int windowWidth) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context , 100.0F), ScreenUtils.dp2px(context , 100.0F));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, R.id.dialog_title_tv);
        seedIconIv.setLayoutParams(lp);
        seedIconIv.setPadding(ScreenUtils.dp2px(context , 6.0F), ScreenUtils.dp2px(context , 6.0F),
                ScreenUtils.dp2px(context , 6.0F), ScreenUtils.dp2px(context , 6.0F));
        GlideUtils.loadAvatarNoAnim(seedIconIv, seed.getIcon(), 0, false);
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(windowWidth * 7 / 10, ScreenUtils.dp2px(context , 125.0F));
        seedBg0.setLayoutParams(bgLp);
        GlideUtils.loadAvatarNoAnim(seedBg0,"file:///android_asset/img/article/seed_dialog_bg.png",10, false);
        seedBg1.setLayoutParams(bgLp);
        seedBg1.setVisibility(View.GONE);
    }

    /**
     * Both button handlers call this listener with the seed passed to the constructor.
     */
    public void setClickListener(ClickListenerInterface listener) {
        this.listener = listener;
    }

    public interface ClickListenerInterface {
        void onCancel(SeedBean seed);
        void onAttention(SeedBean seed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        bindData();
        setListeners();
        setCancelable(true);
        // The back key still closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
    }

}
