/*
 * Runs a wallet screen that keeps gold coins, daily task counters and a 30-day sign-in track in
 * shared preferences and mirrors each one into the view model's LiveData. Every reward path writes
 * the new value to preferences first and then reads it back into the LiveData, so the stored value
 * and the shown value stay equal. onFragmentCreated registers the listener, binds the layout,
 * resets daily counters on a new day, and then wires the observers and the sign grid. Coins and
 * sign progress change only inside reward-ad callbacks.
 */
package com.pelletec.watchvideo.module.wallet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import org.greenrobot.eventbus.EventBus
import com.ahzy.common.util.AdOptionUtil
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.bean.SignBean
import com.pelletec.watchvideo.databinding.DialogSignBinding
import com.pelletec.watchvideo.databinding.FragmentWalletBinding
import com.pelletec.watchvideo.module.base.MYBaseFragment
import com.pelletec.watchvideo.module.wallet.task.TaskFragment
import com.pelletec.watchvideo.module.wallet.task.TaskHonorFragment
import com.pelletec.watchvideo.module.wallet.task.TaskNewFragment
import com.pelletec.watchvideo.module.wallet.withdrawal.WithDrawalFragment
import com.pelletec.watchvideo.util.AppUtil
import com.rainy.dialog.bindDialog
import event.CoinGainEvent
import ext.toast
import ext.getSpBoolean
import ext.getSpInt
import ext.putSp
import ext.toggle
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements OnGoldCoinChangeListener so the view model can push coin deltas through
 * onGoldCoinChanged.
 */
