/*
 * Shows one image full screen. onCreate inflates the layout and binds the views. It then reads the
 * image URL and night flag from the launching intent's extras, loads the image through GlideUtils,
 * and darkens the page background in night mode. initData must run before the other two steps,
 * because both read the fields it sets, and the binding must come first because both use the bound
 * views.
 */
package com.evvirel.iplaymtg.gamecenter.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.util3.GlideUtils;
import app.view.DataView;

public class BigImageActivity extends BaseActivity implements DataView {

    @Bind(R.id.image_large)
    public ImageView imageLarge;
    private String imageUrl = null;
    private boolean nightMode;
    private Context context;

    @Bind(R.id.page)
    public RelativeLayout page;

    private void initData() {
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        // Expects the intent to carry extras under "img" and "isNight". A missing "isNight" reads
        // as false, so the page keeps its normal background.
        imageUrl = bundle.getString("img");
        nightMode = bundle.getBoolean("isNight");
    }

    private void loadImage(){
        // The night flag is passed on, so GlideUtils can load the image to suit the mode.
        GlideUtils.loadWithMode(imageLarge, imageUrl, 0, nightMode,true);
    }

    private void applyNightBackground(){
        if (nightMode){
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    @Override
    public void showResult(Object result) {

    }

    @Override
    public void showData(Object result) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_imageview);
        ButterKnife.bind(this);
        initData();
        loadImage();
        applyNightBackground();
    }
}
