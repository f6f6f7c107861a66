/*
 * Looks up the six views of a create/search row in the given source, by resource id, and assigns
 * each one, cast to its field type, to the matching field of the holder. The unbind method nulls
 * the same six fields. A missing id makes findRequiredView fail with the field description given.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class VerseMyDeckAdapter$WCViewHolder$$ViewBinder<T extends VerseMyDeckAdapter.WCViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every id bound here must exist in the inflated row layout, or the lookup fails.
    view = finder.findRequiredView(source, R.id.text_word, "field 'textWord'");
    target.textWord = finder.castView(view, R.id.text_word, "field 'textWord'");
    view = finder.findRequiredView(source, R.id.text_infinite, "field 'textInfinite'");
    target.textInfinite = finder.castView(view, R.id.text_infinite, "field 'textInfinite'");
    view = finder.findRequiredView(source, R.id.text_limit, "field 'textLimit'");
    target.textLimit = finder.castView(view, R.id.text_limit, "field 'textLimit'");
    view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
    target.searchTx = finder.castView(view, R.id.search_tx, "field 'searchTx'");
    view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
    target.nameRuleTx = finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
    view = finder.findRequiredView(source, R.id.ll_change, "field 'llChange'");
    target.llChange = finder.castView(view, R.id.ll_change, "field 'llChange'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the holder's references to the row's views.
    target.textWord = null;
    target.textInfinite = null;
    target.textLimit = null;
    target.searchTx = null;
    target.nameRuleTx = null;
    target.llChange = null;
  }
}
