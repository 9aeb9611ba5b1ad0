/*
 * Opens the camera facing the requested side, shows its largest preview on a surface and feeds its
 * NV21 frames to the detector. The preview callback only stores the newest buffer under frameLock
 * and wakes a worker thread. That thread wraps the buffer in a Frame and calls receiveFrame
 * outside the lock, so with a slow detector older buffers are overwritten rather than queued.
 * start and stop change the camera, the thread and active under cameraLock. start must come before
 * any frame, and release releases the detector after stopping.
 */
package jp.co.jalrelin.exreserve.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import java.io.IOException
import java.nio.ByteBuffer

/**
 * カメラのプレビューを表示し、そのフレームを検出器に渡す. Frames are handed over on a thread of
 * their own; a frame that arrives while the previous one is still being processed is dropped.
 */
@Suppress("DEPRECATION")
class CameraSource private constructor(
    private val detector: Detector<*>,
    private val focusMode: String?,
    val cameraFacing: Int,
) {

    /**
     * Guards camera, processingThread and active so that start and stop can't run at the same
     * time.
     */
    private val cameraLock = Any()
    private var camera: Camera? = null
    private var processingThread: Thread? = null
    private val frameLock = Object()
    /**
     * Holds at most one frame: each new preview buffer replaces any buffer the worker has not yet
     * taken.
     */
    private var pendingFrame: ByteArray? = null
    private var active = false

    /**
     * The preview size chosen when the camera opened; null before start.
     */
    var previewSize: Camera.Size? = null
        private set

    class Builder(context: Context, private val detector: Detector<*>) {
        private var focusMode: String? = null
        private var facing = CAMERA_FACING_BACK

        fun setFocusMode(mode: String): Builder = apply { focusMode = mode }

        fun setFacing(facing: Int): Builder = apply { this.facing = facing }

        fun build(): CameraSource = CameraSource(detector, focusMode, facing)
    }

    /**
     * Opens the camera and shows its preview on the holder.
     */
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder): CameraSource {
        synchronized(cameraLock) {
            // A second start while the camera is open does nothing, so the worker thread is never
            // started twice.
            if (camera != null) return this
            val opened = openCamera()
            opened.setPreviewDisplay(surfaceHolder)
            opened.startPreview()
            camera = opened
            active = true
            // The thread starts after active is set; otherwise the loop would see active as false
            // and end at once.
            processingThread = Thread(::processFrames).also { it.start() }
        }
        return this
    }

    /**
     * Stops the preview and the frame thread. The detector may call this from the frame thread
     * itself, which then ends after the frame it is on; any other caller waits for it to end.
     */
    fun stop() {
        val thread: Thread?
        synchronized(cameraLock) {
            active = false
            // Wakes a worker blocked in wait so that it sees active as false and returns.
            synchronized(frameLock) { frameLock.notifyAll() }
            thread = processingThread
            processingThread = null
            camera?.let {
                it.stopPreview()
                it.setPreviewCallback(null)
                it.release()
            }
            camera = null
        }
        // A thread that joins itself would wait forever, which is why the current thread is
        // checked when the detector calls stop from the frame thread.
        if (thread != Thread.currentThread()) thread?.join()
    }

    fun release() {
        // Stopping first ends the worker (and waits for it when called from another thread), so no
        // further frame reaches the detector once it is released.
        stop()
        detector.release()
    }

    @Throws(IOException::class)
    private fun openCamera(): Camera {
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull { id ->
            Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }.facing == cameraFacing
        } ?: throw IOException("Could not find requested camera.")
        val opened = Camera.open(cameraId)
        val parameters = opened.parameters
        // The largest area wins: 1920x1080 (2073600 pixels) beats 1280x720 (921600 pixels).
        val size = parameters.supportedPreviewSizes.maxByOrNull { it.width * it.height }
            ?: throw IOException("Could not find suitable preview size.")
        parameters.setPreviewSize(size.width, size.height)
        parameters.previewFormat = ImageFormat.NV21
        // A focus mode that is unset or not supported leaves the camera's own default in place.
        focusMode?.takeIf { parameters.supportedFocusModes.contains(it) }?.let { parameters.focusMode = it }
        opened.parameters = parameters
        // The screen is portrait; the camera sensor is landscape.
        opened.setDisplayOrientation(90)
        previewSize = size
        opened.setPreviewCallback { data, _ ->
            synchronized(frameLock) {
                pendingFrame = data
                frameLock.notifyAll()
            }
        }
        return opened
    }

    private fun processFrames() {
        var frameId = 0
        while (true) {
            val data: ByteArray
            synchronized(frameLock) {
                // A loop rather than an if, so a wakeup with nothing pending waits again.
                while (active && pendingFrame == null) {
                    frameLock.wait()
                }
                if (!active) return
                data = pendingFrame!!
                pendingFrame = null
            }
            val size = previewSize ?: continue
            val frame = Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                .setId(frameId++)
                .setTimestampMillis(System.currentTimeMillis())
                .setRotation(Frame.ROTATION_90)
                .build()
            detector.receiveFrame(frame)
        }
    }

    companion object {
        const val CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK
        const val CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT

        fun defaultFacing(): Int = CAMERA_FACING_BACK
    }
}
