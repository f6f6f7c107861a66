/*
 * Connects five views of a layout to an RSeedHeadViewHolder by id in bind and nulls the same five
 * fields in unbind. Every lookup is required and cast to the field's type, so a missing or
 * mistyped view fails during bind.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeedsAdapter$RSeedHeadViewHolder$$ViewBinder<T extends FeedsAdapter.RSeedHeadViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.seeds_rl, "field 'seedsRl'");
        target.seedsRl = finder.castView(view, R.id.seeds_rl, "field 'seedsRl'");
        // Here the id and the field differ: id seeds_name fills seedTitle. The message string
        // names the field, so errors mention seedTitle rather than the id.
        view = finder.findRequiredView(source, R.id.seeds_name, "field 'seedTitle'");
        target.seedTitle = finder.castView(view, R.id.seeds_name, "field 'seedTitle'");
        view = finder.findRequiredView(source, R.id.seeds_info, "field 'seedsInfo'");
        target.seedsInfo = finder.castView(view, R.id.seeds_info, "field 'seedsInfo'");
        // Likewise, id seeds_pos_change fills seedSubscribe.
        view = finder.findRequiredView(source, R.id.seeds_pos_change, "field 'seedSubscribe'");
        target.seedSubscribe = finder.castView(view, R.id.seeds_pos_change, "field 'seedSubscribe'");
        view = finder.findRequiredView(source, R.id.seeds_img, "field 'seedsImg'");
        target.seedsImg = finder.castView(view, R.id.seeds_img, "field 'seedsImg'");
    }

    @Override
    public void unbind(T target) {
        target.seedsRl = null;
        target.seedTitle = null;
        target.seedsInfo = null;
        target.seedSubscribe = null;
        target.seedsImg = null;
    }
}
