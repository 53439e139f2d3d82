/*
 * Walks the start-up flow through real activities under Robolectric. Each test launches an
 * activity, advances the main looper, and starts the next activity from the last intent the app
 * sent. It checks stored keys and visible fragments along the way. Screens are printed as text and
 * saved as PNG files.
 */
package com.pelletec.watchvideo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.ahzy.base.util.FragmentContainerActivity
import com.pelletec.watchvideo.module.main.MainActivity
import com.pelletec.watchvideo.module.splash.IntroFragment
import com.pelletec.watchvideo.module.splash.SplashActivity
import com.pelletec.watchvideo.util.AppUtil
import ext.getSpBoolean
import ext.putSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: splash, intro on the first run, then the main page. README's start command runs this. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {
    private fun show(name: String, view: View) {
        println("== $name: ${screen(view)}")
        // Sizes are held to at least 1 because createBitmap rejects a zero width or height, which
        // a view that was never laid out has.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun firstRunGoesFromSplashThroughIntroToMainPage() {
        val splash = launch(SplashActivity::class.java)
        // Polls until the splash's progress text shows a percentage.
        waitFor { splash.findViewById<TextView>(R.id.tv_pb).text.matches(Regex("资源加载中，\\d+%")) }
        show("splash", splash.window.decorView)
        // One more second of looper time lets the splash finish and start the next page.
        idle(1000)
        assertTrue(splash.isFinishing)
        assertTrue(app.getSpBoolean(IntroFragment.GUIDE_SHOW_KEY))

        val intro = next<FragmentContainerActivity>()
        assertTrue(intro.supportFragmentManager.fragments.single() is IntroFragment)
        show("intro", intro.window.decorView)
        // playAd runs the ad for a second before the intro image is clicked.
        playAd()
        intro.findViewById<View>(R.id.iv_intro).performClick()
        assertTrue(intro.isFinishing)

        val main = next<MainActivity>()
        playAd()
        show("main", main.window.decorView)
        // Each dialog open on the main page is saved under its position.
        dialogs(main).forEachIndexed { i, dialog -> show("main-dialog$i", dialog.dialog!!.window!!.decorView) }
    }

    @Test
    fun laterRunGoesStraightToMainPage() {
        // With the intro key already set, the splash starts MainActivity directly.
        app.putSp(IntroFragment.GUIDE_SHOW_KEY, true)
        launch(SplashActivity::class.java)
        idle(1000)
        assertEquals(MainActivity::class.java.name, next<MainActivity>().javaClass.name)
    }

    @Test
    fun mainPageSwitchesTabsAndRaisesTheDayFlagsOncePerDay() {
        val main = launch(MainActivity::class.java)
        // MainActivity.onCreate ran checkStatus on fresh preferences, which raised these flags.
        assertTrue(listOf(1, 3, 4, 6).all { app.getSpBoolean("sp_is_nextday$it") })
        main.findViewById<View>(R.id.tab_mine).performClick()
        assertEquals(listOf(false, false, true), (0..2).map { main.supportFragmentManager.findFragmentByTag("tab$it")!!.isVisible })
        assertTrue(main.findViewById<View>(R.id.tab_mine).isSelected)
        app.putSp("sp_is_nextday3", false)
        // A second check on the same day does nothing, so the cleared flag stays false.
        assertFalse(AppUtil.checkStatus())
        assertFalse(app.getSpBoolean("sp_is_nextday3"))
    }
}
