package jp.co.jalrelin.exreserve.fragment

/**
 * 戻る処理を検知できるフラグメント.
 *
 */
open class DetectPopBackStackFragment : BaseFragment() {
  /**
   * 戻る処理で呼ばれるメソッド.
   */
  @Suppress("EmptyFunctionBlock")
  open fun onPopBackStack() {}
}
