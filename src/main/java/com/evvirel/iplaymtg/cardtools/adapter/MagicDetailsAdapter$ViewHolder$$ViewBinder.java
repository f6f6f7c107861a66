/*
 * Binds the two views a MagicDetailsAdapter.ViewHolder uses, the header text and the card grid, by
 * resource id. Binding fails if either is missing from the inflated row, and unbind drops both
 * references.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicDetailsAdapter$ViewHolder$$ViewBinder<T extends MagicDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.textView = finder.castView(finder.findRequiredView(source, R.id.tv, "field 'textView'"), R.id.tv, "field 'textView'");
    target.gridview = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'gridview'"), R.id.gridview, "field 'gridview'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
    target.gridview = null;
  }
}
