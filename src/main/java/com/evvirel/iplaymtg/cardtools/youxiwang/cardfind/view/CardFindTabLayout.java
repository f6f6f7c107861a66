/*
 * Shows a horizontal row of text tabs with a 3dp rounded indicator bar underneath that tracks the
 * selected tab and follows a pager's scroll. setupTabs, or setupThemed which picks a color set,
 * stores the colors and listener, builds one TextView per title, records each tab's measured width
 * and left offset, then selects tab 0 and reports it. A tab tap only reports its index and title
 * to the listener; the highlight moves when setPosition is called. onPageScrolled slides the
 * indicator using the stored widths and offsets.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;

import app.util3.AppUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CardFindTabLayout extends LinearLayout {
    /**
     * Measured text width in pixels of each tab title, by tab index; buildTabs fills it.
     */
    private List<Integer> tabWidths;
    /**
     * Pixel x of each tab's left edge, by tab index, kept as a running sum of earlier widths plus
     * margins.
     */
    private List<Integer> tabOffsets;
    public LinearLayout tabContainer;
    public View indicator;
    private int currentPosition;
    private int unSelectColor = R.color.color_9b9b9b;
    private int selectColor = R.color.color_323232;
    public LadderTabLayout.OnLadderTabLayoutSelect listener;
    /**
     * Previous positionOffset seen by onPageScrolled, used to tell which way the scroll is moving.
     */
    public float lastOffset;

    public CardFindTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private Drawable createIndicatorDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), color));
        drawable.setCornerRadius(ScreenUtils.dip2px(getContext(), radius));
        return drawable;
    }

    /**
     * Insets the indicator by 10% of the tab's width on each side: a 100 px tab at offset 200
     * gives leftMargin 210 and width 80.
     */
    private void updateIndicator(int position) {
        double w = tabWidths.get(position);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.leftMargin = (int) (tabOffsets.get(position) + w * 0.1);
        params.width = (int) (w * 0.8);
        indicator.setLayoutParams(params);
    }

    private void buildTabs(final List<String> titles, int margin) {
        tabContainer.removeAllViews();
        tabWidths = new ArrayList<>();
        tabOffsets = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = ScreenUtils.dp2px(getContext(), margin);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setText(titles.get(i));
            tv.setTag(i);
            tv.setTextColor(ContextCompat.getColor(getContext(), unSelectColor));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    listener.onTabSelect(index, titles.get(index));
                }
            });
            tabContainer.addView(tv);
            // Offsets for titles measuring 60 and 80 px, with a margin that converts to 20 px,
            // come out as 0, 80 and 180 for three tabs.
            if (i == 0) {
                tabOffsets.add(0);
            } else {
                int offset = AppUtils.measureTextWidth(tv, titles.get(i - 1));
                offset += ScreenUtils.dp2px(getContext(), margin);
                tabOffsets.add(offset + tabOffsets.get(i - 1));
            }
            tabWidths.add(AppUtils.measureTextWidth(tv, titles.get(i)));
        }
        // Tab 0 is highlighted and currentPosition is reset, so a later setPosition(0) does not
        // restyle the tabs again.
        updateIndicator(0);
        selectTab(0);
        currentPosition = 0;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tabContainer, params);
        indicator = new View(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(getContext(), 3));
        addView(indicator, params);
    }

    /**
     * Bolds and colors only the chosen tab and resets every other child, then moves the indicator
     * under it; each child of tabContainer is cast to TextView.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tv = (TextView) tabContainer.getChildAt(i);
            if (index == i) {
                tv.setTextColor(ContextCompat.getColor(getContext(), selectColor));
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setTextColor(ContextCompat.getColor(getContext(), unSelectColor));
                tv.setTypeface(Typeface.DEFAULT);
            }
        }
        updateIndicator(index);
    }

    public interface TabSelectListener {
        void onTabSelect(int position, String title);
    }


    public int getTabOffset(int pos) {
        return tabOffsets.get(pos);
    }

    /**
     * The three colors go to the indicator, unselected text and selected text, in that order, so
     * the dark set uses 9b9b9b for both the indicator and the selected text, with 525252 for the
     * rest.
     */
    public void setupThemed(List<String> titles, boolean isBlack, int margin, LadderTabLayout.OnLadderTabLayoutSelect listener) {
        setupTabs(titles, isBlack ? R.color.color_9b9b9b : R.color.color_323232,
                isBlack ? R.color.color_525252 : R.color.color_787878,
                isBlack ? R.color.color_9b9b9b : R.color.color_323232, margin, listener);
    }

    /**
     * With a non-zero offset, eases the left margin from its current value toward the inset target
     * of currentPosition; each frame starts from the previous frame's margin, so the motion does
     * not grow in step with the offset.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("setPosition", "mTabPosition:" + currentPosition + "_position:" + position + "_positionOffset:" + positionOffset);
        if (positionOffset > 0f) {
            LayoutParams updateIndicatorParams = (LayoutParams) indicator.getLayoutParams();
            int old = updateIndicatorParams.leftMargin;
            // Margin 10, target 90 and offset 0.25 give 10 + 0.25 × 80 = 30.
            if (currentPosition > position || lastOffset < positionOffset) {
                double to = tabOffsets.get(currentPosition) + tabWidths.get(currentPosition) * 0.1;
                updateIndicatorParams.leftMargin = (int) (old + positionOffset * (to - old));
            } else if (currentPosition < position || lastOffset > positionOffset) {
                updateIndicatorParams.leftMargin = (int) (old - (old - tabOffsets.get(currentPosition)
                        - tabWidths.get(currentPosition) * 0.1) * (1 - positionOffset));
            }
            // The width jumps straight to 80% of the current tab rather than blending between two
            // tabs.
            updateIndicatorParams.width = (int) (tabWidths.get(currentPosition) * 0.8);
            indicator.setLayoutParams(updateIndicatorParams);
            lastOffset = positionOffset;
        } else if (currentPosition == position) {
            updateIndicator(currentPosition);
        }
    }

    /**
     * Titles need at least one entry and the listener must be non-null, because tab 0 is selected
     * and reported straight away.
     */
    public void setupTabs(List<String> titles, int indicatorColor, int unSelectColor, int selectColor, int margin, LadderTabLayout.OnLadderTabLayoutSelect listener) {
        this.unSelectColor = unSelectColor;
        this.selectColor = selectColor;
        this.listener = listener;
        indicator.setBackground(createIndicatorDrawable(indicatorColor, 1.5f));
        buildTabs(titles, margin);
        listener.onTabSelect(0, titles.get(0));
    }

    /**
     * Restyles the tabs only when the position changes, then records the position for
     * onPageScrolled.
     */
    public void setPosition(int position) {
        if (currentPosition != position) {
            selectTab(position);
        }
        currentPosition = position;
    }

}
