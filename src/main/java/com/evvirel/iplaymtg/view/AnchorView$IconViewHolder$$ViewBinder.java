/*
 * Binds the four IconViewHolder fields to views found in the source by id and sets them to null
 * again on unbind. findRequiredView takes a description naming the field, and castView converts
 * the found view to the field's type.
 */
package com.evvirel.iplaymtg.view;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class AnchorView$IconViewHolder$$ViewBinder<T extends AnchorView.IconViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.iamgeIcon2 = finder.castView(finder.findRequiredView(source, R.id.iamge_icon2, "field 'iamgeIcon2'"), R.id.iamge_icon2, "field 'iamgeIcon2'");
        target.textName2 = finder.castView(finder.findRequiredView(source, R.id.text_name2, "field 'textName2'"), R.id.text_name2, "field 'textName2'");
        target.llBackground = finder.castView(finder.findRequiredView(source, R.id.ll_background, "field 'llBackground'"), R.id.ll_background, "field 'llBackground'");
        // circleImageView is bound to R.id.tools_redmark, whose id does not match the field name.
        target.circleImageView = finder.castView(finder.findRequiredView(source, R.id.tools_redmark, "field 'circleImageView'"), R.id.tools_redmark, "field 'circleImageView'");
    }

    @Override
    public void unbind(T target) {
        target.iamgeIcon2 = null;
        target.textName2 = null;
        target.llBackground = null;
        target.circleImageView = null;

    }
}
