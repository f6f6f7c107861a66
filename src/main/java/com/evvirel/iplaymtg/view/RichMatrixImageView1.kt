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
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.evvirel.iplaymtg.R

import app.util3.ScreenUtils

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * An image viewer with a fixed crop frame drawn over it, supporting drag, pinch and double-tap
 * zoom.
 */
class RichMatrixImageView1 : AppCompatImageView {

    constructor(context: Context) : this(context, null)
    constructor (context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

   private var context: Context?=null

    private var touchListener: MatrixTouchListener? = null
    private var bitmap: Bitmap? = null

    private var matrix: Matrix? = null
    private var gestureDetector: GestureDetector? = null

    private var paint: Paint?=null
    private var innerWidth=0
    private var innerHeight=0
    private var margin=0
    private var top=0f
    private var bottom=0f
    private var framePath:Path?=null
    private var cornerPath:Path?=null
    private var strokeWidth=4f;//边框宽度
    private var cornerLength=6f//边角长度

    private var viewHeight=0
    private var viewWidth=0
    private var frameRect:RectF?=null
    private var widthScale = 0f
    private var heightScale = 0f
    private var minScale = 0f

    private fun initView(context:Context){
        this.context=context
        matrix=Matrix()
        if (paint==null){
            paint=Paint()
        }
        touchListener= MatrixTouchListener()
        setOnTouchListener(touchListener)

        gestureDetector = GestureDetector(context, GestureListener(touchListener!!))
        setBackgroundColor(Color.BLACK)
        scaleType = ImageView.ScaleType.FIT_CENTER
        // The frame is sized from the window, not this view. At a window of 1080 × 1920 with a 60
        // px margin, the inner size is 960 × 528, top is 696 and bottom is 1224.
        viewHeight=ScreenUtils.getWindowHeight(context);
        viewWidth=ScreenUtils.getWindowWidth(context)
        margin= ScreenUtils.dp2px(context,20f)
        cornerLength= ScreenUtils.dp2px(context, 20f).toFloat();
        //框子高度为宽度的0.55倍，在屏幕中垂直居中
         innerWidth=viewWidth - 2*margin;
        innerHeight=( innerWidth*0.55f).toInt()
        // The integer sum is halved before conversion, so an odd total loses half a pixel.
        bottom=((viewHeight+innerHeight)/2).toFloat();
        top=((viewHeight-innerHeight)/2).toFloat();

        strokeWidth=4f
        frameRect = RectF((margin).toFloat(), top , (viewWidth -margin ).toFloat(), bottom );

        paint!!.color=ContextCompat.getColor(context,R.color.white)
        paint!!.style=Paint.Style.STROKE
        paint!!.strokeWidth=strokeWidth
    }



    private fun updateScales() {
        // Keeps the fitted matrix as the baseline that the double-tap toggle and centerVertically
        // return to.
        matrix!!.set(imageMatrix)
        val v = FloatArray(9)
        matrix!!.getValues(v)
        // The side bands (twice MTRANS_X) are removed first, as for the height below.
        widthScale = (width - v[Matrix.MTRANS_X] * 2) / v[Matrix.MSCALE_X]
        // The fitted image is centred vertically, so twice MTRANS_Y is the empty band above and
        // below it. For a 1000 px tall view, MTRANS_Y 200 and scale 0.5, this gives (1000 − 400) /
        // 0.5 = 1200 bitmap pixels.
        heightScale = (height - v[Matrix.MTRANS_Y] * 2) / v[Matrix.MSCALE_Y]
        // The fitted scale becomes the lower bound that zoom, reset and the double-tap toggle
        // compare against.
        minScale = v[Matrix.MSCALE_X]
    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The frame geometry is fixed at init, so the paths are built once on the first draw and
        // reused.
        if(framePath==null){
            framePath= Path();
            //画框子
            framePath!!.addRect(frameRect!!, Path.Direction.CCW);

            //画四个边角
            cornerPath= Path();
            cornerPath=Path ();
            // Each corner is inset by strokeWidth to sit inside the frame stroke. Every moveTo
            // starts a separate L-shaped subpath.
            cornerPath!!.moveTo(margin.toFloat() + strokeWidth, top + strokeWidth + cornerLength);
            cornerPath!!.lineTo(margin.toFloat() + strokeWidth, top + strokeWidth);
            cornerPath!!.lineTo(margin.toFloat() + strokeWidth + cornerLength, top + strokeWidth);
            cornerPath!!.moveTo((viewWidth - margin).toFloat() - strokeWidth, top + strokeWidth + cornerLength);
            cornerPath!!.lineTo((viewWidth - margin).toFloat() - strokeWidth, top + strokeWidth);
            cornerPath!!.lineTo((viewWidth - margin).toFloat() - strokeWidth - cornerLength, top + strokeWidth);
            cornerPath!!.moveTo(margin.toFloat() + strokeWidth, bottom - strokeWidth - cornerLength);
            cornerPath!!.lineTo(margin.toFloat() + strokeWidth, bottom - strokeWidth);
            cornerPath!!.lineTo(margin.toFloat() + strokeWidth + cornerLength, bottom - strokeWidth);
            cornerPath!!.moveTo((viewWidth - margin).toFloat() - strokeWidth, bottom - strokeWidth - cornerLength);
            cornerPath!!.lineTo(
                (viewWidth - margin).toFloat() - strokeWidth,
                bottom - strokeWidth
            );
            cornerPath!!.lineTo(
                (viewWidth - margin).toFloat() - strokeWidth - cornerLength,
                bottom - strokeWidth
            );
        }
        canvas!!.drawPath(framePath!!,paint!!)
        //画边角
        canvas!!.drawPath(cornerPath!!,paint!!);
    }

    /**
     * 裁剪指定区域位图
     */
    fun cropVisibleArea(): Bitmap?{
        try {
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            // Maps the frame from view pixels to bitmap pixels as (view − translate) / scale. With
            // translate 0, scale 0.5 and frame left 60, the crop starts at bitmap x 120. If the
            // frame reaches past the bitmap, createBitmap throws and null is returned.
            val resultBit = Bitmap.createBitmap(
                    this.bitmap!!,
                    ((frameRect!!.left - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X]).toInt(),
                    ((frameRect!!.top - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]).toInt(),
                    ((frameRect!!.right - frameRect!!.left) / values[Matrix.MSCALE_X]).toInt(),
                    ((frameRect!!.bottom - frameRect!!.top) / values[Matrix.MSCALE_Y]).toInt()
            )
            return resultBit
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    override fun setImageBitmap(bm: Bitmap) {
        // Resetting to FIT_CENTER before super lets the new image be fitted again after an earlier
        // touch switched to MATRIX, so updateScales reads fitted values.
        scaleType=ImageView.ScaleType.FIT_CENTER
        super.setImageBitmap(bm)
        // Before layout the width is 0 and imageMatrix is not fitted yet, so the scales are read
        // just before the first draw.
        if(width==0){
            // Waiting for the view to get its size.
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    updateScales()  // This will get the current values.
                    viewTreeObserver.removeOnPreDrawListener(this)  // Unregister
                    return true  // Continue the drawing pass
                }
            })
        }else{
            updateScales()   // This will get the current values.
        }
        // cropVisibleArea reads this field, and it stays null until a bitmap is set here.
        bitmap = bm
    }

