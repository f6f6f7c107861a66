/*
 * Fills the six view fields of a GwentSelectListAdapter.FactionViewHolder from its row layout and
 * clears them again. bind finds each id under source with findRequiredView, which fails when the
 * id is absent, and casts the view to the field's type; the divider goes into dv as a plain View
 * with no cast, since that field is typed View. unbind sets all six fields to null.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentSelectListAdapter$FactionViewHolder$$ViewBinder<T extends GwentSelectListAdapter.FactionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deckName, "field 'deckName'");
    target.deckName = finder.castView(view, R.id.deckName, "field 'deckName'");
    view = finder.findRequiredView(source, R.id.deckInfo, "field 'deckInfo'");
    target.deckInfo = finder.castView(view, R.id.deckInfo, "field 'deckInfo'");
    view = finder.findRequiredView(source, R.id.deckFaction, "field 'deckFaction'");
    target.deckFaction = finder.castView(view, R.id.deckFaction, "field 'deckFaction'");
    view = finder.findRequiredView(source, R.id.mark_iv, "field 'markIv'");
    target.markIv = finder.castView(view, R.id.mark_iv, "field 'markIv'");
    view = finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'");
    target.cardItemRl = finder.castView(view, R.id.card_item_rl, "field 'cardItemRl'");
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.dv = view;
  }

  @Override
  public void unbind(T target) {
    target.deckName = null;
    target.deckInfo = null;
    target.deckFaction = null;
    target.markIv = null;
    target.cardItemRl = null;
    target.dv = null;
  }
}
