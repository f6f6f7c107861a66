/*
 * Binds the four view fields of TopicTagsAdapter.VH and releases them again. bind looks up each
 * view by its resource id in the given source object and casts it to the field's type. unbind
 * nulls every field so the holder no longer references those views.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.flowlayout.TagFlowLayout;

public class TopicTagsAdapter$VH$$ViewBinder<T extends TopicTagsAdapter.VH> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // The description string names the field in the error ButterKnife raises when a required
        // view id is missing from the layout, so a layout without any of these ids fails here at
        // bind time.
        t.clazzTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tagClazzTv, "field 'clazzTv'"), R.id.tagClazzTv, "field 'clazzTv'");
        t.delete_all_tv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.delete_all_tv, "field 'delete_all_tv'"), R.id.delete_all_tv, "field 'delete_all_tv'");
        t.tagLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(obj, R.id.tagLayout, "field 'tagLayout'"), R.id.tagLayout, "field 'tagLayout'");
        t.root = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.root, "field 'root'"), R.id.root, "field 'root'");
    }

    @Override
    public void unbind(T t) {
        t.clazzTv = null;
        t.delete_all_tv = null;
        t.tagLayout = null;
        t.root = null;
    }
}
