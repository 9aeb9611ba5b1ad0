/*
 * Runs a camera preview with on-device text recognition to read an IC card code and return it to
 * the caller. onCreate checks camera permission and Play services, wires the overlay's callback,
 * then builds the recognizer and camera source. onResume resets the tally and starts the preview,
 * and onPause stops it. Each detected text block, and its last line when it has several, either
 * adds to scanCounts or, once a string has been tallied at least twice, makes the overlay show the
 * top string and stops the camera. When the overlay's animation ends, the shown code is normalized
 * and returned with RESULT_OK.
 */
package jp.co.jalrelin.exreserve.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.text.Line
import com.google.android.gms.vision.text.Text
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import java.io.IOException
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.camera.CameraSource
import jp.co.jalrelin.exreserve.camera.CameraSourcePreview
import jp.co.jalrelin.exreserve.camera.GraphicOverlay
import jp.co.jalrelin.exreserve.camera.OcrDetectorProcessor
import jp.co.jalrelin.exreserve.camera.OcrGraphic
import jp.co.jalrelin.exreserve.camera.Utils
import jp.co.jalrelin.exreserve.databinding.ActivityScanIcBinding

class ICCardScanActivity : BaseActivity() {

    companion object {

        /**
         * Extra key under which the scanned code is returned; callers read it through
         * getResultKey.
         */
        private val resultKey = "RESULT_SCAN_CODE"

        /**
         * インテントを生成します。
         *
         * @param context コンテキスト
         */
        fun createIntent(context: Context): Intent =
            Intent(context, ICCardScanActivity::class.java)

        /**
         * スキャンした結果を取得するキーを、返却します。
         *
         * @return 結果のキー
         */
        fun getResultKey(): String = resultKey
    }

    private lateinit var binding: ActivityScanIcBinding

    private var cameraSource: CameraSource? = null
    private var cameraPreview: CameraSourcePreview? = null
    private var graphicOverlay: GraphicOverlay<OcrGraphic>? = null

    // 読み取ったコードごとの出現回数
    private val scanCounts = mutableMapOf<String, Int>()

    /**
     * カメラ権限があるかどうかを返します。
     *
     * @return true：あり、false：なし
     */
    private fun hasCameraPermission(): Boolean =
        checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * プレイサービスが使用可能な状況かどうかを返します。
     *
     * @return true：可能、false：不可能
     */
    private fun isPlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    /**
     * Returns null when nothing has been tallied, otherwise the entry with the highest count. The
     * comparison is negated to sort descending, so {"A"=2, "B"=3} yields B. Because sortedWith is
     * stable and mutableMapOf keeps insertion order, the string tallied first wins a tie.
     */
    private fun findTopEntry() = scanCounts.let {
        if (it.isEmpty()) null
        else it.entries.sortedWith(Comparator { o1, o2 ->
            o1.value.compareTo(o2.value) * -1
        }).first()
    }

    /**
     * プレビュー部分とOCR部分の処理を設定します。
     */
    private fun setupCameraSource() {
        // The processor is attached only when graphicOverlay is already set, but the camera source
        // is built either way.
        TextRecognizer.Builder(applicationContext).build().let { textRecognizer ->

            graphicOverlay?.let {
                textRecognizer.setProcessor(
                    OcrDetectorProcessor(
                        it,
                        object : OcrDetectorProcessor.Callback {
                            override fun onTextBlockDetected(textBlock: TextBlock) {
                                handleText(textBlock)

                                // Counts the Line components of the block so that a block with
                                // several lines also gets its last line checked on its own.
                                var lineCount = 0
                                // 複数のLineを含む場合は最後のLineも処理する
                                textBlock.components?.forEach {
                                    if (it is Line) {
                                        // Throws if the increment wraps past Int.MAX_VALUE to a
                                        // negative value.
                                        if (++lineCount < 0) {
                                            throw ArithmeticException("Count overflow has happened.")
                                        }
                                    }
                                }
                                // A two-line block is handled twice, once as a whole and once as
                                // its last line, so both can add to the tally in one detection.
                                if (lineCount > 1) {
                                    textBlock.components?.lastOrNull { text -> text is Line }
                                        ?.let { handleText(it) }
                                }
                            }

                            // The show condition reads the tally before this text is counted, and
                            // text that meets it is never added. So a valid string seen in two
                            // detections reaches count 2, and on a third in-frame detection with
                            // the card-code format the overlay shows the top key. That key is not
                            // necessarily the text just read.
                            fun handleText(text: Text) {
                                // スキャンされた文字列からOCR部分を作成
                                val ocrGraphic: OcrGraphic =
                                    OcrGraphic(it, text)

                                // 枠の領域
                                val cornerAroundFrame = it.getCornerAroundFrame()

                                // 一番多く読み取った文字を取得
                                val topEntry = findTopEntry()

                                // そのコードの出現回数が２回以上あり、スキャンの枠内に収まっていて、且つコードの形式をしていたら
                                if (topEntry != null && topEntry.value >= 2 &&
                                    ocrGraphic.isInFrame(cornerAroundFrame) &&
                                    Utils.isIcCardCode(text.value)
                                ) {
                                    // すでにスキャンされている場合は何もしない
                                    if (it.isCodeShown()) {
                                        // Leaves only handleText. It keeps a code already on the
                                        // overlay from being shown again or the camera being
                                        // stopped again.
                                        return
                                    }
                                    // 読み取ったコードを表示
                                    runOnUiThread { showCodeHint(it, topEntry.key) }

                                    // カメラを止める
                                    cameraSource?.stop()
                                } else if (Utils.isValidPattern(text.value)) {
                                    // 読み取った文字列を整形する
                                    val normalValue = Utils.pacingSymbolsToReplaceValue(text.value)

                                    // 回数を追加する
                                    scanCounts[normalValue] = scanCounts[normalValue]?.plus(1) ?: 1
                                }
                            }

                            private fun showCodeHint(overlay: GraphicOverlay<OcrGraphic>, code: String) {
                                overlay.showCode(code)
                            }
                        }))
            }

            // Continuous-picture focus keeps refocusing while frames stream to the recognizer.
            cameraSource = CameraSource.Builder(applicationContext, textRecognizer)
                // 連続的にオートフォーカスして、撮影もできるモードを指定
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setFacing(CameraSource.defaultFacing())
                .build()
        }
    }

