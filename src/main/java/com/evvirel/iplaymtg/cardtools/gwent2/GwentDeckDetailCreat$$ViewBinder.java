/*
 * Copies view references from an inflated layout into the public fields of a GwentDeckDetailCreat
 * and clears them again. ButterKnife calls bind with a finder and a source to search; bind looks
 * up every required id, casts the view to the declared field type where needed and assigns it to
 * the target. unbind sets the same fields back to null. The fields named here must stay in step
 * with the fields the activity declares, or this class stops compiling.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets one binder serve any target whose fields are inherited from
 * GwentDeckDetailCreat, since every assignment goes through T. ButterKnife pairs a class with the
 * binder named after it plus $$ViewBinder, so renaming one of the two classes without the other
 * breaks the pairing.
 */
public class GwentDeckDetailCreat$$ViewBinder<T extends GwentDeckDetailCreat> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: findRequiredView throws an exception naming the quoted field when
     * the id is absent from the source. A layout edit that removes any of these ids therefore
     * makes the whole bind call fail rather than leaving one field null. Assignments run top to
     * bottom, so a failure part way through leaves the earlier fields already set.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The same id is passed twice, once to find the view and once to castView. castView uses
        // it with the field description to report a view whose class does not match the field
        // type, so both copies must be edited together.
        target.nullView = finder.castView((View) finder.findRequiredView(source, 2131300605, "field 'nullView'"), 2131300605, "field 'nullView'");
        target.pageTitleTv = finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        target.pageCancelTv = finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageRightIv = finder.castView((View) finder.findRequiredView(source, 2131300730, "field 'pageRightIv'"), 2131300730, "field 'pageRightIv'");
        target.pageRightTv = finder.castView((View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        target.topmenu = finder.castView((View) finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
        // Fields declared as plain View skip castView, because the found object already has that
        // type and no narrowing cast can fail. dv, hidden, the deck and tag dividers and dv1 all
        // take this shorter form.
        target.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.toolbar = finder.castView((View) finder.findRequiredView(source, 2131302972, "field 'toolbar'"), 2131302972, "field 'toolbar'");
        target.hidden = (View) finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
        // Fields ending in 2 belong to the second header block, header_rl_2 and its children.
        // bindDeckHeader and bindGwentDeck in the activity write the deck name, player, cost, id,
        // faction image and tags into them.
        target.headerBgIv2 = finder.castView((View) finder.findRequiredView(source, R.id.header_bg_iv_2, "field 'headerBgIv2'"), R.id.header_bg_iv_2, "field 'headerBgIv2'");
        target.deckFactionIv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_faction_iv_2, "field 'deckFactionIv2'"), R.id.deck_faction_iv_2, "field 'deckFactionIv2'");
        target.deckNameTv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv_2, "field 'deckNameTv2'"), R.id.deck_name_tv_2, "field 'deckNameTv2'");
        target.deckPlayerTv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv_2, "field 'deckPlayerTv2'"), R.id.deck_player_tv_2, "field 'deckPlayerTv2'");
        target.deckCastTv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_cast_tv_2, "field 'deckCastTv2'"), R.id.deck_cast_tv_2, "field 'deckCastTv2'");
        target.deckIdTv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_id_tv_2, "field 'deckIdTv2'"), R.id.deck_id_tv_2, "field 'deckIdTv2'");
        target.deckIdArticle2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_id_article_2, "field 'deckIdArticle2'"), R.id.deck_id_article_2, "field 'deckIdArticle2'");
        target.deckTagsTv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_tv_2, "field 'deckTagsTv2'"), R.id.deck_tags_tv_2, "field 'deckTagsTv2'");
        target.deckTagTl2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_tag_tl_2, "field 'deckTagTl2'"), R.id.deck_tag_tl_2, "field 'deckTagTl2'");
        target.imageEditDetailGwent22 = finder.castView((View) finder.findRequiredView(source, R.id.image_edit_detail_gwent2_2, "field 'imageEditDetailGwent22'"), R.id.image_edit_detail_gwent2_2, "field 'imageEditDetailGwent22'");
        target.textEditDetailGwent22 = finder.castView((View) finder.findRequiredView(source, R.id.text_edit_detail_gwent2_2, "field 'textEditDetailGwent22'"), R.id.text_edit_detail_gwent2_2, "field 'textEditDetailGwent22'");
        target.editTagLl2 = finder.castView((View) finder.findRequiredView(source, R.id.edit_tag_ll_2, "field 'editTagLl2'"), R.id.edit_tag_ll_2, "field 'editTagLl2'");
        target.tagRl2 = finder.castView((View) finder.findRequiredView(source, R.id.tag_rl_2, "field 'tagRl2'"), R.id.tag_rl_2, "field 'tagRl2'");
        target.headerRl2 = finder.castView((View) finder.findRequiredView(source, R.id.header_rl_2, "field 'headerRl2'"), R.id.header_rl_2, "field 'headerRl2'");
        // deckNameEditImg, deckNameEdit, deckNameTv and hidden make up the rename controls. The
        // activity swaps visibility between the text view and the edit box, and raises hidden as a
        // tap catcher while editing, so all of them must exist in the layout.
        target.deckNameEditImg = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'"), R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        target.deckNameEdit = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'"), R.id.deck_name_edit, "field 'deckNameEdit'");
        target.deckNameTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckRemarkTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'"), R.id.deck_remark_tv, "field 'deckRemarkTv'");
        target.deckPlayerTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckPriceTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_price_tv, "field 'deckPriceTv'"), R.id.deck_price_tv, "field 'deckPriceTv'");
        target.relativeIm = finder.castView((View) finder.findRequiredView(source, R.id.relative_im, "field 'relativeIm'"), R.id.relative_im, "field 'relativeIm'");
        target.colorLl = finder.castView((View) finder.findRequiredView(source, R.id.color_ll, "field 'colorLl'"), R.id.color_ll, "field 'colorLl'");
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.deckTagsDv1 = (View) finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
        // The tag and remark rows are bound as a title, a toggle, a TagLayout or text, dividers
        // and a container. The activity shows and hides each of these views on its own, so a
        // missing divider id fails the bind just as a missing content view does.
        target.deckTags = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'"), R.id.deck_tags, "field 'deckTags'");
        target.deckTagsZhankai = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'"), R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
        target.deckTagsDv0 = (View) finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
        target.deckTagsTl = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'"), R.id.deck_tags_tl, "field 'deckTagsTl'");
        target.deckTagsDv3 = (View) finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
        target.deckTagsOpen = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'"), R.id.deck_tags_open, "field 'deckTagsOpen'");
        target.deckTagsRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'"), R.id.deck_tags_rl, "field 'deckTagsRl'");
        target.deckTagsDv2 = (View) finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
        target.deckDecs = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'"), R.id.deck_decs, "field 'deckDecs'");
        target.deckTagsDv5 = (View) finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
        target.deckDecsInfo = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_info, "field 'deckDecsInfo'"), R.id.deck_decs_info, "field 'deckDecsInfo'");
        target.deckTagsDv4 = (View) finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
        target.deckDecsOpen = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'"), R.id.deck_decs_open, "field 'deckDecsOpen'");
        target.deckDecsRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'"), R.id.deck_decs_rl, "field 'deckDecsRl'");
        target.deckTagsDv6 = (View) finder.findRequiredView(source, R.id.deck_tags_dv6, "field 'deckTagsDv6'");
        target.deckCode = finder.castView((View) finder.findRequiredView(source, R.id.deck_code, "field 'deckCode'"), R.id.deck_code, "field 'deckCode'");
        target.deckCodeClick = finder.castView((View) finder.findRequiredView(source, R.id.deck_code_click, "field 'deckCodeClick'"), R.id.deck_code_click, "field 'deckCodeClick'");
        target.deckTagsDv7 = (View) finder.findRequiredView(source, R.id.deck_tags_dv7, "field 'deckTagsDv7'");
        target.deckCodeInfo = finder.castView((View) finder.findRequiredView(source, R.id.deck_code_info, "field 'deckCodeInfo'"), R.id.deck_code_info, "field 'deckCodeInfo'");
        target.deckCodeRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_code_rl, "field 'deckCodeRl'"), R.id.deck_code_rl, "field 'deckCodeRl'");
        // listSrlv receives the RecyclerView with no configuration. The activity sets its layout
        // manager, span lookup and adapter in initViews, after bind has returned.
        target.listSrlv = finder.castView((View) finder.findRequiredView(source, 2131299942, "field 'listSrlv'"), 2131299942, "field 'listSrlv'");
        target.nestedScrollView = finder.castView((View) finder.findRequiredView(source, R.id.nested_scroll_view, "field 'nestedScrollView'"), R.id.nested_scroll_view, "field 'nestedScrollView'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        // The five function slots are each bound as a container, a label and an icon. funcLLay1 is
        // spelled differently from func_lLay2 to func_lLay5, but every one of them comes from the
        // matching func_lLay_N id.
        target.funcButton1 = finder.castView((View) finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'"), R.id.func_button_1, "field 'funcButton1'");
        target.funcLLay1 = finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'"), R.id.func_lLay_1, "field 'funcLLay1'");
        target.funcTv1 = finder.castView((View) finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'"), R.id.func_tv_1, "field 'funcTv1'");
        target.func_lLay2 = finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_2, "field 'func_lLay2'"), R.id.func_lLay_2, "field 'func_lLay2'");
        target.funcTv2 = finder.castView((View) finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'"), R.id.func_tv_2, "field 'funcTv2'");
        target.funcButton2 = finder.castView((View) finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'"), R.id.func_button_2, "field 'funcButton2'");
        target.func_lLay3 = finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_3, "field 'func_lLay3'"), R.id.func_lLay_3, "field 'func_lLay3'");
        target.funcTv3 = finder.castView((View) finder.findRequiredView(source, R.id.func_tv_3, "field 'funcTv3'"), R.id.func_tv_3, "field 'funcTv3'");
        target.funcButton3 = finder.castView((View) finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'"), R.id.func_button_3, "field 'funcButton3'");
        target.func_lLay4 = finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_4, "field 'func_lLay4'"), R.id.func_lLay_4, "field 'func_lLay4'");
        target.funcTv4 = finder.castView((View) finder.findRequiredView(source, R.id.func_tv_4, "field 'funcTv4'"), R.id.func_tv_4, "field 'funcTv4'");
        target.funcButton4 = finder.castView((View) finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'"), R.id.func_button_4, "field 'funcButton4'");
        target.func_lLay5 = finder.castView((View) finder.findRequiredView(source, R.id.func_lLay_5, "field 'func_lLay5'"), R.id.func_lLay_5, "field 'func_lLay5'");
        target.funcTv5 = finder.castView((View) finder.findRequiredView(source, R.id.func_tv_5, "field 'funcTv5'"), R.id.func_tv_5, "field 'funcTv5'");
        target.funcButton5 = finder.castView((View) finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'"), R.id.func_button_5, "field 'funcButton5'");
        target.bottomBar = finder.castView((View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
        // bottomBar and bottombar differ only in letter case and come from two different ids. They
        // are two separate views on the target, not aliases of one another.
        target.bottombar = finder.castView((View) finder.findRequiredView(source, R.id.bottombar, "field 'bottombar'"), R.id.bottombar, "field 'bottombar'");
        target.page = finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        target.cardRl = finder.castView((View) finder.findRequiredView(source, 2131297171, "field 'cardRl'"), 2131297171, "field 'cardRl'");
    }

    /**
     * Nulls every field that bind assigned, in the same order, so the target keeps no view
     * references after unbinding. Only the fields are cleared; listeners or state the activity put
     * on the views themselves are not reset here.
     */
    @Override
    public void unbind(T target) {
        // This list mirrors bind one for one, 76 fields in each method, so a field added to bind
        // must also be cleared here.
        target.nullView = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.dv = null;
        target.toolbar = null;
        target.hidden = null;
        target.headerBgIv2 = null;
        target.deckFactionIv2 = null;
        target.deckNameTv2 = null;
        target.deckPlayerTv2 = null;
        target.deckCastTv2 = null;
        target.deckIdTv2 = null;
        target.deckIdArticle2 = null;
        target.deckTagsTv2 = null;
        target.deckTagTl2 = null;
        target.imageEditDetailGwent22 = null;
        target.textEditDetailGwent22 = null;
        target.editTagLl2 = null;
        target.tagRl2 = null;
        target.headerRl2 = null;
        target.deckNameEditImg = null;
        target.deckNameEdit = null;
        target.deckNameTv = null;
        target.deckRemarkTv = null;
        target.deckPlayerTv = null;
        target.deckPriceTv = null;
        target.relativeIm = null;
        target.colorLl = null;
        target.deckDv1 = null;
        target.deckTagsDv1 = null;
        target.deckTags = null;
        target.deckTagsZhankai = null;
        target.deckTagsDv0 = null;
        target.deckTagsTl = null;
        target.deckTagsDv3 = null;
        target.deckTagsOpen = null;
        target.deckTagsRl = null;
        target.deckTagsDv2 = null;
        target.deckDecs = null;
        target.deckTagsDv5 = null;
        target.deckDecsInfo = null;
        target.deckTagsDv4 = null;
        target.deckDecsOpen = null;
        target.deckDecsRl = null;
        target.deckTagsDv6 = null;
        target.deckCode = null;
        target.deckCodeClick = null;
        target.deckTagsDv7 = null;
        target.deckCodeInfo = null;
        target.deckCodeRl = null;
        target.listSrlv = null;
        target.nestedScrollView = null;
        target.dv1 = null;
        target.funcButton1 = null;
        target.funcLLay1 = null;
        target.funcTv1 = null;
        target.func_lLay2 = null;
        target.funcTv2 = null;
        target.funcButton2 = null;
        target.func_lLay3 = null;
        target.funcTv3 = null;
        target.funcButton3 = null;
        target.func_lLay4 = null;
        target.funcTv4 = null;
        target.funcButton4 = null;
        target.func_lLay5 = null;
        target.funcTv5 = null;
        target.funcButton5 = null;
        target.bottomBar = null;
        target.bottombar = null;
        target.page = null;
        target.cardRl = null;
    }
}
