/*
 * Binds the name text and round image of one skill item to a LohDeckActivity.SkillViewHolder and
 * nulls them again in unbind. findRequiredView throws if either id is missing from the item
 * layout.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LohDeckActivity$SkillViewHolder$$ViewBinder<T extends LohDeckActivity.SkillViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.skill_name, "field 'skillName'");
        target.skillName = finder.castView(view, R.id.skill_name, "field 'skillName'");
        view = finder.findRequiredView(source, R.id.skill_img, "field 'skillImg'");
        target.skillImg = finder.castView(view, R.id.skill_img, "field 'skillImg'");
    }

    @Override
    public void unbind(T target) {
        target.skillName = null;
        target.skillImg = null;
    }
}
