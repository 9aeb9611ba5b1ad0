package jp.co.jalrelin.exreserve.signin

import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScratchTest : SignInAppTest() {
    @Test
    fun scratch() {
        timber.log.Timber.plant(object : timber.log.Timber.Tree() { override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if (priority >= 6) { println("TIMBER " + message); t?.printStackTrace(System.out) } } })
        login("9000000007")
        waitFor("g") { shows("生体認証でログイン") }
        clickText("キャンセル")
        next("n")
        waitFor("notice") { shows("メールをお届けできませんでした") }
        clickText("メールアドレスを登録する")
        for (i in 0 until 60) { idle(); Thread.sleep(50) }
        println("TEXTS " + texts() + " next " + shadowOf(app).peekNextStartedActivity())
    }
}
