/*
 * Connects a MagicalPriceFragment instance to the views of its inflated layout. bind looks up each
 * required id in source through the finder and stores the view in the matching public field of the
 * target, so those fields must stay non-private for this class to reach them. unbind clears the
 * same fields. The fragment calls the pair through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so the view fields are only non-null between those two
 * calls.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicalPriceFragment$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.fragment.MagicalPriceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in field order and reuses one local for each found view. If an id cannot be
   * found, ButterKnife throws at that point, and fields later in the list stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and only appears in the error raised when the id is
    // missing from source. castView then converts the found View to the field's declared type,
    // which for state is ImageView.
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.onthelist, "field 'onthelist'");
    target.onthelist = finder.castView(view, R.id.onthelist, "field 'onthelist'");
    view = finder.findRequiredView(source, R.id.text_all_standard, "field 'textAllStandard'");
    target.textAllStandard = finder.castView(view, R.id.text_all_standard, "field 'textAllStandard'");
    view = finder.findRequiredView(source, R.id.text_all_system, "field 'textAllSystem'");
    target.textAllSystem = finder.castView(view, R.id.text_all_system, "field 'textAllSystem'");
    // v0 is declared as a plain View, so the found view is stored without castView. The same holds
    // for v3 to v8 and for the two cover views.
    view = finder.findRequiredView(source, R.id.v0, "field 'v0'");
    target.v0 = view;
    view = finder.findRequiredView(source, R.id.text_all, "field 'textAll'");
    target.textAll = finder.castView(view, R.id.text_all, "field 'textAll'");
    view = finder.findRequiredView(source, R.id.v3, "field 'v3'");
    target.v3 = view;
    view = finder.findRequiredView(source, R.id.text_standard, "field 'textStandard'");
    target.textStandard = finder.castView(view, R.id.text_standard, "field 'textStandard'");
    view = finder.findRequiredView(source, R.id.v4, "field 'v4'");
    target.v4 = view;
    view = finder.findRequiredView(source, R.id.text_modern, "field 'textModern'");
    target.textModern = finder.castView(view, R.id.text_modern, "field 'textModern'");
    view = finder.findRequiredView(source, R.id.ll_show, "field 'llShow'");
    target.llShow = finder.castView(view, R.id.ll_show, "field 'llShow'");
    view = finder.findRequiredView(source, R.id.text_system, "field 'textSystem'");
    target.textSystem = finder.castView(view, R.id.text_system, "field 'textSystem'");
    view = finder.findRequiredView(source, R.id.v5, "field 'v5'");
    target.v5 = view;
    view = finder.findRequiredView(source, R.id.text_collect, "field 'textCollect'");
    target.textCollect = finder.castView(view, R.id.text_collect, "field 'textCollect'");
    view = finder.findRequiredView(source, R.id.ll_show2, "field 'llShow2'");
    target.llShow2 = finder.castView(view, R.id.ll_show2, "field 'llShow2'");
    // This RecyclerView is the one the fragment later gives a LinearLayoutManager and a
    // MagicalPriceAdapter.
    view = finder.findRequiredView(source, R.id.recycler_magical, "field 'recyclerMagical'");
    target.recyclerMagical = finder.castView(view, R.id.recycler_magical, "field 'recyclerMagical'");
    view = finder.findRequiredView(source, R.id.nested_scroll_view, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.nested_scroll_view, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.v6, "field 'v6'");
    target.v6 = view;
    view = finder.findRequiredView(source, R.id.v7, "field 'v7'");
    target.v7 = view;
    view = finder.findRequiredView(source, R.id.v8, "field 'v8'");
    target.v8 = view;
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, R.id.cover_view2, "field 'coverView2'");
    target.coverView2 = view;
    // nullView and nullView2 are the two empty-state images that the fragment swaps between when
    // the card list is empty.
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.text_card, "field 'textCard'");
    target.textCard = finder.castView(view, R.id.text_card, "field 'textCard'");
    view = finder.findRequiredView(source, R.id.text_up, "field 'textUp'");
    target.textUp = finder.castView(view, R.id.text_up, "field 'textUp'");
    view = finder.findRequiredView(source, R.id.text_price_title, "field 'textPriceTitle'");
    target.textPriceTitle = finder.castView(view, R.id.text_price_title, "field 'textPriceTitle'");
    view = finder.findRequiredView(source, R.id.text_price_now, "field 'textPriceNow'");
    target.textPriceNow = finder.castView(view, R.id.text_price_now, "field 'textPriceNow'");
    view = finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'");
    target.nullView2 = finder.castView(view, R.id.null_view2, "field 'nullView2'");
  }

  /**
   * Sets every field that bind filled back to null, so the fragment stops holding views once its
   * view is destroyed. For this reason the fragment null-checks llShow, llShow2, nullView,
   * nullView2 and llTitle before touching them.
   */
  @Override public void unbind(T target) {
    target.state = null;
    target.onthelist = null;
    target.textAllStandard = null;
    target.textAllSystem = null;
    target.v0 = null;
    target.textAll = null;
    target.v3 = null;
    target.textStandard = null;
    target.v4 = null;
    target.textModern = null;
    target.llShow = null;
    target.textSystem = null;
    target.v5 = null;
    target.textCollect = null;
    target.llShow2 = null;
    target.recyclerMagical = null;
    target.nestedScrollView = null;
    target.v6 = null;
    target.v7 = null;
    target.v8 = null;
    target.llTitle = null;
    target.coverView = null;
    target.coverView2 = null;
    target.nullView = null;
    target.page = null;
    target.textCard = null;
    target.textUp = null;
    target.textPriceTitle = null;
    target.textPriceNow = null;
    target.nullView2 = null;
  }
}
