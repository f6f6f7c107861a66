/*
 * Wires the activity's five annotated view fields to the views in its layout: bind looks each one
 * up by resource id as a required view and casts it to the field's type, and unbind nulls every
 * field again so the activity no longer holds those views.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LohSetDeckFactionActivity$$ViewBinder<T extends LohSetDeckFactionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // The divider field is declared as a plain View, so the found view is assigned as is, with no
    // cast.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.deckList, "field 'deckList'");
    target.deckList = finder.castView(view, R.id.deckList, "field 'deckList'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.deckList = null;
    target.page = null;
  }
}
