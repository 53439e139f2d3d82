/*
 * Builds the feed's state from the saved-state handle and from stored preferences when the
 * ViewModel is created.
 */
package com.pelletec.watchvideo.module.video

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.pelletec.watchvideo.data.bean.SignBean
import com.pelletec.watchvideo.module.base.MYBaseViewModel
import ext.getSpBoolean
import ext.getSpInt

/** The feed's state: the pager's page, the new-user dialog counter and the 7-day home sign-in. */
class VideoDetailViewModel(app: Application, savedStateHandle: SavedStateHandle) : MYBaseViewModel(app) {
    /**
     * Read once from the saved state; 12 when the key is absent.
     */
    private val pageSize = savedStateHandle.get<Int>("pageSize") ?: 12

    fun getPageSize() = pageSize

    /**
     * Kept in the SavedStateHandle, so the pager's page survives process death.
     */
    val currentIndex = savedStateHandle.getLiveData("currentIndex", 0)

    // Page selections since the money dialog's reward; from 5 on the new-user dialog opens again
    val isCanDIsmiss = MutableLiveData(0)

    // The next day to sign of the 7-day home sign-in (7: the week is over)
    val currentPosition = MutableLiveData(app.getSpInt("sp_home_position"))

    /**
     * Day d pays d × 500 coins, so day 7 pays 3500. Its flag is read with the zero-based index, so
     * day 1 uses sp_home_already0.
     */
    val signList = (0 until 7).map { SignBean(it + 1, (it + 1) * 500, app.getSpBoolean("sp_home_already$it")) }
}
