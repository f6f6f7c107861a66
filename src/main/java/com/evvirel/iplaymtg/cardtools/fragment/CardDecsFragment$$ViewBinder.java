/*
 * Binds and unbinds the two views that CardDecsFragment exposes as public fields. bind finds each
 * required view by id in the source, casts it to the field's type and assigns it, and unbind sets
 * both fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CardDecsFragment$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.fragment.CardDecsFragment> extends Object implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text ButterKnife puts in the error it raises when no
    // view with this id exists in the source.
    view = finder.findRequiredView(source, R.id.user_desc_input_et, "field 'userDescInputEt'");
    target.userDescInputEt = finder.castView(view, R.id.user_desc_input_et, "field 'userDescInputEt'");
    view = finder.findRequiredView(source, R.id.user_comment_input_ll, "field 'userCommentInputLl'");
    target.userCommentInputLl = finder.castView(view, R.id.user_comment_input_ll, "field 'userCommentInputLl'");
  }

  @Override 
  public void unbind(T target) {
    target.userDescInputEt = null;
    target.userCommentInputLl = null;
  }
}
