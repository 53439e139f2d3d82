/*
 * Shows the mine screen on top of the base mine fragment and hands that base class the
 * Koin-injected view model. When the view is ready, it binds itself and that view model into the
 * layout. If the "mine_native_ad" switch is open, it then loads a native ad into the layout's ad
 * container. It also observes teenager mode for the view's lifecycle and writes each change into
 * the view model's teenagerMode LiveData, which the layout reads.
 */
package com.pelletec.watchvideo.module.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ahzy.base.arch.BaseActivity
import com.ahzy.common.module.mine.AhzyMineFragment
import com.ahzy.common.util.AdSwitchUtil
import com.ahzy.teenager.TeenagerModeHelper
import com.ahzy.topon.module.nativee.NativeAdHelper2
import com.pelletec.watchvideo.databinding.FragmentMineBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import statusbar.StatusBarUtil

class MineFragment : AhzyMineFragment<FragmentMineBinding, MineViewModel>() {

    /**
     * Koin creates this lazily on first access; getViewModel returns the same instance, so the
     * base class and the binding share one view model.
     */
    private val vm: MineViewModel by viewModel()

    override fun getViewModel():MineViewModel {
        return vm
    }

    override fun createTextView(): TextView {
        return TextView(requireContext())
    }
    fun onLoginClick(view: View) {
        // The cast needs the host to be a BaseActivity; any other host throws ClassCastException.
        TeenagerModeHelper.open(requireActivity() as BaseActivity<*>)
    }
    /**
     * Kept across calls, so later loadNativeAd calls reuse one helper instead of building a new
     * one.
     */
    private var adHelper: NativeAdHelper2? = null
    fun loadNativeAd() {
        // Returns early when the fragment is detached, because requireActivity below would throw.
        if (activity == null) {
            return
        }

        val adId = "YOUR_NATIVE_PLACEMENT_ID" // Native Ad ID

        if (AdSwitchUtil.isOpen("mine_native_ad")) {
            if (adHelper == null) {
                adHelper = NativeAdHelper2(requireActivity())
            }

            adHelper?.showAd(
                adId,
                mViewBinding.adContainer
            )
        }
    }

    private fun onTeenagerModeChanged(isTeenagerMode: Boolean?) {
        // The label text stays the same for either mode; only the value passed to the view model
        // changes.
        mViewBinding.teenager.text = "青少年模式"
        // 更新ViewModel中的青少年模式状态用于绑定
        vm.teenagerMode.value = isTeenagerMode
    }
    override fun initMineView() {

    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        StatusBarUtil.translucent(requireActivity())
        // The binding needs a lifecycle owner to observe LiveData such as teenagerMode, and the
        // view lifecycle ends those updates when the view is destroyed.
        mViewBinding.setLifecycleOwner(viewLifecycleOwner)
        mViewBinding.setPage(this)
        mViewBinding.viewModel = vm

        // 加载原生广告
        loadNativeAd()

        // 监听青少年模式变化
        TeenagerModeHelper.observe(viewLifecycleOwner) { isTeenagerMode ->
            onTeenagerModeChanged(isTeenagerMode)
        }
    }

}
