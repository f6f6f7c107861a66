/*
 * Looks up each view that the fragment's layout must contain by its resource id and stores it in
 * the matching public field of the target fragment, casting it where the field type is narrower
 * than View; unbind sets every one of those fields back to null. In ButterKnife, findRequiredView
 * fails with the given description when an id is absent from the source, so bind either fills
 * every field or stops at the first view it cannot find. The fragment reaches these two methods
 * through ButterKnife.bind after inflating its layout and ButterKnife.unbind when its view is
 * destroyed.
 */
package com.evvirel.iplaymtg.cardtools.hundred.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The class is generic over the fragment type, so the same binding serves any subclass of
 * HundredSearchAndCollectFragment. Every field it writes is public on the fragment, which is what
 * lets this separate class assign them directly.
 */
public class HundredSearchAndCollectFragment$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.hundred.fragment.HundredSearchAndCollectFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the fragment's inflated root as source. Each step finds one view, then castView
   * converts it to the field's declared type, using the same id and description for any error
   * report.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
    // The description string names the target field, so an absent or wrongly typed view is
    // reported by field name.
    target.nameRuleTx = finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
    view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
    target.searchTx = finder.castView(view, R.id.search_tx, "field 'searchTx'");
    view = finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'");
    target.linearGwentSearch = finder.castView(view, R.id.linear_gwent_search, "field 'linearGwentSearch'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
    // tab1Dv, tab0Dv, coverView and tab2Dv are declared as plain View, so the found view is
    // assigned with no cast.
    target.tab1Dv = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
    target.tab0Dv = view;
    view = finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'");
    target.tab2Title = finder.castView(view, R.id.tab_2_title, "field 'tab2Title'");
    view = finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'");
    target.selectItemLl = finder.castView(view, R.id.select_item_ll, "field 'selectItemLl'");
    view = finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
    target.selectRl = finder.castView(view, R.id.select_rl, "field 'selectRl'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    target.recyclerViewRl = finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    view = finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'");
    target.selectSubLl = finder.castView(view, R.id.select_sub_ll, "field 'selectSubLl'");
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, R.id.power_11, "field 'power11'");
    target.power11 = finder.castView(view, R.id.power_11, "field 'power11'");
    view = finder.findRequiredView(source, R.id.card_relative_gwent2, "field 'cardRelativeGwent2'");
    target.cardRelativeGwent2 = finder.castView(view, R.id.card_relative_gwent2, "field 'cardRelativeGwent2'");
    view = finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'");
    target.nullView2 = finder.castView(view, R.id.null_view2, "field 'nullView2'");
    view = finder.findRequiredView(source, R.id.detail_gwent2, "field 'detailGwent2'");
    target.detailGwent2 = finder.castView(view, R.id.detail_gwent2, "field 'detailGwent2'");
    view = finder.findRequiredView(source, R.id.tab_3_dv, "field 'tab2Dv'");
    target.tab2Dv = view;
    view = finder.findRequiredView(source, R.id.tab_3_title, "field 'tab3Title'");
    target.tab3Title = finder.castView(view, R.id.tab_3_title, "field 'tab3Title'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the fragment drops its references to the old view
   * hierarchy. Any later access to these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.nameRuleTx = null;
    target.searchTx = null;
    target.linearGwentSearch = null;
    target.tab0Title = null;
    target.tab1Dv = null;
    target.tab1Title = null;
    target.tab0Dv = null;
    target.tab2Title = null;
    target.selectItemLl = null;
    target.selectRl = null;
    target.topmenu = null;
    target.listSrlv = null;
    target.swipeRefreshLayout = null;
    target.nullView = null;
    target.recyclerViewRl = null;
    target.selectSubLl = null;
    target.coverView = null;
    target.power11 = null;
    target.cardRelativeGwent2 = null;
    target.nullView2 = null;
    target.detailGwent2 = null;
    target.tab2Dv = null;
    target.tab3Title = null;
  }
}
