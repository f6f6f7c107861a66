/*
 * Shows a centred dialog with two pictures for one series and reports which one the user taps.
 * onCreate inflates the layout, binds the views through the generated binder, and sizes the window
 * to 70% of the screen width and 310dp of height. It then attaches click handlers and loads both
 * pictures from URLs built from the series abbreviation. A tap on a picture passes 0 or 1 and the
 * series to the listener without dismissing; the cancel icon dismisses.
 */
package com.evvirel.iplaymtg.view;

import com.evvirel.iplaymtg.config.Config;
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
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;

import app.util3.ScreenUtils;
import app.util3.GlideUtils;

public class YDUnPackDialog extends Dialog {

    private ClickListenerInterface listener;
    private Context context;
    private View rootView;
    @Bind(R.id.cancel_iv)
    public ImageView cancelIv;
    @Bind(R.id.chose_0)
    public ImageView chose0;
    @Bind(R.id.chose_1)
    public ImageView chose1;
    @Bind(R.id.txt0)
    public TextView txt0;
    @Bind(R.id.txt1)
    public TextView txt1;
    @Bind(R.id.txt2)
    public TextView txt2;
    /**
     * Passed back with every choice and used to build both image URLs.
     */
    private SeriesBean series;

    public YDUnPackDialog(Context context, SeriesBean series) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.series = series;
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_un_pack_layout, null);
        setContentView(rootView);
        // Fills the @Bind fields; bindListeners reads them, so it must run after this.
        ButterKnife.bind(this, rootView);

        int windowWidth = ScreenUtils.getWindowWidth(context);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080px-wide window gives 1080 * 7 / 10 = 756px.
        lp.width = windowWidth * 7 / 10;
        lp.height = ScreenUtils.dip2px(context, 310);

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    private void bindListeners() {
        chose0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the user can tap, since it is called without a
                // check.
                listener.onChoose(0,series);
            }
        });
        chose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoose(1,series);
            }
        });
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The abbreviation replaces %s in each path, so the two pictures differ only by folder.
        GlideUtils.loadWithDefault(chose0, String.format(Config.host("http://pic.cardhub.example/") + "card/hearthstone/unpack/series/unnamed/%s.png",series.getAbbr()),0,0);
        GlideUtils.loadWithDefault(chose1, String.format(Config.host("http://pic.cardhub.example/") + "card/hearthstone/unpack/card/backs/%s.png",series.getAbbr()),0,0);
    }

    public void setListener(ClickListenerInterface adapter) {
        this.listener = adapter;
    }

    private void initData() {
    }

    /**
     * Order matters: views are bound in initView before bindListeners uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    public interface ClickListenerInterface {
        void onChoose(int position, SeriesBean series);
    }

}
