/*
 * Shows a centered result dialog with a fixed title, the caller's result text, and an image loaded
 * from geniusResult.getImg(). It closes through the confirm control or the back key, but not by
 * tapping outside it. onCreate inflates the layout, sizes the icon, sub-layout and window from the
 * screen width, fills the texts, and wires confirm to dismiss. The icon and sub-layout must be
 * laid out after their views are found, which is why initViews calls layoutViews only after every
 * findViewById.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GeniusBean;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

public class YDPmTestResultDialog extends Dialog {
    private Context context;
    private String resultInfo;
    private View contentView;

    public ImageView iconBgIv;
    public ImageView iconIv;
    public TextView titleTv;
    public TextView infoTv;
    public TextView confirmTv;

    public RelativeLayout subLayout;
    public RelativeLayout basicLayout;
    private GeniusBean geniusResult;

    /**
     * Only stores its arguments. The GeniusBean is read later, in layoutViews, when the image is
     * loaded.
     */
    public YDPmTestResultDialog(Context context, GeniusBean geniusResult, String resultInfo) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.resultInfo = resultInfo;
        this.geniusResult = geniusResult;
    }

    private void bindData() {
        titleTv.setText(R.string.search_rarity);
        infoTv.setText(resultInfo);
        confirmTv.setText(R.string.complete);
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.yd_pm_test_result_dialog, null);
        setContentView(contentView);
        iconBgIv = contentView.findViewById(R.id.pm_icon_bg);
        iconIv = contentView.findViewById(R.id.pm_icon_iv);
        titleTv = contentView.findViewById(R.id.result_tv);
        infoTv = contentView.findViewById(R.id.result_info_tv);
        confirmTv = contentView.findViewById(com.windmill.toutiao.R.id.confirm_tv);
        titleTv = contentView.findViewById(R.id.result_tv);
        subLayout = contentView.findViewById(R.id.pm_basic_rl_sub);
        basicLayout = contentView.findViewById(R.id.pm_basic_rl);

        // Every size scales with the screen width, and a fixed 36 dp is added to the height.
        // Multiplying before dividing keeps integer rounding to the last step; for example, 1080
        // px gives a window 756 wide and 558 px plus 36 dp tall.
        int windowWidth = ScreenUtils.getWindowWidth(context);
        layoutViews(windowWidth);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = windowWidth* 7/10;
        lp.height = windowWidth* 31/60 + ScreenUtils.dip2px(context, 36.0F);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }


    private void bindClickEvents() {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The icon is a square one third of the width, for example 360 px at 1080. Both icon views get
     * the same centered params, so the background lines up under the image.
     */
    private void layoutViews(int windowWidth) {
        int iconWidth = windowWidth / 3;
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) lp;
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconIv.setLayoutParams(rl);

        iconBgIv.setLayoutParams(rl);

        GlideUtils.loadAvatarNoAnim(iconIv, geniusResult.getImg(), 0, false);


        // At 1080 px the sub-layout is 756 by 378 with a top margin of 180, which places it lower
        // than the top of the icon.
        ViewGroup.LayoutParams lp2 = new RelativeLayout.LayoutParams(windowWidth*7/10, windowWidth*7/20);
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) lp2;
        rl2.setMargins(0, windowWidth/6, 0, 0);
        subLayout.setLayoutParams(rl2);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because bindData and bindClickEvents use the views it finds.
        initViews();
        bindData();
        bindClickEvents();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
