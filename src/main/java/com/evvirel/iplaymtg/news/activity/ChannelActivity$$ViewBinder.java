/*
 * Binds six views from the inflated layout into the activity's public fields, and clears them
 * again on unbind. bind looks up each view by id through the finder and casts it to the field's
 * widget type. The quoted string names the field, so a missing or mistyped view can be reported
 * against it. unbind nulls the same six fields.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ChannelActivity$$ViewBinder<T extends ChannelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent. castView then checks that the found view
        // fits the field's type, here RelativeLayout.
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        target.topMenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131303085, "field 'topMenu'"), 2131303085, "field 'topMenu'");
        target.leftIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'leftIv'"), 2131300719, "field 'leftIv'");
        target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'titleTv'"), 2131300736, "field 'titleTv'");
        target.rightRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.topic_main, "field 'rightRv'"), R.id.topic_main, "field 'rightRv'");
        target.bottom_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'"), R.id.bottom_ll, "field 'bottom_ll'");
    }

    @Override
    public void unbind(T target) {
        // This must clear exactly the fields that bind set, so the activity no longer holds views
        // of its old layout.
        target.page = null;
        target.topMenu = null;
        target.leftIv = null;
        target.titleTv = null;
        target.rightRv = null;
        target.bottom_ll = null;
    }
}
