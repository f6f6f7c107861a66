/*
 * ButterKnife binder for DeckSetViewHolder. Its bind method looks up each of the holder's eleven
 * views by id in the inflated row and casts it to the field's type. Its unbind method clears the
 * same fields. ButterKnife.bind on the holder finds this class by its name and calls bind, so
 * every @Bind field must appear in both methods.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.SwipeMenuView;

public class DeckEditListAdapter$DeckSetViewHolder$$ViewBinder<T extends DeckEditListAdapter.DeckSetViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the row lacks the id, and castView fails when the view is not of
   * the field's type; the quoted field name goes into that error. So the deck_color_tv view must
   * be a LinearLayout in the row layout for deckColorll to bind, and swipeMenuView must be a
   * SwipeMenuView.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.swipeMenuView = (SwipeMenuView) finder.castView((View) finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'"), R.id.swipeMenuView, "field 'swipeMenuView'");
    target.deckNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckColorll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_color_tv, "field 'deckColorll'"), R.id.deck_color_tv, "field 'deckColorll'");
    target.factionIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'"), R.id.faction_iv, "field 'factionIv'");
    target.deckRemarkTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'"), R.id.deck_remark_tv, "field 'deckRemarkTv'");
    target.selectMarkIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select_mark_iv, "field 'selectMarkIv'"), R.id.select_mark_iv, "field 'selectMarkIv'");
    target.deckPlayerTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.deckUpdateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_update_tv, "field 'deckUpdateTv'"), R.id.deck_update_tv, "field 'deckUpdateTv'");
    target.deckTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_time_tv, "field 'deckTimeTv'"), R.id.deck_time_tv, "field 'deckTimeTv'");
    target.deckItemRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckItemRl'"), R.id.deck_item_rl, "field 'deckItemRl'");
    target.deckRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_rl, "field 'deckRl'"), R.id.deck_rl, "field 'deckRl'");
  }

  /**
   * Sets every field bound above back to null, in the same order, so the holder keeps no view
   * references once unbound. Each field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.swipeMenuView = null;
    target.deckNameTv = null;
    target.deckColorll = null;
    target.factionIv = null;
    target.deckRemarkTv = null;
    target.selectMarkIv = null;
    target.deckPlayerTv = null;
    target.deckUpdateTv = null;
    target.deckTimeTv = null;
    target.deckItemRl = null;
    target.deckRl = null;
  }
}
