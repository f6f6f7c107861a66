/*
 * Binds the views of a MainMsgFragment layout to its public view fields and clears them again.
 * bind looks up each of eleven ids in the source through the Finder, casts the view to the field's
 * type and stores it on the target. unbind sets the same eleven fields back to null. The fragment
 * therefore must not read these fields after unbind until bind runs again.
 */
package com.evvirel.iplaymtg.chat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MainMsgFragment$$ViewBinder<T extends MainMsgFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. The string argument names the field in the error raised when the
     * id is missing from source or the view cannot be cast. Binding stops at the first such
     * failure, so a layout must contain all eleven ids.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for each lookup, and the typed cast then stores the view
        // on the target.
        View view;
        view = finder.findRequiredView(source, R.id.page_title_tv, "field 'page_title_tv'");
        target.page_title_tv = finder.castView(view, R.id.page_title_tv, "field 'page_title_tv'");
        view = finder.findRequiredView(source, R.id.page_title_tv1, "field 'page_title_tv1'");
        target.page_title_tv1 = finder.castView(view, R.id.page_title_tv1, "field 'page_title_tv1'");
        view = finder.findRequiredView(source, R.id.left_img1, "field 'left_img1'");
        target.left_img1 = finder.castView(view, R.id.left_img1, "field 'left_img1'");
        view = finder.findRequiredView(source, R.id.page_right_iv, "field 'page_right_iv'");
        target.page_right_iv = finder.castView(view, R.id.page_right_iv, "field 'page_right_iv'");
        view = finder.findRequiredView(source, R.id.left_img, "field 'left_img'");
        target.left_img = finder.castView(view, R.id.left_img, "field 'left_img'");
        view = finder.findRequiredView(source, R.id.leftMenuButton_ll, "field 'leftMenuButton_ll'");
        target.leftMenuButton_ll = finder.castView(view, R.id.leftMenuButton_ll, "field 'leftMenuButton_ll'");
        view = finder.findRequiredView(source, R.id.no_login_layout, "field 'no_login_layout'");
        target.no_login_layout = finder.castView(view, R.id.no_login_layout, "field 'no_login_layout'");
        view = finder.findRequiredView(source, R.id.menuBgIv, "field 'menuBgIv'");
        target.menuBgIv = finder.castView(view, R.id.menuBgIv, "field 'menuBgIv'");
        view = finder.findRequiredView(source, R.id.slider_tv, "field 'slider_tv'");
        target.slider_tv = finder.castView(view, R.id.slider_tv, "field 'slider_tv'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = finder.castView(view, R.id.page, "field 'page'");
    }

    /**
     * Clears only the references that bind set. The views themselves and the layout are left
     * untouched.
     */
    @Override
    public void unbind(T target) {
        target.page_title_tv = null;
        target.page_title_tv1 = null;
        target.left_img1 = null;
        target.page_right_iv = null;
        target.left_img = null;
        target.leftMenuButton_ll = null;
        target.no_login_layout = null;
        target.menuBgIv = null;
        target.slider_tv = null;
        target.viewPager = null;
        target.page = null;
    }
}
