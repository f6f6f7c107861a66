/*
 * Fills the thirteen view fields of a MagicalPriceAdapter.ClistViewHolder from a row view and
 * clears them again. For each field, bind looks up the view by its resource id in the source and
 * casts it to the field's declared type. unbind sets the same thirteen fields back to null. Every
 * view lookup has to succeed, so the row layout must contain each of these ids.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicalPriceAdapter$ClistViewHolder$$ViewBinder<T extends MagicalPriceAdapter.ClistViewHolder>
    implements ButterKnife.ViewBinder<T>
{

    public MagicalPriceAdapter$ClistViewHolder$$ViewBinder()
    {
    }

    /**
     * Each lookup goes through findRequiredView, and the string passed with it names the field, so
     * an id missing from the layout fails with a message naming that field. castView then checks
     * the found view against the field's declared type. The order of the lookups has no effect,
     * because each field is set on its own.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View)finder.findRequiredView(source, R.id.text_id, "field 'textId'");
        target.textId = (TextView)finder.castView(view, R.id.text_id, "field 'textId'");
        view = (View)finder.findRequiredView(source, R.id.image_card, "field 'imageCard'");
        target.imageCard = (ImageView)finder.castView(view, R.id.image_card, "field 'imageCard'");
        view = (View)finder.findRequiredView(source, R.id.cname, "field 'cname'");
        target.cname = (TextView)finder.castView(view, R.id.cname, "field 'cname'");
        view = (View)finder.findRequiredView(source, R.id.ename, "field 'ename'");
        target.ename = (TextView)finder.castView(view, R.id.ename, "field 'ename'");
        view = (View)finder.findRequiredView(source, R.id.text_trade, "field 'textTrade'");
        target.textTrade = (TextView)finder.castView(view, R.id.text_trade, "field 'textTrade'");
        view = (View)finder.findRequiredView(source, R.id.text_price, "field 'textPrice'");
        target.textPrice = (TextView)finder.castView(view, R.id.text_price, "field 'textPrice'");
        view = (View)finder.findRequiredView(source, R.id.text_rise, "field 'textRise'");
        target.textRise = (TextView)finder.castView(view, R.id.text_rise, "field 'textRise'");
        view = (View)finder.findRequiredView(source, R.id.rl_magical, "field 'rlMagical'");
        target.rlMagical = (RelativeLayout)finder.castView(view, R.id.rl_magical, "field 'rlMagical'");
        view = (View)finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
        target.imageIcon = (ImageView)finder.castView(view, R.id.image_icon, "field 'imageIcon'");
        // viewLine, view10, view11 and view12 are declared as plain View, so the found view is
        // stored as is and needs no cast.
        view = (View)finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.viewLine = view;
        view = (View)finder.findRequiredView(source, R.id.view10, "field 'view10'");
        target.view10 = view;
        view = (View)finder.findRequiredView(source, R.id.view11, "field 'view11'");
        target.view11 = view;
        view = (View)finder.findRequiredView(source, R.id.view12, "field 'view12'");
        target.view12 = view;
    }

    /**
     * Clears every field that bind set, so the holder stops referencing the row's views. A view
     * field read after this call is null until bind runs again.
     */
    @Override
    public void unbind(T target)
    {
        target.textId = null;
        target.imageCard = null;
        target.cname = null;
        target.ename = null;
        target.textTrade = null;
        target.textPrice = null;
        target.textRise = null;
        target.rlMagical = null;
        target.imageIcon = null;
        target.viewLine = null;
        target.view10 = null;
        target.view11 = null;
        target.view12 = null;
    }
}
