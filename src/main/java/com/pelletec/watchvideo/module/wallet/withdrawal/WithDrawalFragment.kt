/*
 * Shows the withdrawal screen and decides what a withdraw click does, reading the coin balance,
 * watch count and position from shared preferences. On creation it clears the stored watch count
 * once after a next-day flag is set, then shows the balance and its cash equivalent. A withdraw
 * click branches on AdOptionUtil.showAd(). Both branches first need enough coins. With ads off,
 * the branch also needs sp_position at most 5 to open a dialog. With ads on, it needs a watch
 * count other than 3, and that dialog's button plays a reward ad that raises the count. The
 * watchCount LiveData and the sp_watch_video_count preference stay in step because the code writes
 * the preference and then reads it back.
 */
package com.pelletec.watchvideo.module.wallet.withdrawal

import android.os.Bundle
import android.view.View
import com.ahzy.base.util.PageLauncher
import com.ahzy.common.util.AdOptionUtil
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.databinding.DialogSign2Binding
import com.pelletec.watchvideo.databinding.DialogTipBinding
import com.pelletec.watchvideo.databinding.FragmentWithdrawalBinding
import com.pelletec.watchvideo.module.base.MYBaseFragment
import com.rainy.dialog.bindDialog
import ext.putSp
import ext.getSpBoolean
import ext.toast
import ext.getSpInt
import statusbar.StatusBarUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class WithDrawalFragment : MYBaseFragment<FragmentWithdrawalBinding, WithDrawalViewModel>() {

    override val viewModel: WithDrawalViewModel by viewModel()

    /**
     * Overwrites selectedType, which the view model starts at 1.
     */
    fun selectType(type: Int) {
        viewModel.selectedType.value = type
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtil.translucent(requireActivity())
        // Data-bound layouts only refresh from LiveData when a lifecycle owner is set.
        binding.setLifecycleOwner(this)
        binding.page = this
        binding.viewModel = viewModel

        //判断次日刚进入自动为不是观看视频提现
        val isShowDialog4 = getSpBoolean("sp_is_nextday4")!!
        if (isShowDialog4) {
            // Clearing the flag first means the reset happens only on the first entry after the
            // flag is set.
            putSp("sp_is_nextday4", false)
            putSp("sp_watch_video_count", 0)
            // Reading the just-written 0 back replaces the count the view model loaded at
            // construction.
            viewModel.watchCount.value = getSpInt("sp_watch_video_count")
        }

        //设置当前(总)金币以及(总)现金数
        binding.tvGoldCoin.text = getSpInt("sp_gold_coin").toString()
        // Example: 2500 coins gives 2.5, formatted as "≈2.50元".
        binding.tvMoney.text = "≈" + String.format("%.2f", getSpInt("sp_gold_coin")!!.toDouble() / 1000) + "元"

        val watchCount = viewModel.watchCount.value
        val spWatchCount = getSpInt("sp_watch_video_count")
        "onActivityCreated:$watchCount------------$spWatchCount "
    }


    fun onWithdrawClick(view: View) {

        if (!AdOptionUtil.showAd()) {
            // In both branches the balance must reach the min_withdraw_coin setting before any other check is made.
            if (getSpInt("sp_gold_coin")!! >= resources.getInteger(R.integer.min_withdraw_coin)) {
                // The position comes straight from preferences, not from viewModel.position.
                if (getSpInt("sp_position")!! <= 5) {
                    bindDialog<DialogSign2Binding> {
                        layout(R.layout.dialog_sign2)
                        onBindView { dialogSign2Binding, dialog ->
                            dialogSign2Binding.setLifecycleOwner(this@WithDrawalFragment)
                            dialogSign2Binding.setViewModel(viewModel)
                            val imgClose = dialogSign2Binding.imgClose
                            imgClose.setOnClickListener {
                                // The dialog argument is nullable, so every dismiss uses a safe
                                // call.
                                dialog?.dismiss()
                            }
                            dialogSign2Binding.btnWatch.setOnClickListener {
                                dialog?.dismiss()
                            }
                            dialogSign2Binding.tvClose.setOnClickListener {
                                dialog?.dismiss()
                            }
                        }
                    }.show(requireActivity())

                } else {
                    toast("今日提现已达上线，请三日后再次提现！")
                }
            } else {
                toast("当前余额不足，请继续赚钱！")
            }
        } else {
            if (getSpInt("sp_gold_coin")!! >= resources.getInteger(R.integer.min_withdraw_coin)) {

                // Only a count of exactly 3 skips the dialog; null, 2 or 4 all open it.
                if (null == viewModel.watchCount.value || viewModel.watchCount.value != 3) {
                    bindDialog<DialogTipBinding> {
                        layout(R.layout.dialog_tip)
                        outside = false
                        canceledCancel = false
                        onBindView { dialogTipBinding, dialog ->
                            dialogTipBinding.setLifecycleOwner(this@WithDrawalFragment)
                            dialogTipBinding.setViewModel(viewModel)
                            val imgClose = dialogTipBinding.imgClose
                            imgClose.setOnClickListener {
                                dialog?.dismiss()
                            }
                            dialogTipBinding.tvClose.setOnClickListener {
                                dialog?.dismiss()
                            }
                            val btnWatch = dialogTipBinding.btnWatch
                            btnWatch.setOnClickListener {
                                // The callback below runs only when the reward ad reports success.
                                this@WithDrawalFragment.showRewardAd("tixian_reward") {
                                    // Example: a count of 2 becomes 3, after which a further click
                                    // reaches the toast branch; !! throws on null.
                                    viewModel.watchCount.value = viewModel.watchCount.value!!.plus(1)
                                    // Storing and reading back keeps the LiveData equal to the
                                    // persisted count.
                                    this@bindDialog.putSp("sp_watch_video_count", viewModel.watchCount.value!!)
                                    viewModel.watchCount.value =
                                        this@bindDialog.getSpInt("sp_watch_video_count")
                                    this@bindDialog.toast("恭喜你观看视频成功")
                                    // Closing the dialog means the next withdraw click re-checks
                                    // the updated count.
                                    dialog?.dismiss()
                                }
                            }
                        }
                    }.show(requireActivity())
                } else {
                    toast("实际观看视频时长不足，请继续观看视频")
                }
            } else {
                toast("当前余额不足，请继续赚钱！")
            }
        }

    }

    companion object {

        /**
         * The argument goes unchanged to PageLauncher.with.
         */
        fun start(any: Any) {
            PageLauncher.with(any)
                .launchFragment(WithDrawalFragment::class.java)
        }
    }
}
