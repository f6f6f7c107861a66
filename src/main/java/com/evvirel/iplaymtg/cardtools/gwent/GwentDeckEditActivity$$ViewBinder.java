/*
 * Connects the view fields of a GwentDeckEditActivity to the views of its content layout, and
 * later clears them. bind looks up each view by its id in source. Where the field has a narrower
 * type than View, bind casts the view to that type, then stores it in the field. unbind sets the
 * same fields back to null. bind needs the content layout to be in place already, which the
 * activity ensures by calling ButterKnife.bind right after setContentView.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets this binder serve any subclass of GwentDeckEditActivity, because it only
 * writes fields declared in that class, and those fields must stay public for these direct
 * assignments to compile.
 */
public class GwentDeckEditActivity$$ViewBinder<T extends GwentDeckEditActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required. If source holds no view with a given id, findRequiredView
     * throws an error that names the field from its description string, so each field listed must
     * exist in the inflated layout before binding.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Some ids are written as literal numbers and others as R.id constants. In each pair the
        // same id and description go to both the lookup and castView, which uses them only to
        // report a view of the wrong type.
        view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        view = finder.findRequiredView(source, 2131297995, "field 'dv'");
        // Fields declared as plain View need no cast and take the found view as it is. The same
        // holds for the divider and overlay fields further down.
        target.dv = view;
        view = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.deckDv1 = view;
        view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
        target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
        view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
        target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
        view = finder.findRequiredView(source, 2131300710, "field 'page'");
        target.page = finder.castView(view, 2131300710, "field 'page'");
        view = finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'");
        target.deckTags = finder.castView(view, R.id.deck_tags, "field 'deckTags'");
        view = finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
        target.deckTagsZhankai = finder.castView(view, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
        view = finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'");
        target.deckTagsTl = finder.castView(view, R.id.deck_tags_tl, "field 'deckTagsTl'");
        view = finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
        target.deckTagsDv1 = view;
        view = finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'");
        target.deckDecs = finder.castView(view, R.id.deck_decs, "field 'deckDecs'");
        view = finder.findRequiredView(source, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
        target.deckDecsZhankai = finder.castView(view, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
        view = finder.findRequiredView(source, R.id.deck_decs_info, "field 'deckDecsInfo'");
        target.deckDecsInfo = finder.castView(view, R.id.deck_decs_info, "field 'deckDecsInfo'");
        view = finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
        target.deckTagsDv2 = view;
        view = finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'");
        target.deckTagsRl = finder.castView(view, R.id.deck_tags_rl, "field 'deckTagsRl'");
        view = finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'");
        target.deckDecsRl = finder.castView(view, R.id.deck_decs_rl, "field 'deckDecsRl'");
        view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
        target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
        view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
        target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
        view = finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'");
        target.funcButton3 = finder.castView(view, R.id.func_button_3, "field 'funcButton3'");
        view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
        target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
        view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
        target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
        view = finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
        target.deckTagsDv3 = view;
        view = finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'");
        target.deckTagsOpen = finder.castView(view, R.id.deck_tags_open, "field 'deckTagsOpen'");
        view = finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
        target.deckTagsDv4 = view;
        view = finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'");
        target.deckDecsOpen = finder.castView(view, R.id.deck_decs_open, "field 'deckDecsOpen'");
        view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
        view = finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'");
        target.deckRemarkTv = finder.castView(view, R.id.deck_remark_tv, "field 'deckRemarkTv'");
        view = finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckPlayerTv = finder.castView(view, R.id.deck_player_tv, "field 'deckPlayerTv'");
        view = finder.findRequiredView(source, R.id.relative_im, "field 'relativeIm'");
        target.relativeIm = finder.castView(view, R.id.relative_im, "field 'relativeIm'");
        view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
        target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
        view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
        target.hidden = view;
        view = finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
        target.deckTagsDv0 = view;
        view = finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
        target.deckTagsDv5 = view;
    }

    /**
     * Nulls exactly the fields that bind filled, so the activity stops referencing views after
     * unbinding. A field added to bind must be added here too, or its view stays referenced.
     */
    @Override public void unbind(T target) {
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
        target.relativeIm = null;
        target.deckNameEditImg = null;
        target.deckNameEdit = null;
        target.hidden = null;
        target.deckTagsDv0 = null;
        target.deckTagsDv5 = null;
    }
}
