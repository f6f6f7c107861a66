/*
 * Connects SelectPertainActivity's view fields to views in its layout. bind looks up each required
 * view by id through the Finder and assigns it, casting it to the field's declared type except for
 * dv, which is a plain View. unbind clears all ten fields again.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SelectPertainActivity$$ViewBinder<T extends SelectPertainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    // The description names the field cancelIv rather than the layout id it is bound to, so a
    // failed lookup is reported under the field name.
    view = finder.findRequiredView(source, 2131300719, "field 'cancelIv'");
    target.cancelIv = finder.castView(view, 2131300719, "field 'cancelIv'");
    view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
    target.nameRuleTx = finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
    view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
    target.searchTx = finder.castView(view, R.id.search_tx, "field 'searchTx'");
    view = finder.findRequiredView(source, 2131298421, "field 'gridview'");
    target.gridview = finder.castView(view, 2131298421, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.goTv, "field 'goTv'");
    target.goTv = finder.castView(view, R.id.goTv, "field 'goTv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.searchRlay, "field 'searchRlay'");
    target.searchRlay = finder.castView(view, R.id.searchRlay, "field 'searchRlay'");
  }

  /**
   * Leaves the activity with no view references, and the fields are unusable until bind runs
   * again.
   */
  @Override
  public void unbind(T target) {
    target.page = null;
    target.topmenu = null;
    target.pageTitleTv = null;
    target.cancelIv = null;
    target.nameRuleTx = null;
    target.searchTx = null;
    target.gridview = null;
    target.goTv = null;
    target.dv = null;
    target.searchRlay = null;
  }
}
