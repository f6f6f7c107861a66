/*
 * Draws a four-stage track of rings joined by pairs of parallel lines. Above each ring it puts its
 * rankNumbers value with the fire label and its rank name, and below it the threshold with the
 * person label. It then paints filled circles and a bar over the track up to peopleCount.
 * initPaints fixes every size from dp and sp values at construction. setData must succeed before
 * onDraw draws anything, while setPeopleNum only moves the progress. Both draw passes recompute
 * the same horizontal layout, so each gap between rings is proportional to the gap between its
 * thresholds.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evvirel.iplaymtg.R;

import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NewInviteView extends View {

    public List<Integer> rankNumbers;
    /**
     * The spacing uses t[i] - t[i-1] - 1 between neighbours, so the layout assumes ascending
     * values; rankNumbers and rankNames are indexed in parallel, one entry per ring.
     */
    public List<Integer> thresholds;
    public List<String> rankNames;


    public Paint ringPaint;
    public Paint circlePaint;
    public Paint progressPaint;
    public Paint linePaint;

    public TextPaint numberPaint;
    public TextPaint titlePaint;
    public TextPaint labelPaint;

    /**
     * Starts as the window width minus 36dp and is replaced in onLayout by the laid-out width
     * minus padding; onMeasure reports it as the width, and pieceWidth divides what remains of it.
     */
    public float viewWidth;
    public float radius;
    public float horizontalPadding;
    public float topPadding;
    public float leftOffset;
    public float arcTop;
    public float textHeight;
    public float titleHeight;
    public float numberWidth;
    public float gapY;
    public float peopleCount;
    /**
     * Half-angle of each ring's opening, measured from the horizontal through its center; its
     * cosine and sine give the chord width and the line offsets in both draw passes.
     */
    public float arcAngle = 30.0f;
    public String fireLabel;
    public String personLabel;

    public NewInviteView(Context context) {
        super(context);
        initPaints(context);
    }

    public NewInviteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public NewInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }


    public void setData(List<Integer> rankNumbers, List<Integer> thresholds, int peopleNum, boolean grey) {
        // Unless both lists hold exactly four entries, the call is ignored and the previous data
        // kept. grey recolors only the three text paints; the ring, line and fill paints stay
        // unchanged.
        if (rankNumbers.size() != 4 || thresholds.size() != 4) return;
        this.rankNumbers = rankNumbers;
        this.thresholds = thresholds;

        this.peopleCount = peopleNum;

        this.rankNames = new ArrayList<>();
        this.rankNames.add(getResources().getString(R.string.normal_achievement));
        this.rankNames.add(getResources().getString(R.string.rare_achievement));
        this.rankNames.add(getResources().getString(R.string.epic_achievement));
        this.rankNames.add(getResources().getString(R.string.legend_achievement));

        if (grey) {
            numberPaint.setColor(Color.parseColor("#787878"));
            labelPaint.setColor(Color.parseColor("#787878"));
            titlePaint.setColor(Color.parseColor("#787878"));
        } else {
            numberPaint.setColor(Color.WHITE);
            labelPaint.setColor(Color.WHITE);
            titlePaint.setColor(Color.WHITE);
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only setData can supply four thresholds; rings are drawn first so the progress fill lies
        // over them.
        if (thresholds == null || thresholds.size() <= 3) return;

        drawRanks(canvas);
        drawProgress(canvas);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height stacks arcTop (padding, gap, two text rows and the title), the ring diameter,
        // gapY, one text row for the threshold and topPadding again; if either size is not
        // positive, super's measurement stays.
        int viewHeight = (int) (arcTop + radius * 2 + gapY + textHeight + topPadding);
        Log.d("NewInviteView", "" + viewWidth + "    " + viewHeight);
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension((int) viewWidth, viewHeight);
        }
    }

    private void drawRanks(Canvas canvas) {
        float offsetX = leftOffset;
        // Counts the values strictly between neighbouring thresholds, e.g. 1, 5, 10, 20 give 3 + 4
        // + 9 = 16 pieces.
        int totalInterval = 0;
        for (int i = 0; i < thresholds.size(); i++) {
            if (i > 0) {
                totalInterval += thresholds.get(i) - thresholds.get(i - 1) - 1;
            }
        }
        float circleWidth = (float) (radius + radius * Math.cos(arcAngle * Math.PI / 180));
        float lineWidth = (float) (radius * Math.cos(arcAngle * Math.PI / 180) * 2);
        // Each piece gets an equal share of what is left after two ring widths, one chord per ring
        // and 2 px. For example, radius 30 and viewWidth 1000 give (1000 - 111.96 - 207.85 - 2) /
        // 16 ≈ 42.39 px.
        float pieceWidth = (viewWidth - circleWidth * 2 - thresholds.size() * lineWidth - 2) / totalInterval;
        // The lines run where the ring crosses ±arcAngle, r·sin 30° = r/2 above and below its
        // center, e.g. 15 px for radius 30.
        float lineTop = (float) (arcTop + radius - (radius * Math.sin(arcAngle * Math.PI / 180)));
        float lineBottom = (float) (arcTop + radius + (radius * Math.sin(arcAngle * Math.PI / 180)));

        for (int i = 0; i < thresholds.size(); i++) {
            if (i == 0) {
                //画数字、文字
                canvas.drawText("" + rankNumbers.get(i), offsetX + radius + numberWidth, topPadding + textHeight, numberPaint);
                canvas.drawText(fireLabel, offsetX + radius + numberWidth, topPadding + textHeight, labelPaint);
                canvas.drawText(rankNames.get(i), offsetX + radius, topPadding + textHeight + titleHeight, titlePaint);
                //画圆环
                RectF rectF = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
                // Canvas angles run clockwise from 3 o'clock, so a 300° sweep from 30° leaves this
                // ring open only on its right, where the lines leave.
                canvas.drawArc(rectF, arcAngle, 360 - arcAngle * 2, false, ringPaint);
                //画人数
                canvas.drawText("" + thresholds.get(i), offsetX + radius, arcTop + radius * 2 + gapY + textHeight, numberPaint);
                canvas.drawText(personLabel, offsetX + radius, arcTop + radius * 2 + gapY + textHeight, labelPaint);
                //画线
                canvas.drawLine(offsetX + lineWidth, lineTop, offsetX + lineWidth + (thresholds.get(i + 1)
                        - thresholds.get(i) - 1) * pieceWidth + 5, lineTop, linePaint);
                canvas.drawLine(offsetX + lineWidth, lineBottom, offsetX + lineWidth + (thresholds.get(i + 1)
                        - thresholds.get(i) - 1) * pieceWidth + 5, lineBottom, linePaint);
                offsetX += lineWidth + (thresholds.get(i + 1) - thresholds.get(i) - 1) * pieceWidth;
            } else if (i == thresholds.size() - 1) {
                //画数字、文字
                canvas.drawText("" + rankNumbers.get(i), offsetX + radius + numberWidth, topPadding + textHeight, numberPaint);
                canvas.drawText(fireLabel, offsetX + radius + numberWidth, topPadding + textHeight, labelPaint);
                canvas.drawText(rankNames.get(i), offsetX + radius, topPadding + textHeight + titleHeight, titlePaint);
                //画圆环
                RectF rectF = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
                // Starting at -150° mirrors the first ring, leaving the last ring open only on its
                // left, with no line after it.
                canvas.drawArc(rectF, arcAngle - 180, 360 - arcAngle * 2, false, ringPaint);
                //画人数
                canvas.drawText("" + thresholds.get(i), offsetX + radius, arcTop + radius * 2 + gapY + textHeight, numberPaint);
                canvas.drawText(personLabel, offsetX + radius, arcTop + radius * 2 + gapY + textHeight, labelPaint);
            } else {
                //画数字、文字
                canvas.drawText("" + rankNumbers.get(i), offsetX + radius + numberWidth, topPadding + textHeight, numberPaint);
                canvas.drawText(fireLabel, offsetX + radius + numberWidth, topPadding + textHeight, labelPaint);
                canvas.drawText(rankNames.get(i), offsetX + radius, topPadding + textHeight + titleHeight, titlePaint);
                //画上下两段圆弧
                RectF rectF = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
                // Middle rings are two 120° arcs, -150° to -30° on top and 30° to 150° below, open
                // on both sides.
                canvas.drawArc(rectF, arcAngle - 180, 180 - arcAngle * 2, false, ringPaint);
                RectF rectF1 = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
                canvas.drawArc(rectF1, arcAngle, 180 - arcAngle * 2, false, ringPaint);
                //画人数
                canvas.drawText("" + thresholds.get(i), offsetX + radius, arcTop + radius * 2 + gapY + textHeight, numberPaint);
                canvas.drawText(personLabel, offsetX + radius, arcTop + radius * 2 + gapY + textHeight, labelPaint);
                //画线
                canvas.drawLine(offsetX + lineWidth, lineTop, offsetX + lineWidth + (thresholds.get(i + 1)
                        - thresholds.get(i) - 1) * pieceWidth + 5, lineTop, linePaint);
                canvas.drawLine(offsetX + lineWidth, lineBottom, offsetX + lineWidth + (thresholds.get(i + 1)
                        - thresholds.get(i) - 1) * pieceWidth + 5, lineBottom, linePaint);
                offsetX += lineWidth + (thresholds.get(i + 1) - thresholds.get(i) - 1) * pieceWidth;
            }
        }
    }

    private void drawProgress(Canvas canvas) {
        // The first ring whose threshold the count has not passed, e.g. 7 people with 1, 5, 10, 20
        // give level 2; a count above all thresholds falls back to the last index.
        int level = thresholds.size() - 1;
        for (int i = 0; i < thresholds.size(); i++) {
            if (peopleCount <= thresholds.get(i)) {
                level = i;
                break;
            }
        }
        int totalInterval = 0;
        for (int i = 0; i < thresholds.size(); i++) {
            if (i > 0) {
                totalInterval += thresholds.get(i) - thresholds.get(i - 1) - 1;
            }
        }
        float offsetX = leftOffset;
        float circleWidth = (float) (radius + radius * Math.cos(arcAngle * Math.PI / 180));
        float lineWidth = (float) (radius * Math.cos(arcAngle * Math.PI / 180) * 2);
        float pieceWidth = (viewWidth - circleWidth * 2 - thresholds.size() * lineWidth - 2) / totalInterval;
        float lineTop = (float) (arcTop + radius - (radius * Math.sin(arcAngle * Math.PI / 180)));

        if (level == 0) {
            //画圆环
            if (peopleCount < thresholds.get(level)) {
                // Below the first threshold, a segment fills from the left edge as angle shrinks
                // from 180 toward arcAngle. For example, threshold 10 and 4 people give angle 120
                // and a 120° sweep, and 0 people give none.
                float angle = 180 - (180 - arcAngle) * peopleCount / thresholds.get(level);
                RectF rectF = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
                canvas.drawArc(rectF, angle, 360 - angle * 2, false, circlePaint);
            } else {
                RectF rectF = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
                canvas.drawArc(rectF, arcAngle, 360, false, circlePaint);
            }
        } else {
            //画圆环
            RectF rectF = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
            canvas.drawArc(rectF, arcAngle, 360, false, circlePaint);
            offsetX += circleWidth;

            // Each passed threshold adds its full gap of pieces, fills that ring and steps
            // lineWidth past it; the first unreached one adds only (count - previous) pieces and
            // stops. For example, 7 people with 1, 5, 10, 20 add 3 pieces, fill ring two, then add
            // 2 pieces.
            for (int i = 1; i <= level; i++) {
                if (peopleCount < thresholds.get(i)) {
                    offsetX += (peopleCount - thresholds.get(i - 1)) * pieceWidth;
                    break;
                } else {
                    offsetX += (thresholds.get(i) - thresholds.get(i - 1) - 1) * pieceWidth;
                    RectF rectF1 = new RectF(offsetX, arcTop, offsetX + radius * 2, arcTop + radius * 2);
                    canvas.drawArc(rectF1, arcAngle - 180, 360, false, circlePaint);
                    offsetX += lineWidth;
                }
            }
            //画线
            canvas.drawRect(new RectF(leftOffset + circleWidth, lineTop, offsetX, lineTop + (float) (radius * Math.sin(arcAngle * Math.PI / 180) * 2)), progressPaint);
        }
    }

    private void initPaints(Context context) {
        radius = ScreenUtils.dip2px(context, 10);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ScreenUtils.dip2px(context, 3));
        ringPaint.setColor(Color.parseColor("#1380f0"));


        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#1380ff"));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtils.dip2px(context, 3));
        linePaint.setColor(Color.parseColor("#1380f0"));


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#1380f0"));


        numberPaint = new TextPaint();
        numberPaint.setAntiAlias(true);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextSize(ScreenUtils.sp2px(context, 13));
        numberPaint.setTextAlign(Paint.Align.RIGHT);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(ScreenUtils.sp2px(context, 5));
        labelPaint.setTextAlign(Paint.Align.LEFT);

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(ScreenUtils.sp2px(context, 10));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        setLayerType(LAYER_TYPE_HARDWARE, null);

        Paint.FontMetrics fontMetrics1 = numberPaint.getFontMetrics();
        // Full font height of the 13sp number text, used for every text row; titleHeight below
        // adds 2dp to the 10sp title height.
        textHeight = fontMetrics1.bottom - fontMetrics1.top;

        Paint.FontMetrics fontMetrics2 = titlePaint.getFontMetrics();
        titleHeight = fontMetrics2.bottom - fontMetrics2.top;

        titleHeight += ScreenUtils.dip2px(context, 2);

        numberWidth = numberPaint.measureText("0");

        gapY = ScreenUtils.dip2px(context, 10);

        topPadding = ScreenUtils.dip2px(context, 5);

        horizontalPadding = ScreenUtils.dip2px(context, 5);

        leftOffset = horizontalPadding + ScreenUtils.dip2px(context, 13);

        arcTop = topPadding + gapY + textHeight * 2 + titleHeight;

        viewWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 36);

        fireLabel = getResources().getString(R.string.user_fire);
        personLabel = getResources().getString(R.string.person);
    }

    public void setPeopleNum(int peopleNum) {
        // Changes only the count and redraws; nothing appears until setData has supplied four
        // thresholds.
        this.peopleCount = peopleNum;
        Log.d("NewInviteView", "" + peopleNum);
        invalidate();
    }
}
