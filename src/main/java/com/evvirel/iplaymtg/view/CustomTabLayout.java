/*
 * Draws a row of text tabs above an indicator bar that is placed by its width and left margin. The
 * setters only store values; build() applies them, creating one TextView per title and recording
 * each tab's center and text width in two parallel lists, indexed by tab, that every later
 * placement reads. onPageScrolled blends the indicator between two tabs, setPosition recolours the
 * tabs and snaps the indicator, and a tab tap only calls the listener. The setters therefore have
 * to come before build().
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.AppUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs over a rounded indicator bar, set up through chained setters and build().
 * Colours are resource ids, sizes are dp (text size sp). The indicator follows the pager through
 * onPageScrolled and setPosition; a tab tap is reported to the OnTabLayoutSelect listener.
 */
public class CustomTabLayout extends LinearLayout {

    public interface OnTabLayoutSelect {
        void onTabSelect(int position, String title);
    }

    private LinearLayout tabContainer;
    private View indicator;
    private int normalColor = R.color.color_9b9b9b;
    private int selectColor = R.color.color_323232;
    private int indicatorColor = R.color.color_323232;
    private int indicatorHeight = 3;
    private int indicatorRadius = 2;
    /** Indicator width in dp; 0 makes it 80% of the tab text width. */
    private int indicatorWidth = 0;
    private int tabPadding = 10;
    private int textSize = 14;
    private List<String> titles = new ArrayList<>();
    private OnTabLayoutSelect listener;
    /**
     * Centers and text widths in pixels, one entry per tab in title order. Both lists stay empty
     * until build(), and the position checks use their size.
     */
    private final List<Integer> tabCenters = new ArrayList<>();
    private final List<Integer> tabWidths = new ArrayList<>();

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        indicator = new View(context);
        // The width is 0, so the indicator is invisible until its first placement.
        addView(indicator, new LayoutParams(0, ScreenUtils.dip2px(context, indicatorHeight)));
    }

    public CustomTabLayout setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public CustomTabLayout setSelectColor(int color) {
        selectColor = color;
        return this;
    }

    public CustomTabLayout setIndicatorColor(int color) {
        indicatorColor = color;
        return this;
    }

    public CustomTabLayout setIndicatorHeight(int height) {
        indicatorHeight = height;
        return this;
    }

    public CustomTabLayout setIndicatorRadius(int radius) {
        indicatorRadius = radius;
        return this;
    }

    public CustomTabLayout setIndicatorWidth(int width) {
        indicatorWidth = width;
        return this;
    }

    public CustomTabLayout setTabPadding(int padding) {
        tabPadding = padding;
        return this;
    }

    public CustomTabLayout setTextSize(int size) {
        textSize = size;
        return this;
    }

    public CustomTabLayout setTitles(List<String> titles) {
        // The list itself is kept, not copied; tap callbacks read the title from it at the time of
        // the tap.
        this.titles = titles;
        return this;
    }

    public CustomTabLayout setOnTabSelectListener(OnTabLayoutSelect listener) {
        this.listener = listener;
        return this;
    }

    /** Clears the tabs so the layout can be set up again. */
    public void reset() {
        tabContainer.removeAllViews();
        tabCenters.clear();
        tabWidths.clear();
    }

    /** Creates one tab per title and selects the first. */
    public void build() {
        // Clearing first means a second build() replaces the tabs instead of adding a second set.
        reset();
        Context context = getContext();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, indicatorColor));
        drawable.setCornerRadius(ScreenUtils.dip2px(context, indicatorRadius));
        indicator.setBackground(drawable);
        int padding = ScreenUtils.dp2px(context, tabPadding);
        int left = 0;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(textSize);
            tv.setText(titles.get(i));
            tv.setPadding(padding, 0, padding, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only notifies the listener; tab colours and the indicator change only
                    // through setPosition or onPageScrolled.
                    if (listener != null) listener.onTabSelect(index, titles.get(index));
                }
            });
            tabContainer.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Positions come from the measured text width, so they are known before layout.
            int textWidth = AppUtils.measureTextWidth(tv, titles.get(i));
            // With padding 30px and text widths 60 and 90: tab 0 centers at 0+30+30=60 and left
            // moves to 120, then tab 1 centers at 120+30+45=195.
            tabCenters.add(left + padding + textWidth / 2);
            tabWidths.add(textWidth);
            left += textWidth + padding * 2;
        }
        // No titles means no selection and empty position lists, so later scroll and position
        // calls do nothing.
        if (!titles.isEmpty()) {
            selectTab(0);
        }
    }

    /** Moves the indicator between tab position and the next one by positionOffset. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= tabCenters.size()) return;
        // On the last tab, next equals position, so the indicator stays where it is.
        int next = Math.min(position + 1, tabCenters.size() - 1);
        // Linear blend: between centers 60 and 195 at offset 0.5 the center is 127.5, cast to 127;
        // default widths 48 and 72 give 60.
        float center = tabCenters.get(position) + (tabCenters.get(next) - tabCenters.get(position)) * positionOffset;
        float width = indicatorWidthAt(position) + (indicatorWidthAt(next) - indicatorWidthAt(position)) * positionOffset;
        placeIndicator((int) center, (int) width);
    }

    public void setPosition(int position) {
        if (position < 0 || position >= tabCenters.size()) return;
        selectTab(position);
    }

    private int indicatorWidthAt(int position) {
        // A positive indicatorWidth is a fixed width in dp; otherwise the width is 80% of the
        // tab's text width, truncated, so 90 gives 72.
        return indicatorWidth > 0 ? ScreenUtils.dp2px(getContext(), indicatorWidth) : (int) (tabWidths.get(position) * 0.8);
    }

    private void placeIndicator(int center, int width) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.width = width;
        // The height is set on every placement, so setIndicatorHeight applies from the next
        // placement on.
        params.height = ScreenUtils.dip2px(getContext(), indicatorHeight);
        // Centers the bar on the tab: center 127 and width 60 give a left margin of 97.
        params.leftMargin = center - width / 2;
        indicator.setLayoutParams(params);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // The cast holds because build() adds only TextViews to tabContainer.
            TextView tv = (TextView) tabContainer.getChildAt(i);
            tv.setTextColor(ContextCompat.getColor(getContext(), i == index ? selectColor : normalColor));
            tv.setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        placeIndicator(tabCenters.get(index), indicatorWidthAt(index));
    }
}
