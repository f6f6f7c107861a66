/*
 * Binds the module header holder's five view fields by id and clears them again. ButterKnife.bind
 * in the holder's constructor resolves to this class, so bind runs before that constructor touches
 * the fields. findRequiredView fails with the quoted field text when an id is missing from the
 * inflated layout.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SubModuleListAdapter$RModuleHeadViewHolder$$ViewBinder<T extends SubModuleListAdapter.RModuleHeadViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.seedsRl = finder.castView(finder.findRequiredView(source, R.id.seeds_rl, "field 'seedsRl'"), R.id.seeds_rl, "field 'seedsRl'");
        target.seedTitle = finder.castView(finder.findRequiredView(source, R.id.seeds_name, "field 'seedTitle'"), R.id.seeds_name, "field 'seedTitle'");
        target.seedsInfo = finder.castView(finder.findRequiredView(source, R.id.seeds_info, "field 'seedsInfo'"), R.id.seeds_info, "field 'seedsInfo'");
        target.seedSubscribe = finder.castView(finder.findRequiredView(source, R.id.seeds_pos_change, "field 'seedSubscribe'"), R.id.seeds_pos_change, "field 'seedSubscribe'");
        target.seedsImg = finder.castView(finder.findRequiredView(source, R.id.seeds_img, "field 'seedsImg'"), R.id.seeds_img, "field 'seedsImg'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the holder no longer references the views.
        target.seedsRl = null;
        target.seedTitle = null;
        target.seedsInfo = null;
        target.seedSubscribe = null;
        target.seedsImg = null;
    }
}
