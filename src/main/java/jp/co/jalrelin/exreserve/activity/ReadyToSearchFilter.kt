/*
 * Acts as an RxJava filter predicate that keeps only train list screens whose own isReadyToSearch
 * check returns true.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderTrainListScreen

internal object ReadyToSearchFilter : Function<PreOrderTrainListScreen, Boolean> {
    override fun apply(t: PreOrderTrainListScreen): Boolean {
        return t.isReadyToSearch()
    }
}
