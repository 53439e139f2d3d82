package com.pelletec.watchvideo.module.wallet.withdrawal

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelletec.watchvideo.module.base.MYBaseViewModel
import i.j

class WithDrawalViewModel(app: Application) : MYBaseViewModel(app) {
    /**
     * Type 1 stays selected until selectType changes it.
     */
    val selectedType = MutableLiveData(1)

    var watchCount = MutableLiveData(app.j("sp_watch_video_count", 0))
    var position = MutableLiveData(app.j("sp_position", 0))
}
