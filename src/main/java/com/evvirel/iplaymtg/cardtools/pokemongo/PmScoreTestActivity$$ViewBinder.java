/*
 * Connects each widget field of a PmScoreTestActivity to the view with the matching layout id,
 * then clears those fields again. bind runs one pair of steps per field: it finds the view in the
 * source, then casts it to the field's declared type. unbind sets the same thirteen fields back to
 * null. The activity calls ButterKnife.bind right after setContentView, so every id must already
 * be in the inflated layout by then.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PmScoreTestActivity$$ViewBinder<T extends PmScoreTestActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Fills target's fields in declaration order, with view as a reusable scratch variable.
     * findRequiredView fails, quoting the field text such as "field 'testRl'", when the id is not
     * in source. castView then fails with the same text if the view's class does not match the
     * field type, for example if test_rl were not a RelativeLayout.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.test_rl, "field 'testRl'");
        target.testRl = (RelativeLayout) finder.castView(view, R.id.test_rl, "field 'testRl'");
        view = (View) finder.findRequiredView(source, R.id.add_test_item, "field 'addTestItem'");
        target.addTestItem = (ImageView) finder.castView(view, R.id.add_test_item, "field 'addTestItem'");
        view = (View) finder.findRequiredView(source, R.id.input_rv, "field 'inputRv'");
        target.inputRv = (RecyclerView) finder.castView(view, R.id.input_rv, "field 'inputRv'");
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.bottomBar = (LinearLayout) finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
        view = (View) finder.findRequiredView(source, R.id.pm_name_tv, "field 'pmNameTv'");
        target.pmNameTv = (TextView) finder.castView(view, R.id.pm_name_tv, "field 'pmNameTv'");
        view = (View) finder.findRequiredView(source, R.id.pm_ename_tv, "field 'pmEnameTv'");
        target.pmEnameTv = (TextView) finder.castView(view, R.id.pm_ename_tv, "field 'pmEnameTv'");
        view = (View) finder.findRequiredView(source, R.id.pm_basic_rl_sub, "field 'pmBasicRlSub'");
        target.pmBasicRlSub = (RelativeLayout) finder.castView(view, R.id.pm_basic_rl_sub, "field 'pmBasicRlSub'");
        view = (View) finder.findRequiredView(source, R.id.pm_icon_bg, "field 'pmIconBg'");
        target.pmIconBg = (ImageView) finder.castView(view, R.id.pm_icon_bg, "field 'pmIconBg'");
        view = (View) finder.findRequiredView(source, R.id.pm_icon_iv, "field 'pmIconIv'");
        target.pmIconIv = (ImageView) finder.castView(view, R.id.pm_icon_iv, "field 'pmIconIv'");
        view = (View) finder.findRequiredView(source, R.id.pm_basic_rl, "field 'pmBasicRl'");
        target.pmBasicRl = (RelativeLayout) finder.castView(view, R.id.pm_basic_rl, "field 'pmBasicRl'");
        view = (View) finder.findRequiredView(source, R.id.commit_test, "field 'commitTest'");
        target.commitTest = (ImageView) finder.castView(view, R.id.commit_test, "field 'commitTest'");
    }

    /**
     * Nulls every field that bind set, so the target keeps no references to views. A field read
     * after this call gives a NullPointerException.
     */
    public void unbind(T target) {
        target.testRl = null;
        target.addTestItem = null;
        target.inputRv = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.bottomBar = null;
        target.pmNameTv = null;
        target.pmEnameTv = null;
        target.pmBasicRlSub = null;
        target.pmIconBg = null;
        target.pmIconIv = null;
        target.pmBasicRl = null;
        target.commitTest = null;
    }
}
