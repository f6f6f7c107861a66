/*
 * Fills the five annotated view fields of StoneSelectCardForDeckActivity from the layout: bind
 * looks up each id in source as a required view and stores it in the target, casting the two tab
 * titles to TextView, and unbind sets every one of those fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class StoneSelectCardForDeckActivity$$ViewBinder<T extends StoneSelectCardForDeckActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    // castView checks the found view against TextView; the line views and dv2 are stored as plain
    // View.
    target.tab0Title = (TextView) finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = (TextView) finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;
  }

  @Override
  public void unbind(T target) {
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.dv2 = null;
  }
}
