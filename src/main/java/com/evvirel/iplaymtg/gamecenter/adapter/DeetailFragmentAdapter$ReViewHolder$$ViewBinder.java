/*
 * Fills an ReViewHolder with twenty views looked up by id under the source, and unbind clears the
 * same twenty fields. Each lookup throws if its id is absent, and each castView throws if the
 * found view is not of the field's declared type. A layout that does not match therefore fails
 * during bind, not at the first use of a field. The holder's fields hold views only between bind
 * and unbind.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeetailFragmentAdapter$ReViewHolder$$ViewBinder<T extends DeetailFragmentAdapter.ReViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is searched by the Finder that is passed in, and that Finder decides how an id is
    // found under it.
    view = finder.findRequiredView(source, R.id.imag_icon, "field 'imagIcon'");
    target.imagIcon = finder.castView(view, R.id.imag_icon, "field 'imagIcon'");
    // HOTViewHolder also binds text_name, but the id is searched only under this holder's source,
    // so the two do not clash.
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.image_sys_icon, "field 'imageSysIcon'");
    target.imageSysIcon = finder.castView(view, R.id.image_sys_icon, "field 'imageSysIcon'");
    view = finder.findRequiredView(source, R.id.text_point, "field 'textPoint'");
    target.textPoint = finder.castView(view, R.id.text_point, "field 'textPoint'");
    view = finder.findRequiredView(source, R.id.text_ename, "field 'textEname'");
    target.textEname = finder.castView(view, R.id.text_ename, "field 'textEname'");
    view = finder.findRequiredView(source, R.id.text_factory, "field 'textFactory'");
    target.textFactory = finder.castView(view, R.id.text_factory, "field 'textFactory'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.image_iv_comment, "field 'imageIvComment'");
    target.imageIvComment = finder.castView(view, R.id.image_iv_comment, "field 'imageIvComment'");
    view = finder.findRequiredView(source, R.id.image_iv_topic, "field 'imageIvTopic'");
    target.imageIvTopic = finder.castView(view, R.id.image_iv_topic, "field 'imageIvTopic'");
    view = finder.findRequiredView(source, R.id.image_iv_follow, "field 'imageIvFollow'");
    target.imageIvFollow = finder.castView(view, R.id.image_iv_follow, "field 'imageIvFollow'");
    view = finder.findRequiredView(source, R.id.image_iv_download, "field 'imageIvDownload'");
    target.imageIvDownload = finder.castView(view, R.id.image_iv_download, "field 'imageIvDownload'");
    view = finder.findRequiredView(source, R.id.image_iv_download2, "field 'imageIvDownload2'");
    target.imageIvDownload2 = finder.castView(view, R.id.image_iv_download2, "field 'imageIvDownload2'");
    view = finder.findRequiredView(source, R.id.text_point_game, "field 'textPointGame'");
    target.textPointGame = finder.castView(view, R.id.text_point_game, "field 'textPointGame'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    // view1 is cast in the same way as the widget fields, to whatever type the field is declared
    // with.
    target.view1 = finder.castView(view, R.id.view1, "field 'view1'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'llRecommend'");
    target.llRecommend = finder.castView(view, R.id.ll_recommend, "field 'llRecommend'");
    view = finder.findRequiredView(source, R.id.ll_four, "field 'llFour'");
    target.llFour = finder.castView(view, R.id.ll_four, "field 'llFour'");
    view = finder.findRequiredView(source, R.id.download_game2, "field 'downloadGame2'");
    target.downloadGame2 = finder.castView(view, R.id.download_game2, "field 'downloadGame2'");
    view = finder.findRequiredView(source, R.id.text_follow, "field 'textFollow'");
    target.textFollow = finder.castView(view, R.id.text_follow, "field 'textFollow'");
    view = finder.findRequiredView(source, R.id.image_iv_follow2, "field 'imageIvFollow2'");
    target.imageIvFollow2 = finder.castView(view, R.id.image_iv_follow2, "field 'imageIvFollow2'");
    // The id text_publisher differs from the field name publisherTv, and the error label uses the
    // field name, so a missing-view message will name publisherTv.
    view = finder.findRequiredView(source, R.id.text_publisher, "field 'publisherTv'");
    // This is the last lookup, so if any earlier id failed, this line is never reached and
    // publisherTv stays unset.
    target.publisherTv = finder.castView(view, R.id.text_publisher, "field 'publisherTv'");
  }

  @Override public void unbind(T target) {
    // Sets each of the twenty fields back to null in bind order, which releases the holder's
    // references to the views, so reading a field after this gives null.
    target.imagIcon = null;
    target.textName = null;
    target.imageSysIcon = null;
    target.textPoint = null;
    target.textEname = null;
    target.textFactory = null;
    target.rlTitle = null;
    target.imageIvComment = null;
    target.imageIvTopic = null;
    target.imageIvFollow = null;
    target.imageIvDownload = null;
    target.imageIvDownload2 = null;
    target.textPointGame = null;
    target.view1 = null;
    target.llRecommend = null;
    target.llFour = null;
    target.downloadGame2 = null;
    target.textFollow = null;
    target.imageIvFollow2 = null;
    target.publisherTv = null;
  }
}
