/*
 * Tests the task pages, each shown in a FragmentContainerActivity. tapTask() clicks a row's
 * progress bar and calls playAd(). Progress is stored per task under keys such as sp_progress0 and
 * claims under sp_receive0, while the new-user page keeps its own sp_progress_new keys.
 * TaskFragment, TaskNewFragment and TaskHonorFragment are opened through their start() methods and
 * read through the view model's task list.
 */
package com.pelletec.watchvideo.module.wallet.task

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ahzy.base.util.FragmentContainerActivity
import com.pelletec.watchvideo.AppTest
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.util.AppUtil
import ext.getSpBoolean
import ext.getSpInt
import ext.putSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class TaskTest : AppTest() {
    private fun tapTask(activity: FragmentContainerActivity, index: Int) {
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        grid.findViewHolderForAdapterPosition(index)!!.itemView.find<View>(R.id.progress_bar).performClick()
        playAd()
    }

    @Test
    fun aTaskDoneAsOftenAsItsCountPaysItsCoinsOnce() {
        TaskFragment.start(app)
        val page = next<FragmentContainerActivity>()
        assertEquals(6, page.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        tapTask(page, 1)
        assertEquals(1, app.getSpInt("sp_progress1"))
        // One tap on task 1 stores progress 1, and its row shows 1/3.
        assertEquals("1/3", text(page.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1), R.id.tv_progress))
        tapTask(page, 0)
        tapTask(page, 0)
        // The second tap on task 0 pays its 100 coins. The third is refused as already claimed.
        assertEquals("恭喜你获得100金币", toast())
        tapTask(page, 0)
        assertEquals("你已经领取过了", toast())
        assertEquals(listOf(1, 1), listOf(app.getSpInt("sp_progress0"), app.getSpInt("sp_progress1")))
    }

    @Test
    fun aNewDayClearsProgressAndClaimsOnce() {
        app.putSp("sp_progress0", 1)
        app.putSp("sp_receive0", true)
        // After checkStatus and opening, task 0 is back at progress 0 and unclaimed, and both
        // sp_receive0 and sp_is_nextday1 read false.
        AppUtil.checkStatus()
        TaskFragment.start(app)
        val task = next<FragmentContainerActivity>().page<TaskFragment>().viewModel.getTaskList()[0]
        assertEquals(0 to false, task.progress to task.isReceive)
        assertFalse(app.getSpBoolean("sp_receive0") || app.getSpBoolean("sp_is_nextday1"))
    }

    @Test
    fun newUserAndHonourPagesKeepTheirOwnListsAndKeys() {
        TaskNewFragment.start(app)
        val page = next<FragmentContainerActivity>()
        assertEquals("新人观看视频", page.page<TaskFragment>().viewModel.getTaskList()[0].title)
        tapTask(page, 0)
        // The tap on the new-user page counts under sp_progress_new0 and leaves sp_progress0 at 0.
        assertEquals(1 to 0, app.getSpInt("sp_progress_new0") to app.getSpInt("sp_progress0"))
        TaskHonorFragment.start(app)
        assertEquals("荣誉观众", next<FragmentContainerActivity>().page<TaskFragment>().viewModel.getTaskList()[0].title)
    }
}
