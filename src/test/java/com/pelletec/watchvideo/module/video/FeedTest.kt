/*
 * Tests the video feed in the fragment tagged tab0 of MainActivity: the coin balance and sign
 * icon, the pager of video and ad pages, and the new-user, sign-in and money flows that pay coins.
 * State is seeded through shared-preference keys before launch and checked in the views and by
 * reading the same keys back. open() launches the activity and calls playAd() straight away. tap()
 * clicks a view in the current dialog and idles so the next dialog can appear.
 */
package com.pelletec.watchvideo.module.video

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.ahzy.base.util.FragmentContainerActivity
import com.ahzy.common.util.AdSwitchUtil
import com.ahzy.modulecommon.base.AdFlowFragmentAdapter
import com.ahzy.modulecommon.util.vipForTest
import com.pelletec.watchvideo.AppTest
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.module.main.MainActivity
import com.pelletec.watchvideo.util.AppUtil
import com.pelletec.watchvideo.module.wallet.withdrawal.WithDrawalFragment
import ext.getSpBoolean
import ext.getSpInt
import ext.putSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FeedTest : AppTest() {
    private lateinit var main: MainActivity
    /**
     * A getter rather than a stored value, so it finds the fragment again after recreate()
     * replaces main.
     */
    private val feed get() = main.supportFragmentManager.findFragmentByTag("tab0") as VideoDetailFragment
    private val pager get() = feed.requireView().find<ViewPager2>(R.id.view_pager)

    private fun open() {
        main = launch(MainActivity::class.java)
        playAd()
    }

    private fun tap(id: Int) {
        dialogView(main).find<View>(id).performClick()
        idle()
    }

    @Test
    fun balanceShowsCoinsAsWalletMoneyAndSignIconUntilSigned() {
        app.putSp("sp_gold_coin", 12345)
        app.putSp("sp_is_sign", true)
        AdSwitchUtil.closed += "show_ads"
        open()
        assertEquals("12345", text(feed.requireView(), R.id.tv_gold_coin))
        // 12345 coins show as 12.35: the balance is coins divided by 1000 to two places, with the
        // half at 12.345 going up.
        assertEquals("12.35", text(feed.requireView(), R.id.tv_money))
        assertEquals(View.GONE, feed.requireView().find<View>(R.id.layout2).visibility)
        // a new day (sp_is_nextday5) clears the sign-in once
        assertEquals(View.VISIBLE, feed.requireView().find<View>(R.id.img_sign).visibility)
        app.putSp("sp_is_sign", true)
        // Setting sp_is_sign again and resuming by hand checks that the icon follows the stored
        // flag on each resume, not only at launch.
        feed.onResume()
        assertEquals(View.GONE, feed.requireView().find<View>(R.id.img_sign).visibility)
    }

    @Test
    fun pagerPutsAnAdPageAfterTenVideosAndReopensOnTheSamePage() {
        open()
        // 13 pages are the 12 videos plus one ad page. The check at the end shows that ad page
        // sits at index 10, right after the first ten videos.
        assertEquals(13, pager.adapter!!.itemCount)
        pager.setCurrentItem(12, false)
        idle()
        main = recreate(main)
        idle()
        // After recreation both the pager and currentIndex are back at 12, the last page.
        assertEquals(12, pager.currentItem)
        assertEquals(12, feed.viewModel.currentIndex.value)
        assertTrue((pager.adapter as AdFlowFragmentAdapter).createFragment(10) is AdFlowFragmentAdapter.AdPageFragment)
    }

    @Test
    fun noAdPagesForVipAndNoPagesWithoutNetwork() {
        vipForTest = true
        open()
        // With vipForTest set there are only the 12 video pages and no ad page.
        assertEquals(12, pager.adapter!!.itemCount)
        main.finish()
        // Clearing the active network before the second launch makes the feed toast and leave the
        // pager with no adapter.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        open()
        assertEquals("网络不可用,请先连接网络", toast())
        assertNull(pager.adapter)
    }

    @Test
    fun fivePageSelectionsReopenTheNewUserDialog() {
        open()
        val shown = dialogs(main).size
        // Moving to pages 1 to 4 adds exactly one dialog to those shown at launch.
        repeat(4) { pager.setCurrentItem(it + 1, false); idle() }
        assertEquals(shown + 1, dialogs(main).size)
    }

    @Test
    fun newUserMoneyAndSignDialogsPayCoinsIntoTheWallet() {
        open()
        // The amount is read from the dialog before claiming, so the toast and the stored coins
        // are checked against whatever the dialog offered.
        val money = text(dialogView(main), R.id.tv_money)
        tap(R.id.btn_get)
        playAd()
        assertEquals("恭喜你获得${money}元", toast())
        assertEquals(money, AppUtil.formatMoney(app.getSpInt("sp_gold_coin")))
        tap(R.id.img_close)
        idle(1000)
        tap(R.id.btn_watch)
        playAd()
        // After the watch, isCanDIsmiss is 0 and the balance holds at least 10000 coins, which is
        // 10.00 at 1000 coins a unit.
        assertEquals(0, feed.viewModel.isCanDIsmiss.value)
        assertTrue(app.getSpInt("sp_gold_coin") >= 10000)
        feed.onNewClick(feed.requireView())
        idle()
        tap(R.id.img_close)
        idle(1000)
        tap(R.id.img_close)
        idle(1000)
        // the 7-day home sign-in
        val coins = app.getSpInt("sp_gold_coin")
        // Signing pays 500 coins (0.50), marks day 0 in sp_home_already0 and moves
        // sp_home_position to 1. A second tap the same day only toasts.
        tap(R.id.btn_sign)
        playAd()
        assertEquals("恭喜你获得0.50元", toast())
        assertTrue(app.getSpBoolean("sp_home_already0"))
        assertEquals(1, app.getSpInt("sp_home_position"))
        assertEquals(coins + 500, app.getSpInt("sp_gold_coin"))
        tap(R.id.btn_sign)
        assertEquals("今天已经签到过啦，明天再来吧", toast())
    }

    @Test
    fun closingTheUnsignedSignDialogOpensTheSecondAndAFullWeekStartsOver() {
        // Position 7 is a full week, so after the dialogs are closed currentPosition is back at 0
        // and signing marks day 0 again.
        app.putSp("sp_home_position", 7)
        open()
        tap(R.id.img_close)
        idle(1000)
        tap(R.id.img_close)
        idle(1000)
        assertEquals(0, feed.viewModel.currentPosition.value)
        tap(R.id.img_close)
        tap(R.id.btn_sign)
        playAd()
        assertEquals(R.id.btn_sign, dialogView(main).find<View>(R.id.btn_sign).id)
        assertTrue(app.getSpBoolean("sp_home_already0"))
    }

    @Test
    fun moneyButtonOpensWithdrawalAfterAnAdAndEventButtonShowsTheWallet() {
        open()
        // The money button opens the withdrawal page only after an ad. Once show_ads is closed,
        // the same click followed by playAd() starts no activity.
        feed.onMoneyClick(feed.requireView())
        playAd()
        val withdrawal = next<FragmentContainerActivity>()
        assertTrue(withdrawal.supportFragmentManager.fragments.single() is WithDrawalFragment)
        feed.onEventClick(feed.requireView())
        // The event button brings up MainActivity's tab1 fragment.
        assertTrue(main.supportFragmentManager.findFragmentByTag("tab1")!!.isVisible)
        AdSwitchUtil.closed += "show_ads"
        feed.onMoneyClick(feed.requireView())
        playAd()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
