/*
 * Finds the button row's label, its clickable RelativeLayout and its selection icon in the source
 * view, casts each to its field's type, and assigns them to a YuViewHolder. unbind sets all three
 * to null. YuViewHolder's constructor triggers this binding through ButterKnife.bind, so the
 * fields are filled before the adapter's onBindViewHolder touches them.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YuSeriesCardAdapter$YuViewHolder$$ViewBinder<T extends YuSeriesCardAdapter.YuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
