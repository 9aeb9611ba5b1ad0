/*
 * Passes every non-null text block of a detection result to the callback in index order; release
 * clears the overlay.
 */
package jp.co.jalrelin.exreserve.camera

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.text.TextBlock

/**
 * 文字認識の結果を受け取り、見つかったブロックを一つずつコールバックに渡す.
 */
class OcrDetectorProcessor(
    private val graphicOverlay: GraphicOverlay<OcrGraphic>,
    private val callback: Callback
) : Detector.Processor<TextBlock> {

    interface Callback {
        fun onTextBlockDetected(textBlock: TextBlock)
    }

    override fun receiveDetections(detections: Detector.Detections<TextBlock>) {
        val items = detections.detectedItems
        for (i in 0 until items.size()) {
            // A null entry is skipped rather than passed on.
            items.valueAt(i)?.let { callback.onTextBlockDetected(it) }
        }
    }

    override fun release() {
        graphicOverlay.clear()
    }
}
