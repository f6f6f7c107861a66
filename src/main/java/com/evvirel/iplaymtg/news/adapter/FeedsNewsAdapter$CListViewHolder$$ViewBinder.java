/*
 * Binds FeedsNewsAdapter's CListViewHolder to three views by id (a TextView, an ImageView and a
 * LinearLayout), and nulls the same three fields in unbind.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeedsNewsAdapter$CListViewHolder$$ViewBinder<T extends FeedsNewsAdapter.CListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.txt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt, "field 'txt'"), R.id.txt, "field 'txt'");
        target.img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'img'"), R.id.img, "field 'img'");
        // childItemLl is found under child_item_ll. As with txt and img, a missing view or one of
        // the wrong type makes bind fail with an error naming the field.
        target.childItemLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.child_item_ll, "field 'childItemLl'"), R.id.child_item_ll, "field 'childItemLl'");
    }

    @Override
    public void unbind(T target) {
        target.txt = null;
        target.img = null;
        target.childItemLl = null;
    }
}
