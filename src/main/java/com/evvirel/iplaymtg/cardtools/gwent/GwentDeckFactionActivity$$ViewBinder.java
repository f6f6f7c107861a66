/*
 * Binds each view field of GwentDeckFactionActivity to its view in the inflated layout and later
 * drops those references. bind looks each id up through the finder on the source, casts the view
 * found to the field's type and stores it on the target. unbind sets the same eight fields back to
 * null, so bind has to run before the activity touches any of them.
 */
package com.evvirel.iplaymtg.cardtools.gwent;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class GwentDeckFactionActivity$$ViewBinder<T extends GwentDeckFactionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // that lacks any of these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // The dv field is declared as a plain View, so the view found is stored without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.demo_srl, "field 'demoSrl'");
    target.demoSrl = finder.castView(view, R.id.demo_srl, "field 'demoSrl'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  /**
   * After this the activity's view fields are null, so code that runs later must not use them.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightTv = null;
    target.dv = null;
    target.listSrlv = null;
    target.demoSrl = null;
    target.nullView = null;
    target.page = null;
  }
}
