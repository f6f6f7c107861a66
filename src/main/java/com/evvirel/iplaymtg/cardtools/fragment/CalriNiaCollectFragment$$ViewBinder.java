/*
 * Copies each view of the inflated fragment layout into the matching public field of a
 * CalriNiaCollectFragment, and later clears those fields. bind asks the ButterKnife Finder for
 * every required id in turn and casts each result to the field's declared type. unbind sets the
 * same fields back to null. The fragment's onCreateView calls ButterKnife.bind before any of its
 * code reads these fields, and onDestroyView calls ButterKnife.unbind, so the fields hold views
 * only between those two calls.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * The type bound lets one binder serve CalriNiaCollectFragment and its subclasses, since only
 * fields declared on that class are written. Each field assigned here must stay non-private for
 * these direct assignments to compile.
 */
public class CalriNiaCollectFragment$$ViewBinder<T extends CalriNiaCollectFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every id here is required. If the layout lacks one, findRequiredView throws and the quoted
     * text names the field in the message, so adding a field means adding its id to the layout as
     * well.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for every lookup. Its value only matters between a
        // findRequiredView call and the assignment right after it.
        View view;
        // castView checks the found view against the field type, so a layout that declares mana_ll
        // as another widget class fails here rather than at a later use.
        view = (View) finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'");
        target.manaLl = (LinearLayout) finder.castView(view, R.id.mana_ll, "field 'manaLl'");
        // v0, cardCollectionDv0 and cardCollectionDv1 are declared as plain View, so the found
        // view is assigned without a castView step.
        view = (View) finder.findRequiredView(source, R.id.v0, "field 'v0'");
        target.v0 = view;
        view = (View) finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'");
        target.selectItemLl = (LinearLayout) finder.castView(view, R.id.select_item_ll, "field 'selectItemLl'");
        view = (View) finder.findRequiredView(source, R.id.yugihosearch_top, "field 'yugihosearchTop'");
        target.yugihosearchTop = (RelativeLayout) finder.castView(view, R.id.yugihosearch_top, "field 'yugihosearchTop'");
        view = (View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        target.listSrlv = (RecyclerView) finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        target.recyclerViewRl = (RelativeLayout) finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        view = (View) finder.findRequiredView(source, R.id.suspend_top, "field 'suspendTop'");
        target.suspendTop = (RelativeLayout) finder.castView(view, R.id.suspend_top, "field 'suspendTop'");
        view = (View) finder.findRequiredView(source, R.id.recycler_yu, "field 'recyclerYu'");
        target.recyclerYu = (RecyclerView) finder.castView(view, R.id.recycler_yu, "field 'recyclerYu'");
        view = (View) finder.findRequiredView(source, R.id.image_confirm, "field 'imageConfirm'");
        target.imageConfirm = (ImageView) finder.castView(view, R.id.image_confirm, "field 'imageConfirm'");
        view = (View) finder.findRequiredView(source, R.id.text_cancel, "field 'textCancel'");
        target.textCancel = (TextView) finder.castView(view, R.id.text_cancel, "field 'textCancel'");
        view = (View) finder.findRequiredView(source, R.id.suspend_bottom, "field 'suspendBottom'");
        target.suspendBottom = (RelativeLayout) finder.castView(view, R.id.suspend_bottom, "field 'suspendBottom'");
        view = (View) finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'");
        target.cardRl = (RelativeLayout) finder.castView(view, R.id.card_rl, "field 'cardRl'");
        view = (View) finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'");
        target.nullView2 = (ImageView) finder.castView(view, R.id.null_view2, "field 'nullView2'");
        // relative_yucollect here and relative_yu_collect further down are two different ids. They
        // are bound to two fields whose names differ only by letter case, so keep the pair
        // straight when editing either one.
        view = (View) finder.findRequiredView(source, R.id.relative_yucollect, "field 'relativeYucollect'");
        target.relativeYucollect = (RelativeLayout) finder.castView(view, R.id.relative_yucollect, "field 'relativeYucollect'");
        view = (View) finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
        target.cardTagTl = (TagLayout) finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
        view = (View) finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
        target.cardShowmoreTags = (TextView) finder.castView(view, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
        view = (View) finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
        target.cardCollectionDv0 = view;
        view = (View) finder.findRequiredView(source, R.id.card_show_list_tv, "field 'cardShowListTv'");
        target.cardShowListTv = (TextView) finder.castView(view, R.id.card_show_list_tv, "field 'cardShowListTv'");
        view = (View) finder.findRequiredView(source, R.id.card_collection_dv1, "field 'cardCollectionDv1'");
        target.cardCollectionDv1 = view;
        // relative_gwent2_collect and Relative_collect_gwent2 are likewise separate ids with
        // separate fields.
        view = (View) finder.findRequiredView(source, R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'");
        target.relativeGwent2Collect = (RelativeLayout) finder.castView(view, R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'");
        // cardCollectionList is the project's own LRecyclerView type, not the androidx
        // RecyclerView used for listSrlv, recyclerYu and recyclerYu2.
        view = (View) finder.findRequiredView(source, R.id.card_collection_list, "field 'cardCollectionList'");
        target.cardCollectionList = (LRecyclerView) finder.castView(view, R.id.card_collection_list, "field 'cardCollectionList'");
        view = (View) finder.findRequiredView(source, R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'");
        target.RelativeCollectGwent2 = (RelativeLayout) finder.castView(view, R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'");
        view = (View) finder.findRequiredView(source, R.id.relative_yu_collect, "field 'relativeYuCollect'");
        target.relativeYuCollect = (RelativeLayout) finder.castView(view, R.id.relative_yu_collect, "field 'relativeYuCollect'");
        view = (View) finder.findRequiredView(source, R.id.text_title_card, "field 'textTitleCard'");
        target.textTitleCard = (TextView) finder.castView(view, R.id.text_title_card, "field 'textTitleCard'");
        view = (View) finder.findRequiredView(source, R.id.suspend_top2, "field 'suspendTop2'");
        target.suspendTop2 = (RelativeLayout) finder.castView(view, R.id.suspend_top2, "field 'suspendTop2'");
        view = (View) finder.findRequiredView(source, R.id.recycler_yu2, "field 'recyclerYu2'");
        target.recyclerYu2 = (RecyclerView) finder.castView(view, R.id.recycler_yu2, "field 'recyclerYu2'");
        view = (View) finder.findRequiredView(source, R.id.image_confirm2, "field 'imageConfirm2'");
        target.imageConfirm2 = (ImageView) finder.castView(view, R.id.image_confirm2, "field 'imageConfirm2'");
        view = (View) finder.findRequiredView(source, R.id.text_cancel2, "field 'textCancel2'");
        target.textCancel2 = (TextView) finder.castView(view, R.id.text_cancel2, "field 'textCancel2'");
        view = (View) finder.findRequiredView(source, R.id.suspend_bottom2, "field 'suspendBottom2'");
        target.suspendBottom2 = (RelativeLayout) finder.castView(view, R.id.suspend_bottom2, "field 'suspendBottom2'");
        view = (View) finder.findRequiredView(source, R.id.card_r2, "field 'cardR2'");
        target.cardR2 = (RelativeLayout) finder.castView(view, R.id.card_r2, "field 'cardR2'");
        // card3 is the LinearLayout that the fragment fills with rows of link-direction icons, so
        // the layout must declare it as a LinearLayout or this cast fails.
        view = (View) finder.findRequiredView(source, R.id.card3, "field 'card3'");
        target.card3 = (LinearLayout) finder.castView(view, R.id.card3, "field 'card3'");
        view = (View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
        // null_view and null_view_3 are distinct ids. The fragment uses nullView3 as its
        // empty-list image, and a tap on it retries the load.
        view = (View) finder.findRequiredView(source, R.id.null_view_3, "field 'nullView3'");
        target.nullView3 = (ImageView) finder.castView(view, R.id.null_view_3, "field 'nullView3'");
    }

    /**
     * Nulls exactly the fields that bind sets, in the same order, so the fragment holds no view
     * references after its view is destroyed. Code that runs afterwards sees null in each of them.
     */
    @Override
    public void unbind(T target) {
        // Any field added to bind needs a matching line here, or it keeps the old view after
        // unbind.
        target.manaLl = null;
        target.v0 = null;
        target.selectItemLl = null;
        target.yugihosearchTop = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.recyclerViewRl = null;
        target.suspendTop = null;
        target.recyclerYu = null;
        target.imageConfirm = null;
        target.textCancel = null;
        target.suspendBottom = null;
        target.cardRl = null;
        target.nullView2 = null;
        target.relativeYucollect = null;
        target.cardTagTl = null;
        target.cardShowmoreTags = null;
        target.cardCollectionDv0 = null;
        target.cardShowListTv = null;
        target.cardCollectionDv1 = null;
        target.relativeGwent2Collect = null;
        target.cardCollectionList = null;
        target.RelativeCollectGwent2 = null;
        target.relativeYuCollect = null;
        target.textTitleCard = null;
        target.suspendTop2 = null;
        target.recyclerYu2 = null;
        target.imageConfirm2 = null;
        target.textCancel2 = null;
        target.suspendBottom2 = null;
        target.cardR2 = null;
        target.card3 = null;
        target.nullView = null;
        target.nullView3 = null;
    }
}
