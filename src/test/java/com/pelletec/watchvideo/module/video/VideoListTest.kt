/*
 * Tests the video paging over the RingtoneHomeDataSource held by Koin. VideoListViewModel, given a
 * type id in its SavedStateHandle, adds one page to its list on each loadMore(). VideoViewModel's
 * pageFlow emits every page of the full list.
 */
package com.pelletec.watchvideo.module.video

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pelletec.watchvideo.AppTest
import com.pelletec.watchvideo.data.bean.VideoBean
import com.pelletec.watchvideo.data.source.RingtoneHomeDataSource
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

class VideoListTest : AppTest() {
    /**
     * Resolved from Koin's global context each time it is read.
     */
    private val source get() = GlobalContext.get().get<RingtoneHomeDataSource>()

    @Test
    fun theListLoadsPageAfterPageOfItsTypeAndPostsTheTotal() {
        for (type in listOf("315893", "314717")) {
            val model = VideoListViewModel(app, SavedStateHandle(mapOf("id" to type)), source)
            // Before any load pageTotal is 58. Two loads bring 10 items, then 2 more, after which
            // pageTotal equals the 12 items loaded.
            assertEquals(58, model.pageTotal.value)
            model.loadMore()
            waitFor { model.list.value!!.size == 10 }
            model.loadMore()
            waitFor { model.list.value!!.size == 12 }
            assertEquals(12, model.pageTotal.value)
            assertEquals(listOf(type), model.list.value!!.map { (it as VideoBean).typeId }.distinct())
            assertEquals(12, model.list.value!!.map { (it as VideoBean).id }.distinct().size)
        }
    }

    @Test
    fun thePageFlowYieldsTheWholeListInPages() {
        val model = VideoViewModel(app, source)
        var pages: List<List<VideoBean>>? = null
        model.viewModelScope.launch { pages = model.pageFlow.toList() }
        waitFor { pages != null }
        // 72 ids, from 101 to 172, arrive as seven pages of 10 and a last page of 2.
        assertEquals(listOf(10, 10, 10, 10, 10, 10, 10, 2), pages!!.map { it.size })
        assertEquals((101..172).map { "$it" }, pages!!.flatten().map { it.id })
    }
}
