/*
 * Binds the seven view fields of an AchieveViewHolder to views looked up by resource id in its row
 * layout, and clears them again on unbind. ButterKnife calls bind from the holder's constructor.
 * Each lookup is a required one, so a missing id fails right away and the quoted field name goes
 * into the error.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserTaskAdapter$AchieveViewHolder$$ViewBinder<T extends UserTaskAdapter.AchieveViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fetches the view, and castView checks that it has the field's type
        // before the assignment.
        target.itemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id
                .item_title, "field 'itemTitle'"), R.id.item_title, "field 'itemTitle'");
        target.finish_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id
                .finish_number, "field 'finish_number'"), R.id.finish_number, "field 'finish_number'");
        target.itemTitleRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id
                .item_title_rl, "field 'itemTitleRl'"), R.id.item_title_rl, "field 'itemTitleRl'");
        target.contentLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id
                .content_ll, "field 'contentLl'"), R.id.content_ll, "field 'contentLl'");
        // dv1 and dv0 are declared as plain View, so they need no cast step.
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view, "field 'mImageView'"),
                R.id.view, "field 'mImageView'");
    }

    @Override
    public void unbind(T target) {
        // Setting every field to null drops the holder's references to the row's views.
        target.itemTitle = null;
        target.finish_number = null;
        target.itemTitleRl = null;
        target.contentLl = null;
        target.dv1 = null;
        target.dv0 = null;
        target.mImageView = null;
    }
}
