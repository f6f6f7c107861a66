/*
 * Binds the two views of a faction row to the holder's fields by resource id, and clears them
 * again. bind must run before the fields are read, and unbind leaves them null.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentFactionAdapter$FactionViewHolder$$ViewBinder<T extends GwentFactionAdapter.FactionViewHolder> implements ButterKnife.ViewBinder<T> {
    public GwentFactionAdapter$FactionViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field text when the layout lacks the id, and
        // castView then checks that the found view has the field's type.
        target.factionIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'"), R.id.faction_iv, "field 'factionIv'");
        target.factionNameTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.faction_name_tv, "field 'factionNameTv'"), R.id.faction_name_tv, "field 'factionNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.factionIv = null;
        target.factionNameTv = null;
    }
}
