/*
 * Binds eight views of PackageDownloadActivity's layout into its public fields by resource id, and
 * clears those fields again on unbind.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.MyExpandableListView;

public class PackageDownloadActivity$$ViewBinder<T extends PackageDownloadActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.package_down_info_tx, "field 'packageDownInfoTx'");
    target.packageDownInfoTx = finder.castView(view, R.id.package_down_info_tx, "field 'packageDownInfoTx'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // dv and packageManagerDv1 are declared as plain View, so they are assigned without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.package_manager_dv1, "field 'packageManagerDv1'");
    target.packageManagerDv1 = view;
    view = finder.findRequiredView(source, R.id.package_manager_elv, "field 'packageManagerElv'");
    target.packageManagerElv = finder.castView(view, R.id.package_manager_elv, "field 'packageManagerElv'");
    view = finder.findRequiredView(source, R.id.package_manager_sv, "field 'packageManagerSv'");
    target.packageManagerSv = finder.castView(view, R.id.package_manager_sv, "field 'packageManagerSv'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.packageDownInfoTx = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.packageManagerDv1 = null;
    target.packageManagerElv = null;
    target.packageManagerSv = null;
    target.page = null;
  }
}
