package jp.co.jalrelin.exreserve.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import jp.co.jalrelin.exreserve.camera.GraphicOverlay.Graphic

/**
 * カメラプレビューの上に重ねる表示: the scanning frame, the graphics of the texts found and, once a
 * card number is read, that number inside the frame. Graphics map preview coordinates to this
 * view with the preview size given by setCameraInfo.
 */
class GraphicOverlay<T : Graphic>(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * One item drawn on the overlay.
     */
    abstract class Graphic(private val overlay: GraphicOverlay<*>) {

        abstract fun draw(canvas: Canvas)

        fun scaleX(horizontal: Float): Float = horizontal * overlay.widthScaleFactor

        fun scaleY(vertical: Float): Float = vertical * overlay.heightScaleFactor

        /**
         * Mirrored for the front camera.
         */
        fun translateX(x: Float): Float =
            if (overlay.facing == CameraSource.CAMERA_FACING_FRONT) overlay.width - scaleX(x) else scaleX(x)

        fun translateY(y: Float): Float = scaleY(y)

        fun postInvalidate() {
            overlay.postInvalidate()
        }
    }

    interface GraphicOverlayCallback {
        /**
         * The number read has been shown for a moment; the scan can end.
         */
        fun onFinishAnimCallback()
    }

    private val lock = Any()
    private val graphics = mutableSetOf<T>()
    private var previewWidth = 0
    private var previewHeight = 0
    private val widthScaleFactor get() = if (previewWidth != 0) width.toFloat() / previewWidth else 1.0f
    private val heightScaleFactor get() = if (previewHeight != 0) height.toFloat() / previewHeight else 1.0f
    private var facing = CameraSource.CAMERA_FACING_BACK

    private var code: String? = null
    private var callback: GraphicOverlayCallback? = null

    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = FRAME_STROKE_WIDTH
    }

    private val codePaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = CODE_TEXT_SIZE
    }

    fun setGraphicOverlayCallback(callback: GraphicOverlayCallback?) {
        this.callback = callback
    }

    fun clear() {
        synchronized(lock) {
            graphics.clear()
            code = null
        }
        postInvalidate()
    }

    fun add(graphic: T) {
        synchronized(lock) { graphics.add(graphic) }
        postInvalidate()
    }

    fun remove(graphic: T) {
        synchronized(lock) { graphics.remove(graphic) }
        postInvalidate()
    }

    fun setCameraInfo(previewWidth: Int, previewHeight: Int, facing: Int) {
        synchronized(lock) {
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
            this.facing = facing
        }
        postInvalidate()
    }

    /**
     * The scanning frame in view coordinates.
     */
    fun getCornerAroundFrame(): RectF = RectF(getFrameRect(width, height))

    fun isCodeShown(): Boolean = code != null

    fun getCode(): String? = code

    /**
     * Shows the number inside the frame and calls back after SHOW_CODE_MILLIS.
     */
    fun showCode(code: String) {
        this.code = code
        invalidate()
        postDelayed({ callback?.onFinishAnimCallback() }, SHOW_CODE_MILLIS)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) { graphics.forEach { it.draw(canvas) } }
        val frame = getFrameRect(width, height)
        canvas.drawRect(frame, framePaint)
        code?.let { canvas.drawText(it, frame.exactCenterX(), frame.exactCenterY(), codePaint) }
    }

    companion object {
        private const val FRAME_STROKE_WIDTH = 4.0f
        private const val CODE_TEXT_SIZE = 48.0f
        private const val SHOW_CODE_MILLIS = 1000L

        /**
         * The scanning frame: nine tenths of the width, a quarter of it high, centred.
         */
        fun getFrameRect(width: Int, height: Int): Rect {
            val frameWidth = width * 9 / 10
            val frameHeight = frameWidth / 4
            val left = (width - frameWidth) / 2
            val top = (height - frameHeight) / 2
            return Rect(left, top, left + frameWidth, top + frameHeight)
        }
    }
}
