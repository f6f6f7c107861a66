/*
 * Binds the eight view fields of a SubjectListActivity: the title bar parts, the feed list and its
 * refresh layout, the empty-state image, the page root and the divider. unbind nulls them again.
 * bind looks up each view by id and stores it on the target; unbind clears exactly the fields that
 * bind filled.
 */
package com.evvirel.iplaymtg.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class SubjectListActivity$$ViewBinder<T extends SubjectListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes findRequiredView fail with the quoted field name in its message, and a
     * view of the wrong type makes castView fail the same way. Fields reached before a failure are
     * already set.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
        target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
        view = finder.findRequiredView(source, 2131299942, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, 2131299942, "field 'recyclerView'");
        view = finder.findRequiredView(source, 2131297849, "field 'reFreshLayout'");
        target.reFreshLayout = finder.castView(view, 2131297849, "field 'reFreshLayout'");
        view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
        target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
        view = finder.findRequiredView(source, 2131300710, "field 'page'");
        target.page = finder.castView(view, 2131300710, "field 'page'");
        // dv is declared as a plain View, so the found view is stored directly, with no castView
        // step and no type check.
        view = finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.dv = view;
    }

    /**
     * Afterwards each of the eight fields is null, so the activity must not touch them.
     */
    @Override public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightIv = null;
        target.recyclerView = null;
        target.reFreshLayout = null;
        target.nullView = null;
        target.page = null;
        target.dv = null;
    }
}
