/*
 * Shows the privacy settings screen with three entries, each opening OtherMsgActivity with a "url"
 * extra taken from AppConstants. onCreate sets the layout, stores the activity as context and
 * reads the night flag from SharedPreferences. initViews then binds the views, installs the click
 * handlers and, in night mode, swaps colors and icons, and the same flag sets the status bar
 * style. initData must run before initViews because the night styling depends on isNight, and
 * context must be set before initViews because initViews reads it.
 */
package com.evvirel.iplaymtg.user.activity;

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

import app.constants.AppConstants;
import app.util3.StatusBarHelper;

/**
 * 隐私政策页面
 */
public class PolicyProtocolActivity extends BaseActivity {
    private RelativeLayout contentLayout;
    private TextView titleText;
    private ImageView backButton;
    private TextView privacyPolicyText;
    private TextView childrenPrivacyPolicyTv;
    private TextView policyThirdTv;
    private ImageView privacyPolicyIv;
    private ImageView childrenPrivacyPolicyIv;
    private ImageView policyThirdIv;
    private RelativeLayout privacyPolicyRlay;
    private RelativeLayout childrenPrivacyPolicyRlay;
    private RelativeLayout policyThirdRlay;
    /**
     * Preferences file "iplaymtg"; only the "isNight" key is read here, and it defaults to false.
     */
    private SharedPreferences prefs;
    private boolean isNight = false;
    /**
     * This activity itself, set in onCreate; it is null until then, so initViews must not run
     * earlier.
     */
    private Context context;

    /**
     * Reads the night flag once per onCreate; changing the preference while the screen is open has
     * no effect until the activity is created again.
     */
    private void initData() {
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
    }

    /**
     * Looks up every view, sets the title, installs one handler per entry and applies night
     * styling only when isNight is true.
     */
    private void initViews() {
        contentLayout = findViewById(R.id.contentLayout);
        titleText = findViewById(R.id.titleTv);
        backButton = findViewById(R.id.backIv);
        privacyPolicyText = findViewById(R.id.privacyPolicyTv);
        childrenPrivacyPolicyTv = findViewById(R.id.childrenPrivacyPolicyTv);
        policyThirdTv = findViewById(R.id.policyThirdTv);
        privacyPolicyIv = findViewById(R.id.privacyPolicyIv);
        childrenPrivacyPolicyIv = findViewById(R.id.childrenPrivacyPolicyIv);
        policyThirdIv = findViewById(R.id.policyThirdIv);
        privacyPolicyRlay = findViewById(R.id.privacyPolicyRlay);
        childrenPrivacyPolicyRlay = findViewById(R.id.childrenPrivacyPolicyRlay);
        policyThirdRlay = findViewById(R.id.policyThirdRlay);

        titleText.setText(context.getString(R.string.privacy));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each entry builds a new intent carrying its own link under the key "url"; the three
        // handlers differ only in which constant they pass.
        privacyPolicyRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyProtocolActivity.this, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadPolicyUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        childrenPrivacyPolicyRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyProtocolActivity.this, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadPrivacyChildrenUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        policyThirdRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PolicyProtocolActivity.this, OtherMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.SpreadPolicyThirdUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Only night mode changes colors and icons; in day mode the screen keeps the look defined
        // by the layout.
        if (isNight) {
            contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_background_color));
            titleText.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            backButton.setImageResource(R.mipmap.back_night_icon);
            privacyPolicyText.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            childrenPrivacyPolicyTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            policyThirdTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            privacyPolicyIv.setImageResource(R.mipmap.right_arrow_night_icon);
            childrenPrivacyPolicyIv.setImageResource(R.mipmap.right_arrow_night_icon);
            policyThirdIv.setImageResource(R.mipmap.right_arrow_night_icon);
        }
    }

    /**
     * Launcher that needs no extras, because the screen reads everything it uses from preferences
     * and constants.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PolicyProtocolActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_protocol_layout);
        // Must come before initViews, which calls getString and ContextCompat.getColor through
        // this field.
        context = PolicyProtocolActivity.this;
        initData();
        initViews();
        // Runs after initData, so the status bar style uses the isNight value just read.
        StatusBarHelper.Companion.setStatusBarAdaptive(this,isNight);
    }

    /**
     * Only calls super; nothing is refreshed when the user returns from a policy page.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
