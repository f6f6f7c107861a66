/*
 * Fills the three view fields of a ModuleListAdapter.TitleViewHolder, text1, text2 and dv0, by
 * looking each up by id and casting the text views, and unbind sets all three back to null.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ModuleListAdapter$TitleViewHolder$$ViewBinder<T extends ModuleListAdapter.TitleViewHolder>
    implements ButterKnife.ViewBinder<T>
{

    public ModuleListAdapter$TitleViewHolder$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View)finder.findRequiredView(source, R.id.text1, "field 'text1'");
        target.text1 = (TextView)finder.castView(view, R.id.text1, "field 'text1'");
        view = (View)finder.findRequiredView(source, R.id.text2, "field 'text2'");
        target.text2 = (TextView)finder.castView(view, R.id.text2, "field 'text2'");
        // dv0 is declared as a plain View, so it is stored without a cast.
        view = (View)finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
    }

    @Override
    public void unbind(T target)
    {
        target.text1 = null;
        target.text2 = null;
        target.dv0 = null;
    }
}
