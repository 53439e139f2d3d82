/*
 * Holds the withdrawal screen's LiveData, reading watchCount and position from preferences once at
 * construction, each defaulting to 0.
 */
package com.pelletec.watchvideo.module.wallet.withdrawal

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelletec.watchvideo.module.base.MYBaseViewModel
import ext.getSpInt

class WithDrawalViewModel(app: Application) : MYBaseViewModel(app) {
    val selectedType = MutableLiveData(1)

    var watchCount = MutableLiveData(app.getSpInt("sp_watch_video_count", 0))
    var position = MutableLiveData(app.getSpInt("sp_position", 0))
}
