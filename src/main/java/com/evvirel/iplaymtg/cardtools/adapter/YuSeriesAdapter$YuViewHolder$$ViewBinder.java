/*
 * Looks up the name text, the clickable row container and the selection image, by resource id, in
 * the given source, and assigns each one, cast to its field type, to the matching field of the
 * target holder. The unbind method nulls all three fields again.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YuSeriesAdapter$YuViewHolder$$ViewBinder<T extends YuSeriesAdapter.YuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the given field description.
    view = finder.findRequiredView(source, R.id.name_order, "field 'nameOrder'");
    target.nameOrder = finder.castView(view, R.id.name_order, "field 'nameOrder'");
    view = finder.findRequiredView(source, R.id.relative_yubutton, "field 'relativeYubutton'");
    target.relativeYubutton = finder.castView(view, R.id.relative_yubutton, "field 'relativeYubutton'");
    view = finder.findRequiredView(source, R.id.image_button_yu, "field 'imageButtonYu'");
    target.imageButtonYu = finder.castView(view, R.id.image_button_yu, "field 'imageButtonYu'");
  }

  @Override
  public void unbind(T target) {
    target.nameOrder = null;
    target.relativeYubutton = null;
    target.imageButtonYu = null;
  }
}
