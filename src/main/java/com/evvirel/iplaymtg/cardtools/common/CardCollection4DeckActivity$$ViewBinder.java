/*
 * Looks up each view that CardCollection4DeckActivity uses in the given source, assigns it to the
 * matching public field, and clears those fields again on unbind. bind uses findRequiredView, so
 * an id absent from the layout fails during binding instead of leaving a null field. castView
 * converts the found view to the field's declared type, except for the four plain View fields (dv
 * and the three dividers), which take the view as found. unbind nulls the same twelve fields so
 * the activity no longer holds the views.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CardCollection4DeckActivity$$ViewBinder<T extends CardCollection4DeckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source passed in is what the finder searches, and each string argument names the field so
   * a failed lookup or cast can report which one broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    // dv is declared as a plain View, so no cast is needed; the same holds for the three
    // card_collection divider fields below.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
    target.cardTagTl = finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
    view = finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
    target.cardShowmoreTags = finder.castView(view, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
    view = finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
    target.cardCollectionDv0 = view;
    view = finder.findRequiredView(source, R.id.card_show_list_tv, "field 'cardShowListTv'");
    target.cardShowListTv = finder.castView(view, R.id.card_show_list_tv, "field 'cardShowListTv'");
    view = finder.findRequiredView(source, R.id.card_collection_dv1, "field 'cardCollectionDv1'");
    target.cardCollectionDv1 = view;
    view = finder.findRequiredView(source, R.id.card_collection_dv2, "field 'cardCollectionDv2'");
    target.cardCollectionDv2 = view;
    view = finder.findRequiredView(source, R.id.card_collection_list, "field 'cardCollectionList'");
    target.cardCollectionList = finder.castView(view, R.id.card_collection_list, "field 'cardCollectionList'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  /**
   * Must reset every field set in bind; a field added to bind but not here would keep its view
   * alive after unbinding.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.dv = null;
    target.cardTagTl = null;
    target.cardShowmoreTags = null;
    target.cardCollectionDv0 = null;
    target.cardShowListTv = null;
    target.cardCollectionDv1 = null;
    target.cardCollectionDv2 = null;
    target.cardCollectionList = null;
    target.page = null;
  }
}
