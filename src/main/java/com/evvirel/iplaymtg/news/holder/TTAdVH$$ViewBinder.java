/*
 * Wires the view fields of a TTAdVH to views found by ID in a source object, and clears them
 * again. bind looks up each of the thirteen IDs through the ButterKnife finder, which fails when a
 * required view is absent, then casts the found view to the field's declared type. unbind nulls
 * the same thirteen fields. Both methods must stay in step with the @Bind fields of TTAdVH,
 * because its constructor reads ttIv1, ttIv2 and ttFlay right after binding.
 */
package com.evvirel.iplaymtg.news.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class TTAdVH$$ViewBinder<T extends TTAdVH> implements ButterKnife.ViewBinder<T> {
    /**
     * The string passed with each ID names the field in the error raised when that view is
     * missing. The order of the lookups has no effect on the result.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ttRlLay, "field 'ttRlLay'");
        target.ttRlLay = finder.castView(view, R.id.ttRlLay, "field 'ttRlLay'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.ttFlay, "field 'ttFlay'");
        target.ttFlay = finder.castView(view, R.id.ttFlay, "field 'ttFlay'");
        view = finder.findRequiredView(source, R.id.ttIv, "field 'ttIv'");
        target.ttIv = finder.castView(view, R.id.ttIv, "field 'ttIv'");
        view = finder.findRequiredView(source, R.id.ttIv1, "field 'ttIv1'");
        target.ttIv1 = finder.castView(view, R.id.ttIv1, "field 'ttIv1'");
        view = finder.findRequiredView(source, R.id.ttIv2, "field 'ttIv2'");
        target.ttIv2 = finder.castView(view, R.id.ttIv2, "field 'ttIv2'");
        view = finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'");
        target.iconIv = finder.castView(view, R.id.iconIv, "field 'iconIv'");
        view = finder.findRequiredView(source, R.id.sourceTv, "field 'sourceTv'");
        target.sourceTv = finder.castView(view, R.id.sourceTv, "field 'sourceTv'");
        view = finder.findRequiredView(source, R.id.adIv, "field 'adIv'");
        target.adIv = finder.castView(view, R.id.adIv, "field 'adIv'");
        view = finder.findRequiredView(source, R.id.adTv, "field 'adTv'");
        target.adTv = finder.castView(view, R.id.adTv, "field 'adTv'");
        view = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
        target.closeIv = finder.castView(view, R.id.closeIv, "field 'closeIv'");
        view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        // dv0 is declared as a plain View, so the found view is stored without a cast.
        target.dv0 = view;
        view = finder.findRequiredView(source, R.id.ttIvLL, "field 'ttIvLL'");
        target.ttIvLL = finder.castView(view, R.id.ttIvLL, "field 'ttIvLL'");
    }

    /**
     * Nulls every bound field, so the holder no longer references its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.ttRlLay = null;
        target.titleTv = null;
        target.ttFlay = null;
        target.ttIv = null;
        target.ttIv1 = null;
        target.ttIv2 = null;
        target.iconIv = null;
        target.sourceTv = null;
        target.adIv = null;
        target.adTv = null;
        target.closeIv = null;
        target.dv0 = null;
        target.ttIvLL = null;
    }
}
