package jp.co.jalrelin.exreserve.reserve

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.CustomSearchActivity
import jp.co.jalrelin.exreserve.activity.SearchActivity
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.CustomSearch
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Job 29: the searches saved on the device (マイ検索): saved from the completion of a time search,
 * reordered and deleted on the edit list, and run from home.
 */
@Config(qualifiers = "w360dp-h2400dp")
class CustomSearchTest : ReserveAppTest() {

    /** The device store lives as long as the test process: no saved search is left to other tests. */
    @After
    fun forgetSavedSearches() {
        Realm.getDefaultInstance().executeTransaction { it.delete(CustomSearch::class.java) }
    }

    @Test
    fun theSearchOfAPreOrderIsSavedOnTheDevice() {
        preOrderToCompletion()
        click(R.id.toolbar_save_search_conditions)
        waitFor("the save form") { top.findViewById<View>(R.id.save_button)?.isShown == true }
        // no name and no condition: nothing is saved
        view<EditText>(R.id.name_text).setText("")
        click(R.id.save_button)
        assertEquals("名前を入力し、検索条件を選択してください。", ShadowToast.getTextOfLatestToast())
        assertTrue(DatabaseManager.findAllSorted().isEmpty())
        view<EditText>(R.id.name_text).setText("大阪出張")
        click(R.id.departure_station_check)
        click(R.id.arrival_station_check)
        click(R.id.time_check)
        click(R.id.save_button)
        assertEquals("検索条件を保存しました", ShadowToast.getTextOfLatestToast())
        val saved = DatabaseManager.findAllSorted().single()
        assertEquals(listOf("大阪出張", "001", "017", "10", "00"),
            listOf(saved.title, saved.trainName, saved.trainNumber, saved.origin, saved.arrival))
    }

    @Test
    fun theEditListReordersAndDeletesSavedSearches() {
        saved("名古屋", "013", "08")
        saved("京都", "016", "09")
        saved("新大阪", "017", "10")
        openSavedSearches()
        assertEquals(listOf("新大阪", "京都", "名古屋"), rows(R.id.custom_search_item_name))
        click(R.id.toolbar_edit_label)
        waitFor("the edit list") { top.findViewById<View>(R.id.complete_button)?.isShown == true }
        dragDown(0)
        assertEquals(listOf("京都", "新大阪", "名古屋"), rows(R.id.custom_search_edit_name))
        tap(row(2).findViewById(R.id.custom_search_edit_trash)!!)
        click(R.id.complete_button)
        waitFor("the list") { top.findViewById<View>(R.id.complete_button)?.isShown != true }
        assertEquals(listOf("京都", "新大阪"), rows(R.id.custom_search_item_name))
        assertEquals(listOf("京都", "新大阪"), DatabaseManager.findAllSorted().map { it.title })
    }

    @Test
    fun aSavedSearchRunsFromHome() {
        saved("名古屋", "013", "08")
        openSavedSearches()
        row(0).findViewById<View>(R.id.custom_search_item_name)!!.performClick()
        awaitStarted(SearchActivity::class.java)
        followTo(SearchActivity::class.java)
        idle()
        // the page of the saved search, with its stations
        val arrival = find(pageView(R.id.train_time_search_arrival_station_spinner)) { it is Spinner } as Spinner
        assertEquals("名古屋", arrival.selectedItem)
        // tomorrow, so that the train has not left yet whatever the time
        pickDate(1)
        search()
        waitFor("the trains to Nagoya") { shows("のぞみ 5") }
        // のぞみ 5 leaves 東京 at 8:00 and reaches 名古屋 at 9:35
        assertTrue(shows("8:00") && shows("9:35"))
    }

    /** A search saved earlier: 東京 to [arr] at [hour]:00. */
    private fun saved(title: String, arr: String, hour: String) {
        DatabaseManager.insertAtTop(CustomSearch().apply {
            updateSortIndex(0)
            updateTitle(title)
            updateTrainName("001")
            updateTrainNumber(arr)
            updateOrigin(hour)
            updateArrival("00")
        })
    }

    /** Home's 保存した条件から検索: the list of saved searches. */
    private fun openSavedSearches() {
        loginToHome()
        click(R.id.search_from_saved_condition_button)
        awaitStarted(CustomSearchActivity::class.java)
        followTo(CustomSearchActivity::class.java)
        idle()
    }

    private fun list(): RecyclerView = view(R.id.custom_search_list)

    private fun row(i: Int): View = list().findViewHolderForAdapterPosition(i)!!.itemView

    private fun rows(id: Int): List<String> = (0 until list().adapter!!.itemCount).map {
        row(it).findViewById<android.widget.TextView>(id)!!.text.toString()
    }

    /** Drags row [i] by its handle one row down. */
    private fun dragDown(i: Int) {
        val list = list()
        val handle = row(i).findViewById<View>(R.id.custom_search_edit_handle)!!
        val loc = IntArray(2).also { handle.getLocationInWindow(it) }
        val base = IntArray(2).also { list.getLocationInWindow(it) }
        val x = (loc[0] - base[0] + handle.width / 2).toFloat()
        var y = (loc[1] - base[1] + handle.height / 2).toFloat()
        val h = row(i).height.toFloat()
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            y += h * 0.15f
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y, 0))
            idle()
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }
}
