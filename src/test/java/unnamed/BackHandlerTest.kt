package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** The screen stack: open puts a screen on top and hides the one below; back goes to the top screen first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackHandlerTest {

    class Host : BackHandler() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = 7 })
        }
    }

    class Page(private val keepBack: Boolean = false) : PageFragment() {
        val shown = mutableListOf<Boolean>()
        override fun onVisible() { shown += true }
        override fun onInvisible() { shown += false }
        override fun handleBackPressed() = keepBack
    }

    @Test
    fun openHidesTheScreenBelowAndBackReturnsToIt() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val root = Page()
        host.addFragment(7, root)
        shadowOf(Looper.getMainLooper()).idle()
        val top = Page()
        host.openFragment(top)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.isHidden)
        assertEquals(top, host.currentFragment())
        assertEquals(listOf(true, false), root.shown)

        host.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(root, host.currentFragment())
        assertEquals(listOf(true, false, true), root.shown)
        assertTrue(top !in host.supportFragmentManager.fragments)

        host.openFragment(Page(keepBack = true))
        shadowOf(Looper.getMainLooper()).idle()
        host.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.currentFragment() !== root)
    }
}
