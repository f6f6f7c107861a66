/*
 * Shows a bitmap fit-centered on a background behind a fixed square frame, lets the user drag and
 * pinch-zoom it within bounds, and crops the bitmap region under the frame. setImageBitmap starts
 * in FIT_CENTER and readMatrixValues saves that fitted matrix and scale. The first touch switches
 * to MATRIX mode with the same transform. After that, MatrixTouchListener reads imageMatrix on
 * each move, clamps the change and writes it back, while GestureListener forwards double taps.
 * cropVisibleBitmap reverses the current matrix over displayRect to get bitmap pixels.
 */
package com.evvirel.iplaymtg.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.util3.ScreenUtils
import com.evvirel.iplaymtg.R

class RichMatrixImageView2 : AppCompatImageView {
    /**
     * Copy of the fitted imageMatrix taken by readMatrixValues; a double tap restores it.
     */
    private var matrix: Matrix? = null
    /**
     * Bitmap-space width that gives the on-screen image width when multiplied by the current
     * matrix scale; set by readMatrixValues.
     */
    private var fitScaleX = 0.0f
    private var fitScaleY = 0.0f
    /**
     * Matrix scale right after fitting; clampScale uses it as the zoom floor and
     * isScaledFromInitial compares against it.
     */
    private var initialScale = 0.0f
    /**
     * Filled from the window height, while viewHeight is filled from the window width; the frame
     * uses viewHeight along x and viewWidth along y.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var displayRect: RectF? = null
    private var context: Context? = null
    private var gestureDetector: GestureDetector? = null
    private var paint: Paint? = null
    private var frameSize = 0
    private var frameOffset = 0
    private var margin = 0
    private var strokeWidth = 4.0f
    private var cornerLength = 6.0f
    private var frameTop = 0.0f
    private var frameBottom = 0.0f
    private var framePath: Path? = null
    private var cornerPath: Path? = null
    private var bitmap: Bitmap? = null
    private var touchListener: MatrixTouchListener? = null
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        matrix = Matrix()
        if (paint == null) {
            paint = Paint()
        }
        touchListener = MatrixTouchListener()
        setOnTouchListener(touchListener)
        val listener = GestureListener(touchListener!!)
        gestureDetector = GestureDetector(context, listener)
        setBackgroundColor(-16777216)
        setScaleType(ImageView.ScaleType.FIT_CENTER)
        viewWidth = ScreenUtils.getWindowHeight(context)
        viewHeight = ScreenUtils.getWindowWidth(context)
        margin = ScreenUtils.dp2px(context, 80.0f)
        cornerLength = ScreenUtils.dp2px(context, 20.0f).toFloat()
        // The frame is a square whose side is viewHeight minus both margins. With viewHeight 1080
        // and margin 240, the side is 600; with viewWidth 2000, frameTop is (2000-600)/2 = 700 and
        // frameBottom is 1300, using integer division.
        frameSize = viewHeight - margin * 2
        frameOffset = (frameSize * 0.55f).toInt()
        frameTop = ((viewWidth - (viewHeight - margin * 2)) / 2).toFloat()
        frameBottom = ((viewWidth - (viewHeight - margin * 2)) / 2 + (viewHeight - margin * 2)).toFloat()
        strokeWidth = 4.0f
        // Left is margin and right is viewHeight - margin, so the width equals the height and the
        // rect is square.
        displayRect = RectF(margin.toFloat(), frameTop, (viewHeight - margin).toFloat(), frameBottom)
        paint!!.setColor(ContextCompat.getColor(context, R.color.white))
        paint!!.setStyle(Paint.Style.STROKE)
        paint!!.setStrokeWidth(strokeWidth)
    }

    /**
     * Must run after the FIT_CENTER layout so imageMatrix holds the fitted transform. For example,
     * a 1080-wide view showing a bitmap at scale 0.5 with no bar gives fitScaleX = 1080/0.5 =
     * 2160, the bitmap's width.
     */
    private fun readMatrixValues() {
        matrix!!.set(imageMatrix)
        val fs = FloatArray(9)
        matrix!!.getValues(fs)
        // Dividing view width and height, each minus both bars, by the fit scale gives lengths
        // that yield the on-screen image width and height when multiplied by the current scale.
        fitScaleX = (width - fs[2] * 2) / fs[0]
        fitScaleY = (height - fs[5] * 2) / fs[4]
        initialScale = fs[0]
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The paths are built on the first draw only. Each corner is an L of two cornerLength
        // strokes, inset by strokeWidth from the frame edge.
        if (framePath == null) {
            framePath = Path()
            cornerPath = Path()
            val path = Path()
            cornerPath = path
            path.moveTo(margin + strokeWidth, frameTop + strokeWidth + cornerLength)
            cornerPath!!.lineTo(margin + strokeWidth, frameTop + strokeWidth)
            cornerPath!!.lineTo(margin + strokeWidth + cornerLength, frameTop + strokeWidth)
            cornerPath!!.moveTo(viewHeight - margin - strokeWidth, frameTop + strokeWidth + cornerLength)
            cornerPath!!.lineTo(viewHeight - margin - strokeWidth, frameTop + strokeWidth)
            cornerPath!!.lineTo(viewHeight - margin - strokeWidth - cornerLength, frameTop + strokeWidth)
            cornerPath!!.moveTo(margin + strokeWidth, frameBottom - strokeWidth - cornerLength)
            cornerPath!!.lineTo(margin + strokeWidth, frameBottom - strokeWidth)
            cornerPath!!.lineTo(margin + strokeWidth + cornerLength, frameBottom - strokeWidth)
            cornerPath!!.moveTo(viewHeight - margin - strokeWidth, frameBottom - strokeWidth - cornerLength)
            cornerPath!!.lineTo(viewHeight - margin - strokeWidth, frameBottom - strokeWidth)
            cornerPath!!.lineTo(viewHeight - margin - strokeWidth - cornerLength, frameBottom - strokeWidth)
        }
        framePath!!.addRect(displayRect!!, Path.Direction.CCW)
        canvas!!.drawPath(framePath!!, paint!!)
        canvas.drawPath(cornerPath!!, paint!!)
    }

