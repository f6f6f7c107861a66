/*
 * Binds PmScoreSelectActivity's one view field: bind finds the required view by
 * R.id.select_elf_btn and casts it to ImageView, and unbind sets it back to null.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PmScoreSelectActivity$$ViewBinder<T extends PmScoreSelectActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source) {
        activity.selectElfBtn = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.select_elf_btn, "field \'selectElfBtn\'"), R.id.select_elf_btn, "field \'selectElfBtn\'");
    }

    @Override
    public void unbind(T activity) {
        activity.selectElfBtn = null;
    }
}
