/*
 * Shows a bitmap on a black background, draws a white stroked rectangle with corner marks over it,
 * and lets the user drag, pinch and double-tap the image before cutting out the part under the
 * rectangle. setImageBitmap fits the image with FIT_CENTER and records the fitted matrix in
 * drawMatrix, along with the image's unscaled size and the fit scale as minScale.
 * MatrixTouchListener receives each touch: on the first finger down it switches the view to MATRIX
 * scale type, keeping the fitted placement. It then moves or scales imageMatrix on each move and
 * snaps it back on release. Every event is also fed to the GestureDetector, whose GestureListener
 * calls resetZoom on a double tap, and cropBitmap maps frameRect back through the current
 * imageMatrix into bitmap pixels.
 */
package com.evvirel.iplaymtg.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.util3.ScreenUtils
import com.evvirel.iplaymtg.R
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Both constructors end in initView, so the frame geometry is computed once from ScreenUtils
 * values at construction and does not follow later layout size changes.
 */
class RichMatrixImageView : AppCompatImageView {

    private lateinit var context: Context
    private lateinit var touchListener: MatrixTouchListener
    private lateinit var gestureDetector: GestureDetector
    /**
     * Fitted matrix saved by updateImageMatrix; snapToBounds and resetZoom restore from it, so
     * until a bitmap has been set and measured it is still the identity matrix created in
     * initView.
     */
    private lateinit var drawMatrix: Matrix
    private lateinit var paint: Paint
    /**
     * 图片的宽度，方便计算
     */
    private var imageWidth = 0f

    /**
     * 图片的高度，方便计算
     */
    private var imageHeight = 0f

    /**
     * 记录最小缩放比例
     */
    private var minScale = 0f

    /**
     * Crop frame in view coordinates: it spans from padding to screenHeight minus padding
     * horizontally, and is drawHeight tall, centred on half of screenWidth.
     */
    private lateinit var frameRect: RectF

    private var innerWidth = 0

    private var drawHeight = 0

    private var screenHeight = 0
    private var padding = 0
    private var strokeWidth = 4f
    private var cornerLength = 6f
    private var rectTop = 0f
    private var rectBottom = 0f
    private var screenWidth = 0

    private lateinit var framePath: Path
    private lateinit var cornerPath: Path


    /**
     * Lazily created by findCachedView and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Last bitmap passed to setImageBitmap; cropBitmap cuts from it.
     */
    private var bitmap: Bitmap? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    private fun initView(context: Context){
        this.context = context
        drawMatrix = Matrix()
        if(!::paint.isInitialized){
            paint = Paint()
        }

        touchListener = MatrixTouchListener()

        setOnTouchListener(touchListener)

        val gestureListener = GestureListener(touchListener)
        gestureDetector = GestureDetector(context, gestureListener)

        setBackgroundColor(Color.BLACK)
        scaleType = ScaleType.FIT_CENTER

        // screenWidth receives the window height and screenHeight the window width; the frame
        // below uses screenHeight for its horizontal span and screenWidth for its vertical centre.
        screenWidth = ScreenUtils.getWindowHeight(context)
        screenHeight = ScreenUtils.getWindowWidth(context)

        padding = ScreenUtils.dp2px(context,20f).toInt()
        cornerLength = ScreenUtils.dp2px(context,20f).toFloat()

        // With screenHeight 1080 and padding 60, innerWidth is 960 and drawHeight is (960 *
        // 0.55).toInt() = 528.
        innerWidth = screenHeight - padding * 2
        drawHeight = (innerWidth * 0.55f).toInt()

        // Integer division happens before the float conversion: with screenWidth 2340 and
        // drawHeight 528, rectBottom is 2868 / 2 = 1434 and rectTop is 1812 / 2 = 906.
        rectBottom = ((screenWidth + drawHeight) / 2).toFloat()
        rectTop = ((screenWidth - drawHeight) / 2).toFloat()
        strokeWidth = 4f

        frameRect = RectF(padding.toFloat(), rectTop, (screenHeight - padding).toFloat(), rectBottom)

        paint.color = ContextCompat.getColor(context,R.color.white)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
    }

