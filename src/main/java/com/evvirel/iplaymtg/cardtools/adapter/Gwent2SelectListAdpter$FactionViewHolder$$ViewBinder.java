/*
 * Binds the four views of a faction row to the holder's fields and clears them on unbind.
 * `deckFaction`, `textDeckFaction` and `factionRlay` are found by resource id and cast to their
 * declared widget types, while `dv` stays a plain `View`. ButterKnife reports a missing or wrongly
 * typed view by the field name passed in each call.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class Gwent2SelectListAdpter$FactionViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.adapter.Gwent2SelectListAdpter.FactionViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.deckFaction = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.deckFaction, "field 'deckFaction'"), R.id.deckFaction, "field 'deckFaction'");
        target.dv = (View) finder.findRequiredView(source,R.id.dv, "field 'dv'");
        target.textDeckFaction = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_deckFaction, "field 'textDeckFaction'"), R.id.text_deckFaction, "field 'textDeckFaction'");
        // The field `factionRlay` is looked up under the id `factionLlay` and cast to
        // `LinearLayout`, so the layout must give that id to a `LinearLayout`.
        target.factionRlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.factionLlay, "field 'factionRlay'"), R.id.factionLlay, "field 'factionRlay'");
    
    }

    /**
     * Nulls each bound field so the holder no longer keeps references to the views.
     */
    @Override
    public void unbind(T target) {
        target.deckFaction = null;
        target.dv = null;
        target.textDeckFaction = null;
        target.factionRlay = null;

    }
}
