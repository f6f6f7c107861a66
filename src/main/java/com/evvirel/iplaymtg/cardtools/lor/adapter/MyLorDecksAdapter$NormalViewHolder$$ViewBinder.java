/*
 * Connects the deck row holder's eight fields to views in the row layout: bind looks each one up
 * by id, casts it to the field's widget type and stores it, and unbind sets every field back to
 * null. The adapter needs all eight to be present, because it touches each of them on every deck
 * row it binds.
 */
package com.evvirel.iplaymtg.cardtools.lor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MyLorDecksAdapter$NormalViewHolder$$ViewBinder<T extends MyLorDecksAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
    public MyLorDecksAdapter$NormalViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Several ids carry a lor prefix (lorParentRlay, lorTimeTv, lorNameTv) while the fields do
        // not, so renaming either side means changing both the id and the description text.
        target.parentRlay = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.lorParentRlay, "field 'parentRlay'"), R.id.lorParentRlay, "field 'parentRlay'");
        target.heroLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.heroLlay, "field 'heroLlay'"), R.id.heroLlay, "field 'heroLlay'");
        target.regionRlay = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.regionRlay, "field 'regionRlay'"), R.id.regionRlay, "field 'regionRlay'");
        target.regionLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.regionLlay, "field 'regionLlay'"), R.id.regionLlay, "field 'regionLlay'");
        target.timeTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.lorTimeTv, "field 'timeTv'"), R.id.lorTimeTv, "field 'timeTv'");
        target.eNameTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.eNameTv, "field 'eNameTv'"), R.id.eNameTv, "field 'eNameTv'");
        target.nameTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.lorNameTv, "field 'nameTv'"), R.id.lorNameTv, "field 'nameTv'");
        // The select mark uses a snake_case id; the adapter later sets its visibility and image
        // from edit mode and the selected-id set.
        target.selectMarkIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.select_mark_iv, "field 'selectMarkIv'"), R.id.select_mark_iv, "field 'selectMarkIv'");
    }

    @Override
    public void unbind(T target) {
        target.parentRlay = null;
        target.heroLlay = null;
        target.regionRlay = null;
        target.regionLlay = null;
        target.timeTv = null;
        target.eNameTv = null;
        target.nameTv = null;
        target.selectMarkIv = null;
    }
}
