/*
 * Inflates the view_article layout with no parent view and returns it as this fragment's screen.
 * Both DataView callbacks have empty bodies, so anything the fragment is given is never shown.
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

public class CalriNiaSquareFragment extends BaseFragment implements DataView {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Because no parent is passed, the layout params on the layout's root element are not
       // applied until the fragment's view is attached.
       final View rootView = inflater.inflate(R.layout.view_article, null);
        return rootView;
    }



    @Override
    public void showData(Object o) {

    }

    @Override
    public void showResult(Object o) {

    }


}
