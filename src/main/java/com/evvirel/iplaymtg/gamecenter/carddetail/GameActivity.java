package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.os.Bundle;

import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.gamecenter.fragment.GameFragment;

/**
 * The app's own game centre (link type "gamecenter" with a host other than "netease"): the
 * GameFragment banner and game list, full screen. The fragment's back icon finishes this screen.
 */
public class GameActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new GameFragment())
                    .commit();
        }
    }
}
