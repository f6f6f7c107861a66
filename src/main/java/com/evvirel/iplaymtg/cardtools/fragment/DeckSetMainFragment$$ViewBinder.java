/*
 * Connects DeckSetMainFragment's fifteen view fields to views in an inflated layout and later
 * releases them. bind looks up each id through the Finder on the given source and stores the
 * result in the matching public field on the target. unbind sets those same fields back to null,
 * so any code that runs on the fragment after unbinding must check them for null.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class DeckSetMainFragment$$ViewBinder<T extends DeckSetMainFragment>
    implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required. If the id is missing from source, the lookup fails with an error
   * naming the field. That is the only use of the quoted 'field ...' text. castView converts the
   * found View to the field's declared type.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.page = finder.castView(finder.findRequiredView(source, R.id.page, "field 'page'"),R.id.page, "field 'page'");
    target.pageTitleTv = finder.castView(finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"),R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageCancelIv = finder.castView(finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"),R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageRightIv = finder.castView(finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'"),R.id.page_right_iv, "field 'pageRightIv'");
    target.nullView = finder.castView(finder.findRequiredView(source, R.id.null_view, "field 'nullView'"),R.id.null_view, "field 'nullView'");
    // dv is declared as a plain View, so the lookup result is stored without castView; dv0 below
    // is handled the same way.
    target.dv = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.listSrlv = finder.castView(finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"),R.id.list_srlv, "field 'listSrlv'");
    target.cardListSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.card_list_swipeRefreshLayout, "field 'cardListSwipeRefreshLayout'"),R.id.card_list_swipeRefreshLayout, "field 'cardListSwipeRefreshLayout'");
    target.listLl = finder.castView(finder.findRequiredView(source, R.id.list_ll, "field 'listLl'"),R.id.list_ll, "field 'listLl'");
    target.deckFactionTitle = finder.castView(finder.findRequiredView(source, R.id.deck_faction_title, "field 'deckFactionTitle'"),R.id.deck_faction_title, "field 'deckFactionTitle'");
    target.factionLl = finder.castView(finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'"),R.id.faction_ll, "field 'factionLl'");
    target.dv0 = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.factionRl = finder.castView(finder.findRequiredView(source, R.id.faction_rl, "field 'factionRl'"),R.id.faction_rl, "field 'factionRl'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),R.id.toolbar, "field 'toolbar'");
    target.page2 = finder.castView(finder.findRequiredView(source, R.id.page2, "field 'page2'"),R.id.page2, "field 'page2'");
  }

  /**
   * Clears exactly the fields that bind sets, so the target stops holding views of a destroyed
   * layout; afterwards every bound field reads null.
   */
  public void unbind(T target) {
    target.page = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.nullView = null;
    target.dv = null;
    target.listSrlv = null;
    target.cardListSwipeRefreshLayout = null;
    target.listLl = null;
    target.deckFactionTitle = null;
    target.factionLl = null;
    target.dv0 = null;
    target.factionRl = null;
    target.toolbar = null;
    target.page2 = null;
  }
}
