/*
 * Binds PostDynamicVH's view fields with ButterKnife and releases them again. bind lets the parent
 * binder fill the inherited fields first. It then finds each view in source by id with
 * findRequiredView, casts it to the field's type with castView, and stores it on target. unbind
 * first clears the inherited fields through the parent, then sets every field assigned in bind
 * back to null. The two lists name the same 36 fields in the same order, so a field added to one
 * has to be added to the other.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CornerImageView;

/**
 * T is bounded by PostDynamicVH, so this binder works for that holder or any subclass of it.
 * Extending DynamicVH$$ViewBinder leaves the inherited view fields to the parent binder.
 */
public class PostDynamicVH$$ViewBinder<T extends PostDynamicVH> extends DynamicVH$$ViewBinder<T> {

    /**
     * Called with the holder as target and its item view as source. Every view below is required,
     * so a layout missing any of these ids fails here rather than leaving a null field to fail
     * later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the fields declared on DynamicVH are set before this class's own fields.
        super.bind(finder, target, source);
        // A single temporary reused for every lookup; only the target's fields keep the
        // references.
        View view;
        // If source has no view with this id, findRequiredView throws. Its message includes the
        // description string, which is why each call names the field it fills.
        view = finder.findRequiredView(source, R.id.guess_article_relative, "field 'guess_article_relative'");
        // castView casts the found view to the declared type of the field, such as RelativeLayout
        // here. A view of another type with the same id makes it throw instead of storing a wrong
        // reference.
        target.guess_article_relative = finder.castView(view, R.id.guess_article_relative, "field 'guess_article_relative'");
        view = finder.findRequiredView(source, R.id.guess_article_icon, "field 'guess_article_icon'");
        target.guess_article_icon = finder.castView(view, R.id.guess_article_icon, "field 'guess_article_icon'");
        view = finder.findRequiredView(source, R.id.guess_article_title, "field 'guess_article_title'");
        target.guess_article_title = finder.castView(view, R.id.guess_article_title, "field 'guess_article_title'");
        view = finder.findRequiredView(source, R.id.bbsLlay, "field 'bbsLlay'");
        target.bbsLlay = finder.castView(view, R.id.bbsLlay, "field 'bbsLlay'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.ivTopicRlay, "field 'ivTopicRlay'");
        target.ivTopicRlay = finder.castView(view, R.id.ivTopicRlay, "field 'ivTopicRlay'");
        view = finder.findRequiredView(source, R.id.ivTopic, "field 'ivTopic'");
        target.ivTopic = finder.castView(view, R.id.ivTopic, "field 'ivTopic'");
        view = finder.findRequiredView(source, R.id.videoIconIv, "field 'videoIconIv'");
        target.videoIconIv = finder.castView(view, R.id.videoIconIv, "field 'videoIconIv'");
        view = finder.findRequiredView(source, R.id.topicIvLl, "field 'topicIvLl'");
        target.topicIvLl = finder.castView(view, R.id.topicIvLl, "field 'topicIvLl'");
        // This lookup and the matching castView use an integer literal instead of an R.id
        // constant. findRequiredView must still find a view with exactly this id in source, and
        // both calls of the pair must use the same value.
        view = finder.findRequiredView(source, 2131299832, "field 'leftIv'");
        target.leftIv = finder.castView(view, 2131299832, "field 'leftIv'");
        view = finder.findRequiredView(source, 2131297230, "field 'centerIv'");
        target.centerIv = finder.castView(view, 2131297230, "field 'centerIv'");
        view = finder.findRequiredView(source, 2131301610, "field 'rightIv'");
        target.rightIv = finder.castView(view, 2131301610, "field 'rightIv'");
        view = finder.findRequiredView(source, R.id.deckRlay, "field 'deckRlay'");
        target.deckRlay = finder.castView(view, R.id.deckRlay, "field 'deckRlay'");
        view = finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'");
        target.bgIv = finder.castView(view, R.id.bgIv, "field 'bgIv'");
        view = finder.findRequiredView(source, 2131300750, "field 'parentRlay'");
        target.parentRlay = finder.castView(view, 2131300750, "field 'parentRlay'");
        view = finder.findRequiredView(source, R.id.parentCardRlay, "field 'parentCardRlay'");
        target.parentCardRlay = finder.castView(view, R.id.parentCardRlay, "field 'parentCardRlay'");
        view = finder.findRequiredView(source, R.id.deckNameTv, "field 'deckNameTv'");
        target.deckNameTv = finder.castView(view, R.id.deckNameTv, "field 'deckNameTv'");
        view = finder.findRequiredView(source, R.id.dustTv, "field 'dustTv'");
        target.dustTv = finder.castView(view, R.id.dustTv, "field 'dustTv'");
        view = finder.findRequiredView(source, R.id.legendTv, "field 'legendTv'");
        target.legendTv = finder.castView(view, R.id.legendTv, "field 'legendTv'");
        view = finder.findRequiredView(source, R.id.rareTv, "field 'rareTv'");
        target.rareTv = finder.castView(view, R.id.rareTv, "field 'rareTv'");
        view = finder.findRequiredView(source, R.id.commonTv, "field 'commonTv'");
        target.commonTv = finder.castView(view, R.id.commonTv, "field 'commonTv'");
        view = finder.findRequiredView(source, R.id.epicTv, "field 'epicTv'");
        target.epicTv = finder.castView(view, R.id.epicTv, "field 'epicTv'");
        view = finder.findRequiredView(source, R.id.magicLlay, "field 'magicLlay'");
        target.magicLlay = finder.castView(view, R.id.magicLlay, "field 'magicLlay'");
        view = finder.findRequiredView(source, 2131298444, "field 'gwentIv'");
        target.gwentIv = finder.castView(view, 2131298444, "field 'gwentIv'");
        view = finder.findRequiredView(source, R.id.hundredRlay, "field 'hundredRlay'");
        target.hundredRlay = finder.castView(view, R.id.hundredRlay, "field 'hundredRlay'");
        view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.hundredIvLlay, "field 'hundredIvLlay'");
        target.hundredIvLlay = finder.castView(view, R.id.hundredIvLlay, "field 'hundredIvLlay'");
        view = finder.findRequiredView(source, R.id.goTv, "field 'goTv'");
        target.goTv = finder.castView(view, R.id.goTv, "field 'goTv'");
        view = finder.findRequiredView(source, R.id.hundredUserRlay, "field 'hundredUserRlay'");
        target.hundredUserRlay = finder.castView(view, R.id.hundredUserRlay, "field 'hundredUserRlay'");
        view = finder.findRequiredView(source, R.id.contentLlay, "field 'contentLlay'");
        target.contentLlay = finder.castView(view, R.id.contentLlay, "field 'contentLlay'");
        view = finder.findRequiredView(source, R.id.deckCardNameTv, "field 'deckCardNameTv'");
        target.deckCardNameTv = finder.castView(view, R.id.deckCardNameTv, "field 'deckCardNameTv'");
        view = finder.findRequiredView(source, R.id.tagLlay, "field 'tagLlay'");
        target.tagLlay = finder.castView(view, R.id.tagLlay, "field 'tagLlay'");
        view = finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'");
        target.priceTv = finder.castView(view, R.id.priceTv, "field 'priceTv'");
        view = finder.findRequiredView(source, R.id.cardNumTv, "field 'cardNumTv'");
        target.cardNumTv = finder.castView(view, R.id.cardNumTv, "field 'cardNumTv'");
        view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'");
        target.dateTv = finder.castView(view, R.id.dateTv, "field 'dateTv'");
    }

    /**
     * Drops the holder's references to its views so the holder no longer reaches the view tree
     * through these fields.
     */
    @Override
    public void unbind(T target) {
        // The parent clears the inherited fields. The lines after it clear only the fields this
        // binder set.
        super.unbind(target);
        // Each field set in bind is cleared here in the same order. After this call, any binding
        // code that reads these fields would throw NullPointerException until bind runs again.
        target.guess_article_relative = null;
        target.guess_article_icon = null;
        target.guess_article_title = null;
        target.bbsLlay = null;
        target.titleTv = null;
        target.tvContent = null;
        target.ivTopicRlay = null;
        target.ivTopic = null;
        target.videoIconIv = null;
        target.topicIvLl = null;
        target.leftIv = null;
        target.centerIv = null;
        target.rightIv = null;
        target.deckRlay = null;
        target.bgIv = null;
        target.parentRlay = null;
        target.parentCardRlay = null;
        target.deckNameTv = null;
        target.dustTv = null;
        target.legendTv = null;
        target.rareTv = null;
        target.commonTv = null;
        target.epicTv = null;
        target.magicLlay = null;
        target.gwentIv = null;
        target.hundredRlay = null;
        target.nameTv = null;
        target.hundredIvLlay = null;
        target.goTv = null;
        target.hundredUserRlay = null;
        target.contentLlay = null;
        target.deckCardNameTv = null;
        target.tagLlay = null;
        target.priceTv = null;
        target.cardNumTv = null;
        target.dateTv = null;
    }
}
