/*
 * Fills the seven view fields of a DeckSetListAdapter.DeckSetViewHolder from an inflated item
 * view, and clears them again. bind looks up each view by its id in source through the finder,
 * casts it to the widget type of the matching field, and stores it on the target. unbind sets the
 * same seven fields back to null, so the holder no longer references those views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckSetListAdapter$DeckSetViewHolder$$ViewBinder<T extends DeckSetListAdapter.DeckSetViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout lacks the id, and castView fails when the view is
        // not the expected widget type; the quoted field name is what either failure reports.
        // Every pair reuses the one local view variable.
        view = (View) finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'");
        target.itemRl = (RelativeLayout) finder.castView(view, R.id.item_rl, "field 'itemRl'");
        view = (View) finder.findRequiredView(source, R.id.set_icon_iv, "field 'setIconIv'");
        target.setIconIv = (ImageView) finder.castView(view, R.id.set_icon_iv, "field 'setIconIv'");
        view = (View) finder.findRequiredView(source, R.id.set_name_tv, "field 'setNameTv'");
        target.setNameTv = (TextView) finder.castView(view, R.id.set_name_tv, "field 'setNameTv'");
        view = (View) finder.findRequiredView(source, R.id.deck_size_tv, "field 'deckSizeTv'");
        target.deckSizeTv = (TextView) finder.castView(view, R.id.deck_size_tv, "field 'deckSizeTv'");
        view = (View) finder.findRequiredView(source, R.id.set_format_tv, "field 'setFormatTv'");
        target.setFormatTv = (TextView) finder.castView(view, R.id.set_format_tv, "field 'setFormatTv'");
        view = (View) finder.findRequiredView(source, R.id.set_time_tv, "field 'setTimeTv'");
        target.setTimeTv = (TextView) finder.castView(view, R.id.set_time_tv, "field 'setTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.mode_tv, "field 'modeTv'");
        target.modeTv = (TextView) finder.castView(view, R.id.mode_tv, "field 'modeTv'");
    }

    @Override
    public void unbind(T target) {
        // Only these seven fields are cleared, matching exactly the set that bind assigns.
        target.itemRl = null;
        target.setIconIv = null;
        target.setNameTv = null;
        target.deckSizeTv = null;
        target.setFormatTv = null;
        target.setTimeTv = null;
        target.modeTv = null;
    }
}
