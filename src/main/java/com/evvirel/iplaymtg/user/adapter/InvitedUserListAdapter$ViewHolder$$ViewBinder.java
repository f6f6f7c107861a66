/*
 * Connects the five fields of the invited-user row holder to views in its row layout, and clears
 * them on unbind.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class InvitedUserListAdapter$ViewHolder$$ViewBinder<T extends InvitedUserListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
        target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.user_level, "field 'userLevel'");
        target.userLevel = finder.castView(view, R.id.user_level, "field 'userLevel'");
        view = finder.findRequiredView(source, R.id.register_time, "field 'registerTime'");
        target.registerTime = finder.castView(view, R.id.register_time, "field 'registerTime'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    }

    @Override
    public void unbind(T target) {
        target.userIcon = null;
        target.userName = null;
        target.userLevel = null;
        target.registerTime = null;
        target.root_view = null;
    }
}
