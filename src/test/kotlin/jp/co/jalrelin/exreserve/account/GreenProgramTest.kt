package jp.co.jalrelin.exreserve.account

import jp.co.jalrelin.exreserve.activity.GreenProgramActivity
import org.junit.Test

/** Job 49: the green-program points of the menu, its guidance and its benefits. */
class GreenProgramTest : AccountTest() {

    @Test
    fun showsPointsGuidanceAndBenefits() {
        openAccount("9000000001")
        open("1200", GreenProgramActivity::class.java)
        assertShows("1200")
        clickText("グリーンプログラムのご案内")
        assertShows("グリーンプログラムの詳細")
        pressBack()
        clickText("グリーンプログラムの特典")
        assertShows("グリーンプログラムの特典")
    }
}