    /**
     * Reads the matrix FIT_CENTER produced, so it needs a laid-out view; setImageBitmap defers the
     * call until the first pre-draw when width is still 0.
     */
    private fun updateImageMatrix() {
        drawMatrix.set(imageMatrix)
        val matrixValues = FloatArray(9)
        drawMatrix.getValues(matrixValues)
        // The side bands left and right of the image are removed before dividing by the fit scale.
        // For a 1080 wide view, transX 0 and scale 2 that is 540.
        imageWidth = (width - matrixValues[Matrix.MTRANS_X] * 2) / matrixValues[Matrix.MSCALE_X]
        imageHeight = (height - matrixValues[Matrix.MTRANS_Y] * 2) / matrixValues[Matrix.MSCALE_Y]
        // minScale takes only the x scale; isScaled, isBelowMinScale and computeZoomCenter all
        // compare against it.
        minScale = matrixValues[Matrix.MSCALE_X]
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Paths are built once on the first draw and reused; frameRect is not changed after
        // initView, so the cached shapes stay consistent with it.
        if (!::framePath.isInitialized) {
            framePath = Path()
            cornerPath = Path()

            framePath.addRect(frameRect, Path.Direction.CCW)
            val left = padding.toFloat()
            val right = (screenHeight - padding).toFloat()
            val top = rectTop
            val bottom = rectBottom
            val strokeWidth = strokeWidth
            val cornerLength = cornerLength

            // Each corner mark is an L of two segments of cornerLength, inset by strokeWidth from
            // the frame corner; the separate moveTo calls keep the four marks as disconnected
            // subpaths.
            cornerPath.moveTo(left + strokeWidth, top + strokeWidth + cornerLength)
            cornerPath.lineTo(left + strokeWidth, top + strokeWidth)
            cornerPath.lineTo(left + strokeWidth + cornerLength, top + strokeWidth)

            cornerPath.moveTo(right - strokeWidth, top + strokeWidth + cornerLength)
            cornerPath.lineTo(right - strokeWidth, top + strokeWidth)
            cornerPath.lineTo(right - strokeWidth - cornerLength, top + strokeWidth)

            cornerPath.moveTo(left + strokeWidth, bottom - strokeWidth - cornerLength)
            cornerPath.lineTo(left + strokeWidth, bottom - strokeWidth)
            cornerPath.lineTo(left + strokeWidth + cornerLength, bottom - strokeWidth)

            cornerPath.moveTo(right - strokeWidth, bottom - strokeWidth - cornerLength)
            cornerPath.lineTo(right - strokeWidth, bottom - strokeWidth)
            cornerPath.lineTo(right - strokeWidth - cornerLength, bottom - strokeWidth)
        }

        // Drawn after super.onDraw, so frame and corners lie over the image with the same stroke
        // paint.
        canvas!!.drawPath(framePath, paint)
        canvas.drawPath(cornerPath, paint)

    }

