/*
 * Binds the views of the data analysis screen's layout onto the public fields of a
 * DataAnalysisActivity and releases them again. bind resolves each id against source through the
 * finder, and every lookup is required, so the layout must already be in place. The quoted field
 * description is what the finder reports when an id is absent. unbind mirrors bind and must null
 * the same set of fields.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DataAnalysisActivity$$ViewBinder<T extends DataAnalysisActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts the found view to the declared type of the target field, here the
        // title TextView.
        view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        // The divider fields dv, dv1, dv2 and dv3 are declared as plain View, so the found view is
        // assigned without a cast.
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.pie_title_tv, "field 'pieTitleTv'");
        target.pieTitleTv = finder.castView(view, R.id.pie_title_tv, "field 'pieTitleTv'");
        view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = finder.findRequiredView(source, R.id.pie_view, "field 'pieView'");
        target.pieView = finder.castView(view, R.id.pie_view, "field 'pieView'");
        view = finder.findRequiredView(source, R.id.pie_info_view, "field 'pieInfoView'");
        target.pieInfoView = finder.castView(view, R.id.pie_info_view, "field 'pieInfoView'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
        view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.dv2 = view;
        view = finder.findRequiredView(source, R.id.histogram_title_tv, "field 'histogramTitleTv'");
        target.histogramTitleTv = finder.castView(view, R.id.histogram_title_tv, "field 'histogramTitleTv'");
        view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.dv3 = view;
        view = finder.findRequiredView(source, R.id.histogram_view, "field 'histogramView'");
        target.histogramView = finder.castView(view, R.id.histogram_view, "field 'histogramView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each bound field drops the activity's references to its views; a field added to
        // bind needs a matching line here.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.pieTitleTv = null;
        target.dv1 = null;
        target.pieView = null;
        target.pieInfoView = null;
        target.page = null;
        target.dv2 = null;
        target.histogramTitleTv = null;
        target.dv3 = null;
        target.histogramView = null;
    }
}
