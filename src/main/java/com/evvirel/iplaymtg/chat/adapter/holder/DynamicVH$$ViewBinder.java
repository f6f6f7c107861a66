/*
 * Connects the views of an inflated item layout to the public fields of a DynamicVH (or subclass)
 * and later clears them. bind looks up each of the five ids in source and casts it into the
 * matching field. unbind sets the same five fields back to null.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

/**
 * Generic over T so FollowDynamicVH$$ViewBinder can extend it, bind these five fields through
 * super and then add its own.
 */
public class DynamicVH$$ViewBinder<T extends DynamicVH>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails if the layout has no such id, and castView fails if the view is
        // not the field's type, so the layout must contain all five views.
        view = (View) finder.findRequiredView(source,R.id.user_icon,"field 'user_icon'");
        target.user_icon = (CircleImageView) finder.castView(view,R.id.user_icon,"field 'user_icon'");
        view = (View) finder.findRequiredView(source,R.id.user_icon_bg,"field 'user_icon_bg'");
        target.user_icon_bg = (ImageView) finder.castView(view,R.id.user_icon_bg,"field 'user_icon_bg'");
        view = (View) finder.findRequiredView(source,R.id.user_name,"field 'user_name'");
        target.user_name = (TextView) finder.castView(view,R.id.user_name,"field 'user_name'");
        view = (View) finder.findRequiredView(source,R.id.timeTv,"field 'timeTv'");
        target.timeTv = (TextView) finder.castView(view,R.id.timeTv,"field 'timeTv'");
        view = (View) finder.findRequiredView(source,R.id.user_do_thing,"field 'user_do_thing'");
        target.user_do_thing = (TextView) finder.castView(view,R.id.user_do_thing,"field 'user_do_thing'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field drops the holder's references to the views, so a holder kept after
        // unbind does not keep the view tree alive.
        target.user_icon = null;
        target.user_icon_bg = null;
        target.user_name = null;
        target.timeTv = null;
        target.user_do_thing = null;
    }
}