    /**
     * スキャン初期表示を設定します。
     */
    private fun setupScanHintView() {
        // Places the hint text below the scan frame once the overlay has a size. The margin is
        // half the frame height, plus half the text's measured height, plus medium_padding. For
        // example, a 400 px frame, 60 px text and 16 px padding give 200 + 30 + 16 = 246.
        graphicOverlay?.let { overlay ->
            overlay.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    GraphicOverlay.getFrameRect(overlay.width, overlay.height).let {
                        binding.scanHintText.apply {
                            val topMargin = it.height() / 2 + measuredHeight / 2 + resources.getDimensionPixelSize(R.dimen.medium_padding)
                            val params = layoutParams as ViewGroup.MarginLayoutParams
                            params.setMargins(0, topMargin, 0, 0)
                            layoutParams = params
                        }
                        // Removing the listener makes the margin be set only on the first layout
                        // pass.
                        overlay.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
        binding.scanHintText.apply {
            // setFallbackLineSpacing exists only from API 28, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setFallbackLineSpacing(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanIcBinding.inflate(layoutInflater).apply { setContentView(root) }

        // Without permission or Play services the activity finishes without calling setResult, so
        // the caller sees the default canceled result.
        if (hasCameraPermission() && isPlayServicesAvailable()) {
            binding.toolbar.let {
                setSupportActionBar(it)
                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setHomeAsUpIndicator(R.drawable.material_icons_arrow_back)
                    setTitle(getString(R.string.scan_camera))
                }
            }

            cameraPreview = binding.preview
            graphicOverlay =
                binding.graphicOverlay as? GraphicOverlay<OcrGraphic>
            graphicOverlay?.setGraphicOverlayCallback(object : GraphicOverlay.GraphicOverlayCallback {
                override fun onFinishAnimCallback() {
                    // If the overlay holds no code, nothing happens and the activity stays open.
                    graphicOverlay?.getCode()?.let {
                        // Normalizes with the same helper used for counting, then drops all spaces
                        // before returning the code.
                        val code = Utils.pacingSymbolsToReplaceValue(it).replace(" ", "")
                        graphicOverlay?.clear()
                        Intent().apply {
                            putExtra(getResultKey(), code)
                            // 呼び出し元に結果を渡す
                            setResult(Activity.RESULT_OK, this)
                        }
                        finish()
                    }
                }
            })
            // Must run after graphicOverlay is assigned, because setupCameraSource reads it to
            // attach the detector processor.
            setupCameraSource()
            setupScanHintView()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the preview's camera resources when the activity is destroyed.
        cameraPreview?.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Stops frames and clears drawn graphics while paused. onResume restarts the preview.
        cameraPreview?.stop()
        graphicOverlay?.clear()
    }

    override fun onResume() {
        super.onResume()
        if (hasCameraPermission() && isPlayServicesAvailable()) {
            // Clears the tally on every resume, so sightings from an earlier session cannot meet
            // the two-sighting threshold.
            scanCounts.clear()
            cameraSource?.let {
                try {
                    // The preview starts only when both a camera source and an overlay exist.
                    graphicOverlay?.let { overlay ->
                        cameraPreview?.start(it, overlay)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // After a start failure, the source is released and set to null so later
                    // resumes skip starting it. The activity then finishes without a result.
                    it.release()
                    cameraSource = null
                    finish()
                }
            }
        } else {
            // Permission can be revoked while the activity is in the background, so it is checked
            // again on every resume.
            finish()
        }
    }
}
