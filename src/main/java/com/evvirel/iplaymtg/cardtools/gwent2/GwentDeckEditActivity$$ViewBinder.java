/*
 * Wires every @Bind field of GwentDeckEditActivity to its view in the inflated layout, and clears
 * all of those fields again on unbind. bind looks up each id through the Finder, which searches
 * the source passed in (the activity itself when ButterKnife.bind(this) is used), and assigns the
 * result straight into the target's fields, so those fields can't be private. The fields and ids
 * here must match the @Bind annotations in the activity and the activity_deck_detail_gwent2
 * layout, which onCreate sets as the content view before binding.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets the same binder serve subclasses of GwentDeckEditActivity, since it only
 * touches fields declared there.
 */
public class GwentDeckEditActivity$$ViewBinder<T extends GwentDeckEditActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Ids are looked up one after another in this order. The first missing id or mismatched type
     * stops binding with an error, and the fields after it stay unset. Every lookup is required,
     * so a layout that drops any of these ids makes the activity fail at bind time rather than
     * with a later null reference.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Toolbar group: the title text, the back icon and text, and the right-hand icon and text.
        // castView converts the found View to the field's declared type, such as TextView or
        // ImageView, and reports the quoted field name if the cast fails.
        target.pageTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelTv = finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageRightIv = finder.castView((View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'"), R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightTv = finder.castView((View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        target.topmenu = finder.castView((View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'"), R.id.topmenu, "field 'topmenu'");
        // Divider fields are declared as plain View, so the result of findRequiredView is assigned
        // directly, without castView.
        target.dv = (View) finder.findRequiredView(source, R.id.divider, "field 'dv'");
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // Header container; the activity removes all of its children and adds a freshly built deck
        // header each time deck data arrives.
        target.headerViewLl = finder.castView((View) finder.findRequiredView(source, R.id.header_view_ll, "field 'headerViewLl'"), R.id.header_view_ll, "field 'headerViewLl'");
        // From here to the deck code block come the tag and description rows, with their dividers,
        // labels and toggles; the activity recolours the dividers in night mode.
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.deckTagsDv1 = (View) finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
        target.deckTags = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'"), R.id.deck_tags, "field 'deckTags'");
        target.deckTagsZhankai = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'"), R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
        target.deckTagsDv0 = (View) finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
        // deckTagsTl is cast to the custom TagLayout; the activity sets its adapter and its show
        // mode after binding.
        target.deckTagsTl = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'"), R.id.deck_tags_tl, "field 'deckTagsTl'");
        target.deckTagsDv3 = (View) finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
        // deckTagsOpen is the toggle the activity shows only when the tag layout spans two or more
        // lines.
        target.deckTagsOpen = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'"), R.id.deck_tags_open, "field 'deckTagsOpen'");
        target.deckTagsRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'"), R.id.deck_tags_rl, "field 'deckTagsRl'");
        target.deckTagsDv2 = (View) finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
        target.deckDecs = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'"), R.id.deck_decs, "field 'deckDecs'");
        target.deckDecsZhankai = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'"), R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
        target.deckTagsDv5 = (View) finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
        target.deckDecsInfo = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_info, "field 'deckDecsInfo'"), R.id.deck_decs_info, "field 'deckDecsInfo'");
        target.deckTagsDv4 = (View) finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
        // deckDecsOpen toggles the remark between one line and its full length; deckDecsInfo is
        // the text whose maximum line count it changes.
        target.deckDecsOpen = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'"), R.id.deck_decs_open, "field 'deckDecsOpen'");
        target.deckDecsRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'"), R.id.deck_decs_rl, "field 'deckDecsRl'");
        target.deckTagsDv6 = (View) finder.findRequiredView(source, R.id.deck_tags_dv6, "field 'deckTagsDv6'");
        // Deck code row: the label, the clickable text, the info text and their container.
        target.deckCode = finder.castView((View) finder.findRequiredView(source, R.id.deck_code, "field 'deckCode'"), R.id.deck_code, "field 'deckCode'");
        target.deckCodeClick = finder.castView((View) finder.findRequiredView(source, R.id.deck_code_click, "field 'deckCodeClick'"), R.id.deck_code_click, "field 'deckCodeClick'");
        target.deckTagsDv7 = (View) finder.findRequiredView(source, R.id.deck_tags_dv7, "field 'deckTagsDv7'");
        target.deckCodeInfo = finder.castView((View) finder.findRequiredView(source, R.id.deck_code_info, "field 'deckCodeInfo'"), R.id.deck_code_info, "field 'deckCodeInfo'");
        target.deckCodeRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_code_rl, "field 'deckCodeRl'"), R.id.deck_code_rl, "field 'deckCodeRl'");
        // listSrlv is the RecyclerView that holds the card grid. It sits inside the
        // NestedScrollView bound next, and the activity turns off its nested scrolling so the
        // enclosing view handles scrolling.
        target.listSrlv = finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
        target.scrollView = finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        // Bottom function bar with five slots, each made of a container, an icon and a label. The
        // activity attaches its click handlers to the containers and sets icons and labels by
        // theme and mode. Field names mix the funcLLay1 and func_lLay2 to func_lLay5 styles, and
        // each name must match the activity's field exactly.
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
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
        // bottomBar and bottombar are separate fields bound to separate ids, bottom_bar and
        // bottombar; the names differ only in case, so a rename must keep both.
        target.bottomBar = finder.castView((View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
        target.bottombar = finder.castView((View) finder.findRequiredView(source, R.id.bottombar, "field 'bottombar'"), R.id.bottombar, "field 'bottombar'");
        // nullView is the placeholder image the activity shows when the list is empty, and tapping
        // it retries loading. page is the root layout, which is recoloured in night mode.
        target.nullView = finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.page = finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        // Deck header group: the background image, faction icon, name, player, price, id, tags
        // label, tag layout with its container, and description. bindDeckInfo fills these views
        // and stretches headerBgIv to headerRl's height once layout has run.
        target.headerBgIv = finder.castView((View) finder.findRequiredView(source, R.id.header_bg_iv, "field 'headerBgIv'"), R.id.header_bg_iv, "field 'headerBgIv'");
        target.deckFactionIv = finder.castView((View) finder.findRequiredView(source, R.id.deck_faction_iv, "field 'deckFactionIv'"), R.id.deck_faction_iv, "field 'deckFactionIv'");
        target.deckNameTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckPlayerTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckCastTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_cast_tv, "field 'deckCastTv'"), R.id.deck_cast_tv, "field 'deckCastTv'");
        target.deckIdTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_id_tv, "field 'deckIdTv'"), R.id.deck_id_tv, "field 'deckIdTv'");
        target.deckTagsTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_tv, "field 'deckTagsTv'"), R.id.deck_tags_tv, "field 'deckTagsTv'");
        target.deckTagTl = finder.castView((View) finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'"), R.id.deck_tag_tl, "field 'deckTagTl'");
        target.tagRl = finder.castView((View) finder.findRequiredView(source, R.id.tag_rl, "field 'tagRl'"), R.id.tag_rl, "field 'tagRl'");
        target.descriptionTv = finder.castView((View) finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'"), R.id.description_tv, "field 'descriptionTv'");
        target.headerRl = finder.castView((View) finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'"), R.id.header_rl, "field 'headerRl'");
        // The remaining fields are bound the same way: the card list container, article id text,
        // edit-tag container, edit image and text, and cardRl. Tapping editTagLl opens the tag and
        // description editor.
        target.cardListLl = finder.castView((View) finder.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl'"), R.id.card_list_ll, "field 'cardListLl'");
        target.deckIdArticle = finder.castView((View) finder.findRequiredView(source, R.id.deck_id_article, "field 'deckIdArticle'"), R.id.deck_id_article, "field 'deckIdArticle'");
        target.editTagLl = finder.castView((View) finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'"), R.id.edit_tag_ll, "field 'editTagLl'");
        target.imageEditDetailGwent2 = finder.castView((View) finder.findRequiredView(source, R.id.image_edit_detail_gwent2, "field 'imageEditDetailGwent2'"), R.id.image_edit_detail_gwent2, "field 'imageEditDetailGwent2'");
        target.textEditDetailGwent2 = finder.castView((View) finder.findRequiredView(source, R.id.text_edit_detail_gwent2, "field 'textEditDetailGwent2'"), R.id.text_edit_detail_gwent2, "field 'textEditDetailGwent2'");
        target.cardRl = finder.castView((View) finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'"), R.id.card_rl, "field 'cardRl'");
    }

    /**
     * Sets every bound field back to null in the same order as bind, so the target no longer holds
     * references to the layout's views; code that touches these fields after unbind gets a
     * NullPointerException.
     */
    @Override
    public void unbind(T target) {
        // Clearing must cover every field that bind assigns; a field added to bind but left out
        // here keeps its view referenced after unbind.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.dv = null;
        target.toolbar = null;
        target.headerViewLl = null;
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
        target.deckDecsZhankai = null;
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
        target.scrollView = null;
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
        target.nullView = null;
        target.page = null;
        target.headerBgIv = null;
        target.deckFactionIv = null;
        target.deckNameTv = null;
        target.deckPlayerTv = null;
        target.deckCastTv = null;
        target.deckIdTv = null;
        target.deckTagsTv = null;
        target.deckTagTl = null;
        target.tagRl = null;
        target.descriptionTv = null;
        target.headerRl = null;
        target.cardListLl = null;
        target.deckIdArticle = null;
        target.editTagLl = null;
        target.imageEditDetailGwent2 = null;
        target.textEditDetailGwent2 = null;
        target.cardRl = null;
    }
}
