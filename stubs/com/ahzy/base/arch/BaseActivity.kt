// Stand-in for the maker's SDK base activity: shows the binding named by its type argument.
package com.ahzy.base.arch

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

abstract class BaseActivity<VB : ViewDataBinding> : FragmentActivity() {
    protected lateinit var mViewBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = inflateBinding(this, layoutInflater, null)
        setContentView(mViewBinding.root)
    }
}
