/*
 * Fills the seven view fields of a ModuleListAdapter.RViewHolder from a module row view and clears
 * them again. bind looks up each view by its id in the source and casts it to the field's declared
 * type. unbind sets the same seven fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ModuleListAdapter$RViewHolder$$ViewBinder<T extends ModuleListAdapter.RViewHolder>
    implements ButterKnife.ViewBinder<T>
{

    public ModuleListAdapter$RViewHolder$$ViewBinder()
    {
    }

    /**
     * The field name passed with each lookup is used in the error message if the layout lacks that
     * id. castView checks each found view against the field's declared type before it is assigned.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View)finder.findRequiredView(source, R.id.module_change_iv, "field 'moduleChangeIv'");
        target.moduleChangeIv = (ImageView)finder.castView(view, R.id.module_change_iv, "field 'moduleChangeIv'");
        view = (View)finder.findRequiredView(source, R.id.module_img, "field 'moduleImg'");
        target.moduleImg = (ImageView)finder.castView(view, R.id.module_img, "field 'moduleImg'");
        view = (View)finder.findRequiredView(source, R.id.module_name, "field 'moduleName'");
        target.moduleName = (TextView)finder.castView(view, R.id.module_name, "field 'moduleName'");
        view = (View)finder.findRequiredView(source, R.id.module_new_number, "field 'moduleNewNumber'");
        target.moduleNewNumber = (TextView)finder.castView(view, R.id.module_new_number, "field 'moduleNewNumber'");
        view = (View)finder.findRequiredView(source, R.id.module_info, "field 'moduleInfo'");
        target.moduleInfo = (TextView)finder.castView(view, R.id.module_info, "field 'moduleInfo'");
        // moduleItemDivide is declared as a plain View, so the found view is stored without a
        // cast.
        view = (View)finder.findRequiredView(source, R.id.module_item_divide, "field 'moduleItemDivide'");
        target.moduleItemDivide = view;
        view = (View)finder.findRequiredView(source, R.id.module_rl, "field 'moduleRl'");
        target.moduleRl = (RelativeLayout)finder.castView(view, R.id.module_rl, "field 'moduleRl'");
    }

    /**
     * Releases every view that bind stored. A field read after this call is null until the next
     * bind.
     */
    @Override
    public void unbind(T target)
    {
        target.moduleChangeIv = null;
        target.moduleImg = null;
        target.moduleName = null;
        target.moduleNewNumber = null;
        target.moduleInfo = null;
        target.moduleItemDivide = null;
        target.moduleRl = null;
    }
}
