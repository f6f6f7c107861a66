/*
 * Builds a row of text tabs from a list of labels, with a rounded indicator bar under the selected
 * tab. setTabs fills the row and records each tab's left offset and text width in two lists
 * indexed by tab, then puts the bar under tab 0. The caller passes pager scroll progress to
 * setPosition(int,float,int) to slide the bar, and passes the settled page to setPosition(int) to
 * recolor the labels. A click on a label reports its index and text to the listener. setTabs must
 * run before either setPosition or getLeft, because they all read the lists it fills.
 */
package com.evvirel.iplaymtg.cardtools.ladder.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.AppUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LadderTabLayout extends LinearLayout {

    public interface OnLadderTabLayoutSelect{
        void onTabSelect(int position,String name);
    }

    public View tab_bottom;
    public LinearLayout tab_layout;
    public float mPositionOffset;

    private Context context;
    /**
     * The colors are resource ids, not color ints, and are resolved through ContextCompat when
     * applied. mTabPosition is the index last set by setPosition(int), or 0 after initTabView, and
     * the bar math is based on this tab.
     */
    private int text_color = R.color.color_9b9b9b,text_select_color = R.color.color_323232,mTabPosition;
    private float textViewSize;

    /**
     * Both lists are rebuilt together in initTabView; widths cover the measured label text only,
     * not the right margin.
     */
    private List<Integer> mTabLeft; //各个Tab下标距最左边的距离
    private List<Integer> mTabWidth; //各个Tab统计的宽度
    /**
     * Pixels; it defaults to 3dp in initView and is applied only in initTabBottomView, so a new
     * value shows at the next bar reset.
     */
    private int lineHeight; //动画线高度

    public OnLadderTabLayoutSelect mTabLayoutSelect;

    public LadderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void setLineHeight(int lineHeight){
        this.lineHeight = lineHeight;
    }

    /**
     * The indicator color is fixed; the night flag picks a dimmer unselected color and a lighter
     * selected color; leftRight is the gap in dp after each tab.
     */
    public void setTabs(List<String> tabs, boolean night,int leftRight, OnLadderTabLayoutSelect mTabLayoutSelect){
        this.setTabs(tabs,R.color.color_1380f0, night ? R.color.color_787878 :R.color.color_9b9b9b,night ? R.color.color_cbcbcb:R.color.color_323232,leftRight,mTabLayoutSelect);
    }

    public void setTextViewSize(float textViewSize) {
        this.textViewSize = textViewSize;
    }

    /**
     * Colors and listener are stored before initTabView because it paints the labels with
     * text_color and its click handler reads mTabLayoutSelect at click time; the bar gets a 1.5dp
     * corner radius.
     */
    public void setTabs(List<String> tabs, int color, int text_color, int text_select_color, int leftRight,OnLadderTabLayoutSelect tabLayoutSelect){
        this.text_color = text_color;
        this.text_select_color = text_select_color;
        this.mTabLayoutSelect = tabLayoutSelect;
        tab_bottom.setBackground(getTabBottomBg(color,1.5f));
        initTabView(tabs,leftRight);
    }

    public void setmTabLayoutSelect(OnLadderTabLayoutSelect mTabLayoutSelect) {
        this.mTabLayoutSelect = mTabLayoutSelect;
    }

    /**
     * While offset > 0, the bar eases from its current left margin toward the current tab's slot
     * (its left plus 10% of its width) and is sized to 80% of that tab's width. At offset 0 with
     * position equal to mTabPosition, the bar snaps exactly into place.
     */
    public void setPosition(int position,float positionOffset,int positionOffsetPixels){
        if(positionOffset > 0){
            LinearLayout.LayoutParams layoutParams = (LayoutParams) tab_bottom.getLayoutParams();
            int left = layoutParams.leftMargin;
            // Forward case, which moves the margin by offset times the remaining distance: margin
            // 100, slot 205, offset 0.5 gives 152. The second branch instead moves it by (1 -
            // offset) of the gap; if neither branch applies, only the width changes.
            if(mTabPosition > position || mPositionOffset < positionOffset){
                layoutParams.leftMargin = (int) (left + (mTabLeft.get(mTabPosition) + mTabWidth.get(mTabPosition) * 0.1 - left) * positionOffset);
            }else if (mTabPosition < position || mPositionOffset > positionOffset){
                layoutParams.leftMargin = (int) (left - (left-mTabLeft.get(mTabPosition)-mTabWidth.get(mTabPosition) * 0.1) *(1-positionOffset));
            }
            layoutParams.width = (int) (0.8 * mTabWidth.get(mTabPosition));
            tab_bottom.setLayoutParams(layoutParams);
            // The last offset is kept so the next call can compare offsets to tell the direction
            // of the drag.
            mPositionOffset = positionOffset;
        }else{
            if(mTabPosition == position){
                initTabBottomView(mTabPosition);
            }
        }

    }

    /**
     * Only recolors the labels, and only when the index changes; bar movement comes from the
     * scroll overload.
     */
    public void setPosition(int position){
        if(mTabPosition !=position){
            updateTabUI(position);
        }
        mTabPosition = position;
    }

    /**
     * Left of tab i = left of tab i-1 + text width of tab i-1 + gap in px; widths 60 and 80 with a
     * 10px gap give lefts 0, 70, 160. Widths are measured after setTextSize, so call
     * setTextViewSize before setTabs. tabs needs at least one entry, because the bar is then
     * placed under index 0.
     */
    private void initTabView(final List<String> tabs, int leftRight){
        tab_layout.removeAllViews();
        mTabWidth = new ArrayList<>();
        mTabLeft = new ArrayList<>();
        for(int index = 0;index < tabs.size(); index++){
            TextView view = new TextView(getContext());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = ScreenUtils.dp2px(getContext(),leftRight);
            view.setLayoutParams(lp);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(textViewSize);
            view.setText(tabs.get(index));
            // The tag holds the index, so the shared click logic recovers the position and label.
            view.setTag(index);
            view.setTextColor(ContextCompat.getColor(getContext(),text_color));
            view.setPadding(0,ScreenUtils.dp2px(getContext(), 7.0f),0,ScreenUtils.dp2px(getContext(), 7.0f));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    mTabLayoutSelect.onTabSelect(position,tabs.get(position));
                }
            });
            tab_layout.addView(view);
            if(index == 0){
                mTabLeft.add(0);
            }else{
                mTabLeft.add(AppUtils.measureTextWidth(view,tabs.get(index-1)) + ScreenUtils.dp2px(getContext(),leftRight) + mTabLeft.get(index-1));
            }
            mTabWidth.add(AppUtils.measureTextWidth(view,tabs.get(index)));
        }
        // After the bar is placed, tab 0 is highlighted and the current position is reset to
        // match.
        initTabBottomView(0);
        updateTabUI(0);
        mTabPosition = 0;
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        tab_layout = new LinearLayout(context);
        tab_layout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tab_layout,lp);
        // Bar height starts at 3dp; its width stays WRAP_CONTENT until initTabBottomView sets an
        // explicit width.
        lineHeight = ScreenUtils.dip2px(getContext(),3f);
        textViewSize = 15f;

        tab_bottom = new View(context);
        LayoutParams lineLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenUtils.dip2px(getContext(),3f));
        addView(tab_bottom,lineLp);
    }

    /**
     * Centers the bar under the tab, inset by 10% of the text width on each side: left 70 and
     * width 80 give margin 78 and width 64. The -2dp top margin pulls it up into the label's
     * bottom padding.
     */
    private void initTabBottomView(final int index){
        double tabWidth = mTabWidth.get(index);
        LayoutParams layoutParams = (LayoutParams) tab_bottom.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dp2px(context,-2.0f);
        layoutParams.leftMargin = (int) (mTabLeft.get(index) + tabWidth * 0.1);
        layoutParams.width = (int) (tabWidth* 0.8);
        layoutParams.height = lineHeight;
        tab_bottom.setLayoutParams(layoutParams);
    }

    /**
     * Every child of tab_layout is cast to TextView; initTabView adds nothing else.
     */
    private void updateTabUI(final int position){
        for(int index = 0; index < tab_layout.getChildCount() ; index++){
            TextView view = (TextView) tab_layout.getChildAt(index);
            if(position == index){
                view.setTextColor(ContextCompat.getColor(getContext(),text_select_color));
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                view.setTextColor(ContextCompat.getColor(getContext(),text_color));
                view.setTypeface(Typeface.DEFAULT);
            }
        }
    }


    /**
     * Overload of View.getLeft(): returns the stored pixel offset of the tab from the start of the
     * row.
     */
    public int getLeft(int index) {
        return mTabLeft.get(index);
    }

    private Drawable getTabBottomBg(int color,float radius){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(),color));
        gradientDrawable.setCornerRadius(ScreenUtils.dip2px(getContext(),radius));
        return gradientDrawable;
    }


}
