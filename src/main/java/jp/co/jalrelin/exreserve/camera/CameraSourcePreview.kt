/*
 * Hosts the surface the camera draws on and starts the CameraSource only when a start request and
 * a live surface meet, whichever of the two comes last. start, surfaceCreated and onLayout all try
 * startIfReady. After the camera starts, it gives the overlay the upright preview size and the
 * facing, and clears old graphics.
 */
package jp.co.jalrelin.exreserve.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import java.io.IOException

/**
 * カメラプレビュー: a SurfaceView filling this view. The camera starts once both start() was called
 * and the surface exists, and the overlay is told the preview size.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val surfaceView = SurfaceView(context)
    /**
     * Set by start and cleared after a successful start, so later layout passes do not start the
     * camera again.
     */
    private var startRequested = false
    private var surfaceAvailable = false
    private var cameraSource: CameraSource? = null
    private var overlay: GraphicOverlay<*>? = null

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    startIfReady()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Only clears the flag; stopping the camera is left to stop.
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource, overlay: GraphicOverlay<*>) {
        this.overlay = overlay
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        val source = cameraSource ?: return
        // A start that comes before the surface exists stays pending until surfaceCreated or the
        // next layout pass.
        if (startRequested && surfaceAvailable) {
            source.start(surfaceView.holder)
            source.previewSize?.let { size ->
                // The preview is shown upright, so its width and height are swapped.
                overlay?.setCameraInfo(size.height, size.width, source.cameraFacing)
                overlay?.clear()
            }
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            // Every child (here the surface view) fills the whole view.
            getChildAt(i).layout(0, 0, right - left, bottom - top)
        }
        try {
            // A layout pass can be the moment both conditions first hold, so the start is retried
            // here too.
            startIfReady()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
