/*
 * Bottom-sheet dialog that lets the user pick a quantity from 1 to 10 and hands it to a
 * ClickListenerInterface on confirm. onCreate inflates the layout and binds the annotated fields,
 * then attaches the click handlers, applies night colours and stretches the window to full width
 * at the bottom of the screen. The minus and plus handlers change the shared quantity field and
 * mirror it in subNum. The confirm handler passes that same value on before dismissing. Back
 * presses and outside touches are disabled, so only the confirm button or the cancel icon closes
 * it.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

import app.constants.AppConstants;
import app.util3.ToastUtils;

public class YDialogBuyActPack extends Dialog{
    @Bind(R.id.touch_view)
    public View touchView;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.dv5)
    public View dv5;
    @Bind(R.id.shop_window_cancel)
    public ImageView shopWindowCancel;
    @Bind(R.id.goods_buy_number)
    public TextView goodsBuyNumber;
    @Bind(R.id.goods_buy_number1)
    public TextView goodsBuyNumber1;
    @Bind(R.id.sub_minus)
    public ImageView subMinus;
    @Bind(R.id.sub_num)
    public TextView subNum;
    @Bind(R.id.sub_add)
    public ImageView subAdd;
    @Bind(R.id.pop_ok)
    public TextView popOk;
    @Bind(R.id.ll)
    public LinearLayout ll;
    @Bind(R.id.popwindows)
    public LinearLayout popwindows;

    /**
     * The inflated root, which ButterKnife binds the annotated fields from.
     */
    private View dialogView;
    private ClickListenerInterface listener;
    private Context context;
    /**
     * The chosen count, starting at 1 and kept between 1 and 10 by the minus and plus handlers.
     */
    private int quantity = 1;
    private String packId;
    private boolean nightMode;

    public YDialogBuyActPack(Context context, String packId, boolean nightMode) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.packId = packId;
        this.nightMode = nightMode;
    }

    /**
     * Receives the final quantity when the confirm button is pressed. Register it with
     * setClickListener before the dialog can be confirmed.
     */
    public interface ClickListenerInterface {
        public void onConfirm(int num);
    }

    /**
     * Uses the bound views, so it must run after initView.
     */
    private void setClickListeners() {
        popOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is passed before dismissing, so the caller gets the value shown in
                // subNum.
                listener.onConfirm(quantity);
                dismiss();
            }
        });
        subMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lower bound: at 1 a toast explains the limit and the count stays unchanged.
                if (quantity==1){
                    ToastUtils.showToastMessage(context,context.getString(R.string.add_num_under_1));
                    return;
                }
                quantity--;
                // Example: from 3 a tap gives 2, and subNum shows "2".
                subNum.setText(""+quantity);

            }
        });
        subAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upper bound: at 10 the tap is silently ignored, so 10 stays 10.
                if (quantity>=10){
                    return;
                }
                quantity++;
                subNum.setText(""+quantity);
            }
        });
        shopWindowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_act_pack_layout, null);
        setContentView(dialogView);
        ButterKnife.bind(this, dialogView);
    }

    /**
     * Recolours only when nightMode is set; otherwise the layout's own colours stay. It needs the
     * bound views, so it runs after initView.
     */
    private void setNightMode(){
        if (nightMode){
            popwindows.setBackgroundColor(AppConstants.ColorDarkGray74);
            dv5.setBackgroundColor(AppConstants.ColorDarkGray74);
            subNum.setBackgroundColor(context.getResources().getColor(R.color.content_title_color));
            goodsBuyNumber.setTextColor(context.getResources().getColor(R.color.new_app_back_color));
            goodsBuyNumber1.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            ll.setBackgroundColor(context.getResources().getColor(R.color.tab_color));
            popOk.setTextColor(context.getResources().getColor(R.color.second_title_color));
            shopWindowCancel.setImageResource(R.drawable.shop_window_colse_night);
        }
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.listener = clickListenerInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView binds the fields, so it must come before setClickListeners and setNightMode,
        // which both use them.
        initView();
        setClickListeners();
        setNightMode();
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参值
        // Width equals the full display width, and BOTTOM gravity pins the sheet to the lower
        // screen edge.
        p.width = m.getDefaultDisplay().getWidth(); // 宽度设置为屏宽
        dialogWindow.setGravity(Gravity.BOTTOM);//设置dialog显示的位置
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.anim_menu_bottombar);  //添加动画
        // Back presses and outside touches are ignored, leaving the cancel icon and the confirm
        // button as the ways to close.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
}
