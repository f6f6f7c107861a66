/*
 * Fills and clears the three view fields of a GameFragment.HotViewHolder: the ll_channel and
 * ll_hot_game containers and the text_name label. bind requires all three ids in the row view, and
 * unbind sets each field back to null.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GameFragment$HotViewHolder$$ViewBinder<T extends GameFragment.HotViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_channel, "field 'llChannel'");
        target.llChannel = finder.castView(view, R.id.ll_channel, "field 'llChannel'");
        view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
        target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
        view = finder.findRequiredView(source, R.id.ll_hot_game, "field 'llHotGame'");
        target.llHotGame = finder.castView(view, R.id.ll_hot_game, "field 'llHotGame'");
    }

    @Override
    public void unbind(T target) {
        target.llChannel = null;
        target.textName = null;
        target.llHotGame = null;
    }
}
