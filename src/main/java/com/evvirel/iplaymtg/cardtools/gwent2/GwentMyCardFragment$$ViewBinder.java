/*
 * Copies views out of the fragment's inflated layout into its public view fields, and later clears
 * them again. bind looks up each id with findRequiredView and then casts the result to the field's
 * type with castView. unbind sets the same eighteen fields back to null. The fragment calls
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so the fields hold
 * views only between those two calls.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;

public class GwentMyCardFragment$$ViewBinder<T extends GwentMyCardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id makes ButterKnife throw, with the quoted field
   * description in its message, so renaming an id in the layout without updating this binder fails
   * at bind time instead of leaving a null field. The fragment must be bound before initData runs,
   * because initData already uses textMycardGwent2.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup; it only carries the found view into the
    // castView call that follows it.
    view = finder.findRequiredView(source, R.id.relative_deck_mycard_top, "field 'relativeDeckMycardTop'");
    target.relativeDeckMycardTop = finder.castView(view, R.id.relative_deck_mycard_top, "field 'relativeDeckMycardTop'");
    view = finder.findRequiredView(source, R.id.linear_deck_mycard_top, "field 'linearDeckMycardTop'");
    target.linearDeckMycardTop = finder.castView(view, R.id.linear_deck_mycard_top, "field 'linearDeckMycardTop'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.tag_tl, "field 'tagTl'");
    target.tagTl = finder.castView(view, R.id.tag_tl, "field 'tagTl'");
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    // The three divider fields are declared as plain View, so the found view is assigned directly
    // without a castView step.
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.showmore_tags, "field 'showmoreTags'");
    target.showmoreTags = finder.castView(view, R.id.showmore_tags, "field 'showmoreTags'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.deck_title_tv, "field 'deckTitleTv'");
    target.deckTitleTv = finder.castView(view, R.id.deck_title_tv, "field 'deckTitleTv'");
    view = finder.findRequiredView(source, R.id.deck_edit_tv, "field 'deckEditTv'");
    target.deckEditTv = finder.castView(view, R.id.deck_edit_tv, "field 'deckEditTv'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.deck_list, "field 'deckList'");
    target.deckList = finder.castView(view, R.id.deck_list, "field 'deckList'");
    view = finder.findRequiredView(source, R.id.tags_rl, "field 'tagsRl'");
    target.tagsRl = finder.castView(view, R.id.tags_rl, "field 'tagsRl'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.deck_bottom_rl, "field 'deckBottomRl'");
    target.deckBottomRl = finder.castView(view, R.id.deck_bottom_rl, "field 'deckBottomRl'");
    view = finder.findRequiredView(source, R.id.text_mycard_gwent2, "field 'textMycardGwent2'");
    target.textMycardGwent2 = finder.castView(view, R.id.text_mycard_gwent2, "field 'textMycardGwent2'");
    view = finder.findRequiredView(source, R.id.card_mydeck_gwent2, "field 'cardMydeckGwent2'");
    target.cardMydeckGwent2 = finder.castView(view, R.id.card_mydeck_gwent2, "field 'cardMydeckGwent2'");
    view = finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'");
    target.nullView2 = finder.castView(view, R.id.null_view2, "field 'nullView2'");
  }

  /**
   * Clears the same fields that bind set, so the fragment keeps no reference to views of a
   * destroyed layout; any code that reads a field after this point sees null.
   */
  @Override public void unbind(T target) {
    target.relativeDeckMycardTop = null;
    target.linearDeckMycardTop = null;
    target.nullView = null;
    target.tagTl = null;
    target.dv2 = null;
    target.showmoreTags = null;
    target.dv0 = null;
    target.deckTitleTv = null;
    target.deckEditTv = null;
    target.dv1 = null;
    target.deckList = null;
    target.tagsRl = null;
    target.swipeRefreshLayout = null;
    target.deleteBtn = null;
    target.deckBottomRl = null;
    target.textMycardGwent2 = null;
    target.cardMydeckGwent2 = null;
    target.nullView2 = null;
  }
}
