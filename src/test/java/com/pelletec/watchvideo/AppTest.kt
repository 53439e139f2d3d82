/*
 * Base for the app's tests. Before each test it points the data source at a local VideoServer;
 * after it, it closes the launched activities and resets Koin, ad switches, vipForTest and sticky
 * events. Its helpers launch activities, follow started intents and drive the paused main looper.
 * They also read toasts, dialogs and the words on screen.
 */
package com.pelletec.watchvideo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ahzy.common.util.AdSwitchUtil
import com.ahzy.modulecommon.util.vipForTest
import com.pelletec.watchvideo.data.source.RingtoneHomeDataSource
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.VideoServer
import java.time.Duration

/** Runs the app under Robolectric against the video server stand-in on a free local port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Port 0 lets the system pick a free port; the server starts on first use and serves every
         * test in the JVM.
         */
        val server by lazy { VideoServer(0).start() }
    }

    private val controllers = mutableListOf<ActivityController<*>>()
    val app get() = App.instance

    @Before
    fun pointApiAtServer() {
        // override = true replaces the data source single that App.onCreate registered, since
        // Robolectric creates the app before this runs.
        loadKoinModules(module(override = true) { single { RingtoneHomeDataSource("http://127.0.0.1:${server.port}/") } })
    }

    @After
    fun closeApp() {
        // Newest first, and runCatching so an activity that has already finished does not fail the
        // teardown.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Stopped so the next test's App can start Koin again.
        stopKoin()
        AdSwitchUtil.closed.clear()
        vipForTest = false
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * setup() drives the activity through create, start and resume, and the controller is kept for
     * teardown and recreate.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T) = controllers.first { it.get() === activity }.recreate().get() as T

    /** Starts the activity that the app asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(): T {
        // nextStartedActivity takes the intent off the queue, so each started activity is followed
        // once.
        val intent = shadowOf(app).nextStartedActivity
        return launch(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    /**
     * Runs queued main-looper tasks and advances its clock by millis.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the reward or interstitial placeholder play to its end. */
    fun playAd() = idle(1000)

    fun waitFor(condition: () -> Boolean) {
        // 250 tries with 20 ms sleeps, roughly five seconds, before failing.
        repeat(250) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    fun toast(): String? {
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /** The dialogs of the dialog DSL that are showing, newest last. */
    fun dialogs(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    fun dialogView(activity: FragmentActivity): View = dialogs(activity).last().requireView()

    inline fun <reified T> FragmentActivity.page() = supportFragmentManager.fragments.filterIsInstance<T>().first()

    fun <T : View> View.find(id: Int): T = findViewById(id)

    fun text(view: View, id: Int) = view.find<TextView>(id).text.toString()

    /** The words a person sees on [view]. */
    fun screen(view: View): List<String> = when {
        // Hidden views and their children add nothing, blank texts are dropped, and groups are
        // read depth-first in child order.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { screen(view.getChildAt(it)) }
        else -> emptyList()
    }
}
