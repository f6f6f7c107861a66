/*
 * Connects the activity's view fields to the views of its inflated layout and later releases them.
 * bind looks up each view by resource id in the given source, casts it to the field's declared
 * type and assigns it to the target. unbind sets the same fields back to null. bind must run after
 * the activity's layout has been set, because every lookup is a required one and ButterKnife
 * throws when a view is absent or has the wrong type.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Generic over UnpackResultActivity and its subclasses. It writes the target's fields directly, so
 * those fields must stay non-private and keep the declared types used in the casts below.
 */
public class UnpackResultActivity$$ViewBinder<T extends UnpackResultActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed sequence, and the first missing or mistyped view stops binding.
     * Fields assigned before that point keep their views, and later fields stay unassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of statements finds a view and then
        // casts it. The quoted field description is used only in ButterKnife's error message when
        // the lookup or cast fails.
        View view;
        view = finder.findRequiredView(source, 2131297171, "field \'cardRl\'");
        target.cardRl = (RelativeLayout) finder.castView(view, 2131297171, "field \'cardRl\'");
        view = finder.findRequiredView(source, 2131300736, "field \'pageTitleTv\'");
        target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field \'pageTitleTv\'");
        view = finder.findRequiredView(source, 2131300719, "field \'pageCancelIv\'");
        target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field \'pageCancelIv\'");
        // dv is declared as a plain View, so it is assigned without a cast and any view type at
        // this id is accepted.
        view = finder.findRequiredView(source, 2131297995, "field \'dv\'");
        target.dv = view;
        view = finder.findRequiredView(source, 2131301379, "field \'recyclerView\'");
        target.recyclerView = (RecyclerView) finder.castView(view, 2131301379, "field \'recyclerView\'");
        view = finder.findRequiredView(source, R.id.un_pack_result_bg, "field 'unPackResultBg'");
        target.unPackResultBg = (ImageView) finder.castView(view, R.id.un_pack_result_bg, "field 'unPackResultBg'");
        view = finder.findRequiredView(source, R.id.un_pack_dust_tv, "field 'unPackDustTv'");
        target.unPackDustTv = (TextView) finder.castView(view, R.id.un_pack_dust_tv, "field 'unPackDustTv'");
        view = finder.findRequiredView(source, R.id.un_pack_num_0_tv, "field 'unPackNum0Tv'");
        target.unPackNum0Tv = (TextView) finder.castView(view, R.id.un_pack_num_0_tv, "field 'unPackNum0Tv'");
        view = finder.findRequiredView(source, R.id.un_pack_num_1_tv, "field 'unPackNum1Tv'");
        target.unPackNum1Tv = (TextView) finder.castView(view, R.id.un_pack_num_1_tv, "field 'unPackNum1Tv'");
        view = finder.findRequiredView(source, R.id.un_pack_num_2_tv, "field 'unPackNum2Tv'");
        target.unPackNum2Tv = (TextView) finder.castView(view, R.id.un_pack_num_2_tv, "field 'unPackNum2Tv'");
        view = finder.findRequiredView(source, R.id.nested_scroll_view, "field 'nestedScrollView'");
        target.nestedScrollView = (NestedScrollView) finder.castView(view, R.id.nested_scroll_view, "field 'nestedScrollView'");
        view = finder.findRequiredView(source, R.id.result_info_ll, "field 'resultInfoLl'");
        target.resultInfoLl = (LinearLayout) finder.castView(view, R.id.result_info_ll, "field 'resultInfoLl'");
        view = finder.findRequiredView(source, R.id.un_pack_num_3_tv, "field 'unPackNum3Tv'");
        target.unPackNum3Tv = (TextView) finder.castView(view, R.id.un_pack_num_3_tv, "field 'unPackNum3Tv'");
        view = finder.findRequiredView(source, R.id.un_pack_num_4_tv, "field 'unPackNum4Tv'");
        target.unPackNum4Tv = (TextView) finder.castView(view, R.id.un_pack_num_4_tv, "field 'unPackNum4Tv'");
        view = finder.findRequiredView(source, R.id.un_pack_num_5_tv, "field 'unPackNum5Tv'");
        target.unPackNum5Tv = (TextView) finder.castView(view, R.id.un_pack_num_5_tv, "field 'unPackNum5Tv'");
        view = finder.findRequiredView(source, R.id.dust_1_tv, "field 'dust1Tv'");
        target.dust1Tv = (TextView) finder.castView(view, R.id.dust_1_tv, "field 'dust1Tv'");
        view = finder.findRequiredView(source, R.id.pack_num_tv, "field 'packNumTv'");
        target.packNumTv = (TextView) finder.castView(view, R.id.pack_num_tv, "field 'packNumTv'");
        view = finder.findRequiredView(source, R.id.result_info_sub_rl, "field 'resultInfoSubRl'");
        target.resultInfoSubRl = (RelativeLayout) finder.castView(view, R.id.result_info_sub_rl, "field 'resultInfoSubRl'");
        view = finder.findRequiredView(source, R.id.result_info_rl, "field 'resultInfoRl'");
        target.resultInfoRl = (RelativeLayout) finder.castView(view, R.id.result_info_rl, "field 'resultInfoRl'");
        view = finder.findRequiredView(source, R.id.un_limit_info_tx, "field 'unLimitInfoTx'");
        target.unLimitInfoTx = (TextView) finder.castView(view, R.id.un_limit_info_tx, "field 'unLimitInfoTx'");
        // The share field is bound to the order_iv id. The field name and id differ, so trace this
        // view in the layout by its id, not by the field name.
        view = finder.findRequiredView(source, R.id.order_iv, "field 'share'");
        target.share = (ImageView) finder.castView(view, R.id.order_iv, "field 'share'");
        // This is the last view bound. The activity's setupViews gives it a click listener and
        // sets its visibility from the url extra.
        view = finder.findRequiredView(source, R.id.image_click, "field 'imageClick'");
        target.imageClick = (TextView) finder.castView(view, R.id.image_click, "field 'imageClick'");
    }

    /**
     * Clears every field that bind assigned, in the same order, so the activity stops holding
     * these views. Any code that runs after this call sees null in those fields and must check
     * before use.
     */
    @Override
    public void unbind(T target) {
        target.cardRl = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.recyclerView = null;
        target.unPackResultBg = null;
        target.unPackDustTv = null;
        target.unPackNum0Tv = null;
        target.unPackNum1Tv = null;
        target.unPackNum2Tv = null;
        target.nestedScrollView = null;
        target.resultInfoLl = null;
        target.unPackNum3Tv = null;
        target.unPackNum4Tv = null;
        target.unPackNum5Tv = null;
        target.dust1Tv = null;
        target.packNumTv = null;
        target.resultInfoSubRl = null;
        target.resultInfoRl = null;
        target.unLimitInfoTx = null;
        target.share = null;
        target.imageClick = null;
    }
}
