/*
 * Loads one page of a category's list per call, reading the category id from saved state and the
 * page index from the base class, posting the reported total to pageTotal and returning the page's
 * inner data.
 */
package com.pelletec.watchvideo.module.video

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.pelletec.watchvideo.data.source.RingtoneHomeDataSource
import com.pelletec.watchvideo.module.base.MYBaseListViewModel

class VideoListViewModel(
    app: Application,
    savedStateHandle: SavedStateHandle,
    private val dataSource: RingtoneHomeDataSource
) : MYBaseListViewModel(app) {

    /**
     * Holds 58 until the first fetch posts the real total, and postValue lets that update come
     * from any thread.
     */
    val pageTotal = savedStateHandle.getLiveData("pageTotal", 58)
    val categoryId = savedStateHandle.get<String>("id") ?: ""

    override suspend fun fetchPageList(): Any? {
        return dataSource.api.fetchPage(categoryId, getPageIndex()).data.apply {
            pageTotal.postValue(total)
        }.data
    }
}
