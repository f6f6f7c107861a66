/*
 * Copies the three views of an ad row from source into an AdVH by resource id, and unbind sets
 * those fields back to null. Each lookup is required, so a layout missing any of the ids makes
 * bind throw.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MyAttentionAdapter$AdVH$$ViewBinder<T extends MyAttentionAdapter.AdVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.express_ad_container, "field 'adParent'");
    target.adParent = finder.<ViewGroup>castView(view, R.id.express_ad_container, "field 'adParent'");
    // The labels 'dv0' and 'dv' only appear in failure messages; the views themselves go to
    // dividerLine and bbsDivider.
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dividerLine = view;
    view = finder.findRequiredView(source, R.id.bbsDv, "field 'dv'");
    target.bbsDivider = view;
  }

  @Override public void unbind(T target) {
    target.adParent = null;
    target.dividerLine = null;
    target.bbsDivider = null;
  }
}
