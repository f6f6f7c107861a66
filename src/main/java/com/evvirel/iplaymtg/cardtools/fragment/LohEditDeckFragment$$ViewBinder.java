/*
 * Finds each view the fragment needs in the given source through the ButterKnife Finder and stores
 * it in the matching public field of the target fragment. unbind later sets those same sixteen
 * fields back to null. bind has to run after the layout holding these ids is inflated and before
 * the fragment touches any of the fields.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * T is bounded by LohEditDeckFragment, so every field written here must exist and stay non-private
 * on that class.
 */
public class LohEditDeckFragment$$ViewBinder<T extends LohEditDeckFragment> implements ButterKnife.ViewBinder<T> {
    public LohEditDeckFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // nullView is looked up by a literal id rather than an R.id constant; the layout still has
        // to contain a view with exactly that id.
        target.nullView = (ImageView)finder.castView((View)finder.findRequiredView(source, 2131300605, "field 'nullView'"), 2131300605, "field 'nullView'");
        target.tagTl = (TagLayout)finder.castView((View)finder.findRequiredView(source, R.id.tag_tl, "field 'tagTl'"), R.id.tag_tl, "field 'tagTl'");
        // The dv0, dv1 and dv2 dividers are bound as plain View, so they skip the castView step
        // that the typed widgets pass through.
        target.dv2 = (View)finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.showmoreTags = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.showmore_tags, "field 'showmoreTags'"), R.id.showmore_tags, "field 'showmoreTags'");
        target.dv0 = (View)finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.deckTitleTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.deck_title_tv, "field 'deckTitleTv'"), R.id.deck_title_tv, "field 'deckTitleTv'");
        target.deckEditTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.deck_edit_tv, "field 'deckEditTv'"), R.id.deck_edit_tv, "field 'deckEditTv'");
        target.dv1 = (View)finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.deckList = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.deck_list, "field 'deckList'"), R.id.deck_list, "field 'deckList'");
        target.nestedScrollView = (NestedScrollView)finder.castView((View)finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'");
        target.swipeRefreshLayout = (SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.deleteBtn = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'"), R.id.delete_btn, "field 'deleteBtn'");
        target.deckBottomRl = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.deck_bottom_rl, "field 'deckBottomRl'"), R.id.deck_bottom_rl, "field 'deckBottomRl'");
        target.fragmentPage = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragment_page, "field 'fragmentPage'"), R.id.fragment_page, "field 'fragmentPage'");
        target.createDeckBtn = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.create_deck_btn, "field 'createDeckBtn'"), R.id.create_deck_btn, "field 'createDeckBtn'");
        target.headerRl = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'"), R.id.header_rl, "field 'headerRl'");
    }

    @Override
    public void unbind(T target) {
        target.nullView = null;
        target.tagTl = null;
        target.dv2 = null;
        target.showmoreTags = null;
        target.dv0 = null;
        target.deckTitleTv = null;
        target.deckEditTv = null;
        target.dv1 = null;
        target.deckList = null;
        target.nestedScrollView = null;
        target.swipeRefreshLayout = null;
        target.deleteBtn = null;
        target.deckBottomRl = null;
        target.fragmentPage = null;
        target.createDeckBtn = null;
        target.headerRl = null;
    }
}
