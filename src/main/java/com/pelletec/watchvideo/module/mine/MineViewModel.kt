/*
 * Extends the base mine view model with a teenager-mode LiveData, starting false, that the
 * fragment sets and the layout binds.
 */
package com.pelletec.watchvideo.module.mine

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ahzy.common.module.mine.AhzyMineViewModel

class MineViewModel(app: Application) : AhzyMineViewModel(app) {
    // 定义青少年模式 LiveData 用于Data Binding
    var teenagerMode = MutableLiveData<Boolean?>(false)
}
