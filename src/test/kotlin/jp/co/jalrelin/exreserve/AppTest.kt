package jp.co.jalrelin.exreserve

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.di.ApiClientModule
import jp.co.jalrelin.exreserve.manager.FirstLoginManager
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.model.Terms
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.standin.StandInServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * Runs the app under Robolectric, as its manifest joins it (App, the launcher LoginActivity), against
 * the stand-in servers of stubs/server started in-process. Activities the app starts are followed by
 * hand, as Robolectric starts none by itself: [follow] builds the next one, [finishTop] hands a result
 * back to the one that asked for it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StandInServer
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent?>>()

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty(ApiClientModule.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        // the activities end with the test: what they still await from the server is dropped, not
        // delivered to the next test's main looper
        for ((controller, _) in stack.asReversed()) runCatching { controller.destroy() }
        System.clearProperty(ApiClientModule.SERVER_URL_PROPERTY)
        server.stop()
    }

    val top: Activity get() = stack.last().first.get()

    /** The controller of the top activity, to take it through its lifecycle. */
    val topController: ActivityController<out Activity> get() = stack.last().first

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * A returning user: the terms are agreed and the first-login notices were seen, so the launcher
     * shows the login form at once.
     */
    fun returningUser() {
        Terms.saveAgreement(app)
        FirstLoginManager.setNotificationDescriptionDisplayed(app, true)
        UpdateManager.setUpdateContentsDisplayed(app, false)
    }

    /** Starts the launcher as a returning user and logs in with [id] as a member of [service]. */
    fun login(id: String, service: String = "エクスプレス予約", password: String = "pass1234"): Activity {
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { top.findViewById<View>(R.id.login_user_id_edit_text)?.isShown == true }
        type(R.id.login_user_id_edit_text, id)
        type(R.id.login_password_edit_text, password)
        click(R.id.login)
        clickText(service)
        clickText("OK")
        return top
    }

    /** [login], past the biometric guidance, to the home dashboard. */
    fun loginToHome(id: String = "9000000002", service: String = "エクスプレス予約"): DashBoardActivity {
        login(id, service)
        waitFor("the biometric guidance") { shows("生体認証でログイン") }
        clickText("キャンセル")
        return followTo(DashBoardActivity::class.java)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(controller to null)
        idle()
        return controller.get()
    }

    /** Builds the activity the top one started last, and makes it the top; the one below pauses and stops. */
    fun follow(): Activity {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        var intent = shadow.nextStartedActivity ?: fail("no activity was started; screen shows: ${texts()}") as Intent
        while (true) intent = shadow.nextStartedActivity ?: break
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val below = stack.lastOrNull()?.first?.pause()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        below?.stop()
        stack.add(controller to intent)
        idle()
        return controller.get()
    }

    /** Follows until an activity of [cls] is on top. */
    fun <T : Activity> followTo(cls: Class<T>): T {
        while (!cls.isInstance(top)) follow()
        @Suppress("UNCHECKED_CAST")
        return top as T
    }

    /**
     * The top activity has finished: it pauses, hands its result to the one below, which resumes as the
     * top, and is destroyed.
     */
    fun finishTop() {
        val (controller, intent) = stack.removeAt(stack.size - 1)
        val child = shadowOf(controller.get())
        controller.pause()
        if (intent != null) shadowOf(top).receiveResult(intent, child.resultCode, child.resultIntent)
        topController.restart().resume()
        controller.stop().destroy()
        idle()
    }

    /** Runs the main looper until [done] holds; the app's calls to the servers run on Rx's io threads. */
    fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what; screen shows: ${texts()}")
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The system back, as a user presses it. */
    fun pressBack() {
        (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** The texts the top activity's window (and a dialog over it) shows, in order. */
    fun texts(activity: Activity? = stack.lastOrNull()?.first?.get()): List<String> {
        val out = ArrayList<String>()
        activity?.window?.decorView?.let { collect(it, out) }
        dialogRoot()?.let { collect(it, out) }
        return out
    }

    fun shows(text: String): Boolean = texts().any { it.contains(text) }

    private fun dialogRoot(): View? {
        val activity = stack.lastOrNull()?.first?.get() as? FragmentActivity
        val fragment = activity?.supportFragmentManager?.fragments?.lastOrNull { it is DialogFragment && it.isAdded }
        val dialog: Dialog? = (fragment as? DialogFragment)?.dialog ?: ShadowDialog.getLatestDialog()
        return dialog?.takeIf { it.isShowing }?.window?.decorView
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    fun <T : View> view(id: Int): T = (dialogRoot()?.findViewById<T>(id) ?: top.findViewById<T>(id))
        ?: fail("no view ${top.resources.getResourceEntryName(id)}; screen shows: ${texts()}") as T

    fun type(id: Int, text: String) {
        view<TextView>(id).text = text
        idle()
    }

    /** Taps the view [id], as a user can (see [tap]). */
    fun click(id: Int) {
        tap(view(id))
    }

    /** Taps [view], as a user can: only when it is shown, enabled and has a size a finger can touch. */
    fun tap(view: View) {
        if (!view.isShown || !view.isEnabled || view.width == 0 || view.height == 0) fail("a user can't tap $view (shown ${view.isShown}, enabled ${view.isEnabled}, size ${view.width}x${view.height}); screen shows: ${texts()}")
        view.performClick()
        idle()
    }

    /** Scrolls the scroll view [id] to its end, as a user's swipes do. */
    fun scrollToEnd(id: Int) {
        val scroll = view<ScrollView>(id)
        scroll.scrollTo(0, scroll.getChildAt(0).bottom - scroll.height)
        // a device's next frame tells the scroll listeners; Robolectric draws no frames
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        idle()
    }

    /** Clicks the view showing [text] (a button or a list row). */
    fun clickText(text: String) {
        val root = dialogRoot() ?: top.window.decorView
        val found = find(root) { it is TextView && it.text.toString() == text }
            ?: fail("nothing shows \"$text\"; screen shows: ${texts()}") as View
        var clickable: View? = found
        while (clickable != null && !clickable.isClickable) {
            val parent = clickable.parent as? View
            if (parent is AdapterView<*>) {
                // a row of a list (of a dialog, a popup): the list clicks it
                parent.performItemClick(clickable, parent.getPositionForView(clickable), 0)
                idle()
                return
            }
            clickable = parent
        }
        tap(clickable ?: found)
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** A train of the list, by its name as shown (e.g. "のぞみ 9"); the next page follows. */
    fun chooseTrain(name: String) {
        waitFor("the train list") { shows(name) }
        if (shows("OK")) clickText("OK")
        clickText(name)
    }

    /** The seat of the row (1-based) on the seat map, by its cell view. */
    fun tapSeat(row: Int, cell: Int) {
        val list = view<RecyclerView>(R.id.seat_select_list)
        tap(list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(cell)!!)
    }

    /** On the products: the ticket of [value] ("011:2" standard ordinary), then 次へ. */
    fun chooseTicket(value: String) {
        waitFor("the products") { top.findViewById<View>(R.id.product_select_list)?.isShown == true }
        if (shows("OK")) clickText("OK")
        val list = view<ListView>(R.id.product_select_list)
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? TicketItem)?.value == value }
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        idle()
        click(R.id.product_select_continue_reservation_button)
    }
}
