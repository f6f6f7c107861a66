/*
 * Binds the fragment's two view fields from an inflated layout and clears them again. bind looks
 * up each id as a required view and casts it to the field's type. unbind sets both fields back to
 * null so the fragment no longer holds those views.
 */
package com.evvirel.iplaymtg.cardtools.ladder.thermalanalysis;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

// Generated code from Butter Knife. Do not modify!
public class ThermalAnalysisFragment$$ViewBinder<T extends ThermalAnalysisFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'");
    target.refresh_layout = finder.castView(view, R.id.refresh_layout, "field 'refresh_layout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override public void unbind(T target) {
    target.refresh_layout = null;
    target.recycler_view = null;
  }
}
