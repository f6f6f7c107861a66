/*
 * A three-tab header for main, extra and spare cards with a sliding underline indicator below the
 * tabs. setup stores the colors and listener and builds the tabs, so it has to run before the
 * count setters or onPageScrolled, which read the tab and width arrays. Clicks report a tab index
 * to the listener; the caller sets the selected tab through setPosition and feeds scroll progress
 * to onPageScrolled, which slides the indicator toward the selected tab. The indicator spans the
 * middle 80 percent of a tab's measured text width.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Widget;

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

import app.util3.ScreenUtils;
import app.util3.AppUtils;

public class CreateCardsTabLayout extends LinearLayout {
    /**
     * Both hold color resource ids, not color values; they are resolved with ContextCompat each
     * time a tab is styled.
     */
    private int unselectedColor = R.color.color_9b9b9b;
    private int selectedColor = R.color.color_000000;
    public View indicator;
    public LinearLayout tabContainer;
    private TextView[] tabs;
    private int position;
    /**
     * Offset from the last onPageScrolled call with a positive offset, compared with the new one
     * to pick how the indicator moves.
     */
    public float positionOffset;

    public TabClickListener listener;

    /**
     * Measured text widths of the three labels, indexed like tabs; the indicator is sized and
     * placed from these, not from the views' widths.
     */
    private int[] tabWidths;

    public interface TabClickListener {
        void onTabClick(int position);
    }

    public CreateCardsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private Drawable createIndicatorBackground(int color, float dp) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(getContext(), color));
        gd.setCornerRadius(ScreenUtils.dip2px(getContext(), dp));
        return gd;
    }

    private void updateIndicator(int position) {
        // Places the indicator under the tab at position, 80 percent of its text width and
        // starting 10 percent in. Example: a tab at left 200 with 100 px of text gives a margin of
        // 210 and a width of 80. getLeft is 0 before the tabs are laid out.
        int indicatorWidth = (int) (tabWidths[position] * 0.8);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = (int) (tabs[position].getLeft() + tabWidths[position] * 0.1);
        lp.width = indicatorWidth;
        lp.height = ScreenUtils.dip2px(getContext(), 2);
        indicator.setLayoutParams(lp);
    }

    private void buildTabs() {
        // Fixed at 3; tabWidths and tabs are built to this size and every index used below is 0, 1
        // or 2.
        int tabCount = 3;
        tabContainer.removeAllViews();

        TextView mainTab = new TextView(getContext());
        mainTab.setGravity(Gravity.CENTER);
        mainTab.setTextSize(14);
        mainTab.setTextColor(ContextCompat.getColor(getContext(), selectedColor));
        mainTab.setText(R.string.main_cards);
        mainTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(0);
            }
        });
        tabContainer.addView(mainTab);

        // One weighted params object serves both spacer views, so the two gaps get equal weight.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        View spaceV1 = new View(getContext());
        tabContainer.addView(spaceV1, lp);

        TextView extraTab = new TextView(getContext());
        extraTab.setGravity(Gravity.CENTER);
        extraTab.setTextSize(14);
        extraTab.setTextColor(ContextCompat.getColor(getContext(), unselectedColor));
        extraTab.setText(R.string.extra_cards);
        extraTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(1);
            }
        });
        tabContainer.addView(extraTab);

        View spaceV2 = new View(getContext());
        tabContainer.addView(spaceV2, lp);

        TextView spareTab = new TextView(getContext());
        spareTab.setGravity(Gravity.CENTER);
        spareTab.setTextSize(14);
        spareTab.setTextColor(ContextCompat.getColor(getContext(), unselectedColor));
        spareTab.setText(R.string.spare_cards);
        spareTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(2);
            }
        });
        tabContainer.addView(spareTab);

        {
            tabWidths = new int[tabCount];
            tabWidths[0] = AppUtils.measureTextWidth(mainTab, getResources().getString(R.string.main_cards));
            tabWidths[1] = AppUtils.measureTextWidth(extraTab, getResources().getString(R.string.extra_cards));
            tabWidths[2] = AppUtils.measureTextWidth(spareTab, getResources().getString(R.string.spare_cards));
        }

        tabs = new TextView[]{mainTab, extraTab, spareTab};

        updateIndicator(0);
        updateTabStyles(0);
    }

    private void initLayout(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tabContainer, lp1);

        indicator = new View(context);
        // Indicator height is 2 dp with 1 dp above it; its width is set later by updateIndicator.
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(getContext(), 2));
        lp2.topMargin = ScreenUtils.dip2px(getContext(), 1);
        addView(indicator, lp2);
    }

    private void updateTabStyles(int position) {
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = tabs[i];
            if (position == i) {
                tab.setTextColor(ContextCompat.getColor(getContext(), selectedColor));
                tab.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tab.setTextColor(ContextCompat.getColor(getContext(), unselectedColor));
                tab.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("setPosition", "mTabPosition:" + this.position + "_position:" + position + "_positionOffset:" + positionOffset);
        // With a positive offset the indicator moves part way toward its target, the selected
        // tab's left plus 10 percent of its text width. When the stored tab is not past the
        // reported one and the offset did not grow, the margin becomes current times offset plus
        // target times one minus offset; otherwise current times one minus offset plus target
        // times offset. Example: current 100, target 20, offset 0.25 in the second case gives 100
        // plus (20 minus 100) times 0.25, which is 80.
        if (positionOffset > 0) {
            LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
            int curPosition = layoutParams.leftMargin;
            float oldPositionOffset = this.positionOffset;

            if (this.position <= position && !(oldPositionOffset < positionOffset)) {
                // an unchanged offset on the current tab leaves the indicator where it is
                if (this.position < position || oldPositionOffset > positionOffset) {
                    layoutParams.leftMargin = (int) (curPosition - (curPosition - tabs[this.position].getLeft() - tabWidths[this.position] * 0.1) * (1 - positionOffset));
                }
            } else {
                layoutParams.leftMargin = (int) (curPosition + (tabs[this.position].getLeft() + tabWidths[this.position] * 0.1 - curPosition) * positionOffset);
            }
            // Width always follows the selected tab, not the tab being scrolled across.
            layoutParams.width = (int) (tabWidths[this.position] * 0.8);
            indicator.setLayoutParams(layoutParams);

            this.positionOffset = positionOffset;
        } else if (this.position == position) {
            updateIndicator(this.position);
        }
    }

    public void setup(int leftColor,int ucolor, int scolor, TabClickListener listener) {
        unselectedColor = ucolor;
        selectedColor = scolor;
        this.listener = listener;
        indicator.setBackground(createIndicatorBackground(leftColor, 1));
        buildTabs();
    }


    /**
     * Appends a full-width colon and the count only when it is positive, remeasures that label and
     * redraws the indicator for the selected tab, since a longer label widens its underline.
     */
    public void setExtraCardsNum(int num) {
        String title = getResources().getString(R.string.extra_cards);
        if (num > 0) {
            title += "："+num;
        }
        tabs[1].setText(title);
        tabWidths[1] = AppUtils.measureTextWidth(tabs[1], title);
        updateIndicator(position);
    }

    /**
     * Works like setExtraCardsNum, for the first tab.
     */
    public void setMainCardsNum(int num) {
        String title = getResources().getString(R.string.main_cards);
        if (num > 0) {
            title += "："+num;
        }
        tabs[0].setText(title);
        tabWidths[0] = AppUtils.measureTextWidth(tabs[0], title);
        updateIndicator(position);
    }

    /**
     * Restyles the tabs only on a change; the indicator is left to onPageScrolled or the count
     * setters.
     */
    public void setPosition(int position) {
        if (this.position != position) {
            updateTabStyles(position);
        }
        this.position = position;
    }

    /**
     * Works like setExtraCardsNum, for the third tab.
     */
    public void setSpareCardsNum(int num) {
        String title = getResources().getString(R.string.spare_cards);
        if (num > 0) {
            title += "："+num;
        }
        tabs[2].setText(title);
        tabWidths[2] = AppUtils.measureTextWidth(tabs[2], title);
        updateIndicator(position);
    }
}
