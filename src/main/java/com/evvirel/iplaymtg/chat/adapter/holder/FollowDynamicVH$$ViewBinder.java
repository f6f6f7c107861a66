/*
 * Extends the base item binder with the five views of the embedded user card that FollowDynamicVH
 * adds. bind and unbind call super first, so the inherited avatar, name, time and action fields
 * are handled exactly as for DynamicVH. The five card views are then looked up by id and cast, or
 * cleared on unbind.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class FollowDynamicVH$$ViewBinder<T extends FollowDynamicVH> extends DynamicVH$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Calling super first means a layout used with this binder must contain the base item's
        // five ids as well as the card's five.
        super.bind(finder, target, source);
        View view;
        // The card views are required too: a missing id or a wrong view type makes bind fail.
        view = (View) finder.findRequiredView(source, R.id.user_information_relative, "field 'user_information_relative'");
        target.user_information_relative = (RelativeLayout) finder.castView(view, R.id.user_information_relative, "field 'user_information_relative'");
        view = (View) finder.findRequiredView(source, R.id.user_information_icon, "field 'user_information_icon'");
        target.user_information_icon = (CircleImageView) finder.castView(view, R.id.user_information_icon, "field 'user_information_icon'");
        view = (View) finder.findRequiredView(source, R.id.user_information_icon_bg, "field 'user_information_icon_bg'");
        target.user_information_icon_bg = (ImageView) finder.castView(view, R.id.user_information_icon_bg, "field 'user_information_icon_bg'");
        view = (View) finder.findRequiredView(source, R.id.user_information_name, "field 'user_information_name'");
        target.user_information_name = (TextView) finder.castView(view, R.id.user_information_name, "field 'user_information_name'");
        view = (View) finder.findRequiredView(source, R.id.user_information_abstract, "field 'user_information_abstract'");
        target.user_information_abstract = (TextView) finder.castView(view, R.id.user_information_abstract, "field 'user_information_abstract'");
    }

    @Override
    public void unbind(T target) {
        // Base fields are cleared before the card fields; both sets end up null.
        super.unbind(target);
        target.user_information_relative = null;
        target.user_information_icon = null;
        target.user_information_icon_bg = null;
        target.user_information_name = null;
        target.user_information_abstract = null;
    }
}
