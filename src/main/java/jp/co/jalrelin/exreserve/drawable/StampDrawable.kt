/*
 * Builds a stamp-style badge by drawing a string resource into a bitmap sized to the text and
 * layering it over a frame drawable. TextView.setStampDrawable places that badge at the end of a
 * text view.
 */
package jp.co.jalrelin.exreserve.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R

fun Context.createStampDrawable(textRes: Int, frameRes: Int = R.drawable.bg_stamp_frame): Drawable {
    val text = getString(textRes)

    // The text bitmap's width follows the measured text, so the stamp grows with the string and
    // the locale.
    val textDrawable = createTextDrawable(this, text)
    val frameDrawable = ContextCompat.getDrawable(this, frameRes)

    // Layers draw in array order, so the frame is painted first and the text on top. Both are
    // stretched to the same bounds.
    return LayerDrawable(arrayOf(frameDrawable, textDrawable))
}

private fun createTextDrawable(context: Context, text: String): Drawable {
    val density = context.resources.displayMetrics.density

    // Sizes are in dp converted to pixels. At density 2 the text is 24 px, the padding is 14 px
    // per side and the height is 36 px.
    val textSize: Int = (12 * density).toInt()
    val horizontalPadding: Int = (7 * density).toInt()
    val height: Int = (18 * density).toInt()

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.manatee)
        this.textSize = textSize.toFloat()
    }

    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)

    // If the text measures 50 px wide at density 2, the bitmap is 50 + 28 = 78 px wide.
    val width: Int = bounds.width() + horizontalPadding * 2

    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas: Canvas = Canvas(bitmap)

    // x is (78 − 50) / 2 = 14, which centres the text horizontally. y is a baseline: half the
    // height plus half the text height, minus bounds.bottom (the descent below the baseline). This
    // centres the glyphs vertically.
    canvas.drawText(
            text,
            ((canvas.getWidth() - bounds.width()) / 2).toFloat(),
            (canvas.getHeight() / 2 + (bounds.height() / 2) - bounds.bottom).toFloat(),
            paint
    )

    return BitmapDrawable(context.resources, bitmap)
}

fun TextView.setStampDrawable() {
    val drawable = context.createStampDrawable(R.string.optional)

    // Relative placement puts the stamp after the text: on the right in LTR layouts and on the
    // left in RTL.
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

    // Keeps an 8 dp gap between the text and the stamp.
    val padding = 8 * context.resources.displayMetrics.density
    compoundDrawablePadding = padding.toInt()
}
