/*
 * Only shows the activity_artifact_deck layout when created, with no state, view binding or
 * listeners.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;

public class ArtifactDeckActivity extends BaseFragmentActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artifact_deck);

    }


}
