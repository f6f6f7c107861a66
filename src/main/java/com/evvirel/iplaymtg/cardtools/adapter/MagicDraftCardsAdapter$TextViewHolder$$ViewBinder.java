/*
 * Fills the eight views of a TextViewHolder by their resource ids: the name, rarity icon, type
 * line, mana and rule containers, tappable info area, power and toughness text, and select button.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicDraftCardsAdapter$TextViewHolder$$ViewBinder<T extends MagicDraftCardsAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup fails and names the quoted field if the id is absent. castView fails if
    // the view it finds is not of the field's declared type, such as LinearLayout for colors and
    // cRule.
    target.cName = finder.castView(finder.findRequiredView(source, R.id.cName, "field 'cName'"), R.id.cName, "field 'cName'");
    target.rarity = finder.castView(finder.findRequiredView(source, R.id.rarity, "field 'rarity'"), R.id.rarity, "field 'rarity'");
    target.type = finder.castView(finder.findRequiredView(source, R.id.type, "field 'type'"), R.id.type, "field 'type'");
    target.colors = finder.castView(finder.findRequiredView(source, R.id.colors, "field 'colors'"), R.id.colors, "field 'colors'");
    target.cRule = finder.castView(finder.findRequiredView(source, R.id.cRule, "field 'cRule'"), R.id.cRule, "field 'cRule'");
    target.cardInfoRl = finder.castView(finder.findRequiredView(source, R.id.card_info_rl, "field 'cardInfoRl'"), R.id.card_info_rl, "field 'cardInfoRl'");
    target.attackDefence = finder.castView(finder.findRequiredView(source, R.id.attack_defence, "field 'attackDefence'"), R.id.attack_defence, "field 'attackDefence'");
    target.select = finder.castView(finder.findRequiredView(source, R.id.select, "field 'select'"), R.id.select, "field 'select'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the row's views be released once the holder is unbound.
    target.cName = null;
    target.rarity = null;
    target.type = null;
    target.colors = null;
    target.cRule = null;
    target.cardInfoRl = null;
    target.attackDefence = null;
    target.select = null;
  }
}
