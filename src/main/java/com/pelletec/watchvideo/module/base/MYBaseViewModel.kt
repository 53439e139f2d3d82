/*
 * Gives every ViewModel the EventBus opt-in that MYBaseFragment checks; by default none is
 * registered.
 */
package com.pelletec.watchvideo.module.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import org.greenrobot.eventbus.EventBus

/** A ViewModel whose [isRegisterEventBus] is true is registered with EventBus by its page, and unregistered here. */
abstract class MYBaseViewModel(app: Application) : AndroidViewModel(app) {
    open fun isRegisterEventBus() = false

    override fun onCleared() {
        // Same condition as the fragment's registration, so an opted-in ViewModel is unregistered
        // when cleared.
        if (isRegisterEventBus()) EventBus.getDefault().unregister(this)
    }
}
