/*
 * Connects the fifteen views of a deck row to the matching holder fields and releases them again.
 * bind looks up each id in the source view, checks that it exists and has the field's type, and
 * assigns it. unbind sets the same fields back to null so the holder no longer keeps the row's
 * views. bind has to run before any field is used.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentListAdapter$DeckSetViewHolder$$ViewBinder<T extends GwentListAdapter.DeckSetViewHolder> implements ButterKnife.ViewBinder<T> {
    public GwentListAdapter$DeckSetViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with the quoted field name in its message when the layout lacks the
        // id. Renaming an id in the layout needs the matching change here and in the holder's
        // annotation.
        target.selectMarkIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.select_mark_iv, "field 'selectMarkIv'"), R.id.select_mark_iv, "field 'selectMarkIv'");
        target.bgIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'"), R.id.bgIv, "field 'bgIv'");
        target.parentRlay = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.parentRlay, "field 'parentRlay'"), R.id.parentRlay, "field 'parentRlay'");
        target.deckNameTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.deckNameTv, "field 'deckNameTv'"), R.id.deckNameTv, "field 'deckNameTv'");
        target.dustTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.dustTv, "field 'dustTv'"), R.id.dustTv, "field 'dustTv'");
        target.legendTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.legendTv, "field 'legendTv'"), R.id.legendTv, "field 'legendTv'");
        target.rareTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.rareTv, "field 'rareTv'"), R.id.rareTv, "field 'rareTv'");
        target.commonTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.commonTv, "field 'commonTv'"), R.id.commonTv, "field 'commonTv'");
        target.epicTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.epicTv, "field 'epicTv'"), R.id.epicTv, "field 'epicTv'");
        target.userRlay = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'"), R.id.userRlay, "field 'userRlay'");
        // magicLlay, rareTv and commonTv are still required here, even though the adapter hides
        // them on every bind.
        target.magicLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.magicLlay, "field 'magicLlay'"), R.id.magicLlay, "field 'magicLlay'");
        target.goDetailsTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.goDetailsTv, "field 'goDetailsTv'"), R.id.goDetailsTv, "field 'goDetailsTv'");
        target.contentLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.contentLlay, "field 'contentLlay'"), R.id.contentLlay, "field 'contentLlay'");
        target.gwentIv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.gwentIv, "field 'gwentIv'"), R.id.gwentIv, "field 'gwentIv'");
        // Here the field name differs from its id: deckRl comes from deck_item_rl, the view whose
        // clicks open or mark a deck.
        target.deckRl = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckRl'"), R.id.deck_item_rl, "field 'deckRl'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so a field added to one method must also be
        // added to the other.
        target.selectMarkIv = null;
        target.bgIv = null;
        target.parentRlay = null;
        target.deckNameTv = null;
        target.dustTv = null;
        target.legendTv = null;
        target.rareTv = null;
        target.commonTv = null;
        target.epicTv = null;
        target.userRlay = null;
        target.magicLlay = null;
        target.goDetailsTv = null;
        target.contentLlay = null;
        target.gwentIv = null;
        target.deckRl = null;
    }
}
