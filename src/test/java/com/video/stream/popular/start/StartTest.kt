/*
 * Robolectric tests for how MainActivity starts and moves between screens: the pager and bottom
 * bar, stream and search intents, back handling, the global RxJava error handler and the toast
 * after a failed ping. Activities come from launch, which uses a launcher intent unless another is
 * given. The extension helpers read the fragment in fragment_holder, the drawer, the toolbar and
 * view visibility. await polls a condition for up to 10 seconds, idling the main looper 50 ms and
 * sleeping 30 ms per round.
 */
package com.video.stream.popular.start

import android.content.Intent
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.video.stream.popular.R
import com.video.stream.popular.StandInServerTest
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.ui.activitis.MainActivity
import com.video.stream.popular.ui.activitis.PlayerActivity
import com.video.stream.popular.ui.fragments.MainFragment
import com.video.stream.popular.ui.fragments.SearchVideoFragment
import com.video.stream.popular.ui.fragments.TrendingFragment
import com.video.stream.popular.ui.fragments.WatchLaterFragment
import com.video.stream.popular.utils.Constants
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import org.schabi.newpipe.extractor.StreamingService
import stubs.youtubeapi.YoutubeApiServer
import java.io.IOException
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h780dp")
class StartTest : StandInServerTest() {
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30)
        }
        assertTrue("timed out", done())
    }

    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    private fun launch(intent: Intent = launcher()) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.fragment_holder)
    private fun MainActivity.drawer() = findViewById<DrawerLayout>(R.id.drawer_layout)!!
    private fun MainActivity.toolbar() = findViewById<Toolbar>(R.id.toolbar)!!
    private fun MainActivity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
    /**
     * Intent that asks MainActivity to open search with the query already filled in.
     */
    private fun search(query: String) = Intent().putExtra(Constants.KEY_OPEN_SEARCH, true).putExtra(Constants.KEY_QUERY, query)

    @Test
    fun startsOnTrendingAndTabsAndPagerMoveTogether() {
        // Recreated: the pager then shows the restored pages, not the adapter's new ones.
        val a = launch().recreate().get()
        val main = a.top() as MainFragment
        val pager = main.view!!.findViewById<ViewPager>(R.id.viewpage)!!
        val bar = main.view!!.findViewById<AHBottomNavigation>(R.id.bottom_navigation)!!
        // Three pages and three tabs, both starting at index 1, the Trending page.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, bar.itemsCount)
        assertEquals(1, pager.currentItem)
        assertEquals(1, bar.currentItem)
        assertTrue((pager.adapter as FragmentPagerAdapter).getItem(1) is TrendingFragment)
        assertEquals("Trending", pager.adapter!!.getPageTitle(1))
        assertFalse(a.drawer().isDrawerOpen(GravityCompat.START))
        // The toolbar's first ImageButton child opens the drawer. computeScroll in each poll
        // advances the drawer's slide so that it can report open.
        a.toolbar().let { t -> (0 until t.childCount).map { t.getChildAt(it) }.first { it is ImageButton }.performClick() }
        await { a.drawer().computeScroll(); a.drawer().isDrawerOpen(GravityCompat.START) }
        // Closed without animation, so it is shut at once.
        a.drawer().closeDrawer(GravityCompat.START, false)
        // Clicking tab 0 moves the pager, and moving the pager to 2 moves the tab, so each side
        // follows the other.
        bar.getViewAtPosition(0).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(0, bar.currentItem)
        pager.setCurrentItem(2, false)
        assertEquals(2, bar.currentItem)
        // Tapping tab 1 twice still leaves the pager on page 1.
        bar.getViewAtPosition(1).performClick()
        bar.getViewAtPosition(1).performClick()
        assertEquals(1, pager.currentItem)
        // The ping to the server succeeds here, so no no-connection toast appears.
        assertFalse(ShadowToast.showedToast(a.getString(R.string.connection_none)))
    }

    @Test
    fun streamLinkOpensPlayerOtherLinksAreIgnored() {
        val url = "https://www.youtube.com/watch?v=PtYgjmUhBel"
        // A STREAM link type starts PlayerActivity with the URL and title, and the search flag in
        // the same intent is not acted on.
        val controller = launch(Intent().putExtra(Constants.KEY_LINK_TYPE, StreamingService.LinkType.STREAM)
                .putExtra(Constants.KEY_URL, url).putExtra(Constants.KEY_TITLE, "Clip")
                .putExtra(Constants.KEY_OPEN_SEARCH, true))
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals(url, started.getStringExtra(Constants.KEY_URL))
        assertEquals("Clip", started.getStringExtra(Constants.KEY_TITLE))
        assertFalse(controller.get().top() is SearchVideoFragment)
        // After recreation the link is not handled again, so no second player starts.
        controller.recreate()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        // A CHANNEL link starts nothing.
        controller.newIntent(Intent().putExtra(Constants.KEY_LINK_TYPE, StreamingService.LinkType.CHANNEL).putExtra(Constants.KEY_URL, url))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun searchIntentOpensSearchAndLauncherRelaunchKeepsScreen() {
        val controller = launch()
        val a = controller.get()
        val intent = search("food")
        // A search intent opens the search screen with the query in the toolbar field.
        controller.newIntent(intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.top() is SearchVideoFragment)
        assertEquals("food", a.findViewById<EditText>(R.id.toolbar_search_edit_text)!!.text.toString())
        // A launcher intent keeps the search screen and does not replace the stored intent.
        controller.newIntent(launcher())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.top() is SearchVideoFragment)
        assertSame(intent, a.intent)
        // Launching straight into search keeps MainFragment added but hidden.
        val fresh = launch(search("food")).get()
        assertTrue(fresh.top() is SearchVideoFragment)
        assertTrue(fresh.supportFragmentManager.fragments.any { it is MainFragment && it.isHidden })
        // An intent with neither flag returns to MainFragment, whose Trending page then shows 16
        // videos from the server.
        controller.newIntent(Intent())
        shadowOf(Looper.getMainLooper()).idle()
        val pager = a.top()!!.view!!.findViewById<ViewPager>(R.id.viewpage)!!
        // Pages are pager children, so each one is searched for its video list.
        await { (0 until pager.childCount).any { pager.getChildAt(it).findViewById<RecyclerView>(R.id.recyclerViewVideo)?.adapter?.itemCount == 16 } }
    }

    @Test
    fun backClosesDrawerThenLeavesScreensAndRestoresToolbar() {
        val a = launch().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        a.drawer().openDrawer(GravityCompat.START, false)
        // The first back closes the open drawer instead of leaving.
        a.onBackPressed()
        await { a.drawer().computeScroll(); !a.drawer().isDrawerOpen(GravityCompat.START) }
        assertFalse(a.isFinishing)

        // Search hides the toolbar logo and the search action; back restores both.
        a.onOptionsItemSelected(RoboMenuItem(R.id.action_search)); idle()
        assertTrue(a.top() is SearchVideoFragment)
        assertFalse(a.shown(R.id.toolbar_logo))
        assertFalse(a.toolbar().menu.findItem(R.id.action_search).isVisible)
        a.onBackPressed(); idle()
        assertTrue(a.top() is MainFragment && a.top()!!.isVisible)
        assertTrue(a.shown(R.id.toolbar_logo))
        assertFalse(a.shown(R.id.toolbar_search_container))
        assertTrue(a.toolbar().menu.findItem(R.id.action_search).isVisible)

        // From the music section, the account action opens WatchLaterFragment with its own toolbar
        // title.
        a.onNavigationItemSelected(RoboMenuItem(R.id.nav_music)); idle()
        a.onOptionsItemSelected(RoboMenuItem(R.id.action_account)); idle()
        assertTrue(a.top() is WatchLaterFragment)
        assertEquals(a.getString(R.string.action_open_watch_later), a.toolbar().title.toString())
        // One back removes Watch Later. A second returns to MainFragment with an empty title,
        // nav_home checked, and the logo and account action shown.
        a.onBackPressed(); idle()
        assertFalse(a.supportFragmentManager.fragments.any { it is WatchLaterFragment })
        a.onBackPressed(); idle()
        assertTrue(a.top() is MainFragment && a.top()!!.isVisible)
        assertEquals("", a.toolbar().title.toString())
        assertEquals(R.id.nav_home, a.findViewById<NavigationView>(R.id.nav_view)!!.checkedItem!!.itemId)
        assertTrue(a.shown(R.id.toolbar_logo))
        assertTrue(a.toolbar().menu.findItem(R.id.action_account).isVisible)

        // Back on the home screen finishes the activity.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun rxErrorHandlerIgnoresNetworkErrorsAndReportsCriticalOnes() {
        // Uses the error handler the app installed. Errors it reports go to the current thread's
        // uncaught exception handler, which is swapped for a recorder and restored in finally.
        val handler = RxJavaPlugins.getErrorHandler()!!
        val thread = Thread.currentThread()
        val saved = thread.uncaughtExceptionHandler
        val reported = mutableListOf<Throwable>()
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> reported.add(e) }
        try {
            // None of these five is reported: an IOException wrapped in UndeliverableException, an
            // InterruptedException, a CompositeException whose first error is an IOException, an
            // IllegalStateException caused by an IOException, and a plain RuntimeException.
            handler.accept(UndeliverableException(IOException("net")))
            handler.accept(InterruptedException())
            handler.accept(CompositeException(IOException("first"), NullPointerException()))
            handler.accept(IllegalStateException(IOException("cause")))
            handler.accept(RuntimeException("neither"))
            assertTrue(reported.isEmpty())
            val npe = NullPointerException()
            // The cause of an UndeliverableException and the first error of a CompositeException
            // are what get reported: npe, then ise.
            handler.accept(UndeliverableException(npe))
            val ise = IllegalStateException()
            handler.accept(CompositeException(ise, IOException("later")))
            assertEquals(listOf<Throwable>(npe, ise), reported)
        } finally {
            thread.uncaughtExceptionHandler = saved
        }
    }

    @Test
    fun failedPingIsToldToUser() {
        // Binds port 0 to get a free port and closes it at once, so nothing listens there when the
        // app pings it.
        val port = ServerSocket(0).use { it.localPort }
        // Releasing the view-model scope first means the launched activity gets objects built
        // after the property changes.
        Injector.releaseViewModelScope()
        System.setProperty(YoutubeApiServer.API_BASE, "https://127.0.0.1:$port/")
        try {
            val a = launch().get()
            await { ShadowToast.showedToast(a.getString(R.string.connection_none)) }
        } finally {
            // Restores the server address and releases the scope again, so later tests do not
            // reuse the failing setup.
            System.setProperty(YoutubeApiServer.API_BASE, server.baseUrl + "/")
            Injector.releaseViewModelScope()
        }
    }
}
