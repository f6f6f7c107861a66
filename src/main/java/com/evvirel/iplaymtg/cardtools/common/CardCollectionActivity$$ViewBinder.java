/*
 * Looks up each view that the activity declares as a bound field, casts it to that field's type
 * and stores it on the activity, then clears those same fields on unbind. bind must run after the
 * layout is on the source, because findRequiredView needs the views to exist already. unbind drops
 * every reference that bind set, so the activity holds no views afterwards.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;

public class CardCollectionActivity$$ViewBinder<T extends CardCollectionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes the same two steps: findRequiredView fetches the view by id and fails when it
   * is absent, using the field description in its error, and castView converts it to the field's
   * declared type. The plain View fields (dv and the three card collection dividers) skip the cast
   * because no narrower type is needed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = (ImageView) finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
    target.cardTagTl = (TagLayout) finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
    view = finder.findRequiredView(source, R.id.card_tags_rl, "field 'cardTagsRl'");
    target.cardTagsRl = (MyScrollView) finder.castView(view, R.id.card_tags_rl, "field 'cardTagsRl'");
    view = finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
    target.cardShowmoreTags = (TextView) finder.castView(view, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
    view = finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
    target.cardCollectionDv0 = view;
    view = finder.findRequiredView(source, R.id.card_show_list_tv, "field 'cardShowListTv'");
    target.cardShowListTv = (TextView) finder.castView(view, R.id.card_show_list_tv, "field 'cardShowListTv'");
    view = finder.findRequiredView(source, R.id.card_collection_dv1, "field 'cardCollectionDv1'");
    target.cardCollectionDv1 = view;
    view = finder.findRequiredView(source, R.id.card_collection_dv2, "field 'cardCollectionDv2'");
    target.cardCollectionDv2 = view;
    view = finder.findRequiredView(source, R.id.card_collection_list, "field 'cardCollectionList'");
    target.cardCollectionList = (LRecyclerView) finder.castView(view, R.id.card_collection_list, "field 'cardCollectionList'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = (ImageView) finder.castView(view, 2131300605, "field 'nullView'");
  }

  /**
   * Sets back to null every field that bind assigned, in the same order. Any code that touches
   * these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.dv = null;
    target.cardTagTl = null;
    target.cardTagsRl = null;
    target.cardShowmoreTags = null;
    target.cardCollectionDv0 = null;
    target.cardShowListTv = null;
    target.cardCollectionDv1 = null;
    target.cardCollectionDv2 = null;
    target.cardCollectionList = null;
    target.page = null;
    target.nullView = null;
  }
}
