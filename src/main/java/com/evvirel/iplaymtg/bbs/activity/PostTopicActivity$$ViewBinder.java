/*
 * Binds the eight views that PostTopicActivity uses into its fields, and nulls them in unbind.
 * These are the page container, the toolbar with its cancel, save and send labels, and the
 * permission panel with its title and description. Each view is found with findRequiredView, so a
 * layout missing any id fails at bind time, and is then cast to the field's type. The activity
 * binds right after setContentView, so these fields are set before its other setup runs.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PostTopicActivity$$ViewBinder<T extends PostTopicActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // pageView is the container that initSendView later adds the editor content into, so it
        // must be present in the layout.
        target.pageView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pageView, "field 'pageView'"), R.id.pageView, "field 'pageView'");
        target.cancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cancelTv, "field 'cancelTv'"), R.id.cancelTv, "field 'cancelTv'");
        target.toolBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'"), R.id.toolBar, "field 'toolBar'");
        target.saveTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.saveTv, "field 'saveTv'"), R.id.saveTv, "field 'saveTv'");
        target.sendTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sendTv, "field 'sendTv'"), R.id.sendTv, "field 'sendTv'");
        target.rl_rights = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_rights, "field 'rl_rights'"), R.id.rl_rights, "field 'rl_rights'");
        target.tv_rights_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");
        target.tv_rights_desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");
    }

    @Override
    public void unbind(T target) {
        // unbind must clear exactly the fields that bind set, or views outlive the unbind.
        target.pageView = null;
        target.cancelTv = null;
        target.toolBar = null;
        target.saveTv = null;
        target.sendTv = null;
        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;
    }
}
