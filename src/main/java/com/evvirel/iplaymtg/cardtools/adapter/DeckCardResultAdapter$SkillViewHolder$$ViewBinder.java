/*
 * Connects the name text, round image and container of an LoH skill tile to
 * DeckCardResultAdapter.SkillViewHolder by layout id, and clears those fields on unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class DeckCardResultAdapter$SkillViewHolder$$ViewBinder<T extends DeckCardResultAdapter.SkillViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The skill layout must hold all three ids, and skill_img must be a CircleImageView. Otherwise
   * lookup or cast fails with the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skill_name, "field 'skillName'");
    target.skillName = (TextView) finder.castView(view, R.id.skill_name, "field 'skillName'");
    view = finder.findRequiredView(source, R.id.skill_img, "field 'skillImg'");
    target.skillImg = (CircleImageView) finder.castView(view, R.id.skill_img, "field 'skillImg'");
    view = finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'");
    target.itemRl = (RelativeLayout) finder.castView(view, R.id.item_rl, "field 'itemRl'");
  }

  /**
   * Sets the three bound fields back to null, in the same set that bind filled.
   */
  @Override public void unbind(T target) {
    target.skillName = null;
    target.skillImg = null;
    target.itemRl = null;
  }
}
