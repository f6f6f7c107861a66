/*
 * Connects each annotated view field of a TopicTagsActivity to the view with the matching id, and
 * clears those fields again. bind looks up every id in source through the finder, casts it to the
 * field's type where that type is narrower than View, and stores it on target. unbind sets all
 * eleven fields back to null, so it belongs after the views are no longer used.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class TopicTagsActivity$$ViewBinder<T extends TopicTagsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused to hold each looked-up view before it is cast into its field.
        View view;
        // Each lookup is required: the finder fails the whole bind if the id is missing, naming
        // the field in its message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'tb'");
        target.tb = finder.castView(view, R.id.toolbar, "field 'tb'");
        view = finder.findRequiredView(source, R.id.close_iv, "field 'closeIv'");
        target.closeIv = finder.castView(view, R.id.close_iv, "field 'closeIv'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'rv'");
        target.rv = finder.castView(view, R.id.recycler_view, "field 'rv'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
        view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");

        // top_bg and dv are declared as plain View, so they are stored without a cast.
        target.top_bg = finder.findRequiredView(source, R.id.top_bg, "field 'top_bg'");
        target.dv = finder.findRequiredView(source, R.id.divider, "field 'dv'");
        target.bottom_ll = finder.castView(finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'"), R.id.bottom_ll, "field 'bottom_ll'");
        target.cancel_tv = finder.castView(finder.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv'"), R.id.cancel_tv, "field 'cancel_tv'");
        target.confirm_tv = finder.castView(finder.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv'"), R.id.confirm_tv, "field 'confirm_tv'");
    }

    @Override
    public void unbind(T target) {
        target.tb = null;
        target.closeIv = null;
        target.titleTv = null;
        target.rv = null;
        target.page = null;
        target.topmenu = null;
        target.top_bg = null;
        target.dv = null;
        target.bottom_ll = null;
        target.cancel_tv = null;
        target.confirm_tv = null;
    }
}
