/*
 * Wires the views of a StoneSearchDeckActivity to its fields. bind looks up each required view in
 * source by resource id, casts it to the field's type where the field is not a plain View, and
 * assigns it. unbind sets the same sixteen fields back to null. bind has to run before the
 * activity uses any of these fields, and after unbind they are null again.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class StoneSearchDeckActivity$$ViewBinder<T extends StoneSearchDeckActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing rather than returning null, and the
        // description string names the field in that failure. castView then converts the view to
        // the field's declared type.
        target.pageTitleTv = finder.castView(finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView(finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.page = finder.castView(finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        // Divider fields are declared as plain View, so they are assigned without castView.
        target.dv = finder.findRequiredView(source, R.id.divider_view, "field 'dv'");
        target.nameLabel = finder.castView(finder.findRequiredView(source, R.id.nameLabel, "field 'nameLabel'"), R.id.nameLabel, "field 'nameLabel'");
        target.nameField = finder.castView(finder.findRequiredView(source, R.id.nameField, "field 'nameField'"), R.id.nameField, "field 'nameField'");
        target.ruleLl = finder.castView(finder.findRequiredView(source, R.id.rule_ll, "field 'ruleLl'"), R.id.rule_ll, "field 'ruleLl'");
        target.searchButton = finder.castView(finder.findRequiredView(source, R.id.search_button, "field 'searchButton'"), R.id.search_button, "field 'searchButton'");
        target.filterDv1 = finder.findRequiredView(source, R.id.filter_dv1, "field 'filterDv1'");
        target.collectTagLabel = finder.castView(finder.findRequiredView(source, R.id.collect_tag_label, "field 'collectTagLabel'"), R.id.collect_tag_label, "field 'collectTagLabel'");
        target.cardTagTl = finder.castView(finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'"), R.id.card_tag_tl, "field 'cardTagTl'");
        target.dv4 = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
        target.collectCardLl = finder.castView(finder.findRequiredView(source, R.id.collect_card_ll, "field 'collectCardLl'"), R.id.collect_card_ll, "field 'collectCardLl'");
        target.dv0 = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv3 = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.nameRl = finder.castView(finder.findRequiredView(source, R.id.name_rl, "field 'nameRl'"), R.id.name_rl, "field 'nameRl'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each reference lets the bound views be released with the layout, so the fields
        // must not be used after unbind.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.page = null;
        target.dv = null;
        target.nameLabel = null;
        target.nameField = null;
        target.ruleLl = null;
        target.searchButton = null;
        target.filterDv1 = null;
        target.collectTagLabel = null;
        target.cardTagTl = null;
        target.dv4 = null;
        target.collectCardLl = null;
        target.dv0 = null;
        target.dv3 = null;
        target.nameRl = null;
    }

}
