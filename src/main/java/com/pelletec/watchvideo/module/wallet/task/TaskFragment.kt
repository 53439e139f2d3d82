/*
 * Shows a three-column grid of reward tasks for one kind of task page, keeping each task's
 * progress and claimed flag in shared preferences under keys ending in kind and the task's
 * position. A stored next-day flag, checked when the activity is created, resets every task first.
 * Tapping a progress bar either claims a finished task's coins by posting a CoinGainEvent, or
 * shows a rewarded ad whose callback adds one step.
 */
package com.pelletec.watchvideo.module.wallet.task

import android.os.Bundle
import androidx.core.os.bundleOf
import com.ahzy.base.util.PageLauncher
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.bean.TaskBean
import com.pelletec.watchvideo.databinding.FragmentTaskBinding
import com.pelletec.watchvideo.module.base.MYBaseFragment
import com.pelletec.watchvideo.util.AppUtil
import event.CoinGainEvent
import ext.putSp
import ext.getSpBoolean
import ext.getSpInt
import ext.toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import statusbar.StatusBarUtil
import org.greenrobot.eventbus.EventBus

open class TaskFragment : MYBaseFragment<FragmentTaskBinding, TaskViewModel>() {

    /** The task page's kind: the suffix of its stored keys and of its list (TaskViewModel). */
    open val kind = ""

    /**
     * Passes kind to TaskViewModel as saved state under the key "kind", so a subclass that
     * overrides kind gets its own list.
     */
    override val viewModel: TaskViewModel by viewModel(state = { bundleOf("kind" to kind) })

    override fun isAutoLoad(): Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtil.translucent(requireActivity())
        mViewBinding.lifecycleOwner = this
        mViewBinding.page = this@TaskFragment
        mViewBinding.viewModel = viewModel

        //判断是不是第二天，是的话就全部清空
        val nextday: Boolean = getSpBoolean("sp_is_nextday1$kind")!!
        // The flag is cleared before the reset, so the reset runs once each time the flag is set.
        // Every key is written and then read back into its bean, so list and storage agree on
        // false and 0.
        if (nextday) {
            putSp("sp_is_nextday1$kind", false)
            viewModel.getTaskList().withIndex().forEach {
                putSp("sp_receive$kind" + it.index, false)
                it.value.isReceive = getSpBoolean("sp_receive$kind" + it.index)!!
                putSp("sp_progress$kind" + it.index, 0)
                it.value.progress = getSpInt("sp_progress$kind" + it.index)!!
            }
            "onActivityCreated: ${AppUtil.checkStatus()}"
        }
        "onActivityCreated: ${AppUtil.checkStatus()}"

        mViewBinding.recyclerView.grid(3).setup {
            addType<TaskBean> { R.layout.item_task }
            onClick(R.id.progress_bar) {
                //完成状态,能不能点击完成领取，未领取，未完成进入任务完成
                val model = getModel<TaskBean>()
                // A task counts as finished only when progress equals count; with a count of 3,
                // three watched ads come first.
                if (model.progress == model.count) {
                    if (model.isReceive) {
                        toast("你已经领取过了")
                    } else {
                        //领金币
                        EventBus.getDefault().post(CoinGainEvent(model.coin))
                        toast("恭喜你获得${model.coin}金币")

                        //记录领取状态，true为已领取过了
                        putSp("sp_receive$kind${modelPosition}", true)
                        model.isReceive = getSpBoolean("sp_receive$kind${modelPosition}")!!
                        notifyItemChanged(modelPosition)
                    }
                } else {
                    showRewardAd("task_reward") {
                        //进度+1
                        putSp("sp_progress$kind" + modelPosition, model.progress + 1)
                        model.progress = getSpInt("sp_progress$kind" + modelPosition)!!
                        notifyItemChanged(modelPosition)
                    }
                }
            }
        }.models = viewModel.getTaskList()

    }

    companion object {
        fun start(any: Any) {
            PageLauncher.with(any).launchFragment(TaskFragment::class.java)
        }
    }
}
