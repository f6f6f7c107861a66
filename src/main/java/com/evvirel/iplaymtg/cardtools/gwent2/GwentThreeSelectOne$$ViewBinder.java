/*
 * Connects each view field of a GwentThreeSelectOne screen to the view with the matching resource
 * id, in the binder form ButterKnife uses. bind looks each id up through the supplied Finder in
 * the given source, casts it to the field's declared type and stores it on the target. unbind sets
 * the same fields back to null. Both methods cover the same set of fields, so a field added to one
 * must be added to the other, or it will stay unset or keep its view after unbinding. bind has to
 * run before any code reads these fields.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.camear.CameraPreview;
import com.evvirel.iplaymtg.tool.camear.FocusView;
import com.evvirel.iplaymtg.tool.crop.CropImageView;

/**
 * Generic over T so the binder also serves subclasses of GwentThreeSelectOne. It assigns the
 * target's fields directly, so no bound field may be private or this class will not compile.
 */
public class GwentThreeSelectOne$$ViewBinder<T extends GwentThreeSelectOne> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes binding
     * fail at the first missing one rather than leave a null field. The quoted text names the
     * field in that error. source is the object the Finder searches, which is the activity itself
     * when it calls ButterKnife.bind(this).
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch reference is reused for every lookup. It only carries the found view
        // from findRequiredView to castView before the result is stored on the target.
        View view;
        // Each field is bound in the same two steps: find the view by id, then let castView check
        // it against the field's type (ImageView here). castView fails with the field description
        // if the layout declares a different view class under that id.
        view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.page_detail, "field 'pageDetail'");
        target.pageDetail = (ImageView) finder.castView(view, R.id.page_detail, "field 'pageDetail'");
        view = finder.findRequiredView(source, R.id.page_camera, "field 'pageCamera'");
        target.pageCamera = (ImageView) finder.castView(view, R.id.page_camera, "field 'pageCamera'");
        view = finder.findRequiredView(source, R.id.gwentthree_null, "field 'gwentthreeNull'");
        target.gwentthreeNull = (RelativeLayout) finder.castView(view, R.id.gwentthree_null, "field 'gwentthreeNull'");
        view = finder.findRequiredView(source, R.id.gwentthree_have, "field 'gwentthreeHave'");
        target.gwentthreeHave = (RelativeLayout) finder.castView(view, R.id.gwentthree_have, "field 'gwentthreeHave'");
        view = finder.findRequiredView(source, R.id.gwentthree_null_2, "field 'gwentthreeNull2'");
        target.gwentthreeNull2 = (RelativeLayout) finder.castView(view, R.id.gwentthree_null_2, "field 'gwentthreeNull2'");
        view = finder.findRequiredView(source, R.id.gwentthree_have_2, "field 'gwentthreeHave2'");
        target.gwentthreeHave2 = (RelativeLayout) finder.castView(view, R.id.gwentthree_have_2, "field 'gwentthreeHave2'");
        view = finder.findRequiredView(source, R.id.gwentthree_null_3, "field 'gwentthreeNull3'");
        target.gwentthreeNull3 = (RelativeLayout) finder.castView(view, R.id.gwentthree_null_3, "field 'gwentthreeNull3'");
        view = finder.findRequiredView(source, R.id.gwentthree_have_3, "field 'gwentthreeHave3'");
        target.gwentthreeHave3 = (RelativeLayout) finder.castView(view, R.id.gwentthree_have_3, "field 'gwentthreeHave3'");
        view = finder.findRequiredView(source, R.id.image_gwentthree_background, "field 'imageGwentthreeBackground'");
        target.imageGwentthreeBackground = (ImageView) finder.castView(view, R.id.image_gwentthree_background, "field 'imageGwentthreeBackground'");
        view = finder.findRequiredView(source, R.id.camera_bottom, "field 'cameraBottom'");
        target.cameraBottom = (RelativeLayout) finder.castView(view, R.id.camera_bottom, "field 'cameraBottom'");
        view = finder.findRequiredView(source, R.id.image_gwent_prompt, "field 'imageGwentPrompt'");
        target.imageGwentPrompt = (ImageView) finder.castView(view, R.id.image_gwent_prompt, "field 'imageGwentPrompt'");
        view = finder.findRequiredView(source, R.id.relative_have, "field 'relativeHave'");
        target.relativeHave = (RelativeLayout) finder.castView(view, R.id.relative_have, "field 'relativeHave'");
        view = finder.findRequiredView(source, R.id.relative_null, "field 'relativeNull'");
        target.relativeNull = (RelativeLayout) finder.castView(view, R.id.relative_null, "field 'relativeNull'");
        view = finder.findRequiredView(source, R.id.imag_cancel, "field 'imagCancel'");
        target.imagCancel = (ImageView) finder.castView(view, R.id.imag_cancel, "field 'imagCancel'");
        // The id image_photo is bound to the CameraPreview field, not to an ImageView. The layout
        // element with that id must therefore be a CameraPreview or a subclass of it, or the cast
        // fails during bind.
        view = finder.findRequiredView(source, R.id.image_photo, "field 'mCameraPreview'");
        target.mCameraPreview = (CameraPreview) finder.castView(view, R.id.image_photo, "field 'mCameraPreview'");
        // FocusView and CropImageView come from the app's own tool packages. Their layout tags
        // must use those classes for castView to accept them.
        view = finder.findRequiredView(source, R.id.view_focus, "field 'focusView'");
        target.focusView = (FocusView) finder.castView(view, R.id.view_focus, "field 'focusView'");
        view = finder.findRequiredView(source, R.id.btn_shutter, "field 'btnShutter'");
        target.btnShutter = (ImageView) finder.castView(view, R.id.btn_shutter, "field 'btnShutter'");
        view = finder.findRequiredView(source, R.id.cropimage, "field 'cropimage'");
        target.cropimage = (CropImageView) finder.castView(view, R.id.cropimage, "field 'cropimage'");
        view = finder.findRequiredView(source, R.id.crop_hint, "field 'cropHint'");
        target.cropHint = (TextView) finder.castView(view, R.id.crop_hint, "field 'cropHint'");
        view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = (TextView) finder.castView(view, R.id.hint, "field 'hint'");
        view = finder.findRequiredView(source, R.id.learlayout_gwent_back, "field 'learlayoutGwentBack'");
        target.learlayoutGwentBack = (RelativeLayout) finder.castView(view, R.id.learlayout_gwent_back, "field 'learlayoutGwentBack'");
        view = finder.findRequiredView(source, R.id.text_have_name, "field 'textHaveName'");
        target.textHaveName = (TextView) finder.castView(view, R.id.text_have_name, "field 'textHaveName'");
        view = finder.findRequiredView(source, R.id.text_have1_comment, "field 'textHave1Comment'");
        target.textHave1Comment = (TextView) finder.castView(view, R.id.text_have1_comment, "field 'textHave1Comment'");
        view = finder.findRequiredView(source, R.id.text_have2_name, "field 'textHave2Name'");
        target.textHave2Name = (TextView) finder.castView(view, R.id.text_have2_name, "field 'textHave2Name'");
        view = finder.findRequiredView(source, R.id.text_have2_comment, "field 'textHave2Comment'");
        target.textHave2Comment = (TextView) finder.castView(view, R.id.text_have2_comment, "field 'textHave2Comment'");
        view = finder.findRequiredView(source, R.id.text_have3_name, "field 'textHave3Name'");
        target.textHave3Name = (TextView) finder.castView(view, R.id.text_have3_name, "field 'textHave3Name'");
        view = finder.findRequiredView(source, R.id.text_have3_comment, "field 'textHave3Comment'");
        target.textHave3Comment = (TextView) finder.castView(view, R.id.text_have3_comment, "field 'textHave3Comment'");
        // The three text_have1_comment_top ids fill textHave1CommentTop, textHave1CommentTop2 and
        // textHave1CommentTop3. The activity shows or hides them for result slots one, two and
        // three respectively.
        view = finder.findRequiredView(source, R.id.text_have1_comment_top, "field 'textHave1CommentTop'");
        target.textHave1CommentTop = (TextView) finder.castView(view, R.id.text_have1_comment_top, "field 'textHave1CommentTop'");
        view = finder.findRequiredView(source, R.id.text_have1_comment_top2, "field 'textHave1CommentTop2'");
        target.textHave1CommentTop2 = (TextView) finder.castView(view, R.id.text_have1_comment_top2, "field 'textHave1CommentTop2'");
        view = finder.findRequiredView(source, R.id.text_have1_comment_top3, "field 'textHave1CommentTop3'");
        target.textHave1CommentTop3 = (TextView) finder.castView(view, R.id.text_have1_comment_top3, "field 'textHave1CommentTop3'");
        view = finder.findRequiredView(source, R.id.relative_1_respose, "field 'relative1Respose'");
        target.relative1Respose = (RelativeLayout) finder.castView(view, R.id.relative_1_respose, "field 'relative1Respose'");
        view = finder.findRequiredView(source, R.id.relative_2_respose, "field 'relative2Respose'");
        target.relative2Respose = (RelativeLayout) finder.castView(view, R.id.relative_2_respose, "field 'relative2Respose'");
        view = finder.findRequiredView(source, R.id.relative_3_respose, "field 'relative3Respose'");
        target.relative3Respose = (RelativeLayout) finder.castView(view, R.id.relative_3_respose, "field 'relative3Respose'");
    }

    /**
     * Clears exactly the fields bind set, in the same order, so the target no longer holds
     * references to the views. After this call every one of these fields reads null until bind
     * runs again.
     */
    @Override
    public void unbind(T target) {
        target.pageCancelIv = null;
        target.pageDetail = null;
        target.pageCamera = null;
        target.gwentthreeNull = null;
        target.gwentthreeHave = null;
        target.gwentthreeNull2 = null;
        target.gwentthreeHave2 = null;
        target.gwentthreeNull3 = null;
        target.gwentthreeHave3 = null;
        target.imageGwentthreeBackground = null;
        target.cameraBottom = null;
        target.imageGwentPrompt = null;
        target.relativeHave = null;
        target.relativeNull = null;
        target.imagCancel = null;
        target.mCameraPreview = null;
        target.focusView = null;
        target.btnShutter = null;
        target.cropimage = null;
        target.cropHint = null;
        target.hint = null;
        target.learlayoutGwentBack = null;
        target.textHaveName = null;
        target.textHave1Comment = null;
        target.textHave2Name = null;
        target.textHave2Comment = null;
        target.textHave3Name = null;
        target.textHave3Comment = null;
        target.textHave1CommentTop = null;
        target.textHave1CommentTop2 = null;
        target.textHave1CommentTop3 = null;
        target.relative1Respose = null;
        target.relative2Respose = null;
        target.relative3Respose = null;
    }
}
