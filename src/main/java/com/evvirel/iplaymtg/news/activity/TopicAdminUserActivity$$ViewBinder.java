/*
 * Binds the four views that TopicAdminUserActivity uses: the title, the close icon, the refresh
 * layout and the recycler list. Each is looked up as a required view and cast to its field's type,
 * and unbind nulls the same four fields.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class TopicAdminUserActivity$$ViewBinder<T extends TopicAdminUserActivity> implements ButterKnife.ViewBinder<T> {
    public TopicAdminUserActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name is included in the error ButterKnife raises when a required view
        // is absent or has the wrong type.
        target.page_title_tv = (TextView)finder.castView((View)finder.findRequiredView(source, 2131300736, "field 'page_title_tv'"), 2131300736, "field 'page_title_tv'");
        target.page_cancel_iv = (ImageView)finder.castView((View)finder.findRequiredView(source, 2131300719, "field 'page_cancel_iv'"), 2131300719, "field 'page_cancel_iv'");
        target.demo_srl = (SmartRefreshLayout)finder.castView((View)finder.findRequiredView(source, 2131297849, "field 'demo_srl'"), 2131297849, "field 'demo_srl'");
        target.list_srlv = (NoNestedRecyclerView2)finder.castView((View)finder.findRequiredView(source, 2131299942, "field 'list_srlv'"), 2131299942, "field 'list_srlv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the activity's references to the unbound views.
        target.page_title_tv = null;
        target.page_cancel_iv = null;
        target.demo_srl = null;
        target.list_srlv = null;
    }
}
