/*
 * Binds NullActivity's three ImageView fields from image1, image2 and image3, each found and cast
 * through the finder, and clears them on unbind.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class NullActivity$$ViewBinder<T extends NullActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    // findRequiredView fails if an id is missing from the layout, so every bound view must exist
    // in the layout.
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
  }

  @Override
  public void unbind(T target) {
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
  }
}
