/*
 * Fills the five view fields of a set row's holder and clears them again. bind looks each view up
 * by ID in source through the finder, casts it to the field's type and stores it on the holder;
 * the quoted field name labels each lookup. unbind nulls the same five fields, so the holder no
 * longer references the inflated row views.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CornerImageView;

public class HundredSetAdapter$SetViewHolder$$ViewBinder<T extends HundredSetAdapter.SetViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        holder.setRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.setRlay, "field 'setRlay'"), R.id.setRlay, "field 'setRlay'");
        holder.iv = (CornerImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
        holder.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        holder.numTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.numTv, "field 'numTv'"), R.id.numTv, "field 'numTv'");
        holder.timeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'"), R.id.timeTv, "field 'timeTv'");
    }

    @Override
    public void unbind(T holder) {
        // Every field set in bind is cleared here, so a field added to one method must be added to
        // the other.
        holder.setRlay = null;
        holder.iv = null;
        holder.nameTv = null;
        holder.numTv = null;
        holder.timeTv = null;
    }
}