    /**
     * Inverts the current translation and scale: with frame left 60, transX -200 and scale 2 the
     * crop starts at x = 130 and is 960 / 2 = 480 pixels wide. A null bitmap makes the !! throw,
     * and a rectangle reaching outside the bitmap makes createBitmap throw
     * IllegalArgumentException; both end in the catch and return null.
     */
    fun cropBitmap(): Bitmap? {
        return try {
            val matrixValues = FloatArray(9)
            imageMatrix.getValues(matrixValues)
            Bitmap.createBitmap(
                bitmap!!,
                ((frameRect.left - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X]).toInt(),
                ((frameRect.top - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y]).toInt(),
                ((frameRect.right - frameRect.left) / matrixValues[Matrix.MSCALE_X]).toInt(),
                ((frameRect.bottom - frameRect.top) / matrixValues[Matrix.MSCALE_Y]).toInt()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Resetting to FIT_CENTER makes the new bitmap be fitted again, discarding any zoom or pan
     * left from the previous one.
     */
    override fun setImageBitmap(bm: Bitmap) {
        scaleType = ScaleType.FIT_CENTER
        super.setImageBitmap(bm)
        // A width of 0 means the view is not laid out yet, so the fit matrix is not ready; the
        // listener removes itself so the update runs only once.
        if (width == 0) {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    updateImageMatrix()
                    viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        } else {
            updateImageMatrix()
        }
        bitmap = bm
    }
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Looks ids up with findViewById on this view; a null result is stored but still counts as a
     * miss, so it is searched again on each call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * touchMode starts at 0, which neither move branch handles, until the first ACTION_DOWN sets
     * drag mode.
     */
    inner class MatrixTouchListener : OnTouchListener {
        private val modeDrag: Int = 1
        private val modeZoom: Int = 2
        private val modeLock: Int = 3
        /**
         * Absolute cap on the matrix x scale, not a multiple of minScale.
         */
        var maxScale: Float = 6.0f
        var doubleTapScale = 2.0f

        private var touchMode: Int = 0

        private var savedMatrix: Matrix = Matrix()
        private var startPoint: PointF = PointF()
        private var lastDistance = 0f

        var scrollingX = false
        var scrollingXRight = false
        var needsReset = false

        /**
         * Runs on every first finger down, so constrainScrollX's direction checks never block a
         * drag right after it.
         */
        private fun resetScrollFlags() {
            scrollingX = true
            scrollingXRight = true
            needsReset = true

            val matrixValues = FloatArray(9)
            imageMatrix.getValues(matrixValues)

        }

        /**
         * values[0] is the x scale and values[2] the x translation. An image narrower than the
         * view never moves sideways; otherwise edges are kept at the view sides: with imageWidth
         * 540 at scale 4 (2160 wide) in a 1080 view, transX -900 and dx -300, the limit -1080
         * gives dx = -180.
         */
        private fun constrainScrollX(
            values: FloatArray,
            dx1: Float,
            dy: Float
        ): Float {
            var dx = dx1
            val width = width.toFloat()
            if (!scrollingX && dx < 0) {
                return 0f
            } else if (!scrollingXRight && dx > 0) {
                return 0f
            }
            scrollingX = true
            scrollingXRight = true
            if (needsReset) {
                needsReset = false
            }
            if (imageWidth * values[0] < width) {
                return 0f
            } else if (values[2] + dx > 0) {
                dx = -(values[2])
            } else if (values[2] + dx < -(imageWidth * values[0] - width)) {
                dx = -(imageWidth * values[0] - width) - values[2]
            }
            return dx
        }

        /**
         * Vertical limits use the crop frame, not the view: the image top may not pass below
         * frameRect.top and its bottom not above frameRect.bottom. With transY 800, frame top 906
         * and dy 200, dy becomes 106 so the top lands exactly on 906.
         */
        private fun constrainScrollY(
            values: FloatArray,
            dy1: Float
        ): Float {
            var dy = dy1
            val height = height.toFloat()
            if(imageHeight * values[4] < height){
                return 0f
            }else if (values[5] + dy > 0) {
                dy = if (values[5] + dy > frameRect.top) {
                    -(values[5] - frameRect.top)
                } else if (values[5] + dy == frameRect.top) {
                    0f
                } else {
                    dy
                }
            }else if (values[5] + dy < -(imageHeight * values[4] - frameRect.bottom)) {
                dy = -(imageHeight * values[4] - frameRect.bottom) - values[5]

            }
            return dy
        }

        /**
         * Only an upper bound: at scale 4 a factor of 2 becomes 6 / 4 = 1.5. Shrinking below
         * minScale is corrected on release by snapToBounds.
         */
        private fun clampScale(
            scale1: Float,
            values: FloatArray
        ): Float {
            var scale = scale1
            if (values[0] * scale > maxScale) {
                scale = maxScale / values[0]
            }
            return scale
        }

        private fun isBelowMinScale(): Boolean {
            val matrixValues = FloatArray(9)
            imageMatrix.getValues(matrixValues)
            return matrixValues[Matrix.MSCALE_X] < minScale
        }

        /**
         * Reads pointers 0 and 1, so callers need at least two pointers; handleZoom checks, and
         * ACTION_POINTER_DOWN implies two.
         */
        private fun getPointerSpacing(event: MotionEvent): Float {
            val x = event.getX(1) - event.getX(0)
            val y = event.getY(1) - event.getY(0)
            return sqrt((x * x + y * y).toDouble()).toFloat()
        }

        /**
         * Pivot for postScale. It is the view centre except when shrinking with the result still
         * at or above minScale. Then it moves to the left edge if the scaled space left of centre
         * (width here is half the view width) is under half the width, or to the right edge if the
         * right space is under the full width, the right check winning when both hold.
         */
        private fun computeZoomCenter(
            scale: Float,
            values: FloatArray
        ): PointF {
            var px: Float
            val py: Float
            val width = width / 2
            var leftSpace = (width - values[2]) * scale
            var rightSpace = (imageWidth * values[0] + values[2]) * scale
            if (values[0] * scale < minScale || scale >= 1) {
                px = (getWidth() / 2).toFloat()
                py = (getHeight() / 2).toFloat()
            } else {
                px = (getWidth() / 2).toFloat()
                py = (getHeight() / 2).toFloat()

                if(leftSpace < width){
                    px = 0f
                }

                if(rightSpace < getWidth()){
                    px = getWidth().toFloat()
                }

            }
            return PointF(px, py)
        }

        /**
         * The copy is taken before the switch so the placement FIT_CENTER produced carries into
         * MATRIX mode; with CENTER scale type gestures are locked instead.
         */
        private fun updateScaleType() {
            if (scaleType != ScaleType.CENTER) {
                val fittedMatrix = Matrix(imageMatrix)
                scaleType = ScaleType.MATRIX
                imageMatrix = fittedMatrix
            } else {
                touchMode = modeLock
            }
        }

        /**
         * Exact float comparison; after resetZoom restores drawMatrix the x scale equals minScale
         * again, so the double-tap toggle works.
         */
        private fun isScaled(): Boolean {
            val matrixValues = FloatArray(9)
            imageMatrix.getValues(matrixValues)
            return matrixValues[Matrix.MSCALE_X] != minScale
        }

        /**
         * Called on release: a scale below minScale goes back to the fitted matrix; otherwise an
         * image shorter than the view is recentred vertically, e.g. view 2000, image 1200, centerY
         * 400 and transY 250 give a 150 shift.
         */
        private fun snapToBounds() {
            val matrixValues: FloatArray
            if (isBelowMinScale()) {
                savedMatrix.set(drawMatrix)
                imageMatrix = savedMatrix
            } else {
                matrixValues = FloatArray(9)
                imageMatrix.getValues(matrixValues)
                val imageHeight = imageHeight * matrixValues[Matrix.MSCALE_Y]
                if (imageHeight < height) {
                    val centerY: Float = (height - imageHeight) / 2
                    if (centerY != matrixValues[Matrix.MTRANS_Y]) {
                        savedMatrix.set(imageMatrix)
                        savedMatrix.postTranslate(0f, centerY - matrixValues[Matrix.MTRANS_Y])
                        imageMatrix = savedMatrix
                    }
                }
            }
        }

        /**
         * Each move applies the ratio to the previous spacing, not to the start, so lastDistance
         * is advanced every time: 300 then 330 gives a factor 1.1. Moves with fingers 10 px or
         * less apart are ignored.
         */
        private fun handleZoom(event: MotionEvent) {
            if (event.pointerCount < 2) {
                return
            }
            val distance = getPointerSpacing(event)
            if (distance > 10.0f) {
                var scale = distance / lastDistance
                lastDistance = distance
                savedMatrix.set(imageMatrix)
                val matrixValues = FloatArray(9)
                savedMatrix.getValues(matrixValues)
                scale = clampScale(scale, matrixValues)
                val center = computeZoomCenter(scale, matrixValues)
                savedMatrix.postScale(scale, scale, center.x, center.y)
                imageMatrix = savedMatrix
            }
        }

        /**
         * Always starts from the fitted matrix, so any pan is dropped: a zoomed image returns to
         * the fit, and a fitted one is enlarged by doubleTapScale about the view centre.
         */
        fun resetZoom() {
            val scale: Float
            if (isScaled()) {
                scale = 1f
            } else {
                scale = doubleTapScale
            }
            savedMatrix.set(drawMatrix)
            savedMatrix.postScale(scale, scale, (width / 2).toFloat(), (height / 2).toFloat())
            imageMatrix = savedMatrix
        }

        /**
         * Nothing happens until the finger is more than 10 px from startPoint; startPoint then
         * advances, so the image follows in steps. Both constraints read the values from before
         * this translation.
         */
        fun handleDrag(event: MotionEvent) {
            val dx1 = event.x - startPoint.x
            val dy1 = event.y - startPoint.y
            if (sqrt((dx1 * dx1 + dy1 * dy1).toDouble()) > 10.0) {
                startPoint.set(event.x, event.y)
                savedMatrix.set(imageMatrix)
                val values = FloatArray(9)
                imageMatrix.getValues(values)

                savedMatrix.postTranslate(constrainScrollX(values, dx1, dy1), constrainScrollY(values, dy1))

                imageMatrix = savedMatrix

            }
        }

        /**
         * The setter replaces the working matrix, so later drags and zooms write into the object
         * given.
         */
        var savedMatrixValue: Matrix
            get() = savedMatrix
            set(savedMatrix) {
                this.savedMatrix = savedMatrix
            }

        /**
         * ACTION_POINTER_UP is not handled, so after a pinch the mode stays zoom and one-finger
         * moves do nothing until the next ACTION_DOWN.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event!!.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    this.touchMode = modeDrag
                    startPoint[event.x] = event.y
                    updateScaleType()
                    resetScrollFlags()

                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    if (touchMode == modeLock) {
                        return true
                    }
                    this.touchMode = modeZoom
                    lastDistance = getPointerSpacing(event)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> snapToBounds()

                MotionEvent.ACTION_MOVE -> {
                    if (touchMode == modeZoom) {
                        handleZoom(event)
                    } else if (touchMode == modeDrag) {
                        handleDrag(event)
                    }
                }
            }
            // Every event also reaches the gesture detector, and its result is what the view
            // returns for the touch.
            return gestureDetector.onTouchEvent(event)
        }

    }

    /**
     * A nested class rather than inner, so it reaches the touch listener only through the
     * reference passed in.
     */
    class GestureListener(matrixTouchListener: MatrixTouchListener) :
        GestureDetector.SimpleOnGestureListener() {
        var touchListener: MatrixTouchListener? = null

        init {
            touchListener = matrixTouchListener
        }

        override fun onDown(e: MotionEvent): Boolean {
            // An ACTION_DOWN never equals ACTION_SCROLL, so downs return true and the detector
            // keeps following the gesture to spot double taps.
            return e.action != MotionEvent.ACTION_SCROLL
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Toggles between the fitted view and doubleTapScale.
            touchListener!!.resetZoom()
            return true
        }
    }
}
