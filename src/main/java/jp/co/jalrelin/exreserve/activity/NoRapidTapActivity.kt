/*
 * Swallows every touch event for 500 ms after blockRapidTaps is called: dispatchTouchEvent checks
 * a flag that a delayed handler callback later clears.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Handler
import android.view.MotionEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

/**
 * タップ操作が連打されたことを検出し、一定時間入力操作を抑制する
 */
open class NoRapidTapActivity : RxAppCompatActivity() {

    /**
     * 抑制中はタッチイベントを消費して破棄する
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true while blocked reports the event as consumed, so no view in the window
        // receives it.
        return tapBlocked || super.dispatchTouchEvent(ev)
    }

    /**
     * タップに対する処理が連続しないよう以降のタップ操作を受け付けなくする
     */
    fun blockRapidTaps() {
        if (handler == null) {
            handler = Handler()
        }

        // 0.5秒後にタップの受付を再開する
        handler?.postDelayed({ tapBlocked = false }, 500)
        // Each call posts its own reset callback.
        tapBlocked = true
    }

    /**
     * ユーザによるタップを抑制中か
     */
    private var tapBlocked = false

    /**
     * ディレイ処理用のハンドラー
     */
    private var handler: Handler? = null
}
