/*
 * Connects the five fields of a BattleMainAdapter.TitleViewHolder, two tab labels, their two arrow
 * icons and the row container, to views in the title item. bind finds each one by id and casts it
 * to the field type, and unbind sets them all back to null.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BattleMainAdapter$TitleViewHolder$$ViewBinder<T extends BattleMainAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.currentTagTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_tag_tx, "field 'currentTagTx'"), R.id.current_tag_tx, "field 'currentTagTx'");
        target.iconView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_view, "field 'iconView'"), R.id.icon_view, "field 'iconView'");
        // The second label and icon use the ids carrying a 1, so each field pair maps to its own
        // child and neither tab overwrites the other.
        target.currentTag1Tx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_tag1_tx, "field 'currentTag1Tx'"), R.id.current_tag1_tx, "field 'currentTag1Tx'");
        target.icon1View = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon1_view, "field 'icon1View'"), R.id.icon1_view, "field 'icon1View'");
        target.titleRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.title_rl, "field 'titleRl'"), R.id.title_rl, "field 'titleRl'");
    }

    @Override
    public void unbind(T target) {
        // After this the holder keeps no view references until the next bind.
        target.currentTagTx = null;
        target.iconView = null;
        target.currentTag1Tx = null;
        target.icon1View = null;
        target.titleRl = null;
    }
}
