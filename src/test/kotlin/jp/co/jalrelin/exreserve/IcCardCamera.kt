/*
 * Feeds the scan screen a drawn camera image of a card number under Robolectric: it grants camera
 * permission and registers a back camera before the scan button is tapped, fires the preview
 * surface's callbacks, reaches the activity's private camera by reflection and pushes frames from
 * cardFrame until the overlay shows a code.
 */
package jp.co.jalrelin.exreserve

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.ViewGroup
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.time.Duration
import jp.co.jalrelin.exreserve.activity.ICCardScanActivity
import jp.co.jalrelin.exreserve.camera.CameraSource
import jp.co.jalrelin.exreserve.camera.GraphicOverlay
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/**
 * The phone's back camera, held over an IC card with [number] printed on it: the scan screen that
 * the scan button opens reads the number from the camera's frames and hands it back.
 */
fun AppTest.scanIcCard(number: String) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
    clickText("カメラで読み取り")
    val scan = followTo(ICCardScanActivity::class.java)
    val surface = shadowOf(scan.findViewById<ViewGroup>(R.id.preview)!!.getChildAt(0) as SurfaceView).fakeSurfaceHolder
    surface.callbacks.forEach { it.surfaceCreated(surface) }
    // The camera source and its camera are private fields, so reflection reads them; the preview
    // size sets the frame dimensions.
    val source = ICCardScanActivity::class.java.getDeclaredField("cameraSource").apply { isAccessible = true }.get(scan) as CameraSource
    val camera = CameraSource::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(source) as Camera
    val overlay = scan.findViewById<GraphicOverlay<*>>(R.id.graphic_overlay)!!
    val frame = cardFrame(number, source.previewSize!!.width, source.previewSize!!.height)
    // Each pass delivers the frame again and sleeps 200 ms; the wait ends once the overlay shows a
    // code, within 60 s.
    waitFor("the number read", 60000) {
        shadowOf(camera).invokePreviewCallback(frame)
        Thread.sleep(200)
        overlay.isCodeShown()
    }
    // A further second of main-looper time runs delayed work; the activity must then be finishing,
    // and finishTop hands its result below.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertTrue(scan.isFinishing)
    finishTop()
}

/** One NV21 frame of the sensor, which lies on its side: the card, upright, turned a quarter left. */
private fun cardFrame(number: String, width: Int, height: Int): ByteArray {
    val upright = BufferedImage(height, width, BufferedImage.TYPE_BYTE_GRAY)
    upright.createGraphics().apply {
        color = Color.WHITE
        fillRect(0, 0, height, width)
        color = Color.BLACK
        font = Font(Font.MONOSPACED, Font.BOLD, height / 16)
        drawString(number, (height - fontMetrics.stringWidth(number)) / 2, width / 2 + fontMetrics.ascent / 2)
        dispose()
    }
    // NV21 holds width*height luma bytes, then half as many chroma bytes, all preset to 128;
    // 640x480 gives 460800 bytes.
    val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
    for (y in 0 until height) for (x in 0 until width) {
        // Frame row y reads upright column height-1-y from top to bottom, so frame row 0 is the
        // card's right edge.
        frame[y * width + x] = upright.raster.getSample(height - 1 - y, x, 0).toByte()
    }
    return frame
}
