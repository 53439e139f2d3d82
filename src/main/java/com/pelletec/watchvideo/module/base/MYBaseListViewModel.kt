/*
 * Appends each fetched page to list on viewModelScope, so a load still running when the ViewModel
 * is cleared is cancelled.
 */
package com.pelletec.watchvideo.module.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Loads a list page by page (pages count from 0) through [fetchPageList]; [list] holds all that is loaded. */
abstract class MYBaseListViewModel(app: Application) : MYBaseViewModel(app) {
    private var pageIndex = 0
    val list = MutableLiveData<List<Any?>>(emptyList())

    fun getPageIndex() = pageIndex

    abstract suspend fun fetchPageList(): Any?

    fun loadMore() = viewModelScope.launch {
        // fetchPageList must return a List, or this cast throws.
        val page = fetchPageList() as List<*>
        list.value = list.value!! + page
        // Raised after the fetch, so fetchPageList sees the index of the page being loaded: 0 on
        // the first call.
        pageIndex++
    }
}
