/*
 * Looks up the required RecyclerView with id list_item_srl in the source and casts it into
 * listSrlv on a TrenderAndOfficalFragment; unbind sets that field back to null.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class TrenderAndOfficalFragment$$ViewBinder<T extends com.evvirel.iplaymtg.gamecenter.fragment.TrenderAndOfficalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_item_srl, "field 'listSrlv'");
        target.listSrlv = finder.castView(view, R.id.list_item_srl, "field 'listSrlv'");
    }

    @Override
    public void unbind(T target) {
        target.listSrlv = null;
    }
}
