/*
 * Arranges views produced by a BaseAdapter into wrapping rows of tags. setAdapter stores the
 * adapter once, registers an observer and calls populate, which replaces all children with fresh
 * views and gives each a click handler that reports its item position. onMeasure walks the
 * children left to right and wraps a child to a new row when it would pass the right padding. It
 * counts rows in lines and, in TAG_ALIGN_RIGHT mode, hides children beyond the controlLines limit.
 * onLayout repeats the same wrapping to place each child that is not GONE, then posts a
 * TAGS_LIST_BUTTON_SHOW event.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvirel.iplaymtg.config.TagConfiguration;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.util3.EventBus;

public class TagLayout extends ViewGroup {

    private BaseAdapter adapter;
    /**
     * Row limit used only in TAG_ALIGN_RIGHT mode. Rows grow to at most controlLines + 1 before
     * later overflowing children are hidden (see onMeasure).
     */
    private int controlLines = 1;
    private int lineSpacing;
    /**
     * Number of rows found by the last onMeasure. It starts at 1 even when there are no children.
     */
    private int lines;
    private DataChangeObserver dataChangeObserver;
    private int tagSpacing;
    /**
     * TAG_ALIGN_LEFT by default. Any other value than the two constants makes onMeasure skip all
     * wrapping, so the height comes only from the tallest child plus padding.
     */
    private int showMode = 1;
    private TagItemClickListener itemClickListener;
    public static final int TAG_ALIGN_LEFT = 1, TAG_ALIGN_RIGHT = 2;

    /**
     * Lets children declared in XML carry their layout_width and layout_height, which onMeasure
     * passes to getChildMeasureSpec.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public int getLines() {
        return lines;
    }

    public int getMode() {
        return showMode;
    }

    /**
     * Registered on the adapter by setAdapter, so notifyDataSetChanged rebuilds the tag views
     * through refresh and populate.
     */
    public class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            // Invalidation runs only the base behavior, so the current children stay as they are.
            super.onInvalidated();
        }
    }

    public TagLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Placement is the same in both show modes. showMode only changes measuring and which
        // children get hidden there.
        int width = r - l;
        int tmpX = getPaddingLeft(), tmpY = getPaddingTop(), maxY = 0;
        int right = getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            //确认该view是不是隐藏的，隐藏则过掉
            if (child.getVisibility() != View.GONE) {
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();


                // Wrap when the child would reach past the right padding. x returns to the left
                // padding, and y moves down by the tallest height of the finished row plus
                // lineSpacing.
                if (tmpX + measuredWidth + right > width) {
                    tmpX = getPaddingLeft();
                    tmpY += lineSpacing + maxY;
                    maxY = measuredHeight;
                }
                maxY = Math.max(measuredHeight, maxY);

                child.layout(tmpX, tmpY, tmpX + measuredWidth,
                        tmpY + measuredHeight);

                tmpX += measuredWidth + tagSpacing;
            }
        }
        // The event is posted after every layout pass, not only when children change. A failure
        // while posting is printed and does not stop layout.
        try {
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW);
            EventBus.getInstance().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width resolved from the spec is the row limit that every wrap test compares against.
        int sizeWidth = resolveSize(0, widthMeasureSpec);
        int height = 0;
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();

        int childCount = getChildCount();

        int tmpX = left, tmpY = top, maxY = 0;
        // Reset on each measure pass so getLines reports only the latest arrangement.
        lines = 1;
        for (int i = 0; i < childCount; i++ ) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();

            // Children are measured against this view's padding and their own width and height
            // params. Plain LayoutParams carry no margins, so none are taken into account.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, left + right, lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, top + bottom, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            if (showMode == TAG_ALIGN_RIGHT) {
                if (tmpX + childWidth + right > sizeWidth) {
                    if (lines <= controlLines) {
                        lines++;
                        tmpX = left;
                        tmpY += lineSpacing + maxY;
                        maxY = childHeight;
                    } else if (lines > controlLines) {
                        lines++;
                        child.setVisibility(GONE);
                    } else {
                        lines++;
                    }
                }
                tmpX += childWidth + tagSpacing;
            } else if (showMode == TAG_ALIGN_LEFT) {
                //如果字span宽度加上当前宽度超过了父窗口的宽度，则换行
                //当前高度累计
                if (tmpX + childWidth + right > sizeWidth) {
                    lines += 1;
                    tmpX = left;
                    tmpY += lineSpacing + maxY;
                    maxY = childHeight;
                }

                tmpX += childWidth + tagSpacing;
            }
            maxY = Math.max(childHeight, maxY);
        }

        // Height is the last row's top plus its tallest child plus bottom padding. Example: two 40
        // px rows, top padding 0 and lineSpacing 10 give tmpY 50, so the wanted height is 90 plus
        // bottom padding before resolveSize applies the spec.
        height += tmpY + maxY + bottom;
        setMeasuredDimension(sizeWidth,
                resolveSize(height, heightMeasureSpec));
    }

    public void setAdapter(BaseAdapter adapter){
        // Only the first adapter is accepted and later calls are ignored, so the observer is
        // registered once and never moves to another adapter.
        if (this.adapter == null) {
            this.adapter = adapter;
            if (dataChangeObserver == null) {
                dataChangeObserver = new DataChangeObserver();
                this.adapter.registerDataSetObserver(dataChangeObserver);
            }
            populate();
        }
    }

    public void setControlLines(int lines) {
        controlLines = lines;
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setmLineSpacing(int mLineSpacing) {
        this.lineSpacing = mLineSpacing;
    }

    public void setmTagSpacing(int mTagSpacing) {
        this.tagSpacing = mTagSpacing;
    }

    /**
     * Spacing is read through TagConfiguration from the XML attributes. lineSpacing takes its
     * horizontal value and tagSpacing its vertical value, and the two setters above can replace
     * both.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TagConfiguration configuration = new TagConfiguration(context, attrs);
        this.lineSpacing = configuration.getHorizontalSpacing();
        this.tagSpacing = configuration.getVerticalSpacing();
    }

    public interface TagItemClickListener {
        void onItemClick(int position);
    }

    private void refresh() {
        populate();
    }

    private void populate() {
        // An adapter with no items leaves the current children in place instead of clearing them.
        if (adapter != null && adapter.getCount() != 0) {
            removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                // getView gets no convertView and no parent, so every item view is built fresh on
                // each rebuild.
                View v = adapter.getView(i, null, null);
                // Copy of the loop index for the click handler, since an inner class can capture
                // only effectively final locals.
                int position = i;
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after setAdapter still
                        // receives clicks. With none set, a click does nothing.
                        if (null != getItemClickListener()) {
                            getItemClickListener().onItemClick(position);
                        }
                    }
                });
                addView(v);
            }
        }
    }

    private TagItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
