/*
 * Attaches the history row's label, delete icon and tag layout to a HistoryViewHolder and detaches
 * them on unbind. The holder's constructor reads tagTl's layout params right after binding, so
 * tag_tl must be present.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SearchArticleAdapter$HistoryViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.news.adapter.SearchArticleAdapter.HistoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.historyTv, "field 'historyTv'");
    target.historyTv = finder.castView(view, R.id.historyTv, "field 'historyTv'");
    // This field keeps the id's underscore spelling, delete_btn, unlike the camel-case fields
    // around it.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn'");
    target.delete_btn = finder.castView(view, R.id.delete_btn, "field 'delete_btn'");
    view = finder.findRequiredView(source, R.id.tag_tl, "field 'tagTl'");
    target.tagTl = finder.castView(view, R.id.tag_tl, "field 'tagTl'");
  }

  @Override
  public void unbind(T target) {
    target.historyTv = null;
    target.delete_btn = null;
    target.tagTl = null;
  }
}
