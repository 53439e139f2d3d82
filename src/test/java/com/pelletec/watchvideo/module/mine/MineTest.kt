/*
 * Tests for the "mine" tab. Each test launches MainActivity, clicks the tab_mine tab and takes the
 * fragment tagged tab2 as MineFragment. The tests then check three things: the status bar stays
 * transparent, the teenager row flips the view model's teenagerMode and relabels tv_teenager_mode,
 * and the native ad container fills only while its switch is open.
 */
package com.pelletec.watchvideo.module.mine

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.ahzy.common.util.AdSwitchUtil
import com.pelletec.watchvideo.AppTest
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class MineTest : AppTest() {
    private fun open() = launch(MainActivity::class.java).also { it.findViewById<TextView>(R.id.tab_mine).performClick() }
        .supportFragmentManager.findFragmentByTag("tab2") as MineFragment

    @Test
    fun thePageIsTranslucentAndTeenagerModeSwitchesFromIt() {
        val mine = open()
        assertEquals(Color.TRANSPARENT, mine.requireActivity().window.statusBarColor)
        // Reads the mode as it was, with null counted as off, so the checks below hold whichever
        // way the mode started.
        val before = mine.getViewModel().teenagerMode.value == true
        mine.requireView().find<TextView>(R.id.teenager).performClick()
        assertEquals("青少年模式", text(mine.requireView(), R.id.teenager))
        assertEquals(!before, mine.getViewModel().teenagerMode.value)
        assertEquals(if (before) "未开启" else "已开启", text(mine.requireView(), R.id.tv_teenager_mode))
    }

    @Test
    fun theNativeAdFillsItsContainerOnlyWhenItsSwitchIsOpen() {
        assertEquals(1, open().requireView().find<ViewGroup>(R.id.ad_container).childCount)
        AdSwitchUtil.closed += "mine_native_ad"
        assertEquals(0, open().requireView().find<ViewGroup>(R.id.ad_container).childCount)
    }
}
