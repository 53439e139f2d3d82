/*
 * Hosts the three tabs in one container. On first creation it adds all three fragments under the
 * tags tab0 to tab2, and showTab then shows one and hides the others, both on tab clicks and on
 * RefreshEvent. It runs the once-a-day check before the tabs are built.
 */
package com.pelletec.watchvideo.module.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ahzy.base.arch.BaseActivity
import com.pelletec.watchvideo.databinding.ActivityMainBinding
import com.pelletec.watchvideo.module.mine.MineFragment
import com.pelletec.watchvideo.module.video.VideoDetailFragment
import com.pelletec.watchvideo.module.wallet.WalletFragment
import com.pelletec.watchvideo.util.AppUtil
import event.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** The main page: the video feed, the wallet and the mine page as tabs of a bottom bar. */
class MainActivity : BaseActivity<ActivityMainBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    private val tabs get() = listOf(mViewBinding.tabVideo, mViewBinding.tabWallet, mViewBinding.tabMine)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.checkStatus()
        // After recreation the FragmentManager restores the tagged fragments, so adding them again
        // would double them.
        if (savedInstanceState == null) {
            // All tabs live from the start, so the wallet's ledger takes every coin event
            val transaction = supportFragmentManager.beginTransaction()
            listOf(VideoDetailFragment(), WalletFragment(), MineFragment()).forEachIndexed { index, fragment ->
                transaction.add(mViewBinding.container.id, fragment, "tab$index")
            }
            // commitNow makes the tags findable before showTab looks them up.
            transaction.commitNow()
        }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        // A tab that is already selected wins; with none, indexOfFirst gives -1 and the video tab
        // (0) is shown.
        showTab(tabs.indexOfFirst { it.isSelected }.coerceAtLeast(0))
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) = showTab(event.type)

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            // The !! needs all three tagged fragments to exist.
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")!!
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitNow()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
