/*
 * Builds a page's TaskBeans once, at creation. Each title, coin and count comes from a fixed list
 * chosen by kind, and progress and received state are read from preferences.
 */
package com.pelletec.watchvideo.module.wallet.task

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.pelletec.watchvideo.data.bean.TaskBean
import com.pelletec.watchvideo.module.base.MYBaseViewModel
import ext.getSpBoolean
import ext.getSpInt

/** The tasks of one task page (state `kind`: "" daily, "_new" new-user, "_honor" honour), read from their stored keys. */
class TaskViewModel(app: Application, savedStateHandle: SavedStateHandle) : MYBaseViewModel(app) {
    /**
     * Any other or missing kind falls to the daily list.
     */
    val kind = savedStateHandle.get<String>("kind") ?: ""

    /**
     * Keys are kind plus position: the new-user page's second task reads sp_progress_new1, and the
     * daily first task reads sp_progress0. Reordering a list therefore moves saved progress to
     * other tasks.
     */
    private val taskList = when (kind) {
        "_new" -> listOf(Triple("新人观看视频", 500, 1), Triple("新人连看视频", 1000, 3), Triple("新人视频达人", 2000, 5))
        "_honor" -> listOf(Triple("荣誉观众", 3000, 10), Triple("荣誉达人", 5000, 20), Triple("荣誉大师", 8000, 30))
        else -> listOf(Triple("观看1个视频", 100, 1), Triple("观看3个视频", 300, 3), Triple("观看5个视频", 500, 5),
            Triple("观看8个视频", 800, 8), Triple("观看10个视频", 1000, 10), Triple("观看15个视频", 1500, 15))
    }.mapIndexed { i, (title, coin, count) ->
        TaskBean(title, coin, count, app.getSpInt("sp_progress$kind$i"), app.getSpBoolean("sp_receive$kind$i"))
    }

    fun getTaskList() = taskList
}
