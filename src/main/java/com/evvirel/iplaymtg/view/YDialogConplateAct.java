/*
 * Top-anchored dialog that shows a message together with an image loaded from a URL, and closes
 * through its cancel icon. onCreate inflates the layout and binds the fields, then sets the text,
 * starts the image load and attaches the close handler. Last, it widens the window to the display
 * width. Back presses and outside touches are turned off, so the icon is the only way to dismiss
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

import app.util3.GlideUtils;

public class YDialogConplateAct extends Dialog {
    @Bind(R.id.imgView)
    public ImageView imgView;
    @Bind(R.id.txtTV)
    public TextView txtTV;
    @Bind(R.id.animated_cancel)
    public ImageView animatedCancel;
    private View dialogView;
    private Context context;
    private String imageUrl;
    private String message;
    private boolean cancelable;

    public YDialogConplateAct(Context context, String message, String imageUrl, boolean cancelable) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.message = message;
        this.imageUrl = imageUrl;
        this.cancelable = cancelable;
    }

    private void initExtras() {
    }

    /**
     * Uses the bound fields, so it must run after initView. imageUrl is passed as both URL
     * arguments of the load call.
     */
    private void setupContent() {
        animatedCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        txtTV.setText(message);
        GlideUtils.loadArticleImage(imgView, imageUrl, imageUrl, 0);
    }

    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_complete_act_layout, null);
        setContentView(dialogView);

        ButterKnife.bind(this, dialogView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setupContent();
        initExtras();
        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参值
        p.width = m.getDefaultDisplay().getWidth(); // 宽度设置为屏宽
        // Full-width window pinned to the top of the screen.
        dialogWindow.setGravity(Gravity.TOP);//设置dialog显示的位置
        dialogWindow.setAttributes(p);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
}
