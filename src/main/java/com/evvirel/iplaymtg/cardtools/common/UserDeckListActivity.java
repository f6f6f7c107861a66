/*
 * Displays a title, back icon, tab row and ViewPager from activity_deck_layout and binds those
 * seven views through ButterKnife. No listeners, adapter or data are set, so every view keeps the
 * state given by the layout.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

public class UserDeckListActivity extends BaseActivity {


    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.tab_ll)
    public LinearLayout tabLl;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;
    @Bind(R.id.page)
    public RelativeLayout page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_layout);
        // Binding comes after setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }


}
