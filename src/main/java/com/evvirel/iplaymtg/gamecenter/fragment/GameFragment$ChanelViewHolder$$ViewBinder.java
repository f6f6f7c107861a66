/*
 * Fills and clears the two views of a GameFragment.ChanelViewHolder, the header row of the game
 * list: its ll_channel card container and its text_name label. bind requires both ids in the row
 * view, and unbind sets both fields back to null.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GameFragment$ChanelViewHolder$$ViewBinder<T extends GameFragment.ChanelViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_channel, "field 'llChannel'");
        target.llChannel = finder.castView(view, R.id.ll_channel, "field 'llChannel'");
        view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
        target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    }

    @Override
    public void unbind(T target) {
        target.llChannel = null;
        target.textName = null;
    }
}
