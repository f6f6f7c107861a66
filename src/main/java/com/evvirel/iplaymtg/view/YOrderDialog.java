/*
 * Presents a centred, non-cancellable order confirmation with a title, two info lines, two payment
 * buttons and a cancel action, all reported through ClickListenerInterface. onCreate builds the
 * views and sizes the window from the display width, then fills in the text. As with the other
 * dialogs here, FloatWindow.disableClick is called on show and FloatWindow.enableClick on dismiss.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import app.constants.AppConstants;
import app.radio.floating.FloatWindow;
import app.util3.ScreenUtils;

public class YOrderDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener{

    private Context context;
    private String title;
    private View contentView;
    private ImageView weixinLogo;
    private ImageView alipayLogo;
    private RelativeLayout btn1Layout;
    private RelativeLayout btn2Layout;
    private TextView titleText;
    private TextView info1Text;
    private TextView info2Text;
    private TextView cancelText;
    private ClickListenerInterface clickListener;

    /**
     * Compared against the payType passed to the constructor; TYPE_VIP hides both payment logos,
     * and any other value leaves them visible.
     */
    public static int TYPE_VIP = 1;
    public static int TYPE_PAY = 2;

    private String info1;
    private String info2;
    private int payType;
    /**
     * Independent of payType; when true it switches the layout to a dark background and a light
     * title colour.
     */
    private boolean isVip;

    public YOrderDialog(Context context, String title, String info1, String info2, int payType, boolean isVip) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.info1 = info1;
        this.info2 = info2;
        this.payType = payType;
        this.isVip = isVip;
    }

    /**
     * Must follow initViews, because the text views are assigned there.
     */
    private void initData() {
        info1Text.setText(info1);
        info2Text.setText(info2);
        // Titles longer than 30 characters drop to a fixed 6 sp size so they fit; shorter ones
        // keep the layout's size.
        if (title.length() > 30) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sp2px(context, 6.0f));
        }
        titleText.setText(title);
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.yd_pay_dialog_layout, null);
        setContentView(contentView);
        btn1Layout = contentView.findViewById(R.id.btn1);
        btn2Layout = contentView.findViewById(R.id.btn2);
        titleText = contentView.findViewById(R.id.title);
        info1Text = contentView.findViewById(R.id.info1);
        info2Text = contentView.findViewById(R.id.info2);
        cancelText = contentView.findViewById(R.id.cancel);
        weixinLogo = contentView.findViewById(R.id.weixin_logo);
        alipayLogo = contentView.findViewById(R.id.alipay_logo);

        clickListener mClickListener = new clickListener();
        btn1Layout.setOnClickListener(mClickListener);
        btn2Layout.setOnClickListener(mClickListener);
        cancelText.setOnClickListener(mClickListener);

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        int width = m.getDefaultDisplay().getWidth();
        // Wide displays are scaled down first; for example width 1080 gives a 788 by 626 px
        // window, while width 1600 uses 1200 as the base and gives 876 by 696 px.
        int height = width > 1500 ? (int) (width * 0.75f) : width;
        p.width = (int) (height * 0.73f);
        p.height = (int) (height * 0.58f);

        if (payType == TYPE_VIP) {
            weixinLogo.setVisibility(View.GONE);
            alipayLogo.setVisibility(View.GONE);
        }

        // Only the root background and title colour change; the info and cancel texts keep their
        // layout colours.
        if (isVip) {
            contentView.findViewById(R.id.rl).setBackgroundColor(AppConstants.ColorDarkGray74);
            titleText.setTextColor(AppConstants.ColorLightGray216);
        }

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    /**
     * The inner class shares its name with the outer field, which is why the outer listener is
     * reached through YOrderDialog.this.
     */
    public class clickListener implements View.OnClickListener {

        private clickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn1:
                    // Each button calls the outer listener directly, so setClickListener must be
                    // given a listener before the user can tap, and the dialog never dismisses
                    // itself here.
                    YOrderDialog.this.clickListener.onPayWay1();
                    break;
                case R.id.btn2:
                    YOrderDialog.this.clickListener.onPayWay2();
                    break;
                case R.id.cancel:
                    YOrderDialog.this.clickListener.onCancel();
                    break;
                default:
                    break;
            }
        }
    }

    public interface ClickListenerInterface {

        void onPayWay1();

        void onCancel();

        void onPayWay2();
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // With back and outside taps disabled, closing depends on the listener's onCancel or a
        // payment callback calling dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        FloatWindow.disableClick();
    }
}
