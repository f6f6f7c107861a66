/*
 * Fills the seven view fields of a skill dialog's ViewHolder from a given root view and clears
 * them again. For each id, findRequiredView fails with the quoted field description when the view
 * is missing, and castView converts it to the field's declared type, so a layout lacking any id
 * fails at bind time.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDLohSkillDialog$ViewHolder$$ViewBinder<T extends YDLohSkillDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.skill_name, "field 'skillName'");
        target.skillName = finder.castView(view, R.id.skill_name, "field 'skillName'");
        view = finder.findRequiredView(source, R.id.skill_mana, "field 'skillMana'");
        target.skillMana = finder.castView(view, R.id.skill_mana, "field 'skillMana'");
        view = finder.findRequiredView(source, R.id.skill_effect, "field 'skillEffect'");
        target.skillEffect = finder.castView(view, R.id.skill_effect, "field 'skillEffect'");
        view = finder.findRequiredView(source, R.id.skill_type, "field 'skillType'");
        target.skillType = finder.castView(view, R.id.skill_type, "field 'skillType'");
        view = finder.findRequiredView(source, R.id.skill_rule, "field 'skillRule'");
        target.skillRule = finder.castView(view, R.id.skill_rule, "field 'skillRule'");
        view = finder.findRequiredView(source, R.id.skill_img, "field 'skillImg'");
        target.skillImg = finder.castView(view, R.id.skill_img, "field 'skillImg'");
        // cancel_btn is bound as an ImageView, which is the type declared in the holder.
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
        target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    }

    /**
     * Nulls all seven fields that bind set, in the same order.
     */
    @Override public void unbind(T target) {
        target.skillName = null;
        target.skillMana = null;
        target.skillEffect = null;
        target.skillType = null;
        target.skillRule = null;
        target.skillImg = null;
        target.cancelBtn = null;
    }
}
