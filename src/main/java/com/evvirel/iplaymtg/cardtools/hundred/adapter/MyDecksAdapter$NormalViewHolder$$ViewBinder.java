/*
 * Wires the thirteen view fields of a NormalViewHolder to the views of an inflated deck row. bind
 * runs through the fields in a fixed order, asking the finder for each required id in the source
 * and casting it to the declared widget type; the quoted field name is only the label the finder
 * reports if a view is absent or has the wrong type. unbind nulls the same thirteen fields, so a
 * holder kept after its view is gone does not retain the view tree.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MyDecksAdapter$NormalViewHolder$$ViewBinder<T extends MyDecksAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The field name and the id differ here (select_mark_iv), as they do for deckRl below, so
        // a renamed layout id has to be changed both in this line and in the holder's annotation.
        target.selectMarkIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select_mark_iv, "field 'selectMarkIv'"), R.id.select_mark_iv, "field 'selectMarkIv'");
        target.bgIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'"), R.id.bgIv, "field 'bgIv'");
        target.parentRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.parentRlay, "field 'parentRlay'"), R.id.parentRlay, "field 'parentRlay'");
        target.userRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'"), R.id.userRlay, "field 'userRlay'");
        target.contentLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.contentLlay, "field 'contentLlay'"), R.id.contentLlay, "field 'contentLlay'");
        target.deckRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckRl'"), R.id.deck_item_rl, "field 'deckRl'");
        target.hundredUserIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.hundredUserIv, "field 'hundredUserIv'"), R.id.hundredUserIv, "field 'hundredUserIv'");
        target.hundredRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredRlay, "field 'hundredRlay'"), R.id.hundredRlay, "field 'hundredRlay'");
        target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        target.hundredUserBgIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.hundredUserBgIv, "field 'hundredUserBgIv'"), R.id.hundredUserBgIv, "field 'hundredUserBgIv'");
        target.hundredUserNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hundredUserNameTv, "field 'hundredUserNameTv'"), R.id.hundredUserNameTv, "field 'hundredUserNameTv'");
        target.hundredTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hundredTimeTv, "field 'hundredTimeTv'"), R.id.hundredTimeTv, "field 'hundredTimeTv'");
        target.hundredIvLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredIvLlay, "field 'hundredIvLlay'"), R.id.hundredIvLlay, "field 'hundredIvLlay'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind must also be cleared here; adding a field to only one of the two
        // methods leaves either an unbound view or a stale reference.
        target.selectMarkIv = null;
        target.bgIv = null;
        target.parentRlay = null;
        target.userRlay = null;
        target.contentLlay = null;
        target.deckRl = null;
        target.hundredUserIv = null;
        target.hundredRlay = null;
        target.nameTv = null;
        target.hundredUserBgIv = null;
        target.hundredUserNameTv = null;
        target.hundredTimeTv = null;
        target.hundredIvLlay = null;
    }
}
