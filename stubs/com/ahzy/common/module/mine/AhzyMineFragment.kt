// Stand-in for the maker's SDK mine page and its view model.
package com.ahzy.common.module.mine

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import com.ahzy.base.arch.BaseFragment

open class AhzyMineViewModel(app: Application) : AndroidViewModel(app)

abstract class AhzyMineFragment<VB : ViewDataBinding, VM : AhzyMineViewModel> : BaseFragment<VB>() {
    abstract fun getViewModel(): VM
    abstract fun createTextView(): TextView
    abstract fun initMineView()

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        initMineView()
    }
}
