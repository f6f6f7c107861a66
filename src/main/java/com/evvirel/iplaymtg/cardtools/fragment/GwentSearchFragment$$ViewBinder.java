/*
 * Connects a GwentSearchFragment's view fields to the views of its inflated layout, and later
 * clears them. bind looks up each view by id in the source through the ButterKnife Finder, casts
 * it to the field's type and assigns it to the target. unbind sets the same fields back to null.
 * Every field assigned in bind is nulled in unbind, so when a view is added or removed, both lists
 * must be updated together.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets this binder serve GwentSearchFragment or any subclass of it, because it
 * only touches fields declared on GwentSearchFragment.
 */
public class GwentSearchFragment$$ViewBinder<T extends GwentSearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error carrying the field description when the id is
        // absent from the source, and castView does the same when the view is of another class. A
        // layout lacking any of these views therefore stops binding instead of leaving a null
        // field. Some lookups use literal integer ids instead of R.id constants; each literal
        // equals the one in the matching @Bind on the fragment field, so changing one without the
        // other makes the lookup miss its view.
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source,2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        // The divider fields are plain View, so they are assigned straight from findRequiredView
        // with no castView step.
        target.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.nameLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameLabel, "field 'nameLabel'"), R.id.nameLabel, "field 'nameLabel'");
        target.nameField = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.nameField, "field 'nameField'"), R.id.nameField, "field 'nameField'");
        target.ruleLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rule_ll, "field 'ruleLl'"), R.id.rule_ll, "field 'ruleLl'");
        target.searchButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_button, "field 'searchButton'"), R.id.search_button, "field 'searchButton'");
        target.pageRightIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300730, "field 'pageRightIv'"), 2131300730, "field 'pageRightIv'");
        target.collectTagLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.collect_tag_label, "field 'collectTagLabel'"), R.id.collect_tag_label, "field 'collectTagLabel'");
        target.dv4 = (View) finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
        target.nameDeleteIv = (ImageView) finder.castView((View) finder.findRequiredView(source,R.id.name_delete_iv, "field 'nameDeleteIv'"), R.id.name_delete_iv, "field 'nameDeleteIv'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.ruleLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ruleLabel, "field 'ruleLabel'"), R.id.ruleLabel, "field 'ruleLabel'");
        target.ruleLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.rule_logo, "field 'ruleLogo'"), R.id.rule_logo, "field 'ruleLogo'");
        target.searchLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_logo, "field 'searchLogo'"), R.id.search_logo, "field 'searchLogo'");
        target.ruleField = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ruleField, "field 'ruleField'"), R.id.ruleField, "field 'ruleField'");
        target.ruleDeleteIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.rule_delete_iv, "field 'ruleDeleteIv'"), R.id.rule_delete_iv, "field 'ruleDeleteIv'");
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv2 = (View) finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.dv6 = (View) finder.findRequiredView(source, R.id.dv6, "field 'dv6'");
        target.nameRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.name_rl, "field 'nameRl'"), R.id.name_rl, "field 'nameRl'");
        target.ruleRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rule_rl, "field 'ruleRl'"), R.id.rule_rl, "field 'ruleRl'");
        target.toolbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131302972, "field 'toolbar'"), 2131302972, "field 'toolbar'");
    }

    /**
     * Runs when the fragment calls ButterKnife.unbind in onDestroyView. Clearing the references
     * lets the destroyed view hierarchy be released while the fragment object lives on, and any
     * code reading these fields afterwards sees null.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.page = null;
        target.dv = null;
        target.nameLabel = null;
        target.nameField = null;
        target.ruleLl = null;
        target.searchButton = null;
        target.pageRightIv = null;
        target.collectTagLabel = null;
        target.dv4 = null;
        target.nameDeleteIv = null;
        target.dv1 = null;
        target.ruleLabel = null;
        target.ruleLogo = null;
        target.searchLogo = null;
        target.ruleField = null;
        target.ruleDeleteIv = null;
        target.dv0 = null;
        target.dv2 = null;
        target.dv6 = null;
        target.nameRl = null;
        target.ruleRl = null;
        target.toolbar = null;
    }
}
