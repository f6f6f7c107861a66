/*
 * Connects each view field of DeckUserActivity to the view with the matching id in the inflated
 * layout, and later drops those references. bind goes through a fixed list of fields. For each one
 * it asks the finder for a required view by id and passes a text naming the field, so a failed
 * lookup can say which field had no view. Fields typed more narrowly than View also pass through
 * castView to check the found view's type. unbind sets the same fields back to null, and any field
 * added to or removed from the activity must change in both lists.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * Binder typed on the activity, so it also accepts subclasses of DeckUserActivity; it keeps no
 * state of its own and only writes the activity's public fields.
 */
public class DeckUserActivity$$ViewBinder<T extends DeckUserActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fills every bound field from source. Every lookup is required, so a layout missing any one
     * of these ids stops binding at that field instead of leaving it null. The activity calls
     * methods on most of these fields without null checks, which relies on this.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The id and the field description are passed again to castView so a type mismatch is
        // reported against this same id and field; the same pattern repeats for every typed field
        // below.
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageRightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        // Fields declared as plain View need no type check, so the found view is assigned
        // directly; the same holds for the other divider fields such as deckDv1 and the deckTagsDv
        // series.
        target.dv = (View) finder.findRequiredView(source, R.id.divider_top, "field 'dv'");
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        // The activity later gives this view a layout manager and an adapter, so the layout must
        // declare a RecyclerView or a subclass at list_srlv for castView to accept it.
        target.listSrlv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        // page is the root whose background the night theme repaints; because the lookup is
        // required, the activity colors it without a null check.
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        target.deckTags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'"), R.id.deck_tags, "field 'deckTags'");
        target.deckTagsZhankai = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'"), R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
        // TagLayout here and ContainsEmojiEditText further down are app views; castView accepts
        // them only when the layout declares that class or a subclass at these ids.
        target.deckTagsTl = (TagLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'"), R.id.deck_tags_tl, "field 'deckTagsTl'");
        target.deckTagsDv1 = (View) finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
        target.deckDecs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'"), R.id.deck_decs, "field 'deckDecs'");
        target.deckDecsZhankai = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'"), R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
        target.deckDecsInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_info, "field 'deckDecsInfo'"), R.id.deck_decs_info, "field 'deckDecsInfo'");
        target.deckTagsDv2 = (View) finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
        target.deckTagsRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'"), R.id.deck_tags_rl, "field 'deckTagsRl'");
        target.deckDecsRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'"), R.id.deck_decs_rl, "field 'deckDecsRl'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        // The five func buttons are bound one by one, and their func_tv labels and func_lLay
        // containers follow further down; every id with suffix 1 to 5 must exist in the layout.
        target.funcButton1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'"), R.id.func_button_1, "field 'funcButton1'");
        target.funcButton2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'"), R.id.func_button_2, "field 'funcButton2'");
        target.funcButton3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'"), R.id.func_button_3, "field 'funcButton3'");
        target.funcButton4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'"), R.id.func_button_4, "field 'funcButton4'");
        target.funcButton5 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'"), R.id.func_button_5, "field 'funcButton5'");
        target.deckTagsDv3 = (View) finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
        target.deckTagsOpen = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'"), R.id.deck_tags_open, "field 'deckTagsOpen'");
        target.deckTagsDv4 = (View) finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
        target.deckDecsOpen = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'"), R.id.deck_decs_open, "field 'deckDecsOpen'");
        target.deckNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckRemarkTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'"), R.id.deck_remark_tv, "field 'deckRemarkTv'");
        target.deckPlayerTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckPriceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_price_tv, "field 'deckPriceTv'"), R.id.deck_price_tv, "field 'deckPriceTv'");
        target.relativeIm = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.relative_im, "field 'relativeIm'"), R.id.relative_im, "field 'relativeIm'");
        target.deckNameEditImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'"), R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        target.deckNameEdit = (ContainsEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'"), R.id.deck_name_edit, "field 'deckNameEdit'");
        target.colorLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.color_ll, "field 'colorLl'"), R.id.color_ll, "field 'colorLl'");
        target.deckTagsDv0 = (View) finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
        target.deckTagsDv5 = (View) finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
        target.pageCancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageRightIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'"), R.id.page_right_iv, "field 'pageRightIv'");
        // The field name and the id differ here: share is filled from the view with id order_iv,
        // so renaming either side means changing this line, its unbind line and the @Bind
        // annotation together.
        target.share = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.order_iv, "field 'share'"), R.id.order_iv, "field 'share'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'"), R.id.topmenu, "field 'topmenu'");
        target.toolbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.hidden = (View) finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
        target.deckTagsDv6 = (View) finder.findRequiredView(source, R.id.deck_tags_dv6, "field 'deckTagsDv6'");
        target.deckCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_code, "field 'deckCode'"), R.id.deck_code, "field 'deckCode'");
        target.deckCodeClick = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_code_click, "field 'deckCodeClick'"), R.id.deck_code_click, "field 'deckCodeClick'");
        target.deckTagsDv7 = (View) finder.findRequiredView(source, R.id.deck_tags_dv7, "field 'deckTagsDv7'");
        target.deckCodeInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_code_info, "field 'deckCodeInfo'"), R.id.deck_code_info, "field 'deckCodeInfo'");
        target.deckCodeRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_code_rl, "field 'deckCodeRl'"), R.id.deck_code_rl, "field 'deckCodeRl'");
        // The scroll container from androidx; the activity turns off nested scrolling on listSrlv
        // so the card list moves together with this view.
        target.nestedScrollView = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.nested_scroll_view, "field 'nestedScrollView'"), R.id.nested_scroll_view, "field 'nestedScrollView'");
        target.funcTv1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'"), R.id.func_tv_1, "field 'funcTv1'");
        target.funcLLay1 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'"), R.id.func_lLay_1, "field 'funcLLay1'");
        target.funcTv2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'"), R.id.func_tv_2, "field 'funcTv2'");
        target.funcLLay2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_2, "field 'funcLLay2'"), R.id.func_lLay_2, "field 'funcLLay2'");
        target.funcTv3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_tv_3, "field 'funcTv3'"), R.id.func_tv_3, "field 'funcTv3'");
        target.funcLLay3 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_3, "field 'funcLLay3'"), R.id.func_lLay_3, "field 'funcLLay3'");
        target.funcTv4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_tv_4, "field 'funcTv4'"), R.id.func_tv_4, "field 'funcTv4'");
        target.funcLLay4 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_4, "field 'funcLLay4'"), R.id.func_lLay_4, "field 'funcLLay4'");
        target.funcTv5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.func_tv_5, "field 'funcTv5'"), R.id.func_tv_5, "field 'funcTv5'");
        target.funcLLay5 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_5, "field 'funcLLay5'"), R.id.func_lLay_5, "field 'funcLLay5'");
        target.bottomBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
        // bottomBar and bottombar are two distinct fields bound to two distinct ids, bottom_bar
        // and bottombar, so the layout must contain both.
        target.bottombar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottombar, "field 'bottombar'"), R.id.bottombar, "field 'bottombar'");
    }

    /**
     * Clears the same fields in the same order as bind, so the activity holds no view references
     * afterwards; the views themselves are not changed, only the references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightTv = null;
        target.dv = null;
        target.deckDv1 = null;
        target.listSrlv = null;
        target.nullView = null;
        target.page = null;
        target.deckTags = null;
        target.deckTagsZhankai = null;
        target.deckTagsTl = null;
        target.deckTagsDv1 = null;
        target.deckDecs = null;
        target.deckDecsZhankai = null;
        target.deckDecsInfo = null;
        target.deckTagsDv2 = null;
        target.deckTagsRl = null;
        target.deckDecsRl = null;
        target.dv1 = null;
        target.funcButton1 = null;
        target.funcButton2 = null;
        target.funcButton3 = null;
        target.funcButton4 = null;
        target.funcButton5 = null;
        target.deckTagsDv3 = null;
        target.deckTagsOpen = null;
        target.deckTagsDv4 = null;
        target.deckDecsOpen = null;
        target.deckNameTv = null;
        target.deckRemarkTv = null;
        target.deckPlayerTv = null;
        target.deckPriceTv = null;
        target.relativeIm = null;
        target.deckNameEditImg = null;
        target.deckNameEdit = null;
        target.colorLl = null;
        target.deckTagsDv0 = null;
        target.deckTagsDv5 = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.share = null;
        target.topmenu = null;
        target.toolbar = null;
        target.hidden = null;
        target.deckTagsDv6 = null;
        target.deckCode = null;
        target.deckCodeClick = null;
        target.deckTagsDv7 = null;
        target.deckCodeInfo = null;
        target.deckCodeRl = null;
        target.nestedScrollView = null;
        target.funcTv1 = null;
        target.funcLLay1 = null;
        target.funcTv2 = null;
        target.funcLLay2 = null;
        target.funcTv3 = null;
        target.funcLLay3 = null;
        target.funcTv4 = null;
        target.funcLLay4 = null;
        target.funcTv5 = null;
        target.funcLLay5 = null;
        target.bottomBar = null;
        // Last field cleared; a field that bind sets but this list leaves out would keep its view
        // reachable from the activity after unbinding.
        target.bottombar = null;
    }
}
