/*
 * Fills the fragment's view fields from the inflated layout and clears them again when the view is
 * torn down. bind runs the same two steps for each field: find the view by its id in source, then
 * cast it to the field's type. The quoted field name becomes part of the error ButterKnife raises
 * when a required view is missing. unbind sets every field that bind assigned back to null.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ArtifactSquareFragment$$ViewBinder<T extends ArtifactSquareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. It holds the view only until it is stored in
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_create, "field 'llCreate'");
    target.llCreate = finder.castView(view, R.id.ll_create, "field 'llCreate'");
    view = finder.findRequiredView(source, R.id.text_follow, "field 'textFollow'");
    target.textFollow = finder.castView(view, R.id.text_follow, "field 'textFollow'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.ll_detail2, "field 'llDetail2'");
    target.llDetail2 = finder.castView(view, R.id.ll_detail2, "field 'llDetail2'");
    view = finder.findRequiredView(source, R.id.scroll_image, "field 'scrollImage'");
    target.scrollImage = finder.castView(view, R.id.scroll_image, "field 'scrollImage'");
    // dv and dv1 are declared as plain View, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.rl_color, "field 'rlColor'");
    target.rlColor = finder.castView(view, R.id.rl_color, "field 'rlColor'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.rl_artifact, "field 'rlArtifact'");
    target.rlArtifact = finder.castView(view, R.id.rl_artifact, "field 'rlArtifact'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.list_view, "field 'listSrlv'");
  }

  @Override
  public void unbind(T target) {
    target.llCreate = null;
    target.textFollow = null;
    target.llDetail = null;
    target.llDetail2 = null;
    target.scrollImage = null;
    target.dv = null;
    target.rlColor = null;
    target.dv1 = null;
    target.rlArtifact = null;
    target.listSrlv = null;
  }
}
