/*
 * Builds a row of equal-width career icons from LadderData's career names and image map, and dims
 * every icon except the selected one to half opacity. setCareer creates the icons. Tapping an icon
 * dims all children, brightens the tapped icon, and passes its career name, taken from the view's
 * tag, to the listener registered with setOnCareerTabSelect.
 */
package com.evvirel.iplaymtg.cardtools.ladder.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;


import app.ladder.data.LadderData;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

public class CareerTabView extends LinearLayout {

    public CareerTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public String[] careers;

    private void initView(String currCareer) {
        careers = LadderData.getCareerNames(getContext());
        // With no career given, the first name counts as selected, so careers needs at least one
        // entry in that case.
        if (TextUtils.isEmpty(currCareer)) {
            currCareer = careers[0];
        }
        // Without a career map no icons are created, since each icon's image URL comes from that
        // map.
        if (null == LadderData.getCareerMap()) {
            return;
        }
        for (int i = 0; i < careers.length; i++) {
            ImageView item_career = new ImageView(getContext());
            GlideUtils.loadSmart(item_career, LadderData.getCareerMap().get(careers[i]).getImage_url());
            item_career.setScaleType(ImageView.ScaleType.FIT_XY);
            item_career.setAdjustViewBounds(true);
            item_career.setTag(careers[i]);
            // Zero width with weight 1 makes the icons share the row's width equally.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            item_career.setAlpha(0.5f);
            // Names are compared ignoring case, so "Mage" selects the icon tagged "mage".
            if (currCareer.equalsIgnoreCase(careers[i])) {
                item_career.setAlpha(1f);
            }
            // Adds a 5 dp gap before every icon except the first.
            if (i > 0) {
                params.leftMargin = ScreenUtils.dip2px(getContext(), 5);
            }
            item_career.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setAlpha(0.5f);
                    }
                    view.setAlpha(1f);
                    if (mOnCareerTabSelect != null) {
                        mOnCareerTabSelect.OnCareerTabSelect((String) view.getTag());
                    }
                }
            });
            addView(item_career, params);
        }
    }

    public void setCareer(String currCareer) {
        // Delegates to initView, which appends icons to the existing children.
        initView(currCareer);
    }

    public OnCareerTabSelect mOnCareerTabSelect;

    public interface OnCareerTabSelect {
        void OnCareerTabSelect(String career);
    }

    public void setOnCareerTabSelect(OnCareerTabSelect listener) {
        this.mOnCareerTabSelect = listener;
    }
}
