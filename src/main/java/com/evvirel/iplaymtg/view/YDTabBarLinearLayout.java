/*
 * Builds a row of equal-weight tabs, one per title, each a centred label with a thin indicator
 * strip along its bottom edge. Colours and text size come from XML attributes or setters, and they
 * are read only when a tab is created, so they must be set before setTitles. Tabs are found again
 * through string tags made from title and index: setOnSelect uses them to colour the chosen label
 * and show only its strip. A tap only reports the tab's index to the listener; the click handler
 * itself changes no colours.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

import java.util.List;

public class YDTabBarLinearLayout extends LinearLayout {

    /**
     * Filled by setTitles; tag lookups and the loop bounds in setOnSelect depend on it.
     */
    private String[] titles;
    private int lineColor;
    /**
     * Held in pixels, whether it comes from the XML dimension or from setTextSize.
     */
    private int textSize;
    private int selectColor;
    private int unSelectColor;

    public YDTabBarLinearLayout(Context context) {
        this(context, null);
    }

    public YDTabBarLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YDTabBarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for createTab, which builds the tab views with it.
        this.context = context;

        // Only attributes actually set are visited, so a missing one leaves its field at 0 rather
        // than the fallback shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YDTabBarLinearLayout);
        int n = typedArray.getIndexCount();
        for (int i=0;i<n;i++){
            int attr = typedArray.getIndex(i);
            switch (attr){
                case R.styleable.YDTabBarLinearLayout_tabTextSize: // text size
                    textSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,getResources().getDisplayMetrics()));
                    break;
                case R.styleable.YDTabBarLinearLayout_tabLineColor: // line color
                    lineColor = typedArray.getColor(attr, ContextCompat.getColor(context, R.color.primary_color));
                    break;
                case R.styleable.YDTabBarLinearLayout_tabSelectColor: // selected text color
                    selectColor = typedArray.getColor(attr, ContextCompat.getColor(context, R.color.primary_color));
                    break;
                case R.styleable.YDTabBarLinearLayout_tabUnSelectColor: // unselected text color
                    unSelectColor = typedArray.getColor(attr, ContextCompat.getColor(context, R.color.second_title_color));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    /**
     * Appends tabs without removing existing children, so a second setTitles call adds a second
     * set after the first; an empty array adds nothing.
     */
    private void addTabs() {
        if (titles.length > 0){
            for (int i=0;i<titles.length;i++){
                addView(createTab(titles[i], i));
            }
        }
    }

    private onSelectListener selectListener;

    public void setTitles(String[] titles) {
        this.titles = titles;
        addTabs();
        this.invalidate();
    }

    /**
     * Copies the list into an array in iteration order, then builds the tabs as the array overload
     * does.
     */
    public void setTitles(List<String> titles){
        this.titles = new String[titles.size()];
        int i = 0;
        for (String item : titles) {
            this.titles[i] = item;
            i++;
        }
        addTabs();
        this.invalidate();
    }

    /**
     * Finds each tab's label and strip by tag, for example titles {"A","B"} give tags "A0","B1"
     * and "Adv0","Bdv1"; with index 1, "B1" gets selectColor and its strip shows, while "A0" gets
     * unSelectColor and its strip is hidden. An index outside the titles leaves every tab
     * unselected.
     */
    public void setOnSelect(int index){
        if (titles.length > 0){
            for (int i=0;i<titles.length;i++){
                TextView textView = findViewWithTag(titles[i] + i);
                View view = findViewWithTag(titles[i] + "dv" + i);
                if (index == i) {
                    textView.setTextColor(selectColor);
                    view.setVisibility(VISIBLE);
                } else {
                    textView.setTextColor(unSelectColor);
                    view.setVisibility(INVISIBLE);
                }
            }
        }
    }

    private Context context;

    @NonNull
    public RelativeLayout createTab(final String title, final int index){
        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearParams.weight = 1;
        layout.setLayoutParams(linearParams);

        TextView tv = new TextView(context);
        // textSize is in pixels, so it is turned back into sp to match the unit passed to
        // setTextSize.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtils.px2sp(context, textSize));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv.setGravity(Gravity.CENTER);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(layoutParams);

        // The indicator is 2dp tall, pinned to the bottom and inset 30dp on each side.
        RelativeLayout.LayoutParams dvParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 2));
        dvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dvParams.setMargins(ScreenUtils.dp2px(context, 30), 0, ScreenUtils.dp2px(context, 30), 0);
        View dv = new View(context);
        dv.setLayoutParams(dvParams);

        tv.setText(title);
        // New tabs start unselected in colour, but their strips stay visible until setOnSelect
        // hides them.
        tv.setTextColor(unSelectColor);
        dv.setBackgroundColor(lineColor);
        // These tags must match the strings rebuilt in setOnSelect.
        tv.setTag(title + index);
        dv.setTag(title + "dv" + index);
        layout.addView(tv);
        layout.addView(dv);

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListener.onTabSelected(index);
            }
        });
        return layout;
    }

    public interface onSelectListener{
        void onTabSelected(int position);
    }

    public void setOnSelectListener(onSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Setters only affect tabs created afterwards; existing tabs keep their colours and size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public int getUnSelectColor() {
        return unSelectColor;
    }

    public String[] getTitles() {
        return titles;
    }
}