    /**
     * Maps displayRect back into bitmap pixels through the current matrix. With translateX -60,
     * scale 2 and left 240, the crop starts at (240-(-60))/2 = 150 and is 600/2 = 300 wide. Any
     * failure, such as no bitmap yet or a region outside the bitmap, returns null.
     */
    fun cropVisibleBitmap(): Bitmap? {
        try {
            val fs = FloatArray(9)
            imageMatrix.getValues(fs)
            val source = bitmap!!
            val cropX = ((displayRect!!.left - fs[2]) / fs[0]).toInt()
            val cropY = ((displayRect!!.top - fs[5]) / fs[4]).toInt()
            val cropWidth = ((displayRect!!.right - displayRect!!.left) / fs[0]).toInt()
            val cropHeight = ((displayRect!!.bottom - displayRect!!.top) / fs[4]).toInt()
            val cropped = Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight)
            return cropped
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * FIT_CENTER is set before the bitmap so that the matrix read afterwards is the fitted one.
     */
    override fun setImageBitmap(bm: Bitmap) {
        setScaleType(ImageView.ScaleType.FIT_CENTER)
        super.setImageBitmap(bm)
        // Width is 0 before layout, so the matrix read waits for the next pre-draw, and the
        // listener removes itself so it runs once. The bitmap is stored for cropVisibleBitmap in
        // both cases.
        if (width == 0) {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    readMatrixValues()
                    this@RichMatrixImageView2.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        } else {
            readMatrixValues()
        }
        bitmap = bm
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Caches findViewById results by id. A null result is stored but reads back as null, so that
     * id is looked up again on the next call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    /**
     * Handles down, move and second-pointer-down events by changing imageMatrix, then passes every
     * event to gestureDetector and returns its result.
     */
    inner class MatrixTouchListener : View.OnTouchListener {
        /**
         * modeDrag after a down, modeZoom after a second pointer, and modePending when the scale
         * type was CENTER at the down; modePending ignores new pointers.
         */
        private var touchMode = 0
        private var lastDistance = 0.0f
        /**
         * While false, a drag toward that side is cancelled in clampHorizontalScroll;
         * resetTouchState sets both to true on every down.
         */
        var draggedLeft = false
        var draggedRight = false
        var fitted = false
        private val modeDrag = 1
        private val modeZoom = 2
        private val modePending = 3
        /**
         * maxScale is an absolute matrix scale cap, while minScale is the factor a double tap
         * applies to the fitted matrix.
         */
        var maxScale = 6.0f
        var minScale = 2.0f
        var touchMatrix = Matrix()
        private var downPoint = PointF()

        private fun resetTouchState() {
            draggedLeft = true
            draggedRight = true
            fitted = true
            val fs = FloatArray(9)
            imageMatrix.getValues(fs)
        }

        /**
         * Keeps the image's left edge at or left of 0 and its right edge at or right of the view
         * width. With width 1080, displayed width 2160, translateX -500 and dx -700, the sum -1200
         * passes -1080, so dx becomes -580.
         */
        private fun clampHorizontalScroll(values: FloatArray, dragX: Float, dy: Float): Float {
            val viewSize = width.toFloat()
            var dx1 = dragX
            if (!draggedLeft && dx1 < 0) {
                // the comparison's result is unused
                Math.abs(dx1) * 0.4f > Math.abs(dy)
                return 0.0f
            }
            if (!draggedRight && dx1 > 0) {
                Math.abs(dx1) * 0.4f > Math.abs(dy)
                return 0.0f
            }
            draggedLeft = true
            draggedRight = true
            if (fitted) {
                fitted = false
            }
            // An image narrower than the view cannot move sideways.
            if (fitScaleX * values[0] < viewSize) {
                return 0.0f
            }
            if (values[2] + dx1 > 0) {
                dx1 = -values[2]
            } else if (values[2] + dx1 < -(fitScaleX * values[0] - viewSize)) {
                dx1 = -(fitScaleX * values[0] - viewSize) - values[2]
            }
            return dx1
        }

        /**
         * Bounds the vertical move by displayRect, not the view edges, so the image always covers
         * the frame.
         */
        private fun clampVerticalScroll(values: FloatArray, dragY: Float): Float {
            val viewSize = height.toFloat()
            var dy1 = dragY
            if (fitScaleY * values[4] < viewSize) {
                return 0.0f
            }
            // Moving down: with translateY 100, dy 800 and frame top 700, the top would reach 900,
            // so dy becomes 600 and the top lands on the frame top.
            if (values[5] + dy1 > 0) {
                val movedTop = values[5] + dy1
                if (movedTop > displayRect!!.top) {
                    val currentTop = values[5]
                    dy1 = -(currentTop - displayRect!!.top)
                } else {
                    if (movedTop == displayRect!!.top) {
                        dy1 = 0.0f
                    }
                }
            } else {
                val movedTop = values[5] + dy1
                val scaledHeight = fitScaleY * values[4]
                // Moving up: the image bottom (translateY + scaledHeight) may not rise above
                // displayRect.bottom. With height 2400 and bottom 1300, translateY stops at -1100.
                if (movedTop < -(scaledHeight - displayRect!!.bottom)) {
                    dy1 = -(scaledHeight - displayRect!!.bottom) - values[5]
                }
            }
            return dy1
        }

        /**
         * Caps only the resulting absolute scale at maxScale. At a current scale of 5 with factor
         * 1.5, 7.5 exceeds 6, so 1.2 is returned. The fitted scale is the lower bound.
         */
        private fun clampScale(scale: Float, values: FloatArray): Float {
            val scaled = values[0] * scale
            if (scaled < initialScale) return initialScale / values[0]
            return if (scaled > maxScale) maxScale / values[0] else scale
        }

        private fun isBelowInitialScale(): Boolean {
            val fs = FloatArray(9)
            imageMatrix.getValues(fs)
            return fs[0] < initialScale
        }

        private fun spacing(event: MotionEvent): Float {
            val dx = event.getX(1) - event.getX(0)
            val dy = event.getY(1) - event.getY(0)
            return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        }

        /**
         * Only when shrinking without going below the fitted scale does it pick an edge pivot: x =
         * width if the right edge would end inside the view, otherwise x = 0 or mid-width
         * depending on the left side. In every other case it pivots on the view center.
         */
        private fun computeScaleCenter(scale: Float, values: FloatArray): PointF {
            if (!(values[0] * scale < initialScale) && !(scale >= 1)) {
                val halfWidth = (width / 2).toFloat()
                val halfHeight = (height / 2).toFloat()
                val leftCenter = if ((width / 2 - values[2]) * scale < width / 2) 0.0f else halfWidth
                val centerX = if ((fitScaleX * values[0] + values[2]) * scale < width) width.toFloat() else leftCenter
                return PointF(centerX, halfHeight)
            }
            return PointF((width / 2).toFloat(), (height / 2).toFloat())
        }

        /**
         * The fitted matrix is copied before the switch to MATRIX so the image keeps its fitted
         * place instead of taking whatever matrix the view held.
         */
        private fun updateScaleType() {
            if (scaleType != ImageView.ScaleType.CENTER) {
                val fittedMatrix = Matrix(imageMatrix)
                setScaleType(ImageView.ScaleType.MATRIX)
                setImageMatrix(fittedMatrix)
            } else {
                touchMode = modePending
            }
        }

        private fun isScaledFromInitial(): Boolean {
            val fs = FloatArray(9)
            imageMatrix.getValues(fs)
            return fs[0] != initialScale
        }

        private fun centerVertically() {
            if (isBelowInitialScale()) {
                touchMatrix.set(matrix)
                setImageMatrix(touchMatrix)
            } else {
                val fs = FloatArray(9)
                imageMatrix.getValues(fs)
                val scaledHeight = fitScaleY * fs[4]
                if (scaledHeight < height) {
                    val offsetY = (height - scaledHeight) / 2
                    if (offsetY != fs[5]) {
                        touchMatrix.set(imageMatrix)
                        touchMatrix.postTranslate(0.0f, offsetY - fs[5])
                        setImageMatrix(touchMatrix)
                    }
                }
            }
        }

        /**
         * The factor is relative to the previous move, so zooming is incremental: 200 px then 300
         * px apart gives 1.5. Spacings of 10 px or less are skipped and leave lastDistance
         * unchanged.
         */
        private fun zoomWithPointers(event: MotionEvent) {
            if (event.pointerCount < 2) {
                return
            }
            val distance = spacing(event)
            if (distance > 10.0f) {
                val scaleFactor = distance / lastDistance
                lastDistance = distance
                touchMatrix.set(imageMatrix)
                val fs = FloatArray(9)
                touchMatrix.getValues(fs)
                val scale = clampScale(scaleFactor, fs)
                val center = computeScaleCenter(scale, fs)
                touchMatrix.postScale(scale, scale, center.x, center.y)
                setImageMatrix(touchMatrix)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // 0, 2 and 5 are MotionEvent ACTION_DOWN, ACTION_MOVE and ACTION_POINTER_DOWN; other
            // actions only reach the gesture detector.
            val actionMasked = event!!.actionMasked
            if (actionMasked != 0) {
                if (actionMasked != 2) {
                    if (actionMasked == 5) {
                        if (touchMode == modePending) {
                            return true
                        }
                        touchMode = modeZoom
                        lastDistance = spacing(event)
                    }
                } else {
                    if (touchMode == modeZoom) {
                        zoomWithPointers(event)
                    } else if (touchMode == modeDrag) {
                        dragImage(event)
                    }
                }
            } else {
                touchMode = modeDrag
                downPoint.set(event.x, event.y)
                updateScaleType()
                resetTouchState()
            }
            val detector = gestureDetector!!
            return detector.onTouchEvent(event)
        }

        /**
         * Toggles between the fitted matrix and minScale times it. Any scale other than
         * initialScale returns to fitted, so with initialScale 0.5 a double tap gives 1.0 and the
         * next returns to 0.5.
         */
        fun onDoubleTapZoom() {
            val scale = if (isScaledFromInitial()) 1.0f else minScale
            touchMatrix.set(matrix)
            touchMatrix.postScale(scale, scale, (width / 2).toFloat(), (height / 2).toFloat())
            setImageMatrix(touchMatrix)
        }

        /**
         * downPoint moves only after a step of more than 10 px, so small moves add up until they
         * pass that threshold.
         */
        fun dragImage(event: MotionEvent) {
            val dx = event.x - downPoint.x
            val dy = event.y - downPoint.y
            if (Math.sqrt((dx * dx + dy * dy).toDouble()) > 10.0) {
                downPoint.set(event.x, event.y)
                touchMatrix.set(imageMatrix)
                val values = FloatArray(9)
                touchMatrix.getValues(values)
                touchMatrix.postTranslate(clampHorizontalScroll(values, dx, dy), clampVerticalScroll(values, dy))
                setImageMatrix(touchMatrix)
                val fs = FloatArray(9)
                imageMatrix.getValues(fs)
            }
        }
    }

    /**
     * Forwards double taps to the touch listener. onDown's result becomes onTouch's return value
     * for the down event.
     */
    class GestureListener(matrixTouchListener: MatrixTouchListener) : GestureDetector.SimpleOnGestureListener() {
        var touchListener: MatrixTouchListener? = matrixTouchListener

        override fun onDoubleTap(event: MotionEvent): Boolean {
            touchListener!!.onDoubleTapZoom()
            return true
        }

        override fun onDown(event: MotionEvent): Boolean {
            return event.action != 8
        }
    }
}
