/*
 * Tests the withdrawal page started in a FragmentContainerActivity with a seeded coin balance.
 * withdraw() clicks the withdraw button, idles and returns toast(). Each check therefore shows
 * which rule answered the request: too few coins, the sign dialog when ad_option is closed, the
 * position limit, or the watch-video count when ads are on.
 */
package com.pelletec.watchvideo.module.wallet.withdrawal

import android.view.View
import com.ahzy.base.util.FragmentContainerActivity
import com.ahzy.common.util.AdSwitchUtil
import com.pelletec.watchvideo.AppTest
import com.pelletec.watchvideo.R
import ext.getSpInt
import ext.putSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WithdrawalTest : AppTest() {
    private lateinit var activity: FragmentContainerActivity
    private val page get() = activity.page<WithDrawalFragment>()

    private fun open(coins: Int) {
        app.putSp("sp_gold_coin", coins)
        WithDrawalFragment.start(app)
        activity = next()
    }

    private fun withdraw(): String? {
        page.onWithdrawClick(page.requireView())
        idle()
        return toast()
    }

    @Test
    fun balanceAndANewDayResetOfTheWatchCount() {
        app.putSp("sp_watch_video_count", 2)
        app.putSp("sp_is_nextday4", true)
        open(12345)
        assertEquals("12345", text(page.requireView(), R.id.tv_gold_coin))
        // 12345 coins show as ≈12.35, that is 1000 coins a unit, with the half going up.
        assertEquals("≈12.35元", text(page.requireView(), R.id.tv_money))
        // A seeded watch count of 2 under a new-day flag is reset to 0, both in the view model and
        // in storage.
        assertEquals(0, page.viewModel.watchCount.value)
        assertEquals(0, app.getSpInt("sp_watch_video_count"))
    }

    @Test
    fun theSelectedAmountLooksSelected() {
        open(0)
        assertTrue(page.requireView().find<View>(R.id.type1).isSelected)
        page.requireView().find<View>(R.id.type3).performClick()
        assertEquals(listOf(false, false, true, false), listOf(R.id.type1, R.id.type2, R.id.type3, R.id.type4).map { page.requireView().find<View>(it).isSelected })
    }

    @Test
    fun withoutAdsTheSignDialogOpensUpToFiveSignedDays() {
        AdSwitchUtil.closed += "ad_option"
        open(299)
        // 299 coins are refused and 300 pass, so 300 is the smallest balance accepted here.
        assertEquals("当前余额不足，请继续赚钱！", withdraw())
        app.putSp("sp_gold_coin", 300)
        app.putSp("sp_position", 5)
        page.viewModel.position.value = 5
        withdraw()
        // At position 5 the request opens the sign dialog showing five days. Once sp_position is
        // 6, the request is refused instead.
        assertEquals("已签到5天", text(dialogView(activity), R.id.tv_days))
        dialogView(activity).find<View>(R.id.tv_close).performClick()
        app.putSp("sp_position", 6)
        assertEquals("今日提现已达上线，请三日后再次提现！", withdraw())
    }

    @Test
    fun withAdsEachWatchIsCountedUntilThree() {
        open(300)
        withdraw()
        assertEquals("0/3", text(dialogView(activity), R.id.tv_count))
        dialogView(activity).find<View>(R.id.btn_watch).performClick()
        playAd()
        assertEquals("恭喜你观看视频成功", toast())
        assertEquals(1, app.getSpInt("sp_watch_video_count"))
        assertEquals(emptyList<Any>(), dialogs(activity))
        page.viewModel.watchCount.value = 3
        // Once the count reaches 3, the request is refused for too little viewing. With no coins
        // the balance check answers first.
        assertEquals("实际观看视频时长不足，请继续观看视频", withdraw())
        app.putSp("sp_gold_coin", 0)
        assertEquals("当前余额不足，请继续赚钱！", withdraw())
    }
}
