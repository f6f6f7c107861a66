/*
 * Connects the views of an HsDeckActivity layout to that activity's fields and later disconnects
 * them. bind looks up each view by resource ID through the ButterKnife Finder. In most cases it
 * then casts the view to the field's declared type and stores it on the target. unbind sets the
 * same fields back to null. The binder keeps no state of its own; everything lives on the target.
 * So bind must run once the layout exists and before any field is read, and unbind only after the
 * last read.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter accepts HsDeckActivity or any subclass of it. The class has no fields, so one
 * instance can bind any number of targets without them affecting each other.
 */
public class HsDeckActivity$$ViewBinder<T extends HsDeckActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever object the Finder is told to search, as chosen by the caller. bind only
     * reads from it and never stores it on the target.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each line follows the same pattern. findRequiredView throws if the ID is not found under
        // source, and castView throws if the view is not of the field's class. The quoted string
        // is only the label shown in those errors, so keep it in step with the field name when
        // renaming. Here and on several later lines the ID is a literal integer rather than an
        // R.id constant, and the same integer appears twice: once for the lookup and once for the
        // cast message.
        target.pageTitleTv = finder.castView(finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView(finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        // dv, dv1 and hidden are assigned straight from findRequiredView, without the castView
        // step the other fields go through.
        target.dv = finder.findRequiredView(source, 2131297995, "field 'dv'");
        // The assignments run one after another. If a later line throws, the fields above it stay
        // set and the fields below it keep their previous values.
        target.headerRl = finder.castView(finder.findRequiredView(source, R.id.header_rl, "field 'headerRl'"), R.id.header_rl, "field 'headerRl'");
        target.cardListLl = finder.castView(finder.findRequiredView(source, R.id.card_list_ll, "field 'cardListLl'"), R.id.card_list_ll, "field 'cardListLl'");
        target.dv1 = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        // Slot 1 of the five function controls uses the field name funcLLay1, while slots 2 to 5
        // use func_lLay2 to func_lLay5. The binder assigns to these names directly, so each must
        // match the activity's declaration exactly. The order of button, layout and text within a
        // slot does not change the result, because each lookup is independent.
        target.funcButton1 = finder.castView(finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'"), R.id.func_button_1, "field 'funcButton1'");
        target.funcLLay1 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'"), R.id.func_lLay_1, "field 'funcLLay1'");
        target.funcTv1 = finder.castView(finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'"), R.id.func_tv_1, "field 'funcTv1'");
        target.func_lLay2 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_2, "field 'func_lLay2'"), R.id.func_lLay_2, "field 'func_lLay2'");
        target.funcTv2 = finder.castView(finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'"), R.id.func_tv_2, "field 'funcTv2'");
        // Slots 2 to 5 bind layout, text and then button, which differs from slot 1's order. This
        // has no effect, since no lookup depends on an earlier assignment.
        target.funcButton2 = finder.castView(finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'"), R.id.func_button_2, "field 'funcButton2'");
        target.func_lLay3 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_3, "field 'func_lLay3'"), R.id.func_lLay_3, "field 'func_lLay3'");
        target.funcTv3 = finder.castView(finder.findRequiredView(source, R.id.func_tv_3, "field 'funcTv3'"), R.id.func_tv_3, "field 'funcTv3'");
        target.funcButton3 = finder.castView(finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'"), R.id.func_button_3, "field 'funcButton3'");
        target.func_lLay4 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_4, "field 'func_lLay4'"), R.id.func_lLay_4, "field 'func_lLay4'");
        target.funcTv4 = finder.castView(finder.findRequiredView(source, R.id.func_tv_4, "field 'funcTv4'"), R.id.func_tv_4, "field 'funcTv4'");
        target.funcButton4 = finder.castView(finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'"), R.id.func_button_4, "field 'funcButton4'");
        target.func_lLay5 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_5, "field 'func_lLay5'"), R.id.func_lLay_5, "field 'func_lLay5'");
        target.funcTv5 = finder.castView(finder.findRequiredView(source, R.id.func_tv_5, "field 'funcTv5'"), R.id.func_tv_5, "field 'funcTv5'");
        target.funcButton5 = finder.castView(finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'"), R.id.func_button_5, "field 'funcButton5'");
        // page is found by a literal ID. Like every other view here it is required, so a layout
        // variant that omits it makes bind throw with the label 'page'.
        target.page = finder.castView(finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        // The header fields from here through tagRl are all required. The layout must contain each
        // of these IDs even when the activity leaves a view empty or hides it.
        target.headerBgIv = finder.castView(finder.findRequiredView(source, R.id.header_bg_iv, "field 'headerBgIv'"), R.id.header_bg_iv, "field 'headerBgIv'");
        target.deckNameTv = finder.castView(finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckPlayerTv = finder.castView(finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckCastTv = finder.castView(finder.findRequiredView(source, R.id.deck_cast_tv, "field 'deckCastTv'"), R.id.deck_cast_tv, "field 'deckCastTv'");
        target.deckIdTv = finder.castView(finder.findRequiredView(source, R.id.deck_id_tv, "field 'deckIdTv'"), R.id.deck_id_tv, "field 'deckIdTv'");
        target.deckTagsTv = finder.castView(finder.findRequiredView(source, R.id.deck_tags_tv, "field 'deckTagsTv'"), R.id.deck_tags_tv, "field 'deckTagsTv'");
        target.tagRl = finder.castView(finder.findRequiredView(source, R.id.tag_rl, "field 'tagRl'"), R.id.tag_rl, "field 'tagRl'");
        target.descriptionTv = finder.castView(finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'"), R.id.description_tv, "field 'descriptionTv'");
        target.pieTitleTv = finder.castView(finder.findRequiredView(source, R.id.pie_title_tv, "field 'pieTitleTv'"), R.id.pie_title_tv, "field 'pieTitleTv'");
        // pieView and pieInfoView are both found by literal IDs and cast to whatever types the
        // activity declares for them. A mismatch between the declared class and the class in the
        // layout surfaces here as castView's error, not later when the view is used.
        target.pieView = finder.castView(finder.findRequiredView(source, 2131300855, "field 'pieView'"), 2131300855, "field 'pieView'");
        target.pieInfoView = finder.castView(finder.findRequiredView(source, 2131300853, "field 'pieInfoView'"), 2131300853, "field 'pieInfoView'");
        target.histogramTitleTv = finder.castView(finder.findRequiredView(source, R.id.histogram_title_tv, "field 'histogramTitleTv'"), R.id.histogram_title_tv, "field 'histogramTitleTv'");
        // histogramView also uses a literal ID, while its title text view uses an R.id constant.
        // Either form resolves the view the same way.
        target.histogramView = finder.castView(finder.findRequiredView(source, 2131298624, "field 'histogramView'"), 2131298624, "field 'histogramView'");
        target.cardStaticRl = finder.castView(finder.findRequiredView(source, R.id.card_static_rl, "field 'cardStaticRl'"), R.id.card_static_rl, "field 'cardStaticRl'");
        // The deck code fields and the copy text view are bound together with their container
        // codeRl. None of them depends on the others being bound first.
        target.deckCodeTx = finder.castView(finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'"), R.id.deck_code_tx, "field 'deckCodeTx'");
        target.copyTx = finder.castView(finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'"), R.id.copy_tx, "field 'copyTx'");
        target.codeRl = finder.castView(finder.findRequiredView(source, R.id.code_rl, "field 'codeRl'"), R.id.code_rl, "field 'codeRl'");
        target.cardRl = finder.castView(finder.findRequiredView(source, 2131297171, "field 'cardRl'"), 2131297171, "field 'cardRl'");
        target.deckTagTl = finder.castView(finder.findRequiredView(source, R.id.deck_tag_tl, "field 'deckTagTl'"), R.id.deck_tag_tl, "field 'deckTagTl'");
        target.deckNameEditImg = finder.castView(finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'"), R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        // deckNameEdit and the edit layouts that follow are bound unconditionally, like the
        // display fields. Both the editing views and the viewing views therefore exist on the
        // target after bind, whichever mode the activity later shows.
        target.deckNameEdit = finder.castView(finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'"), R.id.deck_name_edit, "field 'deckNameEdit'");
        target.editTagLl = finder.castView(finder.findRequiredView(source, R.id.edit_tag_ll, "field 'editTagLl'"), R.id.edit_tag_ll, "field 'editTagLl'");
        target.editDescriptionLl = finder.castView(finder.findRequiredView(source, R.id.edit_description_ll, "field 'editDescriptionLl'"), R.id.edit_description_ll, "field 'editDescriptionLl'");
        // hidden, like dv and dv1, skips castView.
        target.hidden = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
        target.pageRightTv = finder.castView(finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        // topmenu is another literal-ID lookup. Its field type must match the view class in the
        // layout, or bind stops here.
        target.topmenu = finder.castView(finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
        target.bottomBar = finder.castView(finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
        // From here the bottom-bar groups each bind a container, an icon and a text view: related,
        // pick up, pic out, like or hate, open, edit and copy. The edit group binds its text
        // before its icon, which has no effect on the result.
        target.relatedLlay = finder.castView(finder.findRequiredView(source, R.id.relatedLlay, "field 'relatedLlay'"), R.id.relatedLlay, "field 'relatedLlay'");
        target.relatedTopTv = finder.castView(finder.findRequiredView(source, R.id.relatedTopTv, "field 'relatedTopTv'"), R.id.relatedTopTv, "field 'relatedTopTv'");
        target.bottomRlay = finder.castView(finder.findRequiredView(source, 2131296947, "field 'bottomRlay'"), 2131296947, "field 'bottomRlay'");
        target.pickUpLlay = finder.castView(finder.findRequiredView(source, R.id.pickUpLlay, "field 'pickUpLlay'"), R.id.pickUpLlay, "field 'pickUpLlay'");
        target.pickUpIv = finder.castView(finder.findRequiredView(source, R.id.pickUpIv, "field 'pickUpIv'"), R.id.pickUpIv, "field 'pickUpIv'");
        target.pickUpTv = finder.castView(finder.findRequiredView(source, R.id.pickUpTv, "field 'pickUpTv'"), R.id.pickUpTv, "field 'pickUpTv'");
        target.picOutLlay = finder.castView(finder.findRequiredView(source, R.id.picOutLlay, "field 'picOutLlay'"), R.id.picOutLlay, "field 'picOutLlay'");
        target.picOutIv = finder.castView(finder.findRequiredView(source, R.id.picOutIv, "field 'picOutIv'"), R.id.picOutIv, "field 'picOutIv'");
        target.picOutTv = finder.castView(finder.findRequiredView(source, R.id.picOutTv, "field 'picOutTv'"), R.id.picOutTv, "field 'picOutTv'");
        target.likeOrHateLlay = finder.castView(finder.findRequiredView(source, R.id.likeOrHateLlay, "field 'likeOrHateLlay'"), R.id.likeOrHateLlay, "field 'likeOrHateLlay'");
        target.likeIv = finder.castView(finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'");
        target.numTv = finder.castView(finder.findRequiredView(source, R.id.numTv, "field 'numTv'"), R.id.numTv, "field 'numTv'");
        target.hateIv = finder.castView(finder.findRequiredView(source, R.id.hateIv, "field 'hateIv'"), R.id.hateIv, "field 'hateIv'");
        // page_right_iv uses a literal ID and sits among the bottom-bar groups. Its position in
        // the sequence only matters for which fields are already set if an earlier lookup throws.
        target.page_right_iv = finder.castView(finder.findRequiredView(source, 2131300730, "field 'page_right_iv'"), 2131300730, "field 'page_right_iv'");
        target.openLlay = finder.castView(finder.findRequiredView(source, R.id.openLlay, "field 'openLlay'"), R.id.openLlay, "field 'openLlay'");
        target.openIv = finder.castView(finder.findRequiredView(source, R.id.openIv, "field 'openIv'"), R.id.openIv, "field 'openIv'");
        target.openTv = finder.castView(finder.findRequiredView(source, R.id.openTv, "field 'openTv'"), R.id.openTv, "field 'openTv'");
        target.editeLlay = finder.castView(finder.findRequiredView(source, R.id.editeLlay, "field 'editeLlay'"), R.id.editeLlay, "field 'editeLlay'");
        target.editeTv = finder.castView(finder.findRequiredView(source, R.id.editeTv, "field 'editeTv'"), R.id.editeTv, "field 'editeTv'");
        target.editeIv = finder.castView(finder.findRequiredView(source, R.id.editeIv, "field 'editeIv'"), R.id.editeIv, "field 'editeIv'");
        target.copyLlay = finder.castView(finder.findRequiredView(source, R.id.copyLlay, "field 'copyLlay'"), R.id.copyLlay, "field 'copyLlay'");
        target.copyIv = finder.castView(finder.findRequiredView(source, R.id.copyIv, "field 'copyIv'"), R.id.copyIv, "field 'copyIv'");
        target.copyTv = finder.castView(finder.findRequiredView(source, R.id.copyTv, "field 'copyTv'"), R.id.copyTv, "field 'copyTv'");
        // All nine rune image views are required. A layout with fewer than nine of these IDs fails
        // at the first missing one, and the runes after it stay unassigned.
        target.deck_rune1_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune1_iv, "field 'deck_rune1_iv'"), R.id.deck_rune1_iv, "field 'deck_rune1_iv'");
        target.deck_rune2_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune2_iv, "field 'deck_rune2_iv'"), R.id.deck_rune2_iv, "field 'deck_rune2_iv'");
        target.deck_rune3_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune3_iv, "field 'deck_rune3_iv'"), R.id.deck_rune3_iv, "field 'deck_rune3_iv'");
        target.deck_rune4_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune4_iv, "field 'deck_rune4_iv'"), R.id.deck_rune4_iv, "field 'deck_rune4_iv'");
        target.deck_rune5_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune5_iv, "field 'deck_rune5_iv'"), R.id.deck_rune5_iv, "field 'deck_rune5_iv'");
        target.deck_rune6_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune6_iv, "field 'deck_rune6_iv'"), R.id.deck_rune6_iv, "field 'deck_rune6_iv'");
        target.deck_rune7_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune7_iv, "field 'deck_rune7_iv'"), R.id.deck_rune7_iv, "field 'deck_rune7_iv'");
        target.deck_rune8_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune8_iv, "field 'deck_rune8_iv'"), R.id.deck_rune8_iv, "field 'deck_rune8_iv'");
        // If this last lookup returns, every field assigned in bind is non-null. findRequiredView
        // never returns null, it throws instead.
        target.deck_rune9_iv = finder.castView(finder.findRequiredView(source, R.id.deck_rune9_iv, "field 'deck_rune9_iv'"), R.id.deck_rune9_iv, "field 'deck_rune9_iv'");
    }

    /**
     * Clears each field that bind assigned, in the same order, so the target stops referring to
     * the bound views. Any read after this returns null. A field added to bind needs a matching
     * line here, or the target keeps that view.
     */
    @Override
    public void unbind(T target) {
        // unbind makes no lookups and uses no Finder, so a missing view cannot make it fail.
        // Calling it twice leaves the fields null, and a null target throws NullPointerException
        // on this first line.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.headerRl = null;
        target.cardListLl = null;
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
        // page and the header fields are cleared in the same positions they were bound. The two
        // lists are easiest to compare side by side when editing.
        target.page = null;
        target.headerBgIv = null;
        target.deckNameTv = null;
        target.deckPlayerTv = null;
        target.deckCastTv = null;
        target.deckIdTv = null;
        target.deckTagsTv = null;
        target.tagRl = null;
        target.descriptionTv = null;
        target.pieTitleTv = null;
        target.pieView = null;
        target.pieInfoView = null;
        target.histogramTitleTv = null;
        target.histogramView = null;
        target.cardStaticRl = null;
        target.deckCodeTx = null;
        target.copyTx = null;
        target.codeRl = null;
        target.cardRl = null;
        target.deckTagTl = null;
        target.deckNameEditImg = null;
        target.deckNameEdit = null;
        target.editTagLl = null;
        target.editDescriptionLl = null;
        // hidden is cleared like the cast fields; the missing castView step in bind makes no
        // difference here.
        target.hidden = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.bottomBar = null;
        target.relatedLlay = null;
        target.relatedTopTv = null;
        target.bottomRlay = null;
        target.pickUpLlay = null;
        target.pickUpIv = null;
        target.pickUpTv = null;
        target.picOutLlay = null;
        target.picOutIv = null;
        target.picOutTv = null;
        target.likeOrHateLlay = null;
        target.likeIv = null;
        target.numTv = null;
        target.hateIv = null;
        // page_right_iv is cleared between the like or hate group and the open group, mirroring
        // its place in bind.
        target.page_right_iv = null;
        target.openLlay = null;
        target.openIv = null;
        target.openTv = null;
        target.editeLlay = null;
        target.editeTv = null;
        target.editeIv = null;
        target.copyLlay = null;
        target.copyIv = null;
        target.copyTv = null;
        // The nine rune fields are cleared last, as they were bound last. After this line no field
        // of the target still refers to a bound view.
        target.deck_rune1_iv = null;
        target.deck_rune2_iv = null;
        target.deck_rune3_iv = null;
        target.deck_rune4_iv = null;
        target.deck_rune5_iv = null;
        target.deck_rune6_iv = null;
        target.deck_rune7_iv = null;
        target.deck_rune8_iv = null;
        target.deck_rune9_iv = null;
    }
}
