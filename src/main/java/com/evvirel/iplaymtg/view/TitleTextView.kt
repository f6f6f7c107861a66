/*
 * Draws a title over a vertical gradient, inside a rounded highlight band whose horizontal offset
 * callers move through setStart. onMeasure fixes the size to the measured text plus padding,
 * ignoring the parent's limits. onDraw never calls the superclass, so it renders everything itself
 * on the TextView's own paint. It fills the band with the gradient, draws the text in the
 * gradient, then clips to the band and redraws the text in white, so only the text under the band
 * turns white. Because drawCenteredText clears the shader and sets white, onDraw sets the gradient
 * again each frame.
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

class TitleTextView : TextView {
    lateinit var paint: Paint
    /**
     * Left edge of the highlight band in pixels: 0 covers the whole view, and width/2 covers only
     * the right half.
     */
    private var startX = 0
    private var textWidth = 0
    /**
     * Copied from getText() in initPaint, onMeasure and onDraw, which then use this copy.
     */
    private var text: String? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initPaint()
    }

    // Redraws the title in white, clipped to the rounded highlight shape.
    private fun drawCenteredText(rectF: RectF, canvas: Canvas, path: Path, y: Float) {
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.setShader(null)
        val rect = Rect()
        rectF.round(rect)
        canvas.clipPath(path)
        paint.getTextBounds(text!!, 0, text!!.length, rect)
        // Centered from the text's bounding box with integer math: width 200 and bounds 160 give x
        // 20.
        val textX = width / 2 - rect.width() / 2
        canvas.drawText(text!!, textX.toFloat(), y, paint)
    }

    private fun initPaint() {
        paint = getPaint()
        paint.setAntiAlias(true)
        paint.setDither(true)
        text = getText().toString()
    }

    override fun onDraw(canvas: Canvas) {
        text = getText().toString()
        val linearGradient = LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                intArrayOf(
                        ContextCompat.getColor(context, R.color.new_app_text_color),
                        ContextCompat.getColor(context, R.color.color_6da1dd)
                ),
                null,
                Shader.TileMode.REPEAT
        )
        paint.setShader(linearGradient)
        val path = Path()
        val rectF = RectF(startX.toFloat(), 0f, (startX + width).toFloat(), height.toFloat())
        path.addRoundRect(rectF, ScreenUtils.dp2px(context, 15f).toFloat(), ScreenUtils.dp2px(context, 15f).toFloat(), Path.Direction.CW)
        canvas!!.drawPath(path, paint)
        // Baseline set so the font's lowest extent sits on the bottom padding: height 60,
        // paddingBottom 10 and metrics bottom 8 give 42.
        val bottom = height - paddingBottom - paint.fontMetricsInt.bottom
        canvas.drawText(text!!, paddingLeft.toFloat(), bottom.toFloat(), paint)
        // save and restore keep the clip set in drawCenteredText from applying to later drawing.
        canvas.save()
        drawCenteredText(rectF, canvas, path, bottom.toFloat())
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        text = getText().toString()
        textWidth = paint.measureText(text).toInt()
        // Width is forced EXACTLY to text width plus horizontal padding: text 120 with padding 10
        // on each side gives 140.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
                textWidth + paddingLeft + paddingRight,
                View.MeasureSpec.EXACTLY
        )
        val fontMetricsInt = paint.fontMetricsInt
        super.onMeasure(
                widthSpec,
                View.MeasureSpec.makeMeasureSpec(
                        (fontMetricsInt.bottom - fontMetricsInt.top) + paddingBottom + paddingTop,
                        View.MeasureSpec.EXACTLY
                )
        )
    }

    fun setStart(start: Int) {
        startX = start
        invalidate()
    }
}
