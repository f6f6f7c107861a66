/*
 * Binds the fragment's annotated view fields. Each id is looked up in the source view through the
 * finder, cast to the field's type, and assigned, and unbind clears the same fields. bind must run
 * after the layout is inflated, because findRequiredView fails when an id is absent and reports
 * the quoted field description. Clearing every field on unbind leaves the fragment with no view
 * references once its view is gone.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.MyScrollView;

public class GwentSquareFragment$$ViewBinder<T extends GwentSquareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.null_view_1, "field 'nullView1'");
    target.nullView1 = finder.castView(view, R.id.null_view_1, "field 'nullView1'");
    view = finder.findRequiredView(source, R.id.text_deck_squre_group_1, "field 'textDeckSqureGroup1'");
    target.textDeckSqureGroup1 = finder.castView(view, R.id.text_deck_squre_group_1, "field 'textDeckSqureGroup1'");
    view = finder.findRequiredView(source, R.id.linear_deck_squre_group_1, "field 'linearDeckSqureGroup1'");
    target.linearDeckSqureGroup1 = finder.castView(view, R.id.linear_deck_squre_group_1, "field 'linearDeckSqureGroup1'");
    view = finder.findRequiredView(source, R.id.text_deck_squre_deck_1, "field 'textDeckSqureDeck1'");
    target.textDeckSqureDeck1 = finder.castView(view, R.id.text_deck_squre_deck_1, "field 'textDeckSqureDeck1'");
    view = finder.findRequiredView(source, R.id.deck_square_check_1, "field 'deckSquareCheck1'");
    target.deckSquareCheck1 = finder.castView(view, R.id.deck_square_check_1, "field 'deckSquareCheck1'");
    view = finder.findRequiredView(source, R.id.scroll_deck_gwent_square_1, "field 'scrollDeckGwentSquare1'");
    target.scrollDeckGwentSquare1 = finder.castView(view, R.id.scroll_deck_gwent_square_1, "field 'scrollDeckGwentSquare1'");
    // dv3 and dv1 are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.date_rl, "field 'dateRl'");
    target.dateRl = finder.castView(view, R.id.date_rl, "field 'dateRl'");
  }

  /**
   * ButterKnife.unbind in the fragment's onDestroyView reaches this method. It clears the same ten
   * fields that bind sets, so later code that touches them must check for null, as showData and
   * showResult do for nullView1.
   */
  @Override
  public void unbind(T target) {
    target.nullView1 = null;
    target.textDeckSqureGroup1 = null;
    target.linearDeckSqureGroup1 = null;
    target.textDeckSqureDeck1 = null;
    target.deckSquareCheck1 = null;
    target.scrollDeckGwentSquare1 = null;
    target.dv3 = null;
    target.listSrlv = null;
    target.dv1 = null;
    target.dateRl = null;
  }
}
