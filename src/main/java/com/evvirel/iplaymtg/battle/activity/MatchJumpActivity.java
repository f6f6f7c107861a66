/*
 * Activity whose only work is to run the base class's onCreate and then show the
 * activity_jump_match layout.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;

public class MatchJumpActivity extends BaseAppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_match);
    }
}
