/*
 * Looks up the hot-word heading and the container that rows of hot words are added to, stores both
 * on a HotViewHolder, and clears both on unbind.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SearchArticleAdapter$HotViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.news.adapter.SearchArticleAdapter.HotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotTv, "field 'hotTv'");
    target.hotTv = finder.castView(view, R.id.hotTv, "field 'hotTv'");
    // The id is spelled hotLLay while the field is hotLlay.
    view = finder.findRequiredView(source, R.id.hotLLay, "field 'hotLlay'");
    target.hotLlay = finder.castView(view, R.id.hotLLay, "field 'hotLlay'");
  }

  @Override
  public void unbind(T target) {
    target.hotTv = null;
    target.hotLlay = null;
  }
}
