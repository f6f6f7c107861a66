/*
 * Binds the single imgGame4fragment field of GameDetail4FragmentAdapter.ViewHolder to the
 * img_game4fragment view found in source, and nulls it in unbind so the holder drops that
 * reference.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GameDetail4FragmentAdapter$ViewHolder$$ViewBinder<T extends GameDetail4FragmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_game4fragment, "field 'imgGame4fragment'");
    target.imgGame4fragment = finder.castView(view, R.id.img_game4fragment, "field 'imgGame4fragment'");
  }

  @Override
  public void unbind(T target) {
    target.imgGame4fragment = null;
  }
}
