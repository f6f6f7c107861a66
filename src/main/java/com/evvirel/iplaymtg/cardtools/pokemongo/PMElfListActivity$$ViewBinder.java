/*
 * Connects a PMElfListActivity to its layout views through ButterKnife. bind looks up each
 * required view in source by its numeric id, casts it to the field's type and stores it on the
 * activity. unbind sets the same six fields back to null. bind must run before the activity uses
 * any of these fields. The quoted field name passed with each lookup is what ButterKnife reports
 * if the view is absent or of the wrong type.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class PMElfListActivity$$ViewBinder<T extends PMElfListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source) {
        activity.listSrlv = (RecyclerView)finder.castView((View)finder.findRequiredView(source, 2131299942, "field \'listSrlv\'"), 2131299942, "field \'listSrlv\'");
        activity.demoSrl = (SmartRefreshLayout)finder.castView((View)finder.findRequiredView(source, 2131297849, "field \'demoSrl\'"), 2131297849, "field \'demoSrl\'");
        activity.pageTitleTv = (TextView)finder.castView((View)finder.findRequiredView(source, 2131300736, "field \'pageTitleTv\'"), 2131300736, "field \'pageTitleTv\'");
        activity.pageCancelIv = (ImageView)finder.castView((View)finder.findRequiredView(source, 2131300719, "field \'pageCancelIv\'"), 2131300719, "field \'pageCancelIv\'");
        // pageRightTv is cast to ImageView, matching its declared type in the activity despite the
        // Tv suffix.
        activity.pageRightTv = (ImageView)finder.castView((View)finder.findRequiredView(source, 2131300730, "field \'pageRightTv\'"), 2131300730, "field \'pageRightTv\'");
        activity.topmenu = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, 2131303085, "field \'topmenu\'"), 2131303085, "field \'topmenu\'");
    }

    @Override
    public void unbind(T activity) {
        // Nulling every bound field lets the views be released once the activity is unbound.
        activity.listSrlv = null;
        activity.demoSrl = null;
        activity.pageTitleTv = null;
        activity.pageCancelIv = null;
        activity.pageRightTv = null;
        activity.topmenu = null;
    }
}
