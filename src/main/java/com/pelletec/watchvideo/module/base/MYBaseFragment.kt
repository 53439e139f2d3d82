/*
 * Base for the app's fragments. It exposes the binding, registers the ViewModel with EventBus when
 * the ViewModel asks for it, and starts a list ViewModel's first load when the view is ready. It
 * also shows reward and interstitial ads through the ad helpers.
 */
package com.pelletec.watchvideo.module.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.ahzy.base.arch.BaseFragment
import com.ahzy.common.topon.AhzyInterstitialAdHelper
import com.ahzy.common.topon.AhzyRewardAdHelper
import org.greenrobot.eventbus.EventBus

abstract class MYBaseFragment<VB : ViewDataBinding, VM : MYBaseViewModel> : BaseFragment<VB>() {
    abstract val viewModel: VM
    open val isAdEnabled = true
    /**
     * Both this and binding() read mViewBinding from the base fragment.
     */
    val binding: VB get() = mViewBinding

    fun binding() = mViewBinding

    open fun shouldShowToolbar() = true

    /** Whether a list ViewModel loads its first page when the page is created. */
    open fun isAutoLoad() = true

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        onFragmentCreated(view, savedInstanceState)
    }

    open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // The isRegistered check matters when a new view is made for the same ViewModel, because
        // EventBus throws when an object is registered twice.
        if (viewModel.isRegisterEventBus() && !EventBus.getDefault().isRegistered(viewModel)) {
            EventBus.getDefault().register(viewModel)
        }
        // Only a MYBaseListViewModel is loaded, and pages override isAutoLoad to load later.
        if (isAutoLoad()) (viewModel as? MYBaseListViewModel)?.loadMore()
    }

    /** Plays the reward ad of switch [adSwitch]; [onReward] runs once it has played. */
    fun showRewardAd(adSwitch: String, onReward: () -> Unit) =
        AhzyRewardAdHelper.showAd(requireActivity(), "YOUR_REWARD_PLACEMENT_ID", adSwitch, onReward)

    /** Shows the interstitial of switch [adSwitch]; [onClosed] runs when it is closed. */
    fun showInterstitialAd(adSwitch: String, onClosed: () -> Unit) =
        AhzyInterstitialAdHelper.showAd(requireActivity(), "YOUR_INTERSTITIAL_PLACEMENT_ID", adSwitch, {}, {}, onClosed)
}
