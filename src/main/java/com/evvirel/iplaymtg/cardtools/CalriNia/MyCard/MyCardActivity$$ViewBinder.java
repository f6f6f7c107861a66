/*
 * Fills the eleven view fields of MyCardActivity from the inflated layout and clears them again.
 * bind looks up each view by its id through the Finder and casts it to the type of the field that
 * stores it. unbind sets the same eleven fields back to null, so the activity's fields hold views
 * only between the two calls.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.MyCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CustomTabLayout;

public class MyCardActivity$$ViewBinder<T extends MyCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. The quoted field description is what the Finder reports when the id
    // is missing from the source, and castView uses it again if the view is not of the field's
    // type.
    view = finder.findRequiredView(source, R.id.my_card_layout, "field 'my_card_layout'");
    target.my_card_layout = finder.castView(view, R.id.my_card_layout, "field 'my_card_layout'");
    view = finder.findRequiredView(source, R.id.my_card_title_layout, "field 'my_card_title_layout'");
    target.my_card_title_layout = finder.castView(view, R.id.my_card_title_layout, "field 'my_card_title_layout'");
    view = finder.findRequiredView(source, R.id.my_card_close, "field 'my_card_close'");
    target.my_card_close = finder.castView(view, R.id.my_card_close, "field 'my_card_close'");
    view = finder.findRequiredView(source, R.id.my_card_title, "field 'my_card_title'");
    target.my_card_title = finder.castView(view, R.id.my_card_title, "field 'my_card_title'");
    view = finder.findRequiredView(source, R.id.my_card_bg, "field 'my_card_bg'");
    target.my_card_bg = finder.castView(view, R.id.my_card_bg, "field 'my_card_bg'");
    // The tab layout and the view pager are stored in tabLayout and viewPager, whose names differ
    // from their ids my_card_tab and my_card_view_pager.
    view = finder.findRequiredView(source, R.id.my_card_tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.my_card_tab, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.my_card_edit_img, "field 'my_card_edit_img'");
    target.my_card_edit_img = finder.castView(view, R.id.my_card_edit_img, "field 'my_card_edit_img'");
    view = finder.findRequiredView(source, R.id.my_card_edit, "field 'my_card_edit'");
    target.my_card_edit = finder.castView(view, R.id.my_card_edit, "field 'my_card_edit'");
    view = finder.findRequiredView(source, R.id.my_card_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.my_card_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.my_card_bottom, "field 'my_card_bottom'");
    target.my_card_bottom = finder.castView(view, R.id.my_card_bottom, "field 'my_card_bottom'");
    view = finder.findRequiredView(source, R.id.my_card_create_cards, "field 'my_card_create_cards'");
    target.my_card_create_cards = finder.castView(view, R.id.my_card_create_cards, "field 'my_card_create_cards'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference here lets the views be released while the target lives on; after
    // this call any use of these fields sees null.
    target.my_card_layout = null;
    target.my_card_title_layout = null;
    target.my_card_close = null;
    target.my_card_title = null;
    target.my_card_bg = null;
    target.tabLayout = null;
    target.my_card_edit_img = null;
    target.my_card_edit = null;
    target.viewPager = null;
    target.my_card_bottom = null;
    target.my_card_create_cards = null;
  }
}
