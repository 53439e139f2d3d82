// Stand-in for the maker's SDK teenager-mode page: opening it switches the mode, which pages observe.
package com.ahzy.teenager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

object TeenagerModeHelper {
    private val mode = MutableLiveData<Boolean?>(false)

    fun open(activity: FragmentActivity) {
        mode.value = mode.value != true
    }

    fun observe(owner: LifecycleOwner, onChanged: (Boolean?) -> Unit) = mode.observe(owner, onChanged)
}
