/*
 * Looks up each view the collection fragment uses by resource id inside the given source and
 * stores it in the matching public field of the target, cast to that field's declared type. Bind
 * must run before the fragment touches any of these fields. Unbind clears the same fields, so the
 * fragment stops holding the view tree after its view is torn down. Each lookup passes a
 * description naming the field, which ButterKnife puts in its error if a required view is absent
 * from the layout.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * The type parameter lets bind and unbind assign the fragment's public fields directly, so every
 * field named here must stay public in the fragment and match the cast type used below.
 */
public class CardCollectionFragment$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.fragment.CardCollectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup; each found view is cast and stored before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
    target.pageRightIv = (ImageView) finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
    // Divider views such as dv and the three cardCollectionDv fields are declared as plain View,
    // so they are stored without a castView step.
    view = finder.findRequiredView(source, R.id.divider_view, "field 'dv'");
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
    view = finder.findRequiredView(source, R.id.page_layout, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, R.id.page_layout, "field 'page'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind assigned is set back to null here. Listeners that the fragment
    // attached to those views are not removed by this method.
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
    target.toolbar = null;
    target.swipeRefreshLayout = null;
  }
}
