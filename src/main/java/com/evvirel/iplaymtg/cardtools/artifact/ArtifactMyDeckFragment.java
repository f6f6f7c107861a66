/*
 * Inflates fragment_artifact_mydeck with a null parent and keeps the result in rootView. Because
 * no container is passed, the root's layout_ attributes get no parent LayoutParams at inflate
 * time, and the fragment adds no behavior of its own.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;

public class ArtifactMyDeckFragment extends BaseFragment {

    private View rootView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_artifact_mydeck, null);

        return rootView;
    }


}
