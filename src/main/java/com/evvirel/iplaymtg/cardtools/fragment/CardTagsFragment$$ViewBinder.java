/*
 * Copies the fragment's sixteen layout views into its annotated fields and clears them again. bind
 * looks up each id in the source through the finder and, for typed fields, casts the view to the
 * field's declared type. unbind nulls the same sixteen fields so the fragment no longer holds
 * references to views once its layout is gone. The two methods must stay in step: a field added to
 * bind but not to unbind keeps its reference after teardown.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type bound T lets bind write the fragment's fields directly, so every bound field must stay
 * reachable from this package and cannot be private.
 */
public class CardTagsFragment$$ViewBinder<T extends CardTagsFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: when an id is absent from source, the finder fails with an error
     * quoting the field description passed as the last argument. Every id here must therefore
     * exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.card_add_tags4card_edit_tx, "field 'cardAddTags4cardEditTx'");
        // castView checks the found view against the field type, a TextView here. A layout that
        // reuses this id for another widget type fails at this step rather than at first use.
        target.cardAddTags4cardEditTx = finder.castView(view, R.id.card_add_tags4card_edit_tx, "field 'cardAddTags4cardEditTx'");
        view = finder.findRequiredView(source, R.id.card_tag_edit_tl, "field 'cardTagEditTl'");
        target.cardTagEditTl = finder.castView(view, R.id.card_tag_edit_tl, "field 'cardTagEditTl'");
        view = finder.findRequiredView(source, R.id.card_tag_edit_default_tx, "field 'cardTagEditDefaultTx'");
        target.cardTagEditDefaultTx = finder.castView(view, R.id.card_tag_edit_default_tx, "field 'cardTagEditDefaultTx'");
        view = finder.findRequiredView(source, R.id.add_tags_4_card_tx, "field 'addTags4CardTx'");
        target.addTags4CardTx = finder.castView(view, R.id.add_tags_4_card_tx, "field 'addTags4CardTx'");
        view = finder.findRequiredView(source, R.id.card_add_tags4card_edit_rl, "field 'cardAddTags4cardEditRl'");
        target.cardAddTags4cardEditRl = finder.castView(view, R.id.card_add_tags4card_edit_rl, "field 'cardAddTags4cardEditRl'");
        view = finder.findRequiredView(source, R.id.card_add_tag_fra_dv1, "field 'cardAddTagFraDv1'");
        // This field and hideview are declared as plain View, so the found view is stored without
        // a cast.
        target.cardAddTagFraDv1 = view;
        view = finder.findRequiredView(source, R.id.card_add_tag_fra_smart_tx, "field 'cardAddTagFraSmartTx'");
        target.cardAddTagFraSmartTx = finder.castView(view, R.id.card_add_tag_fra_smart_tx, "field 'cardAddTagFraSmartTx'");
        view = finder.findRequiredView(source, R.id.card_tag_smart_tl, "field 'cardTagSmartTl'");
        target.cardTagSmartTl = finder.castView(view, R.id.card_tag_smart_tl, "field 'cardTagSmartTl'");
        view = finder.findRequiredView(source, R.id.scrollView1, "field 'scrollView1'");
        target.scrollView1 = finder.castView(view, R.id.scrollView1, "field 'scrollView1'");
        view = finder.findRequiredView(source, R.id.comment_tags_4_card_tx, "field 'commentTags4CardTx'");
        target.commentTags4CardTx = finder.castView(view, R.id.comment_tags_4_card_tx, "field 'commentTags4CardTx'");
        view = finder.findRequiredView(source, R.id.card_add_tag_fra_smart_rl, "field 'cardAddTagFraSmartRl'");
        target.cardAddTagFraSmartRl = finder.castView(view, R.id.card_add_tag_fra_smart_rl, "field 'cardAddTagFraSmartRl'");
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
    }

    /**
     * Drops only the fragment's references to the views, in the same order bind set them; the
     * views themselves are not touched.
     */
    @Override public void unbind(T target) {
        target.cardAddTags4cardEditTx = null;
        target.cardTagEditTl = null;
        target.cardTagEditDefaultTx = null;
        target.addTags4CardTx = null;
        target.cardAddTags4cardEditRl = null;
        target.cardAddTagFraDv1 = null;
        target.cardAddTagFraSmartTx = null;
        target.cardTagSmartTl = null;
        target.scrollView1 = null;
        target.commentTags4CardTx = null;
        target.cardAddTagFraSmartRl = null;
        target.hideview = null;
        target.cardTagInputEt = null;
        target.cardTagBtnCancel = null;
        target.cardTagComfirmBtn = null;
        target.cardTagInputLl = null;
    }
}
