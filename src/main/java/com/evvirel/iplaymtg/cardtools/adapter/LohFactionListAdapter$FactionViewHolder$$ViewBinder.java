/*
 * Fills the faction holder's image and name fields by looking up faction_iv and faction_name_tv in
 * the item view, with findRequiredView failing when either id is missing; unbind nulls both fields
 * so the holder no longer points at those views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LohFactionListAdapter$FactionViewHolder$$ViewBinder<T extends LohFactionListAdapter.FactionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.factionIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'"), R.id.faction_iv, "field 'factionIv'");
        target.factionNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.faction_name_tv, "field 'factionNameTv'"), R.id.faction_name_tv, "field 'factionNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.factionIv = null;
        target.factionNameTv = null;
    }
}
