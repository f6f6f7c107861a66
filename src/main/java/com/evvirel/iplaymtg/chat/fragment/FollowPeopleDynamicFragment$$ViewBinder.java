/*
 * Binds the fragment's view fields to views in its layout and releases them again. bind looks up
 * each of the seven views by id as a required view, casts it to the field's type and assigns it on
 * the target. unbind sets the same seven fields back to null.
 */
package com.evvirel.iplaymtg.chat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class FollowPeopleDynamicFragment$$ViewBinder<T extends FollowPeopleDynamicFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup goes through findRequiredView and then castView. The description string
        // names the field, so any failure can point to the field that could not be bound.
        target.demo_srl = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.demo_srl, "field 'demo_srl'"), R.id.demo_srl, "field 'demo_srl'");
        target.list_view = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'list_view'"), R.id.list_view, "field 'list_view'");
        target.loadingRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'"), R.id.loadingRlay, "field 'loadingRlay'");
        target.loadingIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'"), R.id.loadingIv, "field 'loadingIv'");
        target.netErrorLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'"), R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'"), R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'"), R.id.netErrorTv, "field 'netErrorTv'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, code in the fragment that runs late has to check these fields for null
        // before using them.
        target.demo_srl = null;
        target.list_view = null;
        target.loadingRlay = null;
        target.loadingIv = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
    }
}
