/*
 * Hand-written bindings for the main, intro and mine layouts: each looks its views up by id once,
 * when built, and the mine binding also wires the page's click and the ViewModel's teenager-mode
 * LiveData onto its views.
 */
package com.pelletec.watchvideo.databinding

import android.view.View
import android.widget.*
import androidx.databinding.ViewDataBinding
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.module.mine.MineFragment
import com.pelletec.watchvideo.module.mine.MineViewModel
import com.pelletec.watchvideo.module.splash.IntroFragment

class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    val container: FrameLayout = root.findViewById(R.id.container)
    val tabVideo: TextView = root.findViewById(R.id.tab_video)
    val tabWallet: TextView = root.findViewById(R.id.tab_wallet)
    val tabMine: TextView = root.findViewById(R.id.tab_mine)
}

class FragmentIntroBinding(root: View) : ViewDataBinding(root) {
    val ivIntro: ImageView = root.findViewById(R.id.iv_intro)
    var page: IntroFragment? = null
}

class FragmentMineBinding(root: View) : ViewDataBinding(root) {
    val adContainer: FrameLayout = root.findViewById(R.id.ad_container)
    val teenager: TextView = root.findViewById(R.id.teenager)
    val tvTeenagerMode: TextView = root.findViewById(R.id.tv_teenager_mode)

    /**
     * Only the teenager row is wired, and its click goes to onLoginClick with the clicked view.
     */
    fun setPage(p: MineFragment) = teenager.setOnClickListener { p.onLoginClick(it) }

    var viewModel: MineViewModel? = null
        set(vm) {
            field = vm
            // lifecycleOwner must be set before this ViewModel, or the !! throws; a null or false
            // value shows mode_off.
            vm?.teenagerMode?.observe(lifecycleOwner!!) {
                tvTeenagerMode.setText(if (it == true) R.string.mode_on else R.string.mode_off)
            }
        }
}
