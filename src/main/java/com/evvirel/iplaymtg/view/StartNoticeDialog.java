/*
 * Shows a modal notice dialog filled from a NoticeBean. The constructor keeps the context and
 * notice. onCreate inflates the layout, binds the five views through ButterKnife and sizes the
 * window, then fills the title and description and hooks up the two click handlers. Clicks go to a
 * ClickListenerInterface set from outside; it is read only at click time, so setClickListener must
 * run before the user taps. Neither the back key nor a touch outside dismisses it.
 */
package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MessageJsonBean;

import app.util3.ScreenUtils;

public class StartNoticeDialog extends Dialog {

    @Bind(R.id.animated_dv)
    public View animatedDv;
    @Bind(R.id.animated_cancel)
    public ImageView animatedCancel;
    @Bind(R.id.notice_title_tv)
    public TextView noticeTitleTv;
    @Bind(R.id.notice_content_tv)
    public TextView noticeContentTv;
    @Bind(R.id.notice_look_more_tv)
    public TextView noticeLookMoreTv;
    private Context context;
    private View rootView;
    private ClickListenerInterface clickListener;
    private MessageJsonBean.NoticeBean notice;

    public StartNoticeDialog(Context context, MessageJsonBean.NoticeBean notice) {
        super(context, R.style.MyDialogStyle);
        this.notice = notice;
        this.context = context;
    }

    private void populateViews() {
        noticeTitleTv.setText(notice.getTitle());
        noticeContentTv.setText(notice.getDescription());
        animatedCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not close itself here; dismissal is left to the listener.
                clickListener.onCancelClick();
            }
        });
        noticeLookMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onLookMoreClick(notice);
            }
        });
    }

    private void setupWindow() {
        rootView = LayoutInflater.from(context).inflate(R.layout.start_notice_layout, null);
        setContentView(rootView);
        // Binding must come after inflation and before populateViews, which reads the bound
        // fields.
        ButterKnife.bind(this, rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 64% of the window width; for example, 1080 px gives (int) 691.2 = 691.
        lp.width = (int) (ScreenUtils.getWindowWidth(context) * 0.64f); // 宽度
        int height = ScreenUtils.getWindowHeight(context);
        lp.height = height; // 高度
        dialogWindow.setAttributes(lp);
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        populateViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Receives both button clicks; the look-more callback gets the same notice the dialog was
     * built with.
     */
    public interface ClickListenerInterface {
        void onCancelClick();
        void onLookMoreClick(MessageJsonBean.NoticeBean notice);
    }
}
