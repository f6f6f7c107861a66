/*
 * Looks up each of EditDeckFragment's @Bind views in the inflated layout by resource id, casts it
 * to the field's type and stores it on the fragment, while unbind clears the same thirteen fields
 * again. ButterKnife calls bind through ButterKnife.bind in the fragment's onCreateView and unbind
 * through ButterKnife.unbind in onDestroyView, so the fields hold views only between those two
 * calls.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class EditDeckFragment$$ViewBinder<T extends EditDeckFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if source has no view with this id.
    // castView fails the same way when the view is not of the field's type, so the layout must
    // contain every id below with a matching class.
    view = finder.findRequiredView(source, R.id.tag_tl, "field 'tagTl'");
    target.tagTl = (TagLayout) finder.castView(view, R.id.tag_tl, "field 'tagTl'");
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    // The divider fields are plain View, so they are stored without a cast.
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.showmore_tags, "field 'showmoreTags'");
    target.showmoreTags = (TextView) finder.castView(view, R.id.showmore_tags, "field 'showmoreTags'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.deck_list, "field 'deckList'");
    target.deckList = (RecyclerView) finder.castView(view, R.id.deck_list, "field 'deckList'");
    view = finder.findRequiredView(source, R.id.tags_rl, "field 'tagsRl'");
    target.tagsRl = (MyScrollView) finder.castView(view, R.id.tags_rl, "field 'tagsRl'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.deck_title_tv, "field 'deckTitleTv'");
    target.deckTitleTv = (TextView) finder.castView(view, R.id.deck_title_tv, "field 'deckTitleTv'");
    view = finder.findRequiredView(source, R.id.deck_edit_tv, "field 'deckEditTv'");
    target.deckEditTv = (TextView) finder.castView(view, R.id.deck_edit_tv, "field 'deckEditTv'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    target.deleteBtn = (TextView) finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.deck_bottom_rl, "field 'deckBottomRl'");
    target.deckBottomRl = (RelativeLayout) finder.castView(view, R.id.deck_bottom_rl, "field 'deckBottomRl'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field lets the destroyed view hierarchy be released while the fragment
    // object itself is kept.
    target.tagTl = null;
    target.dv2 = null;
    target.showmoreTags = null;
    target.dv0 = null;
    target.deckList = null;
    target.tagsRl = null;
    target.nullView = null;
    target.swipeRefreshLayout = null;
    target.deckTitleTv = null;
    target.deckEditTv = null;
    target.dv1 = null;
    target.deleteBtn = null;
    target.deckBottomRl = null;
  }
}
