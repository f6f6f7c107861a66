/*
 * Connects each view field of UpdateTopicActivity to its view in the inflated layout, and clears
 * them again. bind looks up every id in source through the Finder, casts the view to the field's
 * declared type and assigns it. unbind sets the same 35 fields back to null. The activity calls
 * ButterKnife.bind(this) after setContentView, so the layout must already be in place. All of the
 * activity's listeners and visibility changes rely on these fields being filled first.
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
 * The type parameter lets the binder serve UpdateTopicActivity or any subclass, since it touches
 * only fields declared on UpdateTopicActivity.
 */
public class UpdateTopicActivity$$ViewBinder<T extends UpdateTopicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView throws when the id is absent from source, and its
   * message quotes the description string. castView checks the found view against the field's
   * type. A layout change that removes or retypes a view therefore fails here at startup, not
   * later as a null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; its value matters only between a find and the cast
    // that follows it.
    View view;
    // A few ids are passed as plain integer literals instead of R.id constants. They must keep
    // matching the layout's ids, or the lookup for that field fails.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    // rootView is the anchor the activity uses to show its image-source popup at the centre of the
    // screen.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.topic_name_tv, "field 'topic_name_tv'");
    target.topic_name_tv = finder.castView(view, R.id.topic_name_tv, "field 'topic_name_tv'");
    view = finder.findRequiredView(source, R.id.topic_name_iv, "field 'topic_name_iv'");
    target.topic_name_iv = finder.castView(view, R.id.topic_name_iv, "field 'topic_name_iv'");
    view = finder.findRequiredView(source, R.id.my_topic_desc_tv, "field 'my_topic_desc_tv'");
    target.my_topic_desc_tv = finder.castView(view, R.id.my_topic_desc_tv, "field 'my_topic_desc_tv'");
    view = finder.findRequiredView(source, R.id.my_topic_desc_iv, "field 'my_topic_desc_iv'");
    target.my_topic_desc_iv = finder.castView(view, R.id.my_topic_desc_iv, "field 'my_topic_desc_iv'");
    view = finder.findRequiredView(source, R.id.topic_admin_rl, "field 'topic_admin_rl'");
    target.topic_admin_rl = finder.castView(view, R.id.topic_admin_rl, "field 'topic_admin_rl'");
    // The sub-zone header and its add button are shown or hidden by the activity according to the
    // create-subzone permission.
    view = finder.findRequiredView(source, R.id.create_region_rl, "field 'create_region_rl'");
    target.create_region_rl = finder.castView(view, R.id.create_region_rl, "field 'create_region_rl'");
    view = finder.findRequiredView(source, R.id.create_region_tv, "field 'create_region_tv'");
    target.create_region_tv = finder.castView(view, R.id.create_region_tv, "field 'create_region_tv'");
    view = finder.findRequiredView(source, R.id.my_topic_region_add_tv, "field 'my_topic_region_add_tv'");
    target.my_topic_region_add_tv = finder.castView(view, R.id.my_topic_region_add_tv, "field 'my_topic_region_add_tv'");
    // regions_ll and admins_ll start as empty containers. The activity fills them at run time with
    // inflated rows, one per sub-zone or admin.
    view = finder.findRequiredView(source, R.id.regions_ll, "field 'regions_ll'");
    target.regions_ll = finder.castView(view, R.id.regions_ll, "field 'regions_ll'");
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'");
    target.icon_iv = finder.castView(view, R.id.icon_iv, "field 'icon_iv'");
    view = finder.findRequiredView(source, R.id.edit_icon_rl, "field 'edit_icon_rl'");
    target.edit_icon_rl = finder.castView(view, R.id.edit_icon_rl, "field 'edit_icon_rl'");
    view = finder.findRequiredView(source, R.id.edit_icon_iv, "field 'edit_icon_iv'");
    target.edit_icon_iv = finder.castView(view, R.id.edit_icon_iv, "field 'edit_icon_iv'");
    view = finder.findRequiredView(source, R.id.topic_bg_iv, "field 'topic_bg_iv'");
    target.topic_bg_iv = finder.castView(view, R.id.topic_bg_iv, "field 'topic_bg_iv'");
    view = finder.findRequiredView(source, R.id.replace_bg_tv, "field 'replace_bg_tv'");
    target.replace_bg_tv = finder.castView(view, R.id.replace_bg_tv, "field 'replace_bg_tv'");
    view = finder.findRequiredView(source, R.id.bg_name_rl, "field 'bg_name_rl'");
    target.bg_name_rl = finder.castView(view, R.id.bg_name_rl, "field 'bg_name_rl'");
    view = finder.findRequiredView(source, R.id.my_topic_class_tv, "field 'my_topic_class_tv'");
    target.my_topic_class_tv = finder.castView(view, R.id.my_topic_class_tv, "field 'my_topic_class_tv'");
    view = finder.findRequiredView(source, R.id.my_topic_class_iv, "field 'my_topic_class_iv'");
    target.my_topic_class_iv = finder.castView(view, R.id.my_topic_class_iv, "field 'my_topic_class_iv'");
    // page_right_edit is the title-bar action that validates the form and submits the edits.
    view = finder.findRequiredView(source, 2131300729, "field 'page_right_edit'");
    target.page_right_edit = finder.castView(view, 2131300729, "field 'page_right_edit'");
    view = finder.findRequiredView(source, R.id.admins_ll, "field 'admins_ll'");
    target.admins_ll = finder.castView(view, R.id.admins_ll, "field 'admins_ll'");
    view = finder.findRequiredView(source, R.id.topic_admin_tv, "field 'topic_admin_tv'");
    target.topic_admin_tv = finder.castView(view, R.id.topic_admin_tv, "field 'topic_admin_tv'");
    view = finder.findRequiredView(source, R.id.add_topic_admin_tv, "field 'add_topic_admin_tv'");
    target.add_topic_admin_tv = finder.castView(view, R.id.add_topic_admin_tv, "field 'add_topic_admin_tv'");
    // imgViewR is the crop panel that slides in after a photo is taken or picked. rich_img inside
    // it crops backgrounds and rich_img1 crops icons.
    view = finder.findRequiredView(source, R.id.imgViewR, "field 'imgViewR'");
    target.imgViewR = finder.castView(view, R.id.imgViewR, "field 'imgViewR'");
    view = finder.findRequiredView(source, R.id.rich_img, "field 'rich_img'");
    target.rich_img = finder.castView(view, R.id.rich_img, "field 'rich_img'");
    view = finder.findRequiredView(source, R.id.rich_img1, "field 'rich_img1'");
    target.rich_img1 = finder.castView(view, R.id.rich_img1, "field 'rich_img1'");
    view = finder.findRequiredView(source, R.id.continue_photo, "field 'continue_photo'");
    target.continue_photo = finder.castView(view, R.id.continue_photo, "field 'continue_photo'");
    view = finder.findRequiredView(source, R.id.confirm_photo, "field 'confirm_photo'");
    target.confirm_photo = finder.castView(view, R.id.confirm_photo, "field 'confirm_photo'");
    view = finder.findRequiredView(source, R.id.topic_desc_rl, "field 'topic_desc_rl'");
    target.topic_desc_rl = finder.castView(view, R.id.topic_desc_rl, "field 'topic_desc_rl'");
    view = finder.findRequiredView(source, R.id.topic_class_rl, "field 'topic_class_rl'");
    target.topic_class_rl = finder.castView(view, R.id.topic_class_rl, "field 'topic_class_rl'");
    // rl_rights and its two texts form the permission explanation banner, shown while a camera or
    // storage request is pending.
    view = finder.findRequiredView(source, 2131301742, "field 'rl_rights'");
    target.rl_rights = finder.castView(view, 2131301742, "field 'rl_rights'");
    view = finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'");
    target.tv_rights_title = finder.castView(view, R.id.tv_rights_title, "field 'tv_rights_title'");
    view = finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'");
    target.tv_rights_desc = finder.castView(view, R.id.tv_rights_desc, "field 'tv_rights_desc'");
  }

  /**
   * Nulls the same 35 fields that bind set, in the same order, so the target keeps no view
   * references. Any field added to bind must be added here too.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.page = null;
    target.rootView = null;
    target.topic_name_tv = null;
    target.topic_name_iv = null;
    target.my_topic_desc_tv = null;
    target.my_topic_desc_iv = null;
    target.topic_admin_rl = null;
    target.create_region_rl = null;
    target.create_region_tv = null;
    target.my_topic_region_add_tv = null;
    target.regions_ll = null;
    target.icon_iv = null;
    target.edit_icon_rl = null;
    target.edit_icon_iv = null;
    target.topic_bg_iv = null;
    target.replace_bg_tv = null;
    target.bg_name_rl = null;
    target.my_topic_class_tv = null;
    target.my_topic_class_iv = null;
    target.page_right_edit = null;
    target.admins_ll = null;
    target.topic_admin_tv = null;
    target.add_topic_admin_tv = null;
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
