/*
 * Binds BattleSubLineFragment's lineWebView and nullView fields to the views with those ids in the
 * inflated layout. It fails with the field's name if either id is missing. unbind sets both fields
 * back to null, so the fragment holds no views after its own are destroyed.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BattleSubLineFragment$$ViewBinder<T extends BattleSubLineFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; castView then casts the view to the
    // field's type.
    view = finder.findRequiredView(source, R.id.lineWebView, "field 'lineWebView'");
    target.lineWebView = finder.castView(view, R.id.lineWebView, "field 'lineWebView'");
    view = finder.findRequiredView(source, R.id.nullView, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.nullView, "field 'nullView'");
  }

  @Override
  public void unbind(T target) {
    target.lineWebView = null;
    target.nullView = null;
  }
}
