/*
 * Gives two entry points, play and history, each reachable from an image button or a text label,
 * plus a cancel button. All four play and history views go through startPage. It checks
 * connectivity first and then opens StoneArenaPlayActivity for "play" or DraftDeckListActivity for
 * anything else. The night-mode flag is read from the "iplaymtg" preferences and applied again in
 * onStart, after initViews in onCreate has looked up the views it restyles.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.common.DraftDeckListActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;

public class StoneArenaOptionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout arenaLayout;
    private ImageButton startButton;
    private ImageButton historyButton;
    private ImageView cancelButton;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Cached from the isNight preference and re-read in onStart, so returning to this screen picks
     * up the current value.
     */
    private boolean nightMode;

    private YDialog dialog;

    @Bind(R.id.stone_option_history_tx)
    public TextView stoneOptionHistoryTx;

    @Bind(R.id.stone_option_start_tx)
    public TextView stoneOptionStartTx;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_stone_arena_option);
        ButterKnife.bind(this);

        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        // initViews must run here so that arenaLayout and cancelButton are set before onStart
        // calls applyNightMode.
        initViews();
    }

    private void applyNightMode() {
        // Does nothing when nightMode is false.
        if (nightMode) {
            arenaLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            cancelButton.setImageResource(R.drawable.new_night_back);

            TextView title = (TextView) findViewById(R.id.stone_option_title);
            title.setTextColor(getResources().getColor(R.color.night_title_color));

            findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

        }
    }

    private void initViews() {
        arenaLayout = (LinearLayout) findViewById(R.id.stoneArena);
        startButton = (ImageButton) findViewById(R.id.startButton);
        historyButton = (ImageButton) findViewById(R.id.historyButton);

        cancelButton = (ImageView) findViewById(R.id.stone_option_cancel);
        // The cancel image uses the activity's own onClick, which dispatches on the view id.
        cancelButton.setOnClickListener(this);

        // Integer arithmetic: for a 1080-pixel window, 1080 * 3 = 3240 and 3240 / 10 = 324, giving
        // a 324 by 324 button.
        int btnWidth = ScreenUtils.getWindowWidth(context) * 3 / 10;
        // Each image button gets its own params instance; the history button builds a separate one
        // below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
        startButton.setLayoutParams(params);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage("play");
            }
        });

        // The text labels call startPage with the same values as the image buttons, so a label and
        // its button behave identically.
        stoneOptionHistoryTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage("history");
            }
        });

        stoneOptionStartTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage("play");
            }
        });

        historyButton.setLayoutParams(new RelativeLayout.LayoutParams(btnWidth, btnWidth));
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage("history");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start, not only in onCreate, before the night styling is applied.
        nightMode = prefs.getBoolean("isNight", false);
        applyNightMode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stone_option_cancel:
                // Cancel opens MainActivity and then finishes this activity, instead of only
                // returning to the previous screen.
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }



    private void startPage(String type) {
        // Without a network connection, only a toast is shown and no page is launched.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.network_not_connect));
            return;
        }
        Intent intent = new Intent();
        // Any type other than "play" takes the history branch.
        if (type.equals("play")) {
            intent.setClass(this, StoneArenaPlayActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // StoneDeckListActivity in this package reads the same gameStr key and falls back to
            // "magic" when it is missing.
            bundle.putString("gameStr", "hearthstone");
            intent.putExtras(bundle);
            intent.setClass(this, DraftDeckListActivity.class);
        }
        startActivity(intent);
    }

}
