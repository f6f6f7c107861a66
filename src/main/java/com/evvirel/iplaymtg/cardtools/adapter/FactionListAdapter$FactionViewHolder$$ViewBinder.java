/*
 * Looks up the faction icon and faction name views by id in source, casts them to ImageView and
 * TextView, and stores them on a FactionListAdapter.FactionViewHolder; unbind nulls both fields.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FactionListAdapter$FactionViewHolder$$ViewBinder<T extends FactionListAdapter.FactionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks the id, so list_hs_faction_layout must
        // provide both faction_iv and faction_name_tv.
        view = (View) finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'");
        target.factionIv = (ImageView) finder.castView(view, R.id.faction_iv, "field 'factionIv'");
        view = (View) finder.findRequiredView(source, R.id.faction_name_tv, "field 'factionNameTv'");
        target.factionNameTv = (TextView) finder.castView(view, R.id.faction_name_tv, "field 'factionNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.factionIv = null;
        target.factionNameTv = null;
    }
}
