/*
 * Draws a vertical bar chart of ChartEntryBean entries as a custom View: one colored bar per entry
 * with its value above it, a horizontal baseline, and a text label or asset icon under each bar.
 * The constructor reads styled attributes and then builds the paints, onSizeChanged stores the
 * content size and fixes the vertical positions, and setDataList stores the entries, finds their
 * maximum and sets the plot's left edge. Each draw pass recomputes bar width from the entry count,
 * then draws the bars while recording their edges, then the baseline, then the labels, which read
 * those recorded edges, so drawBars must run before drawLabels. Touches are consumed but change
 * nothing.
 */
package com.evvirel.iplaymtg.view.Chart.histogramChart;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;

import app.card.preview2.CardStrings;
import app.util3.NumberUtil;
import app.util3.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HistogramChart extends View {

    private List<ChartEntryBean> dataList;          // 条目内容
    private Context context;
    private Paint paint;                            //画笔
    private Paint linePaint;                        //线画笔
    private Paint textPaint;                        //文字画笔
    private Paint barPaint;                         //柱条画笔


    private int viewWidth;                          //宽
    private int viewHeight;                         //高

    private int entryCount = 0;                     //条目数量

    private int margin;                             //底部空间用以显示文字

    private int barGap;                             //条间距
    private int barWidth;                           //条宽
    public final static int NONE = -1;              //无选择




    private Rect barRect;                            //条目矩形
    private Rect tempRect;                           //临时矩形（缓冲）

    private float maxValue;                         //最大值
    private float maxScale;                         //最大值（展示尺寸）
    private List<Integer> barLefts;
    private List<Integer> barRights;

    private GestureDetector gestureDetector;        //手势

    /**
     * When showMode equals this value, values get a percent suffix and labels are drawn as asset
     * icons; the default showMode of 0 selects plain text.
     */
    private int modeIcon = 1;                       //展示模式
    private int showMode;                           //展示模式

    private int padding;                            //坐标轴间距
    private int sidePadding;                        //坐标轴间距

    private float chartTop;                         //坐标轴上区
    private float bottomY;
    private float baselineY;
    private float chartLeft;
    private int selected = 0;

    private int lineColor = Color.BLACK;
    private int titleTextSize;                       //文字大小属性
    private int titleTextColor = Color.BLACK;        //文字颜色属性



    public HistogramChart(Context context) {
        this(context, null);
    }

    public HistogramChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        barLefts = new ArrayList<>();
        barRights = new ArrayList<>();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HistogramChart, defStyleAttr, 0);
        // getIndexCount counts only attributes that carry a value, so an absent attribute leaves
        // its field at the initializer above rather than at the getter's default argument.
        int count = typedArray.getIndexCount();
        int index;
        for (int i = 0; i < count; i++) {
            index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.HistogramChart_histogram_titleTextSize:  //设置文字大小
                    titleTextSize = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.HistogramChart_histogram_titleTextColor:  //设置文字颜色
                    titleTextColor = typedArray.getColor(index, Color.BLACK);
                    break;
                case R.styleable.HistogramChart_histogram_lineColor: //线颜色
                    lineColor = typedArray.getColor(index, Color.BLACK);
                    break;
                default:
                    break;
            }
        }

        typedArray.recycle();
        // init has to follow the attribute loop because it copies lineColor, titleTextColor and
        // titleTextSize into the paints.
        init(context);
    }

    /*
        *初始化工作
        * 手势
        * 画笔初始化
         *  画笔宽度
         *  边界
         *  自定义属性
     */
    private void init(Context context) {
        // A View with the will-not-draw flag set skips onDraw; clearing it makes sure the chart is
        // painted.
        setWillNotDraw(false);
        this.gestureDetector = new GestureDetector(context, new RangeBarOnGestureListener());
        this.context = context;
        sidePadding = ScreenUtils.dp2px(context, 16); //控件左右间距
        margin = ScreenUtils.dp2px(context, 10);
        paint = new Paint();

        linePaint = new Paint();
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1));
        // linePaint takes lineColor here and in setmLineColor. onDraw reapplies the text color and
        // size but not this color.
        linePaint.setColor(lineColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(titleTextColor);
        textPaint.setTextSize(titleTextSize);

        barPaint = new Paint();
        barPaint.setColor(Color.parseColor("#6FC5F4"));

        barRect = new Rect(0, 0, 0, 0);
        tempRect = new Rect(0, 0, 0, 0);

    }


    /*
     * 界面绘制
     * 手动绘制
     *  柱条
     *  基线
     *  标签
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null) {
            return;
        }
        // The text-size and text-color setters only store fields, so their values reach textPaint
        // here on the next draw.
        textPaint.setColor(titleTextColor);
        textPaint.setTextSize(titleTextSize);
        // Bar width depends on entryCount, which setDataList can change at any time, so it is
        // recomputed on every pass rather than only on resize.
        getItemsWidth();
        drawBars(canvas);
        // In icon mode the baseline runs to one sidePadding from the right edge; otherwise it
        // stops two sidePaddings short.
        if (showMode == modeIcon) {
            canvas.drawLine(chartLeft, baselineY, viewWidth - sidePadding, baselineY, linePaint);
        } else {
            canvas.drawLine(chartLeft, baselineY, viewWidth - sidePadding * 2, baselineY, linePaint);
        }
        drawLabels(canvas);


    }


    /*
         * 测量
         *   控件宽度
         */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the suggested minimum
        // only for UNSPECIFIED, so wrap_content takes all the space the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * view测量尺寸
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w - getPaddingLeft() - getPaddingRight();
        this.viewHeight = h - getPaddingTop() - getPaddingBottom();

        layoutRects();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * All vertical positions derive from margin: with margin 30 and viewHeight 600, padding is 60,
     * bottomY 540, chartTop 480 and baselineY 510, so bars stand on the baseline at 510 and labels
     * start below 540.
     */
    private void layoutRects() {
        padding = margin * 2;
        bottomY = viewHeight - margin * 2;
        chartTop = viewHeight - margin * 2 - padding;
        baselineY = viewHeight - margin * 3;
    }

    /**
     * Splits the width inside both side paddings into entryCount*3+1 units and gives each bar two
     * units and each gap one. For example, 984 px and 5 entries give 984/16 = 61 by integer
     * division, so barWidth is 122 and barGap is 61.
     */
    private void getItemsWidth() {
        barWidth = viewWidth - sidePadding * 2;
        barWidth = barWidth / (entryCount * 3 + 1);
        barWidth = barWidth * 2;
        barGap = barWidth / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        // Returning true claims every touch sequence, and super.onTouchEvent is never called, so
        // the View's own click handling does not run.
        return true;
    }

    public void setDataList(List<ChartEntryBean> dataList) {
        this.dataList = dataList;
        // The maximum below is seeded from the first element, so the list must be non-empty; an
        // empty list throws IndexOutOfBoundsException there.
        entryCount = dataList.size();

        // Compute the maximum entry value
        maxValue = dataList.get(0).getValue();
        for (ChartEntryBean data : dataList) {
            if (data.getValue() > maxValue) {
                maxValue = data.getValue();
            }
        }
        // maxScale only feeds the label width used for chartLeft; bar heights in drawBars are
        // scaled by the unsnapped maxValue.
        computeAxisRange(maxValue);

        // redraw and reprocess the bar locations
        postInvalidate();
    }

    /**
     * onDown returns true so the detector keeps receiving the rest of each gesture; none of these
     * callbacks alters chart state.
     */
    public class RangeBarOnGestureListener implements GestureDetector.OnGestureListener {
        private RangeBarOnGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Divides the maximum by 10 raised to the order NumberUtil.orderOfMagnitude reports, snaps
     * that with NumberUtil.snapToStep and multiplies back into maxScale; chartLeft is the width
     * NumberUtil.maxLabelWidth gives for that value plus 20 px.
     */
    private void computeAxisRange(float origMax) {

        float range = origMax;

        double logRange = NumberUtil.orderOfMagnitude(range);

        // snap the maximum to a step at its order of magnitude
        range = NumberUtil.snapToStep((float) (range / Math.pow(10, logRange)));
        maxScale = (float) (range * Math.pow(10, logRange));

        chartLeft = NumberUtil.maxLabelWidth(maxScale, context) + 20;
    }

    private void drawBars(Canvas canvas) {
        // The edge lists are rebuilt on each pass, so index i matches entry i when drawLabels
        // reads them in the same pass.
        barLefts.clear();
        barRights.clear();
        // Every bar shares this bottom, the same y as baselineY, so bars rest on the drawn
        // baseline.
        barRect.bottom = viewHeight - margin * 3;
        for (int i = 0; i < dataList.size(); i++) {
            // The per-entry color replaces barPaint's color before each rectangle, so the color
            // set in init never shows on a bar.
            barPaint.setColor(dataList.get(i).getColor());
            barRect.left = (int) (chartLeft + barWidth * i + barGap * (i + 1));
            // Height is 70% of chartTop times value/maxValue, which is float division because
            // maxValue is a float, measured up from chartTop + margin. With chartTop 480 and
            // margin 30, the largest entry's top is 510 - 336 = 174, one at half the maximum
            // reaches 342, and a zero value gives a flat bar at 510.
            barRect.top = (int) chartTop + margin - (int) (chartTop * (dataList.get(i).getValue() / this.maxValue) * 0.7);
            barRect.right = barRect.left + barWidth;
            barLefts.add(barRect.left);
            barRights.add(barRect.right);
            canvas.drawRect(barRect, barPaint);

            String text = "";
            // Only the plain-text string can equal "0", so a zero value is hidden in text mode but
            // still shows "0%" in icon mode.
            if (showMode == modeIcon) {
                text = dataList.get(i).getValue() + "%";
            } else {
                text = String.valueOf(dataList.get(i).getValue());
            }
            if (!text.equals("0")) {
                // Subtracting half of the text's overhang beyond the bar width centres the text on
                // the bar; its baseline sits 3 dp above the bar top.
                canvas.drawText(text, barLefts.get(i) - (textPaint.measureText(text) - barWidth) / 2, (barRect.top - ScreenUtils.dp2px(getContext(), 3)), textPaint);
            }
        }
    }


    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < dataList.size(); i++) {
            String label = dataList.get(i).getLabel();
            if (showMode == modeIcon) {
                String resPath = "file:///android_asset/img/stone/searchFaction/" + CardStrings.normalizeHeroClass(context, dataList.get(i).getLabel()) + ".png";
                // Each icon is reopened and decoded on every draw pass, from an asset path built
                // from the label after CardStrings.normalizeHeroClass.
                AssetManager assetManager = context.getAssets();
                InputStream is = null;
                try {
                    is = assetManager.open("img/stone/searchFaction/" + CardStrings.normalizeHeroClass(context, dataList.get(i).getLabel()) + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (is == null) {
                    // Only this entry goes without a label when its icon is missing.
                    continue;
                }
                Bitmap bitmap;
                try {
                    // The finally block closes the stream whether decoding succeeds or throws.
                    bitmap = ((BitmapDrawable) Drawable.createFromStream(is, null)).getBitmap();
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Matrix matrix = new Matrix();
                float scaleWidth = ((float) barWidth) / bitmap.getWidth();
                matrix.postScale(scaleWidth, scaleWidth);
                // Takes a width-by-width square from the top-left of the source and scales it so
                // each side equals barWidth, so the icon spans its bar exactly.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth(), matrix, true);

                // Icons are aligned to the bar's left edge and hang 5 dp below bottomY.
                canvas.drawBitmap(bitmap, barLefts.get(i), bottomY + ScreenUtils.dp2px(getContext(), 5), null);
            } else {
                // Text labels are centred on the bar the same way as the value text, with their
                // baseline 10 dp below bottomY.
                canvas.drawText(label, barLefts.get(i) - (textPaint.measureText(label) - barWidth) / 2, (bottomY + ScreenUtils.dp2px(getContext(), 10)), textPaint);
            }
        }
    }

    /**
     * Updates linePaint directly because onDraw never reapplies lineColor; like the other setters
     * it does not request a redraw, so the change appears on the next draw.
     */
    public void setmLineColor(int mLineColor) {
        this.lineColor = mLineColor;
        linePaint.setColor(mLineColor);
    }

    public void setmTitleTextSize(int mTitleTextSize) {
        this.titleTextSize = mTitleTextSize;
    }

    public void setmTitleTextColor(int mTitleTextColor) {
        this.titleTextColor = mTitleTextColor;
    }

    /**
     * Read by onDraw, drawBars and drawLabels, so it applies on the next draw; setDataList
     * triggers one, so setting the mode before it shows the change at once.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

}