    /**
     * Forwards double taps to the touch listener's zoom toggle.
     */
    class GestureListener(
        matrixTouchListener: MatrixTouchListener
    ) : GestureDetector.SimpleOnGestureListener() {
        var touchListener: MatrixTouchListener? = null

        init {
            this.touchListener = matrixTouchListener
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Returning true for touch downs keeps the detector tracking, so double taps reach
            // onDoubleTap.
            return if (e.action == MotionEvent.ACTION_SCROLL) false else true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            touchListener!!.toggleDoubleTapZoom()
            return true
        }
    }


     inner class MatrixTouchListener : View.OnTouchListener {
        // These constansts are used to represent the mode
        private val MODE_DRAG = 1
        private val MODE_ZOOM = 2
        private val MODE_LOCKED = 3

        // Flags limiting the horizontal movement in clampTranslateX
        var leftBounceAllowed = false
        var rightBounceAllowed = false

        // Maximum amount of zooming
        var maxScale = 6f
                set(maxScale) {
                field=maxScale
                }

        // Scale applied on double tap
        var doubleTapScale: Float = 2f
                set(doubleTapScale) {
                field=doubleTapScale
            }

        // These variables help to detect the dragging
        private var mode = 0
        private var lastDistance = 0f
        var firstTouch = false

        // Work variables so we don't create new Objects while dragging or zooming
         var workMatrix: Matrix

            private var last = PointF()

        constructor() {
            workMatrix = Matrix()
        }

        // Reset movement flags at the start of a touch
        private fun beginTouch() {
            leftBounceAllowed = true
            rightBounceAllowed = true
            firstTouch = true
            val values = FloatArray(9)
            imageMatrix.getValues(values)
        }

        // During a scroll make sure the image doesn't leave to much space on the sides
        private fun clampTranslateX(values: FloatArray, x: Float, y: Float): Float {
            var x = x
            val imageWidth = this@RichMatrixImageView1.width.toFloat()
            // Each blocked direction is honoured only until one movement passes. After that both
            // directions are allowed again.
            if (!leftBounceAllowed && x < 0) {
                // Movement to the left is blocked
                return 0f
            }
            if (!rightBounceAllowed && x > 0) {
                // Movement to the right is blocked
                return 0f
            }
            leftBounceAllowed = true
            rightBounceAllowed = true
            if (firstTouch) {
                firstTouch = false
            }

            // Image narrower than the view: no horizontal scrolling
            if (widthScale * values[0] < imageWidth) {
                return 0f
            }
            // Clamps the translation so the left edge stays at or left of 0 and the right edge
            // stays at or right of the view width.
            if ((values[Matrix.MTRANS_X]) + x > 0) {
                // Left border, don't scroll further to the right side
                x = -values[Matrix.MTRANS_X]
            } else if ((values[Matrix.MTRANS_X]) + x < -((widthScale * values[0] - imageWidth))) {
                // Right border, don't scroll further to the left side
                x = -((widthScale * values[0] - imageWidth)) - values[Matrix.MTRANS_X]
            }
            return x
        }

        private fun clampTranslateY(values: FloatArray, y: Float): Float {
            var y = y
            // Don't allow to scroll if full image is visible
            val imageHeight = this@RichMatrixImageView1.height.toFloat()
            if (heightScale * values[Matrix.MSCALE_Y] < imageHeight) {
                return 0f
            }
            // Keeps the image top from dropping below the frame top and the image bottom from
            // rising above the frame bottom.
            if (values[Matrix.MTRANS_Y] + y > 0) {
                //图片顶部不低于框子顶部
                if( values[Matrix.MTRANS_Y] + y> frameRect!!.top){
                    y = -(values[Matrix.MTRANS_Y] - frameRect!!.top)
                }else if(values[Matrix.MTRANS_Y] + y== frameRect!!.top) {
                    y = 0f
                }
            } else if (values[Matrix.MTRANS_Y] + y < -((heightScale * values[Matrix.MSCALE_Y] - frameRect!!.bottom))) {
                //图片底部不高于框子底部
               y= -((heightScale * values[Matrix.MSCALE_Y] - frameRect!!.bottom )) - values[Matrix.MTRANS_Y];
            }
            return y
        }
         private fun clampScale(scaler: Float, values: FloatArray): Float {
             var zoomScaler = scaler
             // The limit applies to the absolute matrix scale. At a scale of 2 a factor of 4 would
             // reach 8, so it is cut to 6 / 2 = 3.
             if (zoomScaler * values[Matrix.MSCALE_X] > maxScale) {
                 return maxScale / values[Matrix.MSCALE_X]
             }
             if (zoomScaler * values[Matrix.MSCALE_X] < minScale) {
                 return minScale / values[Matrix.MSCALE_X]
             }
             return zoomScaler
         }

         private val isBelowMinScale: Boolean
             get() {
                 val values = FloatArray(9)
                 imageMatrix.getValues(values)
                 return values[Matrix.MSCALE_X] < minScale
             }

         private fun spacing(event: MotionEvent): Float {
             // This needs at least two pointers, which ACTION_POINTER_DOWN and the check in
             // handleZoom ensure.
             val x = event.getX(0) - event.getX(1)
             val y = event.getY(0) - event.getY(1)
             return sqrt(x * x + y * y)
         }

         /**
          * Get the pivot point for scaling. When near to one side pivot is left or right
          * instead of center.
          *
          * @param scale  Scale to apply to image
          * @param values The current image transformating values
          * @return The pivot point for scaling
         */

         private fun computeScaleCenter(
             scale: Float,
             values: FloatArray
         ): PointF {
             var pivotCenterH = (width / 2).toFloat()
             val pivotCenterV = (height / 2).toFloat()
             // Zooming in or going below the minimum scale uses the view center as pivot point
             if (values[Matrix.MSCALE_X] * scale < minScale || scale >= 1) { //center
                 return PointF(
                     (width / 2).toFloat(),
                     (height / 2).toFloat()
                 )
             }

             // Near the left border use the left edge as pivot point
             if ((width/2 - values[Matrix.MTRANS_X]) * scale < width/2) {
                 pivotCenterH=0f//pivotleft
             }
             // Near the right border use the right edge as pivot point
             if ((widthScale * values[0] + values[Matrix.MTRANS_X]) * scale < width) {
                 pivotCenterH = width.toFloat()  //right
             }
             return PointF(pivotCenterH, pivotCenterV)
         }
        private fun prepareScaleType() {
            if (scaleType !== ImageView.ScaleType.CENTER) {
                val fittedMatrix = Matrix(imageMatrix)
                scaleType = ImageView.ScaleType.MATRIX
                imageMatrix = fittedMatrix
            } else {
                mode = MODE_LOCKED
            }
        }

         private val isNotAtMinScale: Boolean
             get() {
                 val values = FloatArray(9)
                 imageMatrix.getValues(values)
                 return values[Matrix.MSCALE_X] != minScale
             }

         /**
          * Reset the image below the minimum scale, otherwise center it vertically when it is shorter than the view
          */
         private fun centerVertically() {
             // Below minScale the fitted matrix is restored. Otherwise an image shorter than the
             // view is centred: 600 px of image in a 1000 px view gets MTRANS_Y 200.
             if (isBelowMinScale) {
                 // Reset to the initial matrix
                 workMatrix.set(matrix)
                 imageMatrix = workMatrix
             } else {
                 val values = FloatArray(9)
                 imageMatrix.getValues(values)
                 val imageHeight = heightScale * values[Matrix.MSCALE_Y ]
                 if (imageHeight < height) {
                     val center = ((this@RichMatrixImageView1.height) - imageHeight) / 2
                     if (center != values[Matrix.MTRANS_Y]) {
                         workMatrix.set(imageMatrix)
                         workMatrix.postTranslate(0f, center - values[Matrix.MTRANS_Y])
                         imageMatrix = workMatrix
                     }
                 }
             }


         }

         // Zoom the image by pinching.
         // Make sure the scaler never grows bigger than maxScale
         private fun handleZoom(event: MotionEvent) {
             if (event.pointerCount < 2) {
                 return
             }

             // Compute the recent zoom range
             val newDistance = spacing(event)
             // Ignoring pointers within 10 px avoids huge ratios from tiny distances. With
             // distances going from 250 to 300, the image scales by 1.2.
             if (newDistance > 10f) {

                 var scaler = newDistance / lastDistance
                 lastDistance = newDistance

                 // Clamp zooming to the max value
                 val matrixValues = FloatArray(9)
                 workMatrix.set(imageMatrix)
                 workMatrix.getValues(matrixValues)
                 scaler = clampScale(scaler, matrixValues)

                 // Compute center where image is zoomed from
                 val zoomCenterPos = computeScaleCenter(scaler, matrixValues)
                 workMatrix.postScale(scaler, scaler, zoomCenterPos.x, zoomCenterPos.y)
                 imageMatrix = workMatrix
             }

         }

         // triggered on every touch event
         @SuppressLint("ClickableViewAccessibility")
         override fun onTouch(v: View?, event: MotionEvent?): Boolean {

             when (event!!.actionMasked) {
                 MotionEvent.ACTION_MOVE ->
                     if (mode == MODE_ZOOM) {
                         handleZoom(event)

                     } else if (mode == MODE_DRAG) {
                         handleDrag(event)
                     }
                 MotionEvent.ACTION_DOWN -> {
                     mode = MODE_DRAG

                     // Indexed assignment calls PointF.set(x, y) and records the drag start.
                     last!![event.x] = event.y
                     // Switching to MATRIX makes imageMatrix changes take effect. The CENTER scale
                     // type locks the view against pinching.
                     prepareScaleType()
                     beginTouch()
                 }
                 // A locked pinch is consumed without reaching the gesture detector.
                 MotionEvent.ACTION_POINTER_DOWN -> if (mode == MODE_LOCKED) {
                     return true  // Don't handle pinch if centered
                 } else {
                     mode = MODE_ZOOM
                     // This is the baseline for the pinch ratio, and a second pointer is always
                     // present here.
                     lastDistance = spacing(event)
                 }
             }
             // pass the event to my detector
             return gestureDetector!!.onTouchEvent(event)

         }

         // Toggle between the initial scale and doubleTapScale
         fun toggleDoubleTapZoom() {
             // Toggle zoom level
             val scale = if (isNotAtMinScale) 1f else this.doubleTapScale

             // Scaling starts from the fitted baseline, not the current matrix. A factor of 1
             // therefore restores the fit, and any scale other than exactly minScale counts as
             // zoomed.
             workMatrix.set(matrix)
             workMatrix.postScale(scale, scale, (width / 2).toFloat(), (height / 2).toFloat())
             imageMatrix = workMatrix


         }

         // Handle a dragging motion on the ImageView
         fun handleDrag(event: MotionEvent) {
            val x = event.x - last!!.x
             val y = event.y - last!!.y
             var dist = sqrt((x * x + y * y).toDouble())
             // Moves under 10 px are skipped without updating last, so small motions add up until
             // they pass the threshold.
             if (dist > 10) {
                 last!![event.x] = event.y
                 workMatrix.set(imageMatrix)
                 val values = FloatArray(9)
                 workMatrix.getValues(values)
                 workMatrix.postTranslate(clampTranslateX(values, x, y), clampTranslateY(values, y))
                imageMatrix = workMatrix

                 val v = FloatArray(9)
                 imageMatrix.getValues(v)
             }

        }
    }
}
