/*
 * Shows an about page. onCreate inflates the layout, stores the activity as context, wires the
 * back button and reads the night flag from the "iplaymtg" preferences. It then recolors views for
 * night mode and wires the license link. initData must run before initViews because initViews
 * reads isNight. context must be set before both, since the colors and the license click go
 * through it.
 */
package com.evvirel.iplaymtg.user.activity;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.util3.StatusBarHelper;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseActivity {
    private ImageView backIv;
    private ImageView logoIv;
    private TextView titleTv;
    private TextView versionTv;
    private TextView nameTv;
    private TextView contentTv1;
    private TextView licenseTv;

    private SharedPreferences prefs;
    /**
     * Read once in onCreate, so a later change to the preference does not reach this instance.
     */
    private boolean isNight = false;
    private RelativeLayout rootLayout;
    /**
     * Assigned in onCreate and handed out by the static getContext; it is null until then.
     */
    private Context context;

    private void initData() {
        prefs = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.page);
        titleTv = findViewById(R.id.page_title);
        versionTv = findViewById(R.id.aboutus_version_tv);
        logoIv = findViewById(R.id.imageView1);
        nameTv = findViewById(R.id.textView1);
        contentTv1 = findViewById(R.id.textView2);
        licenseTv = findViewById(R.id.textView3);
        backIv = findViewById(R.id.user_aboutus_page_cancel_iv);

        // Only night colors are applied here; in day mode the views keep the colors from the
        // layout.
        if (isNight){
            logoIv.setImageResource(R.drawable.new_logo_night);
            backIv.setImageResource(R.drawable.new_night_back);
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            contentTv1.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            versionTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
        }

        // Opens OtherMsgActivity with a URL built from Config.host plus a fixed path, and a
        // localized title string.
        licenseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherMsgActivity.start(getContext(AboutUsActivity.this),Config.host("https://activity.campsite.example/") + "wxauctionrotocol/aboutus.html",getContext(AboutUsActivity.this).getString(R.string.comp_license_info));
            }
        });
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AboutUsActivity.class);
        ctx.startActivity(intent);
    }
    /**
     * Returns the instance's context field rather than the activity itself, so it yields null if
     * called before onCreate assigns it.
     */
    public static Context getContext(AboutUsActivity activity){
        return activity.context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_about_us);
        context = this;

        // Same view id as backIv in initViews; the listener set here is what closes the page.
        ImageView cancelImageView = findViewById(R.id.user_aboutus_page_cancel_iv);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        initViews();

        // Runs after initData so the status bar style follows the stored night flag.
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
