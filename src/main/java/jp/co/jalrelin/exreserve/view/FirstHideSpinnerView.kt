/*
 * A SpinnerView whose list is shown through a FirstHideSpinnerAdapter. setList replaces the
 * adapter with one built from the given items and then sets the inherited selectedPosition again
 * on the new adapter.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import jp.co.jalrelin.exreserve.view.adapter.FirstHideSpinnerAdapter

/**
 * 先頭スピナー非表示_スピナービュー
 * @param context コンテキスト
 * @param attrs   属性
 */
class FirstHideSpinnerView(
    context: Context,
    attrs: AttributeSet,
) : SpinnerView(context, attrs) {
    /**
     * リストセット
     * @param items アイテムリスト
     */
    fun setList(items: List<String>) {
        val adapter = FirstHideSpinnerAdapter(context, spinnerLayoutId, items)
        spinner.adapter = adapter
        spinner.invalidate()
        spinner.setSelection(selectedPosition)
    }
}
