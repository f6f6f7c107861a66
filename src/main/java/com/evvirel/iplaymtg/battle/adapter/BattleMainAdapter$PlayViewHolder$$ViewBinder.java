/*
 * Connects the four fields of a BattleMainAdapter.PlayViewHolder, the joined-match row, to their
 * views by id, and clears them again in unbind. Each lookup goes through findRequiredView and then
 * castView to the field's declared type.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BattleMainAdapter$PlayViewHolder$$ViewBinder<T extends BattleMainAdapter.PlayViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.userMatchTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_match_title_tv, "field 'userMatchTitleTv'"), R.id.user_match_title_tv, "field 'userMatchTitleTv'");
        target.userMatchInfoTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_match_info_tv, "field 'userMatchInfoTv'"), R.id.user_match_info_tv, "field 'userMatchInfoTv'");
        // The field name userMatchLookMore differs from its id user_match_look_tv. Error text for
        // a missing view quotes the field name, not the id.
        target.userMatchLookMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_match_look_tv, "field 'userMatchLookMore'"), R.id.user_match_look_tv, "field 'userMatchLookMore'");
        target.userMatchRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_match_rl, "field 'userMatchRl'"), R.id.user_match_rl, "field 'userMatchRl'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the four fields that bind set, in the same order.
        target.userMatchTitleTv = null;
        target.userMatchInfoTv = null;
        target.userMatchLookMore = null;
        target.userMatchRl = null;
    }
}
