/*
 * Connects the ten view fields of a DeckListActivity to the views in its layout when ButterKnife
 * binds the activity, and releases them on unbind. bind finds each view by resource id as a
 * required view and casts it to the field's type, while unbind nulls the same ten fields.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class DeckListActivity$$ViewBinder<T extends DeckListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes the required lookup fail with the quoted field name, so any layout used
     * with DeckListActivity must contain all ten ids, including swipe_refresh_layout and page2.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pageTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        // dv and deckDv1 are plain View fields, so the found view is assigned without a cast.
        target.dv = (View) finder.findRequiredView(source, R.id.divider, "field 'dv'");
        target.deckTitle = finder.castView((View) finder.findRequiredView(source, R.id.deck_title, "field 'deckTitle'"), R.id.deck_title, "field 'deckTitle'");
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.listSrlv = finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        target.page2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page2, "field 'page2'"), R.id.page2, "field 'page2'");
    }

    /**
     * Mirrors bind field for field so the activity keeps no view references after unbinding; any
     * new binding needs a matching null here.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.deckTitle = null;
        target.deckDv1 = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.nullView = null;
        target.page = null;
        target.page2 = null;
    }
}
