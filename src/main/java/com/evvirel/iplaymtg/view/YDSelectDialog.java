/*
 * Shows a bottom sheet of option rows plus a cancel row, with texts from the constructor. Row 0 is
 * always shown, while rows 1 and 2 are hidden when their text is null or empty. Tapping an option
 * calls its matching listener method, if a listener is set, and then dismisses; cancel only
 * dismisses. onCreate sets the soft-input mode, builds and wires the views, then applies the
 * texts, so the visibility choices happen after the views exist. The window spans the display
 * width, sits at the bottom edge, and cannot be closed by the back key or an outside tap.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

public class YDSelectDialog extends Dialog {
    private Context context;
    public static final int DEFAULT_POSITION = 0;
    private View contentView;
    /**
     * Optional: every row handler checks it for null before calling it.
     */
    public ClickListenerInterface listener;

    private TextView info1Tv;
    private TextView info2Tv;
    private TextView cancelTv;
    private TextView info0Tv;
    private View dividerView;

    private String info0Text, info1Text, info2Text;

    public interface ClickListenerInterface {
        void onInfo0Click();

        void onInfo2Click();

        void onInfo1Click();
    }

    public YDSelectDialog(Context context, String info0, String info1, String info2) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.info0Text = info0;
        this.info1Text = info1;
        this.info2Text = info2;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same. An empty info2 also hides divider_line_3, so
     * passing null as info2 removes both the row and its divider, while an empty info1 hides only
     * its own row.
     */
    private void bindTexts() {
        info1Tv.setText(info1Text);
        info0Tv.setText(info0Text);
        info2Tv.setText(info2Text);
        if (TextUtils.isEmpty(info1Text)) {
            info1Tv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(info2Text)) {
            info2Tv.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.fragment_select_layout, null);
        setContentView(contentView);


        cancelTv = contentView.findViewById(R.id.cancelTV);
        dividerView = contentView.findViewById(R.id.divider_line_3);
        info1Tv = contentView.findViewById(R.id.info1TV);
        info2Tv = contentView.findViewById(R.id.info2TV);
        info0Tv = contentView.findViewById(R.id.info0TV);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        info0Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, and the dialog closes whether or not a
                // listener is set.
                if (listener != null) {
                    listener.onInfo0Click();
                }
                dismiss();
            }
        });
        info2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfo2Click();
                }
                dismiss();
            }
        });
        info1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfo1Click();
                }
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // With bottom gravity, y is an offset from the bottom edge, so -20 moves the window 20 px
        // further down.
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Full display width in pixels, so the sheet runs edge to edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        // The window wraps the rows left shown and its own padding (the content's measured height
        // alone left the last row, 取消, under that padding).
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.MyDialogStyle);
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  设置输入法显示模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The soft-input mode is set before the views are built. It keeps the keyboard hidden when
        // the sheet opens and lets the window resize if the keyboard appears.
        initViews();
        bindTexts();
        // Since neither back nor an outside tap closes the sheet, the user leaves through a row or
        // the cancel row.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
