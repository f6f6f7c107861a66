/*
 * Full-screen confirmation dialog with a close icon and two buttons, each of which forwards its
 * click to a Callback2. Views are inflated in onCreate, and night-mode colors are applied there
 * from a flag read once at construction. The back key and outside touches are disabled, so the
 * dialog closes only when code dismisses it, for example from a callback.
 */
package app.ui.clearscan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

/**
 * The dialog registers itself as its own show and dismiss listener in the constructor, and both
 * handlers are empty.
 */
public class ClearScanCardDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
    private Context context;
    private boolean isNight;

    private View rootView;
    private ImageView cancelView;
    private LinearLayout buttonLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Must be set through setCallback before the user can click, because ClickHandler calls it
     * without a null check.
     */
    private ClearScanCardDialog.Callback2 callback;

    public interface Callback2 {
        void onRightClick();
        void onLeftClick();
        void onCancelClick();
    }

    public ClearScanCardDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle_user_info);
        this.context = context;
        // Night mode is read only here, so a later change to the "isNight" preference does not
        // affect an existing dialog.
        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
        isNight = sharedPreferences.getBoolean("isNight", false);
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
    }

    /**
     * Static accessor that ClickHandler calls with the outer instance to reach the private
     * callback field.
     */
    public static Callback2 getCallback(ClearScanCardDialog dialog) {
        return dialog.callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied,
        // and the window settings below set the size instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_clear_scan_card_layout, null);
        setContentView(rootView);

        cancelView = rootView.findViewById(R.id.cancel);
        buttonLayout = rootView.findViewById(R.id.layout_ll);
        leftButton = rootView.findViewById(R.id.button1);
        rightButton = rootView.findViewById(R.id.button2);
        titleView = rootView.findViewById(R.id.thetitle);
        subtitleView = rootView.findViewById(R.id.subtitle);

        // Each view gets its own ClickHandler instance, and all of them dispatch by view id.
        cancelView.setOnClickListener(new ClickHandler());
        leftButton.setOnClickListener(new ClickHandler());
        rightButton.setOnClickListener(new ClickHandler());

        Window dialogWindow = ClearScanCardDialog.this.getWindow();
        if (dialogWindow != null) {
            WindowManager windowManager = dialogWindow.getWindowManager();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Display display = windowManager.getDefaultDisplay();
            Point mPoint = new Point();
            display.getSize(mPoint);

            lp.width = -1;  //宽度占满屏幕
            lp.height = -1; //高度占满屏幕
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);

        }

        // Only night mode changes these views, and in day mode the layout's own colors stay.
        if (isNight) {
            cancelView.setImageResource(R.mipmap.close_x);
            buttonLayout.setBackgroundResource(R.drawable.solid_1f1f1f_5);
            titleView.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
            subtitleView.setTextColor(ContextCompat.getColor(context,R.color.night_title_color));
        }
    }

    public void setCallback(ClearScanCardDialog.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are created here, so on first show, which means setCallback can be called before
        // show but view fields are null until then.
        initViews();
        afterInit();
        // Both the back key and outside touches are blocked, so only explicit dismiss calls close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void afterInit() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    public class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids other than these three fall through and do nothing.
            switch (v.getId()) {
                case R.id.cancel:
                    getCallback(ClearScanCardDialog.this).onCancelClick();
                    break;
                case R.id.button1:
                    getCallback(ClearScanCardDialog.this).onLeftClick();
                    break;
                case R.id.button2:
                    getCallback(ClearScanCardDialog.this).onRightClick();
                    break;
            }
        }
    }
}
