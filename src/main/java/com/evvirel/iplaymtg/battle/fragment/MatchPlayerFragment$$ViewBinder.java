/*
 * Looks up the four views MatchPlayerFragment uses (the list, its pull-to-refresh wrapper, the
 * empty-state image and the page container) and stores them in its fields. It fails with the
 * field's name if any id is missing. unbind sets all four back to null, after which the fragment's
 * null checks on nullView and swipeRefreshLayout skip their work.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MatchPlayerFragment$$ViewBinder<T extends MatchPlayerFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout , "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout  = finder.castView(view, R.id.swipeRefreshLayout , "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.nullView, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.nullView, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout  = null;
    target.nullView = null;
    target.page = null;
  }
}
