/*
 * Fills the six view fields of an edit dialog from its inflated layout and clears them again.
 * ButterKnife.bind on the dialog reaches bind, which pairs each layout id with one field. For each
 * id, findRequiredView fails with the quoted field description when the view is missing, and
 * castView converts it to the field's declared type. A layout that lacks any of these ids, or
 * holds the wrong view type, therefore fails at bind time.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDEditDialog$$ViewBinder<T extends YDEditDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nameField, "field 'nameField'");
        target.nameField = finder.castView(view, R.id.nameField, "field 'nameField'");
        view = finder.findRequiredView(source, R.id.nameField1, "field 'nameField1'");
        target.nameField1 = finder.castView(view, R.id.nameField1, "field 'nameField1'");
        view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
        target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
        view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
        target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
        // The id dialog_btn_ll goes to the field named layout, so the description text names the
        // field and not the id.
        view = finder.findRequiredView(source, R.id.dialog_btn_ll, "field 'layout'");
        target.layout = finder.castView(view, R.id.dialog_btn_ll, "field 'layout'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
        target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    }

    /**
     * Nulls the same six fields that bind set, so the target stops holding its views.
     */
    @Override public void unbind(T target) {
        target.nameField = null;
        target.nameField1 = null;
        target.button1 = null;
        target.button2 = null;
        target.layout = null;
        target.title_tv = null;
    }
}
