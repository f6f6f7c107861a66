/*
 * Fills the five view fields of an item holder in UserMsgSettingAdapter from a source by id, and
 * clears them again on unbind. Each findRequiredView call carries a field description that
 * ButterKnife puts in its error when the id is absent, and castView checks the found view against
 * the field's type.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserMsgSettingAdapter$ViewHolder$$ViewBinder<T extends UserMsgSettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.rootView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
        target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131302904, "field 'titleTv'"), 2131302904, "field 'titleTv'");
        target.settingType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_type, "field 'settingType'"), R.id.setting_type, "field 'settingType'");
        target.rightIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.right_icon, "field 'rightIcon'"), R.id.right_icon, "field 'rightIcon'");
        // dv is declared as a plain View, so the lookup result is stored without a castView step.
        target.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
    }

    @Override
    public void unbind(T target) {
        target.rootView = null;
        target.titleTv = null;
        target.settingType = null;
        target.rightIcon = null;
        target.dv = null;
    }
}
