/*
 * Finds six views by resource id under the given source and stores each in the matching field of
 * an HOTViewHolder, and unbind sets the same six fields back to null. bind must run before the
 * holder's fields are read, because this is the only place they are filled.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeetailFragmentAdapter$HOTViewHolder$$ViewBinder<T extends DeetailFragmentAdapter.HOTViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if text_name is not found under source, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.ll_channel, "field 'llChannel'");
    target.llChannel = finder.castView(view, R.id.ll_channel, "field 'llChannel'");
    view = finder.findRequiredView(source, R.id.ll_hot_game, "field 'llHotGame'");
    target.llHotGame = finder.castView(view, R.id.ll_hot_game, "field 'llHotGame'");
    view = finder.findRequiredView(source, R.id.text_hot_more, "field 'textHotMore'");
    target.textHotMore = finder.castView(view, R.id.text_hot_more, "field 'textHotMore'");
    view = finder.findRequiredView(source, R.id.ll_hot_top, "field 'llHotTop'");
    target.llHotTop = finder.castView(view, R.id.ll_hot_top, "field 'llHotTop'");
    view = finder.findRequiredView(source, R.id.text_hot_name, "field 'textHotName'");
    target.textHotName = finder.castView(view, R.id.text_hot_name, "field 'textHotName'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the views it was bound to.
    target.textName = null;
    target.llChannel = null;
    target.llHotGame = null;
    target.textHotMore = null;
    target.llHotTop = null;
    target.textHotName = null;
  }
}
