/*
 * Ties the ten view fields of a PostVideoActivity to their layout views and later drops them
 * again. bind looks up each id through ButterKnife's Finder. The Finder requires the view to
 * exist, casts it to the field's type, and uses the quoted field name in its failure message.
 * unbind sets the same fields back to null. bind has to run before any of these fields are read,
 * and both methods must cover the same set of fields.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PostVideoActivity$$ViewBinder<T extends PostVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The id videoView goes into the field named container, a FrameLayout that the activity
        // fills with its player. This is the one binding here where the id and the field name
        // differ.
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'container'"),
                R.id.videoView, "field 'container'");
        target.seed_vp = finder.castView((View) finder.findRequiredView(source, R.id.seed_vp, "field 'seed_vp'"),
                R.id.seed_vp, "field 'seed_vp'");
        target.release_ll = finder.castView((View) finder.findRequiredView(source, R.id.release_ll, "field 'release_ll'"),
                R.id.release_ll, "field 'release_ll'");
        target.root_View = finder.castView((View) finder.findRequiredView(source, R.id.root_View, "field 'root_View'"),
                R.id.root_View, "field 'root_View'");
        target.topmenu = finder.castView((View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'"),
                R.id.topmenu, "field 'topmenu'");
        target.muteTv = finder.castView((View) finder.findRequiredView(source, R.id.muteTv, "field 'muteTv'"),
                R.id.muteTv, "field 'muteTv'");
        target.rl_divider = finder.castView((View) finder.findRequiredView(source, R.id.rl_divider, "field 'rl_divider'"),
                R.id.rl_divider, "field 'rl_divider'");
        target.rl_rights = finder.castView((View) finder.findRequiredView(source, R.id.rl_rights, "field 'rl_rights'"),
                R.id.rl_rights, "field 'rl_rights'");
        target.tv_rights_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_title,
                "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");
        target.tv_rights_desc = finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_desc,
                "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, in the same order, so the activity stops holding
        // references to its views.
        target.container = null;
        target.seed_vp = null;
        target.release_ll = null;
        target.root_View = null;
        target.topmenu = null;
        target.muteTv = null;
        target.rl_divider = null;
        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;
    }
}
