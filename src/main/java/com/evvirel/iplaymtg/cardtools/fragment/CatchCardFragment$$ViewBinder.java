/*
 * Connects the fragment's six public view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup goes through findRequiredView, whose label string names
 * the field if the view is absent, and castView converts the found View to the field's declared
 * type.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CatchCardFragment$$ViewBinder<T extends CatchCardFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hand_num, "field 'handNum'");
        target.handNum = finder.castView(view, R.id.hand_num, "field 'handNum'");
        view = finder.findRequiredView(source, R.id.mana_num, "field 'manaNum'");
        target.manaNum = finder.castView(view, R.id.mana_num, "field 'manaNum'");
        view = finder.findRequiredView(source, R.id.hand_dv1, "field 'handDv1'");
        // handDv1 is declared as a plain View, so the found view is assigned without a cast.
        target.handDv1 = view;
        view = finder.findRequiredView(source, R.id.fragment1_list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.fragment1_list, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.round_num, "field 'roundNum'");
        target.roundNum = finder.castView(view, R.id.round_num, "field 'roundNum'");
        view = finder.findRequiredView(source, R.id.page1, "field 'page1'");
        target.page1 = finder.castView(view, R.id.page1, "field 'page1'");
    }

    @Override
    public void unbind(T target) {
        target.handNum = null;
        target.manaNum = null;
        target.handDv1 = null;
        target.recyclerView = null;
        target.roundNum = null;
        target.page1 = null;
    }
}
