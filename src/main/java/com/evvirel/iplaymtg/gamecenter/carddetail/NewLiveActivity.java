/*
 * Plays one video in its own activity. onCreate inflates the layout and binds the views, then runs
 * initData, which reads the "url" and "title" extras, hands the url to the player and wires its
 * click callbacks. A back press, from the system or from the player's own button, first leaves
 * fullscreen before it closes the activity. The lifecycle methods pause, resume and release
 * playback through Jzvd's static calls.
 */
package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.JzVideoView;

public class NewLiveActivity extends BaseActivity{
    @Bind(R.id.detail_player)
    public JzVideoView detailPlayer;
    @Bind(R.id.top_rl)
    public RelativeLayout topRl;
    @Bind(R.id.page)
    public RelativeLayout page;

    private String title;

    private String url;
    private Context context;

    private void initData(){
        context = this;
        // The launching intent must carry extras, because getString is called on the result
        // without a check.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        title = extras.getString("title");
        detailPlayer.setFeed(false);
        detailPlayer.setUrl(url);
        initPlayerListener();
    }

    private void initPlayerListener(){
        if(detailPlayer!=null){
            detailPlayer.setOnJzClickListener(new JzVideoView.OnJzClickListener() {
                @Override
                public void onMoreClick() {

                }

                @Override
                public void onLikeClick() {

                }

                @Override
                public void onFullscreenClick() {
                    detailPlayer.gotoFullscreen();
                }

                @Override
                public void onBackClick() {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while fullscreen only restores normal size; the activity finishes on the
        // next press.
        if (detailPlayer!=null&&detailPlayer.isFullscreen()){
            detailPlayer.gotoNormalScreen();

        }else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlive_porti);
        // Binding must come after setContentView so the ids resolve, and before initData, which
        // uses detailPlayer.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
