/*
 * Fills the fourteen view fields of a GameCenterViewHolder, the game card row of GameFragment's
 * list, from its inflated row view, and clears them on unbind. The holder's constructor calls
 * ButterKnife.bind on its item view, which reaches bind here. onBindViewHolder then writes text,
 * colours, images and a click listener into these fields for each row.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GameFragment$GameCenterAdapter$GameCenterViewHolder$$ViewBinder<T extends GameFragment.GameCenterAdapter.GameCenterViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * All fourteen lookups are required, so a row layout missing any of these ids makes the
     * holder's constructor throw while the row is being created.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.set_icon_iv, "field 'setIconIv'");
        target.setIconIv = finder.castView(view, R.id.set_icon_iv, "field 'setIconIv'");
        // The header holder also looks up text_name, but each holder searches only its own item
        // view, so the shared id does not clash.
        view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
        target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
        view = finder.findRequiredView(source, R.id.text_order, "field 'textOrder'");
        target.textOrder = finder.castView(view, R.id.text_order, "field 'textOrder'");
        view = finder.findRequiredView(source, R.id.image_iv, "field 'imageIv'");
        target.imageIv = finder.castView(view, R.id.image_iv, "field 'imageIv'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
        view = finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'");
        target.itemRl = finder.castView(view, R.id.item_rl, "field 'itemRl'");
        view = finder.findRequiredView(source, R.id.text_point_game, "field 'textPointGame'");
        target.textPointGame = finder.castView(view, R.id.text_point_game, "field 'textPointGame'");
        view = finder.findRequiredView(source, R.id.rl_point, "field 'rlPoint'");
        target.rlPoint = finder.castView(view, R.id.rl_point, "field 'rlPoint'");
        view = finder.findRequiredView(source, R.id.image_point, "field 'imagePoint'");
        target.imagePoint = finder.castView(view, R.id.image_point, "field 'imagePoint'");
        view = finder.findRequiredView(source, R.id.text_title_verse, "field 'textTitleVerse'");
        target.textTitleVerse = finder.castView(view, R.id.text_title_verse, "field 'textTitleVerse'");
        view = finder.findRequiredView(source, R.id.text_point, "field 'textPoint'");
        target.textPoint = finder.castView(view, R.id.text_point, "field 'textPoint'");
        view = finder.findRequiredView(source, R.id.text_order_people, "field 'textOrderPeople'");
        target.textOrderPeople = finder.castView(view, R.id.text_order_people, "field 'textOrderPeople'");
        view = finder.findRequiredView(source, R.id.image_item_start, "field 'imageItemStart'");
        target.imageItemStart = finder.castView(view, R.id.image_item_start, "field 'imageItemStart'");
        view = finder.findRequiredView(source, R.id.text_recommend, "field 'textRecommend'");
        target.textRecommend = finder.castView(view, R.id.text_recommend, "field 'textRecommend'");
    }

    /**
     * Clears the same fourteen fields that bind set, in the same order.
     */
    @Override
    public void unbind(T target) {
        target.setIconIv = null;
        target.textName = null;
        target.textOrder = null;
        target.imageIv = null;
        target.textTitle = null;
        target.itemRl = null;
        target.textPointGame = null;
        target.rlPoint = null;
        target.imagePoint = null;
        target.textTitleVerse = null;
        target.textPoint = null;
        target.textOrderPeople = null;
        target.imageItemStart = null;
        target.textRecommend = null;
    }
}
