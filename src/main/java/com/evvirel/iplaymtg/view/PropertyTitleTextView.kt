/*
 * A TextView that sizes itself exactly to its text plus padding, fills a rounded rectangle
 * starting at a movable horizontal offset, draws the text, then redraws the text in a second color
 * clipped to that rectangle. Calling setStart moves the rectangle and redraws, so the second color
 * shows only where the shape overlaps the text. A lazily built id-to-view map caches child
 * lookups.
 */
package com.evvirel.iplaymtg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evvirel.iplaymtg.R

import app.util3.ScreenUtils

class PropertyTitleTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    constructor(context: Context) : this(context, null)

    private lateinit var paint: Paint
    private var text: String? = null
    private var textWidth: Int = 0
    /**
     * Left edge in px of the rounded rectangle, which always spans the view's width from here;
     * with width 200 and start -50 it covers -50..150, so only 0..150 is visible.
     */
    private var start: Int = 0//渐变色游标
    private var viewCache: HashMap<Int, View?>? = null


    init {
        initPaint()
    }

    private fun initPaint() {
        paint = getPaint()
        paint.apply {
            isAntiAlias = true
            isDither = true
        }
        // Drawing and measuring use this copy, which is refreshed before each use.
        text = getText().toString()

    }

    fun getPaintField() = paint

    override fun onDraw(canvas: Canvas) {
        text = getText().toString()
        // Both stops are the same color, so the shader paints the rectangle and first text pass
        // uniformly; it is set on every draw because drawClippedText clears it.
        val mLinearGradient = LinearGradient(0f, 0f, 0f, height.toFloat(),
                intArrayOf(ContextCompat.getColor(context, R.color.white),//渐变颜色
                        ContextCompat.getColor(context, R.color.white)), null, Shader.TileMode.REPEAT)
        paint.shader = mLinearGradient
        val rectPath = Path()
        val rect = RectF(start.toFloat(), 0f, (start + width).toFloat(), height.toFloat())
        rectPath.addRoundRect(rect, ScreenUtils.dp2px(context, 15f).toFloat(), ScreenUtils.dp2px(context, 15f).toFloat(), Path.Direction.CW)
        canvas!!.drawPath(rectPath, paint)
        val metrics = paint.getFontMetricsInt()
        // Places the baseline so the font's bottom meets the bottom padding.
        val baseLine = height - paddingBottom - metrics.bottom
        canvas.drawText(text!!, paddingLeft.toFloat(), baseLine.toFloat(), paint)
        // save/restore keep the clipPath applied in drawClippedText from outlasting this pass.
        canvas.save()
        //在圆角区域内用另一种颜色重绘文字
        drawClippedText(rect, canvas, rectPath, baseLine.toFloat())
        canvas.restore()
    }

    private fun drawClippedText(rect: RectF, canvas: Canvas, rectPath: Path, baseLine: Float) {
        paint.color = ContextCompat.getColor(context, R.color.color_unread)
        paint.shader = null

        val textRect = Rect()
        rect.round(textRect)

        canvas.clipPath(rectPath)
        //通过文字边界获得要绘制的文字的宽度
        paint.getTextBounds(text!!, 0, text!!.length, textRect)
        //定义绘制文字的x坐标，使文字在View的水平方向上居中
        val x = (width / 2 - textRect.width() / 2).toFloat()
        canvas.drawText(text!!, x, baseLine, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        text = getText().toString()
        textWidth = paint.measureText(text).toInt()
        // EXACTLY ignores the parent's limits: a 100 px text with 8 px side padding measures 116.
        val textWidthSpec = MeasureSpec.makeMeasureSpec(textWidth + paddingLeft + paddingRight, MeasureSpec.EXACTLY)
        val fontMetricsInt = paint.getFontMetricsInt()
        val textHeightSpec = MeasureSpec.makeMeasureSpec(fontMetricsInt.bottom - fontMetricsInt.top + paddingBottom + paddingTop, MeasureSpec.EXACTLY)
        super.onMeasure(textWidthSpec, textHeightSpec)
    }

    public fun setPaint(paint: Paint) {
        this.paint = paint
    }

    public fun setStart(start: Int) {
        this.start = start
        invalidate()
    }


    fun clearCache() {
        viewCache?.clear()
    }

    /**
     * The map is created on first lookup; a miss falls back to findViewById and stores only
     * non-null results, so absent ids are searched again each call.
     */
    fun getCachedView(id: Int): View? = (viewCache ?: HashMap<Int, View?>().also {
        viewCache = it
    })[id]
            ?: findViewById<View>(id)?.also {
                viewCache?.put(id, it)
            }
}
