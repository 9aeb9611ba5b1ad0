/*
 * Adds StateSaver saving and restoring to a lifecycle-aware RxFragment for its subclasses.
 */
package jp.co.jalrelin.exreserve.fragment

import android.os.Bundle
import com.evernote.android.state.StateSaver
import com.trello.rxlifecycle4.components.support.RxFragment

/**
 * StateSaver でプロパティの状態を保存・復元するフラグメントの基底クラス
 */
open class BaseFragment : RxFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring after super.onCreate means a null bundle is passed through on first creation.
        StateSaver.restoreInstanceState(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }
}
