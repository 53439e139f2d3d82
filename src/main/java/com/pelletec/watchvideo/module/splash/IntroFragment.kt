/*
 * Shows an intro page that SplashActivity opens on first launch. As its view appears, it shows an
 * interstitial ad under the "inter_home" switch. A tap on the intro image opens the main activity.
 * The companion holds the preference key that SplashActivity checks and a start helper that
 * launches this fragment through PageLauncher.
 */
package com.pelletec.watchvideo.module.splash

import android.os.Bundle
import android.view.View
import com.ahzy.base.arch.BaseFragment
import com.ahzy.base.util.PageLauncher
import com.ahzy.common.topon.AhzyInterstitialAdHelper
import com.pelletec.watchvideo.databinding.FragmentIntroBinding
import com.pelletec.watchvideo.module.main.MainActivity
import statusbar.StatusBarUtil

//启动页面介绍
class IntroFragment : BaseFragment<FragmentIntroBinding>() {

    companion object {
        const val GUIDE_SHOW_KEY = "guide_show"
        fun start(any: Any) {
            PageLauncher.with(any).launchFragment(IntroFragment::class.java)
        }
    }

    override fun interceptBackPressed(): Boolean {
        return false
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        StatusBarUtil.translucent(requireActivity())

        mViewBinding.page = this
        mViewBinding.lifecycleOwner = viewLifecycleOwner

        // 显示插页广告
        showInterstitialAd(
            adSwitch = "inter_home",
            mAdCallbackFailed = {
            }
        )
        mViewBinding.ivIntro.setOnClickListener{
            onIntroClick(it)
        }
    }

    private fun onIntroClick(view:View){

        MainActivity.start(requireActivity())
        // Finishing the host after starting the main activity removes the intro from the back
        // stack, so back does not return here.
        requireActivity().finish()
    }

    /**
     * Passes adSwitch and the current activity to the interstitial helper; the close callback is
     * wrapped, so passing none is a no-op.
     */
    fun showInterstitialAd(
        adSwitch: String, // 广告开关
        mAdCallbackClosed: (() -> Unit)? = null, // 广告关闭回调
        successWhenLoadFail: Boolean = false,
        mAdCallbackFailed: (() -> Unit)? = null
    ) {
        AhzyInterstitialAdHelper.showAd(
            requireActivity(),
            "YOUR_INTERSTITIAL_PLACEMENT_ID",
            adSwitch,
            {},
            {},
            mAdCallbackClosed = { mAdCallbackClosed?.invoke() })
    }
}
