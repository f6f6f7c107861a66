/*
 * Sets and clears the two avatar image fields of a UserViewHolder, finding user_icon_bg and
 * user_icon by id with required lookups that throw if either view is absent or cannot be cast to
 * CircleImageView.
 */
package com.evvirel.iplaymtg.news.biz;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class AdapterViewUtils$UserViewHolder$$ViewBinder<T extends AdapterViewUtils.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_icon_bg, "field 'userIconBg'");
    target.userIconBg = finder.castView(view, R.id.user_icon_bg, "field 'userIconBg'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
  }

  @Override public void unbind(T target) {
    target.userIconBg = null;
    target.userIcon = null;
  }
}
