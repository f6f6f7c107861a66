/*
 * Binds and clears the two views of one skill chip held by LohDeckEditActivity.SkillViewHolder:
 * the name TextView and the round CircleImageView.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class LohDeckEditActivity$SkillViewHolder$$ViewBinder<T extends LohDeckEditActivity.SkillViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Throws if either id is missing from the inflated skill item view or that view has another
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skill_name, "field 'skillName'");
    target.skillName = (TextView) finder.castView(view, R.id.skill_name, "field 'skillName'");
    view = finder.findRequiredView(source, R.id.skill_img, "field 'skillImg'");
    target.skillImg = (CircleImageView) finder.castView(view, R.id.skill_img, "field 'skillImg'");
  }

  @Override public void unbind(T target) {
    target.skillName = null;
    target.skillImg = null;
  }
}
