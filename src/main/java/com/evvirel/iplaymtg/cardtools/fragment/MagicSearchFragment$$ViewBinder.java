/*
 * Copies views out of an inflated layout into the public fields of a MagicSearchFragment, and
 * clears them again. ButterKnife.bind(fragment, view) reaches bind, which looks up each resource
 * id and assigns the result to the field of the same name. ButterKnife.unbind reaches unbind,
 * which sets every one of those fields back to null. The fragment calls bind in onCreateView
 * before it touches any field and unbind in onDestroyView, so the fields can only be used between
 * those two calls. Any id added to or removed from the fragment's @Bind list needs a matching line
 * in both methods.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets the same assignments serve MagicSearchFragment and any subclass of it.
 * ButterKnife finds this class by its name, which is the fragment's class name followed by
 * $$ViewBinder.
 */
public class MagicSearchFragment$$ViewBinder<T extends MagicSearchFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fills each field and throws an exception naming the field, given as the
     * third argument, when the id is missing from source. castView then converts the found View to
     * the field's declared type and reports the same description if the type does not match. Each
     * assignment is independent of the others, so their order has no effect.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted text in each call only appears in error messages. What must match is the id,
        // which must exist in the layout, and the assigned field name, which must exist on the
        // fragment.
        target.pageTitleTv = finder.castView(finder.findRequiredView(source, R.id.pageTitle_tv, "field 'pageTitleTv'"), R.id.pageTitle_tv, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView(finder.findRequiredView(source, R.id.pageCancel_iv, "field 'pageCancelIv'"), R.id.pageCancel_iv, "field 'pageCancelIv'");
        target.pageRightIv = finder.castView(finder.findRequiredView(source, R.id.pageRight_iv, "field 'pageRightIv'"), R.id.pageRight_iv, "field 'pageRightIv'");
        target.page = finder.castView(finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        // dv and the other dv fields are declared as plain View, so the found view is assigned
        // without a castView step.
        target.dv = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.nameLabel = finder.castView(finder.findRequiredView(source, R.id.nameLabel, "field 'nameLabel'"), R.id.nameLabel, "field 'nameLabel'");
        target.nameField = finder.castView(finder.findRequiredView(source, R.id.nameField, "field 'nameField'"), R.id.nameField, "field 'nameField'");
        target.ruleLl = finder.castView(finder.findRequiredView(source, R.id.rule_ll, "field 'ruleLl'"), R.id.rule_ll, "field 'ruleLl'");
        target.searchButton = finder.castView(finder.findRequiredView(source, R.id.search_button, "field 'searchButton'"), R.id.search_button, "field 'searchButton'");
        target.dv1 = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.colorLabel = finder.castView(finder.findRequiredView(source, R.id.colorLabel, "field 'colorLabel'"), R.id.colorLabel, "field 'colorLabel'");
        target.colorOnlyTv = finder.castView(finder.findRequiredView(source, R.id.color_only_tv, "field 'colorOnlyTv'"), R.id.color_only_tv, "field 'colorOnlyTv'");
        target.dv2 = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.blueCard = finder.castView(finder.findRequiredView(source, R.id.blueCard, "field 'blueCard'"), R.id.blueCard, "field 'blueCard'");
        target.greenCard = finder.castView(finder.findRequiredView(source, R.id.greenCard, "field 'greenCard'"), R.id.greenCard, "field 'greenCard'");
        target.blackCard = finder.castView(finder.findRequiredView(source, R.id.blackCard, "field 'blackCard'"), R.id.blackCard, "field 'blackCard'");
        target.whiteCard = finder.castView(finder.findRequiredView(source, R.id.whiteCard, "field 'whiteCard'"), R.id.whiteCard, "field 'whiteCard'");
        target.redCard = finder.castView(finder.findRequiredView(source, R.id.redCard, "field 'redCard'"), R.id.redCard, "field 'redCard'");
        target.UncolorCard = finder.castView(finder.findRequiredView(source, R.id.UncolorCard, "field 'UncolorCard'"), R.id.UncolorCard, "field 'UncolorCard'");
        target.searchLogo = finder.castView(finder.findRequiredView(source, R.id.search_logo, "field 'searchLogo'"), R.id.search_logo, "field 'searchLogo'");
        target.ruleLogo = finder.castView(finder.findRequiredView(source, R.id.rule_logo, "field 'ruleLogo'"), R.id.rule_logo, "field 'ruleLogo'");
        target.ruleLabel = finder.castView(finder.findRequiredView(source, R.id.ruleLabel, "field 'ruleLabel'"), R.id.ruleLabel, "field 'ruleLabel'");
        target.ruleField = finder.castView(finder.findRequiredView(source, R.id.ruleField, "field 'ruleField'"), R.id.ruleField, "field 'ruleField'");
        target.dv3 = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.dv0 = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv5 = finder.findRequiredView(source, R.id.dv5, "field 'dv5'");
        target.dv6 = finder.findRequiredView(source, R.id.dv6, "field 'dv6'");
        target.collectTagLabel = finder.castView(finder.findRequiredView(source, R.id.collect_tag_label, "field 'collectTagLabel'"), R.id.collect_tag_label, "field 'collectTagLabel'");
        target.cardTagTl = finder.castView(finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'"), R.id.card_tag_tl, "field 'cardTagTl'");
        target.dv4 = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
        target.collectCardLl = finder.castView(finder.findRequiredView(source, R.id.collect_card_ll, "field 'collectCardLl'"), R.id.collect_card_ll, "field 'collectCardLl'");
        target.nameDeleteIv = finder.castView(finder.findRequiredView(source, R.id.name_delete_iv, "field 'nameDeleteIv'"), R.id.name_delete_iv, "field 'nameDeleteIv'");
        target.ruleDeleteIv = finder.castView(finder.findRequiredView(source, R.id.rule_delete_iv, "field 'ruleDeleteIv'"), R.id.rule_delete_iv, "field 'ruleDeleteIv'");
        target.colorAllTv = finder.castView(finder.findRequiredView(source, R.id.color_all_tv, "field 'colorAllTv'"), R.id.color_all_tv, "field 'colorAllTv'");
        target.nameRl = finder.castView(finder.findRequiredView(source, R.id.name_rl, "field 'nameRl'"), R.id.name_rl, "field 'nameRl'");
        target.ruleRl = finder.castView(finder.findRequiredView(source, R.id.rule_rl, "field 'ruleRl'"), R.id.rule_rl, "field 'ruleRl'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    }

    /**
     * Drops every reference that bind set, so the fragment no longer holds its destroyed views.
     * After this call any read of these fields returns null.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightIv = null;
        target.page = null;
        target.dv = null;
        target.nameLabel = null;
        target.nameField = null;
        target.ruleLl = null;
        target.searchButton = null;
        target.dv1 = null;
        target.colorLabel = null;
        target.colorOnlyTv = null;
        target.dv2 = null;
        target.blueCard = null;
        target.greenCard = null;
        target.blackCard = null;
        target.whiteCard = null;
        target.redCard = null;
        target.UncolorCard = null;
        target.searchLogo = null;
        target.ruleLogo = null;
        target.ruleLabel = null;
        target.ruleField = null;
        target.dv3 = null;
        target.dv0 = null;
        target.dv5 = null;
        target.dv6 = null;
        target.collectTagLabel = null;
        target.cardTagTl = null;
        target.dv4 = null;
        target.collectCardLl = null;
        target.nameDeleteIv = null;
        target.ruleDeleteIv = null;
        target.colorAllTv = null;
        target.nameRl = null;
        target.ruleRl = null;
        target.toolbar = null;
    }
}
