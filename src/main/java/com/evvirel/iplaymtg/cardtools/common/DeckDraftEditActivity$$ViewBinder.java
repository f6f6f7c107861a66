/*
 * Connects the activity's view fields to the views in its layout by resource ID, and clears them
 * again. bind looks up each ID with findRequiredView and then either stores the View as it is or
 * narrows it with castView to the field's declared type. The quoted third argument names the
 * field, so a failed lookup or cast can report which field was involved. unbind sets the same
 * fields back to null. The fields written here must stay visible to this class, because it assigns
 * them directly.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by DeckDraftEditActivity so every field written below exists on the target; a
 * subclass of that activity can use the same binder.
 */
public class DeckDraftEditActivity$$ViewBinder<T extends DeckDraftEditActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is passed unchanged to every lookup, and the finder decides how an ID is resolved
     * against it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // A single local holds each found view only until it is assigned or cast; every step
        // overwrites it.
        View view;
        // Each findRequiredView call throws when the ID is absent, so a layout missing one of
        // these IDs stops binding at that step and leaves the later fields unset.
        view =  finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view =  finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view =  finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        // Fields declared as plain View are assigned directly with no castView, since no narrowing
        // is needed; the same pattern repeats for the other View-typed fields below.
        view =  finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view =  finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.deckDv1 = view;
        view =  finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        // castView narrows to the field's declared type, here RecyclerView. The order of these
        // steps does not change the result, because each one writes a different field.
        target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
        view =  finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
        view =  finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
        view =  finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'");
        target.deckTags = finder.castView(view, R.id.deck_tags, "field 'deckTags'");
        view =  finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
        target.deckTagsZhankai = finder.castView(view, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
        view =  finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'");
        target.deckTagsTl = finder.castView(view, R.id.deck_tags_tl, "field 'deckTagsTl'");
        view =  finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
        target.deckTagsDv1 = view;
        view =  finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'");
        target.deckDecs = finder.castView(view, R.id.deck_decs, "field 'deckDecs'");
        view =  finder.findRequiredView(source, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
        target.deckDecsZhankai = finder.castView(view, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
        view =  finder.findRequiredView(source, R.id.deck_decs_info, "field 'deckDecsInfo'");
        target.deckDecsInfo = finder.castView(view, R.id.deck_decs_info, "field 'deckDecsInfo'");
        view =  finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
        target.deckTagsDv2 = view;
        view =  finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'");
        target.deckTagsRl = finder.castView(view, R.id.deck_tags_rl, "field 'deckTagsRl'");
        view =  finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'");
        target.deckDecsRl = finder.castView(view, R.id.deck_decs_rl, "field 'deckDecsRl'");
        view =  finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        // The five function buttons are bound one after another in ID order; each is an ImageView
        // field on the activity.
        view =  finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
        target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
        view =  finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
        target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
        view =  finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'");
        target.funcButton3 = finder.castView(view, R.id.func_button_3, "field 'funcButton3'");
        view =  finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
        target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
        view =  finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
        target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
        view =  finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
        target.deckTagsDv3 = view;
        view =  finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'");
        target.deckTagsOpen = finder.castView(view, R.id.deck_tags_open, "field 'deckTagsOpen'");
        view =  finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
        target.deckTagsDv4 = view;
        view =  finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'");
        target.deckDecsOpen = finder.castView(view, R.id.deck_decs_open, "field 'deckDecsOpen'");
        view =  finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
        view =  finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'");
        target.deckRemarkTv = finder.castView(view, R.id.deck_remark_tv, "field 'deckRemarkTv'");
        view =  finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckPlayerTv = finder.castView(view, R.id.deck_player_tv, "field 'deckPlayerTv'");
        view =  finder.findRequiredView(source, R.id.relative_im, "field 'relativeIm'");
        target.relativeIm = finder.castView(view, R.id.relative_im, "field 'relativeIm'");
        view =  finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
        // deckNameEdit is declared as ContainsEmojiEditText, so the cast is to that type.
        view =  finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
        target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
        view =  finder.findRequiredView(source, R.id.nested_scroll_view, "field 'nestedScrollView'");
        target.nestedScrollView = finder.castView(view, R.id.nested_scroll_view, "field 'nestedScrollView'");
        view =  finder.findRequiredView(source, R.id.color_ll, "field 'colorLl'");
        target.colorLl = finder.castView(view, R.id.color_ll, "field 'colorLl'");
        // hidden stays a plain View; the activity uses it as a click target while the deck name is
        // being edited.
        view =  finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
        target.hidden = view;
        view =  finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
        target.deckTagsDv0 = view;
        view =  finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
        target.deckTagsDv5 = view;
    }

    /**
     * Clears exactly the fields bind set, one line per field. A field added to bind needs a
     * matching line here, or the target keeps that view reference after unbind.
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
        target.relativeIm = null;
        target.deckNameEditImg = null;
        target.deckNameEdit = null;
        target.nestedScrollView = null;
        target.colorLl = null;
        target.hidden = null;
        target.deckTagsDv0 = null;
        target.deckTagsDv5 = null;
    }
}
