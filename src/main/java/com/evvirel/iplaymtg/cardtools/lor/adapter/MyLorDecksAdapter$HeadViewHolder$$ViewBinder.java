/*
 * Fills the header row holder's four view fields by looking each one up by id when the row is
 * bound, and nulls them all on unbind. The holder's constructor calls ButterKnife.bind, so every
 * field is set before the adapter's onBindViewHolder reads it.
 */
package com.evvirel.iplaymtg.cardtools.lor.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.TagLayout;

public class MyLorDecksAdapter$HeadViewHolder$$ViewBinder<T extends MyLorDecksAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
    public MyLorDecksAdapter$HeadViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pertainLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.pertainLlay, "field 'pertainLlay'"), R.id.pertainLlay, "field 'pertainLlay'");
        target.allTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.allTv, "field 'allTv'"), R.id.allTv, "field 'allTv'");
        target.tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'");
        // The field is named tagLayout but the layout id is tagLay; the description string names
        // the field, so a failed lookup reports 'tagLayout'.
        target.tagLayout = (TagLayout)finder.castView((View)finder.findRequiredView(source, R.id.tagLay, "field 'tagLayout'"), R.id.tagLay, "field 'tagLayout'");
    }

    @Override
    public void unbind(T target) {
        target.pertainLlay = null;
        target.allTv = null;
        target.tv = null;
        target.tagLayout = null;
    }
}
