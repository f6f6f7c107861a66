/*
 * Wires the views of a DecksWH row to its fields and releases them again. bind looks up each id
 * inside source through the finder and stores the view on target, and unbind clears the same eight
 * fields. So bind must run before any field is read, and after unbind the target holds no views.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SearchArticleAdapter$DecksWH$$ViewBinder<T extends com.evvirel.iplaymtg.news.adapter.SearchArticleAdapter.DecksWH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every id here must exist in the row's layout. castView then checks that the found view
    // fits the declared field type.
    view = finder.findRequiredView(source, R.id.decksParent, "field 'decksParent'");
    target.decksParent = finder.castView(view, R.id.decksParent, "field 'decksParent'");
    view = finder.findRequiredView(source, R.id.decksRl, "field 'decksRl'");
    target.decksRl = finder.castView(view, R.id.decksRl, "field 'decksRl'");
    view = finder.findRequiredView(source, R.id.decksIv, "field 'decksIv'");
    target.decksIv = finder.castView(view, R.id.decksIv, "field 'decksIv'");
    view = finder.findRequiredView(source, R.id.decksTitleTv, "field 'decksTitleTv'");
    target.decksTitleTv = finder.castView(view, R.id.decksTitleTv, "field 'decksTitleTv'");
    view = finder.findRequiredView(source, R.id.decksTopicTv, "field 'decksTopicTv'");
    target.decksTopicTv = finder.castView(view, R.id.decksTopicTv, "field 'decksTopicTv'");
    view = finder.findRequiredView(source, R.id.decksTimeTv, "field 'decksTimeTv'");
    target.decksTimeTv = finder.castView(view, R.id.decksTimeTv, "field 'decksTimeTv'");
    view = finder.findRequiredView(source, R.id.decksTypeIv, "field 'decksTypeIv'");
    target.decksTypeIv = finder.castView(view, R.id.decksTypeIv, "field 'decksTypeIv'");
    // dv0 is declared as a plain View, so the found view is stored without going through castView.
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
  }

  @Override
  public void unbind(T target) {
    target.decksParent = null;
    target.decksRl = null;
    target.decksIv = null;
    target.decksTitleTv = null;
    target.decksTopicTv = null;
    target.decksTimeTv = null;
    target.decksTypeIv = null;
    target.dv0 = null;
  }
}
