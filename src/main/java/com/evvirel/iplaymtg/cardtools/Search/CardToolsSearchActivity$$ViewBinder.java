/*
 * Wires each view field of the search activity to its inflated view and clears them again. bind
 * looks up each id in the source, casts the result to the field's declared type and assigns it to
 * the target, and unbind nulls the same fields. ButterKnife.bind(this) in the activity's onCreate
 * reaches this class. The layout must therefore already be set and must contain every listed id.
 */
package com.evvirel.iplaymtg.cardtools.Search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;

/**
 * The bound T lets the binder serve the search activity or any subclass, because every assignment
 * touches only fields declared on CardToolsSearchActivity.
 */
public class CardToolsSearchActivity$$ViewBinder<T extends CardToolsSearchActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each line follows one pattern: findRequiredView fetches the view by id from source, and
        // castView converts it to the field's type. The quoted field name is passed along so that
        // a missing or mismatched view can be reported by field. This first view is the
        // DrawerLayout that the activity opens and closes at its end edge.
        target.search_bg = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_bg, "field 'search_bg'"), R.id.search_bg, "field 'search_bg'");
        target.search_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'"), R.id.search_layout, "field 'search_layout'");
        target.search_edit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'"), R.id.search_edit, "field 'search_edit'");
        target.search_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_img, "field 'search_img'"), R.id.search_img, "field 'search_img'");
        target.search_clear = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_clear, "field 'search_clear'"), R.id.search_clear, "field 'search_clear'");
        target.search_cancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_cancel, "field 'search_cancel'"), R.id.search_cancel, "field 'search_cancel'");
        target.search_history_hot_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_history_hot_layout, "field 'search_history_hot_layout'"), R.id.search_history_hot_layout, "field 'search_history_hot_layout'");
        target.search_history_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_history_title, "field 'search_history_title'"), R.id.search_history_title, "field 'search_history_title'");
        target.search_history_clear = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_history_clear, "field 'search_history_clear'"), R.id.search_history_clear, "field 'search_history_clear'");
        // search_history must be declared as AutoWrapView in the activity or the cast fails; the
        // activity fills it with one tag per saved query.
        target.search_history = (AutoWrapView) finder.castView((View) finder.findRequiredView(source, R.id.search_history, "field 'search_history'"), R.id.search_history, "field 'search_history'");

        target.search_hot_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_hot_title, "field 'search_hot_title'"), R.id.search_hot_title, "field 'search_hot_title'");
        // The hot-search group is also an AutoWrapView, filled once from the config's hot list.
        target.search_hot = (AutoWrapView) finder.castView((View) finder.findRequiredView(source, R.id.search_hot, "field 'search_hot'"), R.id.search_hot, "field 'search_hot'");

        // search_content is the frame the activity uses as the fragment container for results. The
        // same id is looked up again through the fragment manager.
        target.search_content = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_content, "field 'search_content'"), R.id.search_content, "field 'search_content'");

        // Of these three drawer-opening views, the activity gives only the layout a click
        // listener; the text and image are bound so night mode can recolor them.
        target.search_open_drawer_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_open_drawer_layout, "field 'search_open_drawer_layout'"), R.id.search_open_drawer_layout, "field 'search_open_drawer_layout'");
        target.search_open_drawer_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_open_drawer_tv, "field 'search_open_drawer_tv'"), R.id.search_open_drawer_tv, "field 'search_open_drawer_tv'");
        target.search_open_drawer_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_open_drawer_img, "field 'search_open_drawer_img'"), R.id.search_open_drawer_img, "field 'search_open_drawer_img'");

        // search_right and the views after it form the filter panel. It holds three titled
        // AutoWrapView groups for source, content and time, plus the confirm and reset buttons.
        target.search_right = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_right, "field 'search_right'"), R.id.search_right, "field 'search_right'");

        target.search_right_source_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_source_title, "field 'search_right_source_title'"), R.id.search_right_source_title, "field 'search_right_source_title'");
        target.search_right_source = (AutoWrapView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_source, "field 'search_right_source'"), R.id.search_right_source, "field 'search_right_source'");

        target.search_right_content_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_content_title, "field 'search_right_content_title'"), R.id.search_right_content_title, "field 'search_right_content_title'");
        target.search_right_content = (AutoWrapView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_content, "field 'search_right_content'"), R.id.search_right_content, "field 'search_right_content'");

        target.search_right_time_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_time_title, "field 'search_right_time_title'"), R.id.search_right_time_title, "field 'search_right_time_title'");
        target.search_right_time = (AutoWrapView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_time, "field 'search_right_time'"), R.id.search_right_time, "field 'search_right_time'");

        target.search_right_ok = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_ok, "field 'search_right_ok'"), R.id.search_right_ok, "field 'search_right_ok'");
        target.search_right_clear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_right_clear, "field 'search_right_clear'"), R.id.search_right_clear, "field 'search_right_clear'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind assigned is nulled here, in the same groups, so the activity stops
        // holding its views. A field added to bind needs a matching line here.
        target.search_bg = null;
        target.search_layout = null;
        target.search_edit = null;
        target.search_img = null;
        target.search_clear = null;
        target.search_cancel = null;

        target.search_history_hot_layout = null;
        target.search_history_title = null;
        target.search_history_clear = null;
        target.search_history = null;

        target.search_hot_title = null;
        target.search_hot = null;

        target.search_content = null;

        target.search_open_drawer_layout = null;
        target.search_open_drawer_tv = null;
        target.search_open_drawer_img = null;
        
        target.search_right = null;

        target.search_right_source_title = null;
        target.search_right_source = null;

        target.search_right_content_title = null;
        target.search_right_content = null;

        target.search_right_time_title = null;
        target.search_right_time = null;

        target.search_right_ok = null;
        target.search_right_clear = null;
    }
}
