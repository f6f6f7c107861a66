/*
 * Connects each annotated view field of CreateTopicActivity to its view in the inflated layout,
 * and later releases those fields. bind looks up every field through the ButterKnife Finder, which
 * resolves the id against source and casts the view to the field's declared type. unbind sets the
 * same fields back to null. ButterKnife.bind on the activity runs bind, so the fields are usable
 * only after that call and until unbind. The fields handled here have to match the @Bind fields
 * declared in the activity one for one.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.RichMatrixImageView1;
import com.evvirel.iplaymtg.view.RichMatrixImageView2;

/**
 * T is bounded by CreateTopicActivity so this binder can write the activity's view fields
 * directly. Those fields must therefore stay public, or at least visible to this class in the same
 * package, for the assignments below to compile.
 */
public class CreateTopicActivity$$ViewBinder<T extends CreateTopicActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The page title, cancel icon, page container, right-edit button and rights banner are
        // looked up by literal integer ids rather than R.id constants. Those numbers must equal
        // the ids the matching views carry in the inflated layout, or the required lookup fails.
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        // rootView is the anchor the activity passes to showAtLocation when it opens the photo
        // menu popup, so it must exist in the layout before any photo button is tapped.
        target.rootView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
        target.topic_name_hint_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topic_name_hint_tv, "field 'topic_name_hint_tv'"), R.id.topic_name_hint_tv, "field 'topic_name_hint_tv'");
        target.topic_name_hint_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.topic_name_hint_iv, "field 'topic_name_hint_iv'"), R.id.topic_name_hint_iv, "field 'topic_name_hint_iv'");
        target.topic_name_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topic_name_tv, "field 'topic_name_tv'"), R.id.topic_name_tv, "field 'topic_name_tv'");
        target.topic_name_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.topic_name_iv, "field 'topic_name_iv'"), R.id.topic_name_iv, "field 'topic_name_iv'");
        target.my_topic_desc_hint_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_topic_desc_hint_tv, "field 'my_topic_desc_hint_tv'"), R.id.my_topic_desc_hint_tv, "field 'my_topic_desc_hint_tv'");
        target.my_topic_desc_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_topic_desc_tv, "field 'my_topic_desc_tv'"), R.id.my_topic_desc_tv, "field 'my_topic_desc_tv'");
        target.my_topic_desc_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.my_topic_desc_iv, "field 'my_topic_desc_iv'"), R.id.my_topic_desc_iv, "field 'my_topic_desc_iv'");
        target.my_topic_region_add_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_topic_region_add_tv, "field 'my_topic_region_add_tv'"), R.id.my_topic_region_add_tv, "field 'my_topic_region_add_tv'");
        target.regions_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.regions_ll, "field 'regions_ll'"), R.id.regions_ll, "field 'regions_ll'");
        target.icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'"), R.id.icon_iv, "field 'icon_iv'");
        target.edit_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.edit_icon_iv, "field 'edit_icon_iv'"), R.id.edit_icon_iv, "field 'edit_icon_iv'");
        // Both background views are cast to the custom CornerImageView, so the layout must declare
        // that class for these two ids or castView rejects them.
        target.topic_bg_iv = (CornerImageView) finder.castView((View) finder.findRequiredView(source, R.id.topic_bg_iv, "field 'topic_bg_iv'"), R.id.topic_bg_iv, "field 'topic_bg_iv'");
        target.topic_bg_mask_iv = (CornerImageView) finder.castView((View) finder.findRequiredView(source, R.id.topic_bg_mask_iv, "field 'topic_bg_mask_iv'"), R.id.topic_bg_mask_iv, "field 'topic_bg_mask_iv'");
        target.replace_bg_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.replace_bg_tv, "field 'replace_bg_tv'"), R.id.replace_bg_tv, "field 'replace_bg_tv'");
        target.bg_name_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bg_name_rl, "field 'bg_name_rl'"), R.id.bg_name_rl, "field 'bg_name_rl'");
        target.my_topic_class_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_topic_class_tv, "field 'my_topic_class_tv'"), R.id.my_topic_class_tv, "field 'my_topic_class_tv'");
        target.my_topic_class_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.my_topic_class_iv, "field 'my_topic_class_iv'"), R.id.my_topic_class_iv, "field 'my_topic_class_iv'");
        target.page_right_edit = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300729, "field 'page_right_edit'"), 2131300729, "field 'page_right_edit'");
        target.imgViewR = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.imgViewR, "field 'imgViewR'"), R.id.imgViewR, "field 'imgViewR'");
        // rich_img and rich_img1 are different custom image classes. The activity crops the
        // background through one and the icon through the other, so exchanging their ids in the
        // layout would make castView fail here.
        target.rich_img = (RichMatrixImageView1) finder.castView((View) finder.findRequiredView(source, R.id.rich_img, "field 'rich_img'"), R.id.rich_img, "field 'rich_img'");
        target.rich_img1 = (RichMatrixImageView2) finder.castView((View) finder.findRequiredView(source, R.id.rich_img1, "field 'rich_img1'"), R.id.rich_img1, "field 'rich_img1'");
        target.continue_photo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.continue_photo, "field 'continue_photo'"), R.id.continue_photo, "field 'continue_photo'");
        target.confirm_photo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.confirm_photo, "field 'confirm_photo'"), R.id.confirm_photo, "field 'confirm_photo'");
        target.topic_desc_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topic_desc_rl, "field 'topic_desc_rl'"), R.id.topic_desc_rl, "field 'topic_desc_rl'");
        target.topic_class_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topic_class_rl, "field 'topic_class_rl'"), R.id.topic_class_rl, "field 'topic_class_rl'");
        // rl_rights and the two text views after it form the permission explanation banner, which
        // the activity shows while a camera or storage permission request is pending.
        target.rl_rights = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131301742, "field 'rl_rights'"), 2131301742, "field 'rl_rights'");
        target.tv_rights_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");
        target.tv_rights_desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");
    }

    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.page = null;
        target.rootView = null;
        target.topic_name_hint_tv = null;
        target.topic_name_hint_iv = null;
        target.topic_name_tv = null;
        target.topic_name_iv = null;
        target.my_topic_desc_hint_tv = null;
        target.my_topic_desc_tv = null;
        target.my_topic_desc_iv = null;
        target.my_topic_region_add_tv = null;
        target.regions_ll = null;
        target.icon_iv = null;
        target.edit_icon_iv = null;
        target.topic_bg_iv = null;
        target.topic_bg_mask_iv = null;
        target.replace_bg_tv = null;
        target.bg_name_rl = null;
        target.my_topic_class_tv = null;
        target.my_topic_class_iv = null;
        target.page_right_edit = null;
        target.imgViewR = null;
        target.rich_img = null;
        target.rich_img1 = null;
        target.continue_photo = null;
        target.confirm_photo = null;
        target.topic_desc_rl = null;
        target.topic_class_rl = null;
        target.rl_rights = null;
        target.tv_rights_title = null;
        target.tv_rights_desc = null;

    }
}
