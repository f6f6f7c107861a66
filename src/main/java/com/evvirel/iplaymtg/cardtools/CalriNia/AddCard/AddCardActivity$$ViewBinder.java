/*
 * Copies the activity's seven views from its layout into the matching public fields of
 * AddCardActivity, and clears them again. bind runs each view through the same two steps: look it
 * up by id, then cast it to the field's type. unbind sets every one of those fields back to null,
 * so the activity no longer holds the views.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.AddCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class AddCardActivity$$ViewBinder<T extends AddCardActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails, naming the quoted field, when the id is absent from the
     * source. castView fails the same way if the view is not of the field's type. A layout change
     * that drops or retypes one of these ids therefore stops binding here.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_card_bg, "field 'add_card_bg'");
        target.add_card_bg = (RelativeLayout) finder.castView(view, R.id.add_card_bg, "field 'add_card_bg'");
        view = finder.findRequiredView(source, R.id.add_card_title_layout, "field 'add_card_title_layout'");
        target.add_card_title_layout = (RelativeLayout) finder.castView(view, R.id.add_card_title_layout, "field 'add_card_title_layout'");
        view = finder.findRequiredView(source, R.id.add_card_close, "field 'add_card_close'");
        target.add_card_close = (ImageView) finder.castView(view, R.id.add_card_close, "field 'add_card_close'");
        view = finder.findRequiredView(source, R.id.add_card_title, "field 'add_card_title'");
        target.add_card_title = (TextView) finder.castView(view, R.id.add_card_title, "field 'add_card_title'");
        view = finder.findRequiredView(source, R.id.add_card_ok, "field 'add_card_ok'");
        target.add_card_ok = (TextView) finder.castView(view, R.id.add_card_ok, "field 'add_card_ok'");
        view = finder.findRequiredView(source, R.id.add_card_refresh, "field 'add_card_refresh'");
        target.add_card_refresh = (SmartRefreshLayout) finder.castView(view, R.id.add_card_refresh, "field 'add_card_refresh'");
        view = finder.findRequiredView(source, R.id.add_card_recycler, "field 'add_card_recycler'");
        target.add_card_recycler = (NoNestedRecyclerView) finder.castView(view, R.id.add_card_recycler, "field 'add_card_recycler'");
    }

    /**
     * The fields nulled here must be the same ones bind sets; a field added to bind but not here
     * would keep its view referenced after unbinding.
     */
    @Override public void unbind(T target) {
        target.add_card_bg = null;
        target.add_card_title_layout = null;
        target.add_card_close = null;
        target.add_card_title = null;
        target.add_card_ok = null;
        target.add_card_refresh = null;
        target.add_card_recycler = null;
    }
}
