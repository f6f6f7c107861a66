/*
 * Binds the seven view fields of SeriesAdapter.VH to their views by resource id, and clears them
 * again on unbind. bind looks each id up in the source and casts it to the field's type.
 * findRequiredView treats a missing id as an error and names the field in its message.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SeriesAdapter$VH$$ViewBinder<T extends SeriesAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds one view and casts it to the target field's declared type, e.g. an
    // ImageView for checkIv.
    view = finder.findRequiredView(source, R.id.checkIv, "field 'checkIv'");
    target.checkIv = finder.castView(view, R.id.checkIv, "field 'checkIv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
    target.name_tv = finder.castView(view, R.id.name_tv, "field 'name_tv'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.nameETv, "field 'nameETv'");
    target.nameETv = finder.castView(view, R.id.nameETv, "field 'nameETv'");
    view = finder.findRequiredView(source, R.id.seriesTv, "field 'seriesTv'");
    target.seriesTv = finder.castView(view, R.id.seriesTv, "field 'seriesTv'");
    view = finder.findRequiredView(source, R.id.otherTv, "field 'otherTv'");
    target.otherTv = finder.castView(view, R.id.otherTv, "field 'otherTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to its views once it is unbound.
    target.checkIv = null;
    target.iv = null;
    target.name_tv = null;
    target.numTv = null;
    target.nameETv = null;
    target.seriesTv = null;
    target.otherTv = null;
  }
}
