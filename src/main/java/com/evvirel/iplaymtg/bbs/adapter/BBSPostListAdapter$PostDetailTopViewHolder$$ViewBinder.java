/*
 * Copies view references from an inflated layout into the fields of the post-detail top view
 * holder, and clears them again. bind looks up each required view by resource ID in source through
 * the ButterKnife finder, casts it to the field's widget type, and stores it on target. unbind
 * sets the same fields back to null. Both methods must cover the same set of fields, or unbind
 * leaves a view reference behind.
 */
package com.evvirel.iplaymtg.bbs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded to the holder type, so both methods can write its fields directly.
 */
public class BBSPostListAdapter$PostDetailTopViewHolder$$ViewBinder<T extends BBSPostListAdapter.PostDetailTopViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every line below follows one pattern. findRequiredView reports an error naming the field
        // when the ID is absent from source, and castView checks the view against the field's
        // type. A layout change that drops or retypes a view therefore fails here at bind time,
        // not later as a null or a bad cast.
        target.contentLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.contentLlay, "field 'contentLlay'"), R.id.contentLlay, "field 'contentLlay'");
        target.hundredRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredRlay, "field 'hundredRlay'"), R.id.hundredRlay, "field 'hundredRlay'");
        target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        target.hundredIvLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredIvLlay, "field 'hundredIvLlay'"), R.id.hundredIvLlay, "field 'hundredIvLlay'");
        target.goTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goTv, "field 'goTv'"), R.id.goTv, "field 'goTv'");
        target.hundredUserRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredUserRlay, "field 'hundredUserRlay'"), R.id.hundredUserRlay, "field 'hundredUserRlay'");
        // The field name and the resource ID differ here: parentRlay is filled from lorParentRlay,
        // so renaming either side means updating this line.
        target.parentRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lorParentRlay, "field 'parentRlay'"), R.id.lorParentRlay, "field 'parentRlay'");
        target.parentViewRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.parentViewRlay, "field 'parentViewRlay'"), R.id.parentViewRlay, "field 'parentViewRlay'");
        target.heroLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.heroLlay, "field 'heroLlay'"), R.id.heroLlay, "field 'heroLlay'");
        target.regionRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.regionRlay, "field 'regionRlay'"), R.id.regionRlay, "field 'regionRlay'");
        target.regionLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.regionLlay, "field 'regionLlay'"), R.id.regionLlay, "field 'regionLlay'");
        target.lorTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lorTimeTv, "field 'lorTimeTv'"), R.id.lorTimeTv, "field 'lorTimeTv'");
        target.eNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.eNameTv, "field 'eNameTv'"), R.id.eNameTv, "field 'eNameTv'");
        target.lorNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lorNameTv, "field 'lorNameTv'"), R.id.lorNameTv, "field 'lorNameTv'");
        target.remindTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remindTv, "field 'remindTv'"), R.id.remindTv, "field 'remindTv'");
        // Likewise, pageLlay comes from the postPageLlay ID.
        target.pageLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.postPageLlay, "field 'pageLlay'"), R.id.postPageLlay, "field 'pageLlay'");
        target.attentionIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attentionIv, "field 'attentionIv'"), R.id.attentionIv, "field 'attentionIv'");
        target.levelHolderIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.levelHolderIv, "field 'levelHolderIv'"), R.id.levelHolderIv, "field 'levelHolderIv'");
        target.imgCardView = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.imgCardView, "field 'imgCardView'"), R.id.imgCardView, "field 'imgCardView'");
        target.attentionLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.attentionLlay, "field 'attentionLlay'"), R.id.attentionLlay, "field 'attentionLlay'");
        target.attentionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.attentionTv, "field 'attentionTv'"), R.id.attentionTv, "field 'attentionTv'");
        // hotTopDv is declared as a plain View, so the cast step is skipped.
        target.hotTopDv = (View) finder.findRequiredView(source, R.id.hotTopDv, "field 'hotTopDv'");
    }

    /**
     * After this the holder no longer references the inflated views, and its view fields must not
     * be used until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.contentLlay = null;
        target.hundredRlay = null;
        target.nameTv = null;
        target.hundredIvLlay = null;
        target.goTv = null;
        target.hundredUserRlay = null;
        target.parentRlay = null;
        target.parentViewRlay = null;
        target.heroLlay = null;
        target.regionRlay = null;
        target.regionLlay = null;
        target.lorTimeTv = null;
        target.eNameTv = null;
        target.lorNameTv = null;
        target.remindTv = null;
        target.pageLlay = null;
        target.attentionIv = null;
        target.levelHolderIv = null;
        target.imgCardView = null;
        target.attentionLlay = null;
        target.attentionTv = null;
        target.hotTopDv = null;
    }
}
