/*
 * Checks every layout that has a generated view-binding class by inflating it and binding it
 * through reflection. For each field of R.layout it builds the binding class name, inflates the
 * layout under a fresh FrameLayout in an app-themed context, and calls the binding's static bind.
 * Layouts without a binding class are skipped. Failures are collected instead of thrown, so one
 * run reports every broken layout at once.
 */
package jp.co.jalrelin.exreserve

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.InvocationTargetException

/** Every layout inflates through its view binding, and each binding finds every view it asks for. */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    @Test
    fun everyBindingFindsItsViewsInItsLayout() {
        // Inflation resolves theme attributes against the app's theme instead of the bare
        // application context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val failures = ArrayList<String>()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            // For example, the field activity_main becomes Activity + Main + Binding, which gives
            // ActivityMainBinding.
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
            // Class.forName throws when no such binding class exists, and that layout is then
            // skipped.
            val binding = runCatching { Class.forName("jp.co.jalrelin.exreserve.databinding.$name") }.getOrNull() ?: continue
            // Each layout gets a new parent, so children merged in by an earlier layout never pile
            // up.
            val parent = FrameLayout(context)
            val bind = binding.getMethod("bind", View::class.java)
            try {
                // a <merge> layout is bound on the parent it was merged into
                val root = runCatching { inflater.inflate(field.getInt(null), parent, false) }
                    .getOrElse { inflater.inflate(field.getInt(null), parent, true) }
                // bind is static, so it takes a null receiver. A missing view makes bind throw,
                // and reflection wraps that error, so targetException holds the real cause.
                bind.invoke(null, root)
                bound++
            } catch (e: InvocationTargetException) {
                failures.add("${field.name}: ${e.targetException}")
            } catch (e: RuntimeException) {
                // This also catches inflation errors thrown by the attaching fallback inflate.
                failures.add("${field.name}: $e")
            }
        }
        // The joined failures are the assertion message, so a failing run lists every layout and
        // its cause, one per line.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
        println("$bound layouts bound")
    }
}
