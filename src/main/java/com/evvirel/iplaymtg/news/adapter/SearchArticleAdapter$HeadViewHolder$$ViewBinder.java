/*
 * Binds the six views of a search-result header row onto a HeadViewHolder and clears them on
 * unbind. Each lookup must succeed before the holder's constructor recolours title, size and
 * itemRl.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SearchArticleAdapter$HeadViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.news.adapter.SearchArticleAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids use underscores while the fields are camel case, so title_0 fills title0. The quoted
    // text only names the field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.title_0, "field 'title0'");
    target.title0 = finder.castView(view, R.id.title_0, "field 'title0'");
    view = finder.findRequiredView(source, R.id.title_1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title_1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
    target.selectRl = finder.castView(view, R.id.select_rl, "field 'selectRl'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = finder.castView(view, R.id.size, "field 'size'");
    view = finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'");
    target.itemRl = finder.castView(view, R.id.item_rl, "field 'itemRl'");
  }

  @Override
  public void unbind(T target) {
    target.title0 = null;
    target.title1 = null;
    target.selectRl = null;
    target.title = null;
    target.size = null;
    target.itemRl = null;
  }
}
