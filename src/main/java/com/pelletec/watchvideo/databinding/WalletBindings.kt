/*
 * Bindings for the wallet, task and withdrawal pages and their dialogs. Each finds its views by id
 * when built. The page setter routes clicks to the fragment, and the viewModel setter or
 * setViewModel observes LiveData on lifecycleOwner, which must already be set or the !! throws.
 * Item bindings render a SignBean or TaskBean in setVariable and return false for any other value.
 */
package com.pelletec.watchvideo.databinding

import android.view.View
import android.widget.*
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.bean.SignBean
import com.pelletec.watchvideo.data.bean.TaskBean
import com.pelletec.watchvideo.module.wallet.WalleViewModel
import com.pelletec.watchvideo.module.wallet.WalletFragment
import com.pelletec.watchvideo.module.wallet.task.TaskFragment
import com.pelletec.watchvideo.module.wallet.task.TaskViewModel
import com.pelletec.watchvideo.module.wallet.withdrawal.WithDrawalFragment
import com.pelletec.watchvideo.module.wallet.withdrawal.WithDrawalViewModel

class FragmentWalletBinding(root: View) : ViewDataBinding(root) {
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val btnSign: Button = root.findViewById(R.id.btn_sign)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val tvExpand: TextView = root.findViewById(R.id.tv_expand)
    val task: LinearLayout = root.findViewById(R.id.task)
    val task1: Button = root.findViewById(R.id.task1)
    val task2: Button = root.findViewById(R.id.task2)
    val task3: Button = root.findViewById(R.id.task3)
    val task4: Button = root.findViewById(R.id.task4)
    val task5: Button = root.findViewById(R.id.task5)
    val tvWatchVideo: TextView = root.findViewById(R.id.tv_watch_video)
    val tvWatchAd: TextView = root.findViewById(R.id.tv_watch_ad)
    val btnWithdraw: Button = root.findViewById(R.id.btn_withdraw)

    var page: WalletFragment? = null
        set(p) {
            field = p
            // The sign-in action is on tvExpand; btnSign gets no listener here.
            tvExpand.setOnClickListener { p?.onSignClick(it) }
            // Buttons are numbered from 1: task3 calls onTaskClick(3).
            listOf(task1, task2, task3, task4, task5).forEachIndexed { i, v ->
                v.setOnClickListener { p?.onTaskClick(i + 1) }
            }
            btnWithdraw.setOnClickListener { p?.onWithdrawClick(it) }
        }

    var viewModel: WalleViewModel? = null
        set(vm) {
            field = vm
            val c = root.context
            // The count and the fixed 10 are the two format arguments of fraction, so a count of 4
            // is shown against 10; the ad line below does the same.
            vm?.watchVideo?.observe(lifecycleOwner!!) { tvWatchVideo.text = c.getString(R.string.fraction, it, 10) }
            vm?.watchAd?.observe(lifecycleOwner!!) { tvWatchAd.text = c.getString(R.string.fraction, it, 10) }
        }
}

class DialogSignBinding(root: View) : ViewDataBinding(root) {
    val imgClose: ImageView = root.findViewById(R.id.img_close)
    val btnSign: Button = root.findViewById(R.id.btn_sign)
}

class ItemSignBinding(root: View) : ViewDataBinding(root) {
    val tvDay: TextView = root.findViewById(R.id.tv_day)
    val tvCoin: TextView = root.findViewById(R.id.tv_coin)
    val tvState: TextView = root.findViewById(R.id.tv_state)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        val m = value as? SignBean ?: return false
        tvDay.text = root.context.getString(R.string.day_n, m.day)
        // Unlike the home sign item, this row shows coins as a plain number through coin_n.
        tvCoin.text = root.context.getString(R.string.coin_n, m.cion)
        tvState.setText(if (m.already) R.string.signed else R.string.unsigned)
        root.isSelected = m.already
        return true
    }
}

class FragmentTaskBinding(root: View) : ViewDataBinding(root) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    var page: TaskFragment? = null
    /**
     * Plain fields: setting them wires and observes nothing.
     */
    var viewModel: TaskViewModel? = null
}

class ItemTaskBinding(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvCoin: TextView = root.findViewById(R.id.tv_coin)
    val tvProgress: TextView = root.findViewById(R.id.tv_progress)
    /**
     * A TextView despite its name: it shows the task's action text, not a bar.
     */
    val progressBar: TextView = root.findViewById(R.id.progress_bar)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        val m = value as? TaskBean ?: return false
        tvTitle.text = m.title
        tvCoin.text = root.context.getString(R.string.plus_coin, m.coin)
        tvProgress.text = root.context.getString(R.string.fraction, m.progress, m.count)
        // Unfinished tasks show go_do, and finished ones show received once isReceive is set,
        // otherwise get. A task with count 3 and progress 3 that is not yet received shows get,
        // and a progress above count counts as finished too.
        progressBar.setText(
            if (m.progress < m.count) R.string.go_do else if (m.isReceive) R.string.received else R.string.get
        )
        return true
    }
}

class FragmentWithdrawalBinding(root: View) : ViewDataBinding(root) {
    val tvGoldCoin: TextView = root.findViewById(R.id.tv_gold_coin)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val type1: TextView = root.findViewById(R.id.type1)
    val type2: TextView = root.findViewById(R.id.type2)
    val type3: TextView = root.findViewById(R.id.type3)
    val type4: TextView = root.findViewById(R.id.type4)
    val btnWithdraw: Button = root.findViewById(R.id.btn_withdraw)
    /**
     * Declared after type1..type4 so it holds the found views; Kotlin initialises properties in
     * order, so above them it would hold nulls.
     */
    private val types = listOf(type1, type2, type3, type4)

    var page: WithDrawalFragment? = null
        set(p) {
            field = p
            // Types are numbered from 1: type2 calls selectType(2).
            types.forEachIndexed { i, v -> v.setOnClickListener { p?.selectType(i + 1) } }
            btnWithdraw.setOnClickListener { p?.onWithdrawClick(it) }
        }

    var viewModel: WithDrawalViewModel? = null
        set(vm) {
            field = vm
            // Only the view whose number equals n is selected: n 3 selects type3 alone, and an n
            // outside 1..4, or null, selects none.
            vm?.selectedType?.observe(lifecycleOwner!!) { n -> types.forEachIndexed { i, v -> v.isSelected = n == i + 1 } }
        }
}

class DialogSign2Binding(root: View) : ViewDataBinding(root) {
    val imgClose: ImageView = root.findViewById(R.id.img_close)
    val btnWatch: Button = root.findViewById(R.id.btn_watch)
    val tvClose: TextView = root.findViewById(R.id.tv_close)
    val tvDays: TextView = root.findViewById(R.id.tv_days)

    /**
     * Each call adds another observer on position; the day count fills signed_days.
     */
    fun setViewModel(vm: WithDrawalViewModel) = vm.position.observe(lifecycleOwner!!) {
        tvDays.text = root.context.getString(R.string.signed_days, it)
    }
}

class DialogTipBinding(root: View) : ViewDataBinding(root) {
    val imgClose: ImageView = root.findViewById(R.id.img_close)
    val tvClose: TextView = root.findViewById(R.id.tv_close)
    val btnWatch: Button = root.findViewById(R.id.btn_watch)
    val tvCount: TextView = root.findViewById(R.id.tv_count)

    fun setViewModel(vm: WithDrawalViewModel) = vm.watchCount.observe(lifecycleOwner!!) {
        // The watch count is shown against a fixed 3 through fraction.
        tvCount.text = root.context.getString(R.string.fraction, it, 3)
    }
}
