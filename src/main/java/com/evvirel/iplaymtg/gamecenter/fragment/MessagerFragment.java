/*
 * Fragment with no views or behaviour of its own; both DataView callbacks ignore their result.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import androidx.fragment.app.Fragment;

import app.view.DataView;

public class MessagerFragment extends Fragment implements DataView{

    @Override
    public void showResult(Object result) {

    }

    @Override
    public void showData(Object result) {

    }
}
