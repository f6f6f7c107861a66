/*
 * Binds and releases the two views of a tag-group row holder: bind looks up the label and the tag
 * flow layout by ID and casts them to their field types, and unbind clears both fields.
 */
package com.evvirel.iplaymtg.bbs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.flowlayout.TagFlowLayout;

public class TopicTagsAdapter$VH$$ViewBinder<T extends TopicTagsAdapter.VH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The label field is filled from the tagClazzTv ID.
        target.clazzTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tagClazzTv, "field 'clazzTv'"), R.id.tagClazzTv, "field 'clazzTv'");
        target.tagLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.tagLayout, "field 'tagLayout'"), R.id.tagLayout, "field 'tagLayout'");
    }

    @Override
    public void unbind(T target) {
        target.clazzTv = null;
        target.tagLayout = null;
    }
}
