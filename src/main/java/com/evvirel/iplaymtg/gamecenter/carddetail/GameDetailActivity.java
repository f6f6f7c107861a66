package com.evvirel.iplaymtg.gamecenter.carddetail;

import android.os.Bundle;

import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.gamecenter.fragment.OfficalFragment;

/**
 * One game's page, opened with extras "id" (game id) and optionally "seedId", "menu", "url" and
 * "from": the OfficalFragment game card and feed, full screen. "seedId" is handed on as "seed".
 */
public class GameDetailActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = new Bundle(getIntent().getExtras());
            args.putInt("seed", args.getInt("seedId"));
            OfficalFragment fragment = new OfficalFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
