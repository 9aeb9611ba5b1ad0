package jp.co.jalrelin.exreserve.reserve

import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Job 28 (and the application of job 57): a search on a day whose sales are not open shows the
 * advance notice; going on applies for a pre-order (first and second choice, product, security
 * code).
 */
@Config(qualifiers = "w400dp-h2400dp")
class PreOrderTest : ReserveAppTest() {

    @Test
    fun theAdvanceNoticeLeadsToAPreOrderApplication() {
        preOrderToCompletion()
    }
}
