/*
 * Shows one video with its avatar, made-up counts, a comment dialog, link copying and sharing.
 * newInstance stores position and typeId as arguments, and the Koin view model receives them as
 * its state. The view model's videoData LiveData drives playback: the first value creates the
 * player, and later values only resume it. Lifecycle callbacks pause, resume and release whatever
 * player is attached to playerView. When AdOptionUtil.showAd() is true, sharing goes through a
 * countdown dialog and a reward ad before AppUtil.share.
 */
package com.pelletec.watchvideo.module.video

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.ahzy.common.util.AdOptionUtil
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.bean.CommnetBean
import com.pelletec.watchvideo.databinding.DialogCommentBinding
import com.pelletec.watchvideo.databinding.DialogShareBinding
import com.pelletec.watchvideo.databinding.ItemVideoPlayBinding
import com.pelletec.watchvideo.module.base.MYBaseFragment
import com.pelletec.watchvideo.util.AppUtil
import com.pelletec.watchvideo.util.createPlayer
import com.rainy.dialog.bindDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import statusbar.StatusBarUtil
import utils.ClipboardUtil
import ext.toast

class VideoDetailItemFragment : MYBaseFragment<ItemVideoPlayBinding, VideoDetailItemViewModel>() {
    companion object {
        fun newInstance(position: Int, typeId: String): VideoDetailItemFragment {
            val fragment = VideoDetailItemFragment()
            // These two keys are the fragment's only inputs, and they reach the view model through
            // the arguments bundle.
            fragment.arguments = bundleOf("position" to position, "typeId" to typeId)
            return fragment
        }
    }

    /**
     * requireArguments() throws if no arguments were set, so instances should come from
     * newInstance.
     */
    override val viewModel: VideoDetailItemViewModel by viewModel(state = { requireArguments() })

    override fun shouldShowToolbar(): Boolean = false

    fun onClickComment(v: View) {
        // The dialog takes 60% of the width and the full height, and its count and list read
        // viewModel.comments when it opens.
        bindDialog<DialogCommentBinding> {
            width(0.6f)
            height(1.0f)
            onGravity()
            layout(R.layout.dialog_comment)
            createBinding { binding, dialog ->
                binding.imgClose.setOnClickListener {
                    dialog?.dismiss()
                }
                binding.tvSize.text = viewModel.comments.size.toString()
                binding.recyclerView.linear().setup {
                    addType<CommnetBean>(R.layout.item_comment)
                }.models = viewModel.comments

            }
        }.show(requireActivity())
    }

    fun onClickCopyLink(v: View) {
        // This does nothing until videoData holds a value.
        viewModel.videoData.value?.let { ClipboardUtil.copy(it.url) }
    }

    fun onClickShare(v: View) {
        // This check guards the videoData.value!! reads in both share branches below.
        if (viewModel.videoData.value == null) {
            toast("获取视频链接错误，请稍后重试")
            return
        }
        if (AdOptionUtil.showAd()) {
            bindDialog<DialogShareBinding> {
                layout(R.layout.dialog_share)
                createBinding { binding, dialog ->
                    binding.lifecycleOwner = this@VideoDetailItemFragment
                    binding.viewModel = viewModel
                    // count keeps the countdown job so either close button can cancel it, which
                    // stops the reward ad and share from running.
                    var count: Job? = null
                    viewModel.spanCount.value = 3

                    binding.tvClose.setOnClickListener {
                        count?.cancel()
                        dialog?.dismiss()
                    }
                    binding.imgClose.setOnClickListener {
                        count?.cancel()
                        dialog?.dismiss()
                    }
                    //计时
                    count = lifecycleScope.launch {
                        if (viewModel.spanCount.value!! > 0) {
                            delay(1000)
                            while (true) {
                                viewModel.spanCount.value = viewModel.spanCount.value!! - 1
                                if (viewModel.spanCount.value!! <= 0) {
                                    break
                                }
                                delay(1000)
                            }
                        }
                        dialog?.dismiss()
                        // The share runs only in the reward ad's callback.
                        this@VideoDetailItemFragment.showRewardAd("home_reward") {
                            AppUtil.share(this@VideoDetailItemFragment.requireActivity(),viewModel.videoData.value!!.url,"分享","分享视频")
                        }

                    }
                }
            }.show(requireActivity())
        }else{
            AppUtil.share(requireActivity(),viewModel.videoData.value!!.url,"分享","分享视频")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here since this fragment created it.
        binding().playerView.player?.release()
    }

    override fun onPause() {
        super.onPause()
        (binding().playerView.player)?.pause()
    }

    override fun onResume() {
        super.onResume()
        (binding().playerView.player)?.play()
    }


    @UnstableApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.translucent(requireActivity())
        binding().lifecycleOwner = this
        binding().page = this
        binding().viewModel = viewModel
        // The avatar and counts are picked at random each time the view is created, so they change
        // when the view is recreated.
        binding().imgHead.setImageResource(viewModel.avatarIds.random())
        binding().tvLove.text = (1..100).random().toString() + "w"
        binding().tvComment.text = viewModel.comments.size.toString()
        binding().tvShare.text = (1..1000).random().toString()
        binding().tvPlay.text = (1..100).random().toString() + "w" + " 播放"
        viewModel.videoData.observe(viewLifecycleOwner, Observer {
            val url = it.url
            // Only the first value builds a player for its url. Later values call play on the
            // existing player, so a new url does not replace the media.
            if (binding().playerView.player == null) {
                binding().playerView.player = createPlayer(binding().lifecycleOwner!!, url)
            } else {
                (binding().playerView.player as ExoPlayer).play()
            }
        })
    }
}
