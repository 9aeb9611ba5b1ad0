package jp.co.jalrelin.exreserve.camera

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.android.gms.vision.text.Text

/**
 * 読み取った文字列の表示: a box around the text in the overlay.
 */
class OcrGraphic(overlay: GraphicOverlay<*>, val text: Text?) : GraphicOverlay.Graphic(overlay) {

    private val rectPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4.0f
    }

    /**
     * The text's box in view coordinates, or null without a text.
     */
    private fun boundingBox(): RectF? = text?.boundingBox?.let {
        RectF(translateX(it.left.toFloat()), translateY(it.top.toFloat()), translateX(it.right.toFloat()), translateY(it.bottom.toFloat())).apply { sort() }
    }

    /**
     * Whether the whole text lies inside the scanning frame.
     */
    fun isInFrame(frame: RectF): Boolean = boundingBox()?.let { frame.contains(it) } ?: false

    override fun draw(canvas: Canvas) {
        boundingBox()?.let { canvas.drawRect(it, rectPaint) }
    }
}
