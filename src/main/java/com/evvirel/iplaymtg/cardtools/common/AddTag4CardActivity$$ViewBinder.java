/*
 * Copies views out of the activity's inflated layout into its public fields and clears them again.
 * bind looks up each id with findRequiredView, which in ButterKnife fails when the view is absent.
 * It then either stores the plain View, for the dividers and the overlay, or uses castView to
 * convert it to the field's declared type. unbind sets the same twenty-two fields back to null, so
 * its list must mirror bind's whenever a field is added or removed.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on T so any subclass of AddTag4CardActivity reuses this binding. The fields it writes must
 * stay visible to this package for the direct assignments to compile.
 */
public class AddTag4CardActivity$$ViewBinder<T extends AddTag4CardActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object searched for views and is handed straight to the Finder. The quoted
     * text in each call only names the field in the error raised when a view is missing or has the
     * wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The remark input is bound first, but order does not matter here because each lookup is
        // independent of the others.
        view = finder.findRequiredView(source, R.id.card_des_input_et, "field 'cardDesInputEt'");
        target.cardDesInputEt = finder.castView(view, R.id.card_des_input_et, "field 'cardDesInputEt'");
        view = finder.findRequiredView(source, R.id.card_add_tag_fra_dv0, "field 'cardAddTagFraDv0'");
        // Divider views need no cast because the field is declared as a plain View.
        target.cardAddTagFraDv0 = view;
        view = finder.findRequiredView(source, R.id.card_add_tag_fra_dv2, "field 'cardAddTagFraDv2'");
        target.cardAddTagFraDv2 = view;
        view = finder.findRequiredView(source, R.id.card_add_tags4card_edit_tx, "field 'cardAddTags4cardEditTx'");
        target.cardAddTags4cardEditTx = finder.castView(view, R.id.card_add_tags4card_edit_tx, "field 'cardAddTags4cardEditTx'");
        view = finder.findRequiredView(source, R.id.card_tag_edit_tl, "field 'cardTagEditTl'");
        target.cardTagEditTl = finder.castView(view, R.id.card_tag_edit_tl, "field 'cardTagEditTl'");
        view = finder.findRequiredView(source, R.id.card_tag_edit_default_tx, "field 'cardTagEditDefaultTx'");
        target.cardTagEditDefaultTx = finder.castView(view, R.id.card_tag_edit_default_tx, "field 'cardTagEditDefaultTx'");
        view = finder.findRequiredView(source, R.id.add_tags_4_card_tx, "field 'addTags4CardTx'");
        target.addTags4CardTx = finder.castView(view, R.id.add_tags_4_card_tx, "field 'addTags4CardTx'");
        view = finder.findRequiredView(source, R.id.card_add_tag_fra_dv1, "field 'cardAddTagFraDv1'");
        target.cardAddTagFraDv1 = view;
        view = finder.findRequiredView(source, R.id.card_add_tag_fra_smart_tx, "field 'cardAddTagFraSmartTx'");
        target.cardAddTagFraSmartTx = finder.castView(view, R.id.card_add_tag_fra_smart_tx, "field 'cardAddTagFraSmartTx'");
        view = finder.findRequiredView(source, R.id.card_tag_smart_tl, "field 'cardTagSmartTl'");
        target.cardTagSmartTl = finder.castView(view, R.id.card_tag_smart_tl, "field 'cardTagSmartTl'");
        view = finder.findRequiredView(source, R.id.comment_tags_4_card_tx, "field 'commentTags4CardTx'");
        target.commentTags4CardTx = finder.castView(view, R.id.comment_tags_4_card_tx, "field 'commentTags4CardTx'");
        // The full-screen overlay is kept as a plain View because the activity only toggles its
        // visibility and installs a touch listener on it.
        view = finder.findRequiredView(source, R.id.hideview, "field 'hideview'");
        target.hideview = view;
        view = finder.findRequiredView(source, R.id.card_tag_input_et, "field 'cardTagInputEt'");
        target.cardTagInputEt = finder.castView(view, R.id.card_tag_input_et, "field 'cardTagInputEt'");
        view = finder.findRequiredView(source, R.id.card_tag_btn_cancel, "field 'cardTagBtnCancel'");
        target.cardTagBtnCancel = finder.castView(view, R.id.card_tag_btn_cancel, "field 'cardTagBtnCancel'");
        view = finder.findRequiredView(source, R.id.card_tag_comfirm_btn, "field 'cardTagComfirmBtn'");
        target.cardTagComfirmBtn = finder.castView(view, R.id.card_tag_comfirm_btn, "field 'cardTagComfirmBtn'");
        view = finder.findRequiredView(source, R.id.card_tag_input_ll, "field 'cardTagInputLl'");
        target.cardTagInputLl = finder.castView(view, R.id.card_tag_input_ll, "field 'cardTagInputLl'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
        view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        view = finder.findRequiredView(source, R.id.card_add_description_rl, "field 'cardAddDescriptionRl'");
        target.cardAddDescriptionRl = finder.castView(view, R.id.card_add_description_rl, "field 'cardAddDescriptionRl'");
    }

    /**
     * Nulling every reference lets the activity release its view hierarchy. The activity reaches
     * this through ButterKnife.unbind in onDestroy, after which none of these fields may be read.
     */
    @Override
    public void unbind(T target) {
        target.cardDesInputEt = null;
        target.cardAddTagFraDv0 = null;
        target.cardAddTagFraDv2 = null;
        target.cardAddTags4cardEditTx = null;
        target.cardTagEditTl = null;
        target.cardTagEditDefaultTx = null;
        target.addTags4CardTx = null;
        target.cardAddTagFraDv1 = null;
        target.cardAddTagFraSmartTx = null;
        target.cardTagSmartTl = null;
        target.commentTags4CardTx = null;
        target.hideview = null;
        target.cardTagInputEt = null;
        target.cardTagBtnCancel = null;
        target.cardTagComfirmBtn = null;
        target.cardTagInputLl = null;
        target.page = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.pageRightTv = null;
        target.cardAddDescriptionRl = null;
    }
}
