/*
 * Inflates the fragment_stonesqure layout with no parent view and returns it as this fragment's
 * screen. Both DataView callbacks have empty bodies, so anything passed to showData or showResult
 * is discarded.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;

import app.view.DataView;

public class CalriNiaUserDeckFragment extends BaseFragment implements DataView {
    /**
     * The Android framework uses this public no-argument constructor to re-create the fragment
     * after a configuration change or process restart.
     */
    public CalriNiaUserDeckFragment(){

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       final View rootView = inflater.inflate(R.layout.fragment_stonesqure, null);
        return rootView;
    }



    @Override
    public void showData(Object o) {

    }

    @Override
    public void showResult(Object o) {

    }


}
