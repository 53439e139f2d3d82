/*
 * Tests the wallet in MainActivity's tab1 fragment: coin events feeding the balance, the 30-day
 * sign-in grid, the daily video and ad tasks, the task and withdrawal buttons, and the reset of
 * daily counters on a new day. State is seeded and read back through shared-preference keys such
 * as sp_gold_coin, sp_position and sp_watch_video. open() launches the activity and then calls
 * playAd().
 */
package com.pelletec.watchvideo.module.wallet

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ahzy.base.util.FragmentContainerActivity
import com.ahzy.common.util.AdOptionUtil
import com.ahzy.common.util.AdSwitchUtil
import com.pelletec.watchvideo.AppTest
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.module.main.MainActivity
import com.pelletec.watchvideo.module.wallet.task.TaskFragment
import com.pelletec.watchvideo.module.wallet.task.TaskHonorFragment
import com.pelletec.watchvideo.module.wallet.task.TaskNewFragment
import com.pelletec.watchvideo.module.wallet.withdrawal.WithDrawalFragment
import com.pelletec.watchvideo.util.AppUtil
import event.CoinGainEvent
import ext.getSpBoolean
import ext.getSpInt
import ext.putSp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WalletTest : AppTest() {
    private lateinit var main: MainActivity
    private val wallet get() = main.supportFragmentManager.findFragmentByTag("tab1") as WalletFragment
    private val view get() = wallet.requireView()

    private fun open() {
        main = launch(MainActivity::class.java)
        playAd()
    }

    @Test
    fun everyCoinEventGoesIntoTheLedger() {
        app.putSp("sp_gold_coin", 1000)
        open()
        EventBus.getDefault().postSticky(CoinGainEvent(234))
        // A sticky CoinGainEvent of 234 on top of the seeded 1000 gives 1234 coins, shown as 1.23.
        // Opening again still leaves 1234, so the sticky event is not counted twice.
        assertEquals(1234, app.getSpInt("sp_gold_coin"))
        assertEquals("1.23", text(view, R.id.tv_money))
        open()
        assertEquals(1234, app.getSpInt("sp_gold_coin"))
    }

    @Test
    fun thirtyDaySignInPaysTheDayOnceAndFoldsOpen() {
        open()
        val grid = view.find<RecyclerView>(R.id.recycler_view)
        assertEquals(30, grid.adapter!!.itemCount)
        // Day 1 pays 100, day 2 pays 150 and day 30 pays 1550.
        assertEquals(listOf(100, 150, 1550), listOf(0, 1, 29).map { wallet.viewModel.signList[it].cion })
        // Folded, the grid is 170 pixels high. tv_expand changes it to WRAP_CONTENT.
        assertEquals(170, grid.layoutParams.height)
        view.find<View>(R.id.tv_expand).performClick()
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, grid.layoutParams.height)
        view.find<View>(R.id.btn_sign).performClick()
        idle()
        dialogView(main).find<View>(R.id.btn_sign).performClick()
        playAd()
        assertEquals("恭喜你获得100金币", toast())
        // Signing marks day 0 both in sp_already0 and in the list, moves sp_position to 1 and pays
        // 100 coins on top of a zero balance.
        assertTrue(app.getSpBoolean("sp_already0") && wallet.viewModel.signList[0].already)
        assertEquals(1, app.getSpInt("sp_position"))
        assertEquals(100, app.getSpInt("sp_gold_coin"))
        view.find<View>(R.id.btn_sign).performClick()
        assertEquals("今天已经签到过啦，明天再来吧", toast())
        app.putSp("sp_is_nextday3", true)
        wallet.viewModel.position.value = 30
        view.find<View>(R.id.btn_sign).performClick()
        // With a new day flagged and the position at 30, signing is refused because all thirty
        // days are done.
        assertEquals("已经签到30天啦", toast())
    }

    @Test
    fun videoAndAdTasksPayUpToTenTimesADay() {
        open()
        view.find<View>(R.id.task1).performClick()
        playAd()
        assertEquals("恭喜你获得100金币", toast())
        assertEquals(100, app.getSpInt("sp_gold_coin"))
        assertEquals("1/10", text(view, R.id.tv_watch_video))
        wallet.viewModel.watchAd.value = 10
        view.find<View>(R.id.task2).performClick()
        playAd()
        // watchAd at 10 is the daily limit, so task2 toasts and pays nothing, and the balance
        // stays at 100.
        assertEquals("今日任务已达上限！", toast())
        assertEquals(100, app.getSpInt("sp_gold_coin"))
        // With ads on the task row is shown. The next test finds it gone once ad_option is closed.
        assertEquals(View.VISIBLE, view.find<View>(R.id.task).visibility)
    }

    @Test
    fun taskButtonsOpenTheTaskPagesAndWithdrawOpensAfterAnAd() {
        AdSwitchUtil.closed += "ad_option"
        open()
        assertEquals(View.GONE, view.find<View>(R.id.task).visibility)
        // Buttons 3, 4 and 5 open the new-user, normal and honour task pages, each in its own
        // container activity.
        for ((n, page) in listOf(3 to TaskNewFragment::class, 4 to TaskFragment::class, 5 to TaskHonorFragment::class)) {
            wallet.onTaskClick(n)
            assertEquals(page.java, next<FragmentContainerActivity>().page<TaskFragment>().javaClass)
        }
        wallet.onWithdrawClick(view)
        playAd()
        next<FragmentContainerActivity>().page<WithDrawalFragment>()
        AdSwitchUtil.closed += "show_ads"
        wallet.onWithdrawClick(view)
        playAd()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aNewDayResetsTheCountsAndAFullMonthStartsOver() {
        // The counters are seeded as full and last_launch_day is set to a past day. On launch the
        // app sees a new day, stores today, zeroes the video, ad and sign counts, and clears day
        // 29's mark.
        listOf("sp_watch_video" to 10, "sp_watch_ad" to 4, "sp_position" to 30, "last_launch_day" to 20000101).forEach { (k, v) -> app.putSp(k, v) }
        app.putSp("sp_already29", true)
        open()
        assertEquals(AppUtil.getToday(), app.getSpInt("last_launch_day"))
        assertEquals(listOf(0, 0, 0), listOf("sp_watch_video", "sp_watch_ad", "sp_position").map { app.getSpInt(it) })
        assertFalse(app.getSpBoolean("sp_already29"))
        // After the reset, today no longer counts as a new day.
        assertFalse(AppUtil.isNewDay())
    }
}
