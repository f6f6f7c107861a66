/*
 * Binds and clears the three views of one faction cell for MatchInfoFragment.FactionViewHolder:
 * two images and a name label. Each is found by id in the cell layout as a required view and cast
 * to its field type, then set back to null by unbind.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MatchInfoFragment$FactionViewHolder$$ViewBinder<T extends MatchInfoFragment.FactionViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.factionIv= (ImageView) finder.castView((View)finder.findRequiredView(source,R.id.faction_iv,"field 'factionIv'"),R.id.faction_iv,"field 'factionIv'");
        // The field name factionCIv and the id faction_confirm_iv differ, so renaming either one
        // means editing both the bind and the quoted field text here.
        target.factionCIv= (ImageView) finder.castView((View)finder.findRequiredView(source,R.id.faction_confirm_iv,"field 'factionCIv'"),R.id.faction_confirm_iv,"field 'factionCIv'");
        target.factionNameTv= (TextView) finder.castView((View)finder.findRequiredView(source,R.id.faction_name_tv,"field 'factionNameTv'"),R.id.faction_name_tv,"field 'factionNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.factionIv= null;
        target.factionCIv= null;
        target.factionNameTv= null;
    }
}