class WalletFragment : MYBaseFragment<FragmentWalletBinding, WalleViewModel>(),
    WalleViewModel.OnGoldCoinChangeListener {

    override val viewModel: WalleViewModel by viewModel()

    //签到
    fun onSignClick(view: View) {

        // Changing signedToday triggers the observer in onFragmentCreated, which switches the sign
        // grid between wrap-content height and 170 pixels.
        viewModel.signedToday
            .toggle()
    }

    /**
     * Types 1 and 2 are capped ad rewards worth 100 coins each, and 3, 4 and 5 open separate task
     * screens. Any other value does nothing.
     */
    fun onTaskClick(taskType: Int) {
        when (taskType) {
            1 -> {
                // 处理任务类型为 1 的点击事件
                val watchVideo = viewModel.watchVideo.value
                // The daily cap is 10, and the counters return to 0 on a new day in
                // onFragmentCreated. After the tenth reward the counter reads 10, so later clicks
                // only show the toast.
                if (watchVideo == 10) {
                    toast("今日任务已达上限！")
                } else {
                    showRewardAd("task_reward") {
                        // This runs only after the reward ad finishes, and it assumes the LiveData
                        // already holds a value.
                        var goldCoin = viewModel.goldCoin.value!!
                        putSp("sp_gold_coin", goldCoin + 100)
                        // Reading back from preferences keeps the LiveData equal to the stored
                        // number. The goldCoin observer then re-renders, for example 2500 + 100 =
                        // 2600 shows as "2.60".
                        viewModel.goldCoin.value = getSpInt("sp_gold_coin")
                        var watchVideo = viewModel.watchVideo.value!!
                        putSp("sp_watch_video", watchVideo + 1)
                        viewModel.watchVideo.value = getSpInt("sp_watch_video")
                        toast("恭喜你获得100金币")
                    }
                }

            }

            2 -> {
                // 处理任务类型为 2 的点击事件
                val watchAd = viewModel.watchAd.value
                if (watchAd == 10) {
                    toast("今日任务已达上限！")
                } else {
                    showRewardAd("task_reward") {
                        var goldCoin = viewModel.goldCoin.value!!
                        putSp("sp_gold_coin", goldCoin + 100)
                        viewModel.goldCoin.value = getSpInt("sp_gold_coin")
                        var watchAd = viewModel.watchAd.value!!
                        putSp("sp_watch_ad", watchAd + 1)
                        viewModel.watchAd.value = getSpInt("sp_watch_ad")
                        toast("恭喜你获得100金币")
                    }
                }
            }

            3 -> {
                TaskNewFragment.start(requireActivity())
            }

            5 -> {
                TaskHonorFragment.start(requireActivity())
            }

            4 -> {
                TaskFragment.start(requireActivity())
            }
        }
    }


    //提现
    fun onWithdrawClick(view: View) {
        // When showHomeAd calls callback, a reward ad plays and then the withdrawal screen opens.
        // On the noAdCallback path, only an interstitial is shown and nothing opens.
        AppUtil.showHomeAd(requireActivity(),
            callback = {
                showRewardAd("home_reward") {
                    WithDrawalFragment.start(requireActivity())
                }
            },
            noAdCallback = {
                showInterstitialAd("inter_home") { }
            })

    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // Registers this fragment as the coin-change listener before the rest of setup runs.
        viewModel.setAction(this)
        super.onFragmentCreated(view, savedInstanceState)
        // Gives data binding a lifecycle so the layout's LiveData expressions update
        // automatically.
        mViewBinding.lifecycleOwner = viewLifecycleOwner
        mViewBinding.page = this
        mViewBinding.viewModel = viewModel
        // Hides the task block when ads are off, because both capped tasks pay out only through
        // reward ads.
        if (!AdOptionUtil.isShowAd()) {
            mViewBinding.task.visibility = View.GONE
        }
        // On a new day, stores today's date and zeroes both task counters. The sign track resets
        // only once position has reached 30, which clears every sp_alreadyN flag; otherwise
        // progress carries over.
        if (AppUtil.isNewDay()) {
            putSp("last_launch_day", AppUtil.getToday())
            putSp("sp_watch_video", 0)
            viewModel.watchVideo.value = getSpInt("sp_watch_video")
            putSp("sp_watch_ad", 0)
            viewModel.watchAd.value = getSpInt("sp_watch_ad")
            if (viewModel.position.value == 30) {
                putSp("sp_position", 0)
                viewModel.position.value = getSpInt("sp_position")
                viewModel.signList.forEachIndexed { index, signBean ->
                    putSp("sp_already$index", false)
                    signBean.already = getSpBoolean("sp_already$index")!!;
                }
            }
        }
        viewModel
            .signedToday
            .observe(viewLifecycleOwner) {
                if (it) {
                    mViewBinding.recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    // This value is in raw pixels, so the collapsed grid shows only part of the
                    // track.
                    mViewBinding.recyclerView.layoutParams.height = 170
                }
                // Refreshes the grid after its height changes.
                mViewBinding.recyclerView.adapter?.notifyDataSetChanged()
            }
        viewModel
            .goldCoin
            .observe(viewLifecycleOwner) {
                // Coins are stored as integers and shown divided by 1000 with two decimals, so
                // 2650 becomes "2.65".
                mViewBinding.tvMoney.text = String.format("%.2f", it / 1000.0)
            }

        mViewBinding.btnSign.setOnClickListener {
            onSignButtonClick(it)
        }

        // Uses a five-column grid bound to the view model's own signList objects, so changing an
        // item's already flag followed by notifyItemChanged updates that cell.
        mViewBinding.recyclerView.grid(5)
            .setup {
                addType<SignBean>(R.layout.item_sign)
            }.models = viewModel.signList


    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    private fun onSignButtonClick(view: View) {
        // A false value means the user already signed today; the dialog below sets it to false
        // after a sign.
        val isSign3 = getSpBoolean("sp_is_nextday3")!!
        if (!isSign3) {
            toast("今天已经签到过啦，明天再来吧")
            return
        }
        // The track has 30 days, and position counts the days already signed.
        if (viewModel.position.value == 30) {
            toast("已经签到30天啦")
            return;
        }

        bindDialog<DialogSignBinding> {
            layout(R.layout.dialog_sign)

            onBindView { dialogSignBinding, dialog ->
                dialogSignBinding.imgClose.setOnClickListener {
                    dialog?.dismiss()
                }

                dialogSignBinding.btnSign.setOnClickListener {
                    // Every sign step runs only after the reward ad completes.
                    showRewardAd("sign_reward") {
                        putSp("sp_is_sign", true)
                        putSp("sp_is_nextday3", false)
                        // Position indexes both the preference key and signList. At position 4,
                        // this writes sp_already4, marks signList[4], posts its cion value, and
                        // then advances to 5.
                        putSp("sp_already${viewModel.position.value}", true)
                        var signBean = viewModel.signList[viewModel.position.value!!]
                        signBean.already = getSpBoolean("sp_already${viewModel.position.value}")!!
                        mViewBinding.recyclerView.adapter?.notifyItemChanged(viewModel.position.value!!)
                        // The sign reward is sent as a CoinGainEvent and is not added to the coins
                        // here.
                        EventBus.getDefault().post(CoinGainEvent(viewModel.signList[viewModel.position.value!!].cion))
                        toast("恭喜你获得" + viewModel.signList[viewModel.position.value!!].cion.toString() + "金币")
                        // The increment is saved to preferences and read back, so it persists
                        // after a restart.
                        viewModel.position.value = viewModel.position.value!! + 1
                        putSp("sp_position", viewModel.position.value!!)
                        viewModel.position.value = getSpInt("sp_position")
                        dialog?.dismiss()

                    }
                }
            }

        }.show(requireActivity())
    }

    /**
     * Adds type as a coin delta. With 2600 coins, a type of 50 stores and shows 2650.
     */
    override fun onGoldCoinChanged(type: Int) {
        Logger.log("changeGoldCoinEvent, type: $type")
        val goldCoin = viewModel.goldCoin.value!!
        putSp("sp_gold_coin", goldCoin + type)
        viewModel.goldCoin.value = getSpInt("sp_gold_coin")
    }
}
