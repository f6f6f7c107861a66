/*
 * Connects a PMElfDetailActivity to its layout through ButterKnife. bind looks up each required
 * view by resource id in source, casts it to the declared type and stores it in the matching
 * public field of target. unbind sets those same fields back to null. The activity reads these
 * fields directly, so bind has to run after its content view is set and before any field is used,
 * and any read after unbind sees null.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on T so the same binder serves PMElfDetailActivity and any subclass; the fields it writes
 * must keep the names and types used here and stay visible from this package.
 */
public class PMElfDetailActivity$$ViewBinder<T extends PMElfDetailActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pm_icon_iv, "field 'pmIconIv'");
		target.pmIconIv = finder.castView(view, R.id.pm_icon_iv, "field 'pmIconIv'");
		view = finder.findRequiredView(source, R.id.pm_name_tv, "field 'pmNameTv'");
		target.pmNameTv = finder.castView(view, R.id.pm_name_tv, "field 'pmNameTv'");
		view = finder.findRequiredView(source, R.id.pm_ename_tv, "field 'pmEnameTv'");
		target.pmEnameTv = finder.castView(view, R.id.pm_ename_tv, "field 'pmEnameTv'");
		// dv0 is declared as a plain View, so the found view is stored as it is, without castView.
		view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
		target.dv0 = view;
		view = finder.findRequiredView(source, R.id.pm_basic_rl_sub, "field 'pmBasicRlSub'");
		target.pmBasicRlSub = finder.castView(view, R.id.pm_basic_rl_sub, "field 'pmBasicRlSub'");
		view = finder.findRequiredView(source, R.id.pm_basic_rl, "field 'pmBasicRl'");
		target.pmBasicRl = finder.castView(view, R.id.pm_basic_rl, "field 'pmBasicRl'");
		view = finder.findRequiredView(source, R.id.pm_moves_rl, "field 'pmMovesRl'");
		target.pmMovesRl = finder.castView(view, R.id.pm_moves_rl, "field 'pmMovesRl'");
		view = finder.findRequiredView(source, R.id.pm_rl, "field 'pmRl'");
		target.pmRl = finder.castView(view, R.id.pm_rl, "field 'pmRl'");
		view = finder.findRequiredView(source, R.id.pm_types_tv, "field 'pmTypesTv'");
		target.pmTypesTv = finder.castView(view, R.id.pm_types_tv, "field 'pmTypesTv'");
		view = finder.findRequiredView(source, R.id.pm_height_tv, "field 'pmHeightTv'");
		target.pmHeightTv = finder.castView(view, R.id.pm_height_tv, "field 'pmHeightTv'");
		view = finder.findRequiredView(source, R.id.pm_weight_tv, "field 'pmWeightTv'");
		target.pmWeightTv = finder.castView(view, R.id.pm_weight_tv, "field 'pmWeightTv'");
		view = finder.findRequiredView(source, R.id.pm_table_1, "field 'pmTable1'");
		target.pmTable1 = finder.castView(view, R.id.pm_table_1, "field 'pmTable1'");
		view = finder.findRequiredView(source, R.id.pm_ti_tv, "field 'pmTiTv'");
		target.pmTiTv = finder.castView(view, R.id.pm_ti_tv, "field 'pmTiTv'");
		view = finder.findRequiredView(source, R.id.pm_attack_tv, "field 'pmAttackTv'");
		target.pmAttackTv = finder.castView(view, R.id.pm_attack_tv, "field 'pmAttackTv'");
		view = finder.findRequiredView(source, R.id.pm_defense_tv, "field 'pmDefenseTv'");
		target.pmDefenseTv = finder.castView(view, R.id.pm_defense_tv, "field 'pmDefenseTv'");
		view = finder.findRequiredView(source, R.id.pm_cp_tv, "field 'pmCpTv'");
		target.pmCpTv = finder.castView(view, R.id.pm_cp_tv, "field 'pmCpTv'");
		view = finder.findRequiredView(source, R.id.pm_capture_tv, "field 'pmCaptureTv'");
		target.pmCaptureTv = finder.castView(view, R.id.pm_capture_tv, "field 'pmCaptureTv'");
		view = finder.findRequiredView(source, R.id.pm_free_tv, "field 'pmFreeTv'");
		target.pmFreeTv = finder.castView(view, R.id.pm_free_tv, "field 'pmFreeTv'");
		view = finder.findRequiredView(source, R.id.pm_table_2, "field 'pmTable2'");
		target.pmTable2 = finder.castView(view, R.id.pm_table_2, "field 'pmTable2'");
		// addMoves in the activity keeps the first child of these two containers and replaces all
		// the rest, so whatever sits first in the layout survives every refill.
		view = finder.findRequiredView(source, R.id.first_moves_rl, "field 'firstMovesRl'");
		target.firstMovesRl = finder.castView(view, R.id.first_moves_rl, "field 'firstMovesRl'");
		view = finder.findRequiredView(source, R.id.second_moves_rl, "field 'secondMovesRl'");
		target.secondMovesRl = finder.castView(view, R.id.second_moves_rl, "field 'secondMovesRl'");
		view = finder.findRequiredView(source, R.id.pm_icon_bg, "field 'pmIconBg'");
		target.pmIconBg = finder.castView(view, R.id.pm_icon_bg, "field 'pmIconBg'");
		view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
		target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
		view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
		target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
		view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
		target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
		// The previous, score-test and next buttons bound here only get click listeners in the
		// activity's bindListeners, which runs after the first record has loaded.
		view = finder.findRequiredView(source, R.id.pm_pre_iv, "field 'pmPreIv'");
		target.pmPreIv = finder.castView(view, R.id.pm_pre_iv, "field 'pmPreIv'");
		view = finder.findRequiredView(source, R.id.pm_test_iv, "field 'pmTestIv'");
		target.pmTestIv = finder.castView(view, R.id.pm_test_iv, "field 'pmTestIv'");
		view = finder.findRequiredView(source, R.id.pm_next_iv, "field 'pmNextIv'");
		target.pmNextIv = finder.castView(view, R.id.pm_next_iv, "field 'pmNextIv'");
	}

	/**
	 * Clears exactly the fields that bind assigned, so the activity stops holding references to
	 * the views; after this call every one of them reads as null.
	 */
	@Override
	public void unbind(T target) {
		target.pmIconIv = null;
		target.pmNameTv = null;
		target.pmEnameTv = null;
		target.dv0 = null;
		target.pmBasicRlSub = null;
		target.pmBasicRl = null;
		target.pmMovesRl = null;
		target.pmRl = null;
		target.pmTypesTv = null;
		target.pmHeightTv = null;
		target.pmWeightTv = null;
		target.pmTable1 = null;
		target.pmTiTv = null;
		target.pmAttackTv = null;
		target.pmDefenseTv = null;
		target.pmCpTv = null;
		target.pmCaptureTv = null;
		target.pmFreeTv = null;
		target.pmTable2 = null;
		target.firstMovesRl = null;
		target.secondMovesRl = null;
		target.pmIconBg = null;
		target.pageTitleTv = null;
		target.pageCancelIv = null;
		target.topmenu = null;
		target.pmPreIv = null;
		target.pmTestIv = null;
		target.pmNextIv = null;
	}
}
