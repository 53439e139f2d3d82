/*
 * Bindings for the video feed, its player item and its dialogs. Each looks its views up by id when
 * built. Setting page routes clicks to fragment methods, and setting viewModel starts LiveData
 * observers on the binding's lifecycleOwner. The item bindings fill their rows from a bean in
 * setVariable, while the dialog bindings only expose views for their callers to wire.
 */
package com.pelletec.watchvideo.databinding

import android.view.View
import android.widget.*
import androidx.databinding.ViewDataBinding
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.bean.CommnetBean
import com.pelletec.watchvideo.data.bean.SignBean
import com.pelletec.watchvideo.module.video.VideoDetailFragment
import com.pelletec.watchvideo.module.video.VideoDetailItemFragment
import com.pelletec.watchvideo.module.video.VideoDetailItemViewModel
import com.pelletec.watchvideo.module.video.VideoDetailViewModel
import com.pelletec.watchvideo.util.AppUtil

class FragmentVideoDetailBinding(root: View) : ViewDataBinding(root) {
    val tvGoldCoin: TextView = root.findViewById(R.id.tv_gold_coin)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val imgSign: ImageView = root.findViewById(R.id.img_sign)
    val layout2: LinearLayout = root.findViewById(R.id.layout2)
    val btnEvent: Button = root.findViewById(R.id.btn_event)
    val btnNew: Button = root.findViewById(R.id.btn_new)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    /**
     * A plain field: setting it observes nothing and wires no view.
     */
    var viewModel: VideoDetailViewModel? = null

    var page: VideoDetailFragment? = null
        set(p) {
            field = p
            // The listeners call through the page given here; setting null keeps the listeners,
            // which then do nothing, and setting it again replaces them.
            tvMoney.setOnClickListener { p?.onMoneyClick(it) }
            btnEvent.setOnClickListener { p?.onEventClick(it) }
            btnNew.setOnClickListener { p?.onNewClick(it) }
        }
}

class ItemVideoPlayBinding(root: View) : ViewDataBinding(root) {
    val playerView: PlayerView = root.findViewById(R.id.player_view)
    val imgHead: ImageView = root.findViewById(R.id.img_head)
    val tvLove: TextView = root.findViewById(R.id.tv_love)
    val tvComment: TextView = root.findViewById(R.id.tv_comment)
    val tvShare: TextView = root.findViewById(R.id.tv_share)
    val tvPlay: TextView = root.findViewById(R.id.tv_play)
    val tvCopy: TextView = root.findViewById(R.id.tv_copy)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)

    var page: VideoDetailItemFragment? = null
        set(p) {
            field = p
            // Only comment, share and copy-link are wired here; love and play get no listener from
            // this binding.
            tvComment.setOnClickListener { p?.onClickComment(it) }
            tvShare.setOnClickListener { p?.onClickShare(it) }
            tvCopy.setOnClickListener { p?.onClickCopyLink(it) }
        }

    var viewModel: VideoDetailItemViewModel? = null
        set(vm) {
            field = vm
            // lifecycleOwner must be set first or the !! throws; a null video leaves the title
            // empty.
            vm?.videoData?.observe(lifecycleOwner!!) { tvTitle.text = it?.title }
        }
}

class DialogCommentBinding(root: View) : ViewDataBinding(root) {
    val imgClose: ImageView = root.findViewById(R.id.img_close)
    val tvSize: TextView = root.findViewById(R.id.tv_size)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
}

class ItemCommentBinding(root: View) : ViewDataBinding(root) {
    val imgAvatar: ImageView = root.findViewById(R.id.img_avatar)
    val tvNickname: TextView = root.findViewById(R.id.tv_nickname)
    val tvText: TextView = root.findViewById(R.id.tv_text)
    val tvTime: TextView = root.findViewById(R.id.tv_time)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // variableId is ignored: any CommnetBean fills the row, and any other value returns false
        // and leaves the views as they were.
        val m = value as? CommnetBean ?: return false
        imgAvatar.setImageResource(m.avatar)
        tvNickname.text = m.nickname
        tvText.text = m.text
        tvTime.text = m.time
        return true
    }
}

class DialogShareBinding(root: View) : ViewDataBinding(root) {
    val tvClose: TextView = root.findViewById(R.id.tv_close)
    val imgClose: ImageView = root.findViewById(R.id.img_close)
    val tvCount: TextView = root.findViewById(R.id.tv_count)

    var viewModel: VideoDetailItemViewModel? = null
        set(vm) {
            field = vm
            // Needs lifecycleOwner set first; a null count clears the text.
            vm?.spanCount?.observe(lifecycleOwner!!) { tvCount.text = it?.toString() }
        }
}

class DialogNewBinding(root: View) : ViewDataBinding(root) {
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val btnGet: Button = root.findViewById(R.id.btn_get)
    val imgClose: ImageView = root.findViewById(R.id.img_close)
}

class DialogHomeMoneyBinding(root: View) : ViewDataBinding(root) {
    val imgClose: ImageView = root.findViewById(R.id.img_close)
    val btnWatch: Button = root.findViewById(R.id.btn_watch)
}

/**
 * Open so DialogHomeSign2Binding reuses the same lookups, which means its layout must hold the
 * same three ids.
 */
open class DialogHomeSignBinding(root: View) : ViewDataBinding(root) {
    val imgClose: ImageView = root.findViewById(R.id.img_close)
    val btnSign: Button = root.findViewById(R.id.btn_sign)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
}

/**
 * Same views as the first sign dialog, for a second layout.
 */
class DialogHomeSign2Binding(root: View) : DialogHomeSignBinding(root)

open class ItemSignHomeBinding(root: View) : ViewDataBinding(root) {
    val tvDay: TextView = root.findViewById(R.id.tv_day)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val tvState: TextView = root.findViewById(R.id.tv_state)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        val m = value as? SignBean ?: return false
        val c = root.context
        tvDay.text = c.getString(R.string.day_n, m.day)
        // Coins are shown as money through formatMoney: VideoDetailViewModel's day 3 carries 1500
        // coins, which shows as 1.50.
        tvMoney.text = c.getString(R.string.money_yuan, AppUtil.formatMoney(m.cion))
        tvState.setText(if (m.already) R.string.signed else R.string.unsigned)
        // The row's selected state mirrors already, so a signed day and an unsigned one can be
        // styled apart.
        root.isSelected = m.already
        return true
    }
}

/**
 * Same lookups and row logic as ItemSignHomeBinding, for a second layout with the same ids.
 */
class ItemSignHome2Binding(root: View) : ItemSignHomeBinding(root)
