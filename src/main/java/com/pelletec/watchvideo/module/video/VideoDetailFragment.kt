/*
 * Hosts a ViewPager2 of video pages and runs a chain of reward dialogs around it. onResume reloads
 * the coin balance and the sign icon from shared preferences, while onViewCreated wires the
 * binding, builds the pager and may open the first dialog. Dialogs chain through one-second
 * coroutine delays: the new-user dialog leads to the money dialog, which leads to the seven-day
 * sign dialog while today's sign is still open. Rewards are posted as sticky CoinGainEvent events,
 * and the view model's isCanDIsmiss page counter reopens the first dialog after five page changes.
 */
package com.pelletec.watchvideo.module.video

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ahzy.common.util.AdConfigUtil
import com.ahzy.modulecommon.base.AdFlowFragmentAdapter
import com.ahzy.modulecommon.util.isVip
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.bean.SignBean
import com.pelletec.watchvideo.databinding.DialogHomeMoneyBinding
import com.pelletec.watchvideo.databinding.DialogHomeSign2Binding
import com.pelletec.watchvideo.databinding.DialogHomeSignBinding
import com.pelletec.watchvideo.databinding.DialogNewBinding
import com.pelletec.watchvideo.databinding.FragmentVideoDetailBinding
import com.pelletec.watchvideo.module.base.MYBaseFragment
import com.pelletec.watchvideo.module.wallet.withdrawal.WithDrawalFragment
import com.pelletec.watchvideo.util.AppUtil
import com.rainy.dialog.bindDialog
import com.umeng.socialize.utils.DeviceConfig
import event.CoinGainEvent
import event.RefreshEvent
import ext.getSpBoolean
import ext.getSpInt
import ext.putSp
import ext.toast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import statusbar.StatusBarUtil
import org.greenrobot.eventbus.EventBus

class VideoDetailFragment : MYBaseFragment<FragmentVideoDetailBinding, VideoDetailViewModel>() {

    // 由本 Fragment 持有，状态取自 Activity 的 intent extras
    override val viewModel: VideoDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The second argument supplies the model's initial state from the activity intent, falling
        // back to an empty Bundle so a missing extras object still builds the model;
        // LazyThreadSafetyMode.NONE skips locking, so first access must stay on the main thread.
        getViewModel(
            null,
            { requireActivity().intent.extras ?: bundleOf() },
            { ViewModelOwner.from(this, this) },
            VideoDetailViewModel::class,
            null
        )
    }
    override val isAdEnabled = false


    /**
     * Runs on every return to the screen, so the balance and the sign icon pick up changes made
     * while it was hidden.
     */
    override fun onResume() {
        super.onResume()
        binding.tvGoldCoin.text = getSpInt("sp_gold_coin").toString()
        // Coins are shown at 1000 per unit, as everywhere else, so 12345 coins reads "12.35". String.format uses the
        // default locale, so the decimal separator can differ.
        binding.tvMoney.text = String.format("%.2f", getSpInt("sp_gold_coin")!! / 1000.0)
        // The sp_is_nextday5 flag is consumed once: when set, it is cleared together with
        // sp_is_sign, so the sign icon below turns visible again.
        val isNextDay = getSpBoolean("sp_is_nextday5")!!
        if (isNextDay) {
            putSp("sp_is_nextday5", false)
            putSp("sp_is_sign", false)
        }
        binding.imgSign.visibility = if (getSpBoolean("sp_is_sign")!!) View.GONE else View.VISIBLE
        // Nothing in this class makes layout2 visible again, so the hide lasts for this view.
        if (!AdConfigUtil.isShowAds()) {
            binding.layout2.visibility = View.GONE
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lifecycle owner lets the layout observe the view model's LiveData, and page lets the
        // layout call this fragment's public click methods.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.page = this
        binding.viewModel = viewModel
        StatusBarUtil.translucent(requireActivity())
        if (AdConfigUtil.isShowAds()) {
            showNewDialog()
        }
        showInterstitialAd("inter_home") {

        }
        // Each page selection adds one to the counter; from 5 upward every further change reopens
        // the new-user dialog until a rewarded watch in the money dialog resets it to 0. LiveData
        // also delivers the current value on registration, so a count already at 5 or more reopens
        // it at once.
        viewModel.isCanDIsmiss.observe(viewLifecycleOwner) {
            if (viewModel.isCanDIsmiss.value!! >= 5 && AdConfigUtil.isShowAds()) {
                showNewDialog()
            }
        }
        // Returning here leaves the pager without an adapter, so no pages appear, though the
        // dialogs and interstitial above were already requested.
        if (!DeviceConfig.isNetworkAvailable(requireActivity())) {
            toast("网络不可用,请先连接网络")
            return
        }

        val videoIdArray = arrayOf(
            "315893",
            "315897",
            "315869",
            "318037",
            "315865",
            "314717",
        )

        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return viewModel.getPageSize()
            }

            override fun createFragment(position: Int): Fragment {

                // createFragment runs whenever the state adapter needs a fresh page, so each
                // creation draws a random id from the six and a page rebuilt later may play a
                // different video.
                return VideoDetailItemFragment.newInstance(position, videoIdArray.random())
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This position comes from adFlowAdapter, whose positions include ad slots, while
                // the restore below passes currentIndex back to the pager as it is.
                viewModel.currentIndex.value = position
                // The !! requires isCanDIsmiss to hold a value before the first page is selected.
                viewModel.isCanDIsmiss.value = viewModel.isCanDIsmiss.value!! + 1
            }
        })
        // The content adapter is wrapped so ad pages can be mixed in; the lambda allows them only
        // for non-VIP users while the named ad switch is on.
        val adFlowAdapter = AdFlowFragmentAdapter(this, "YOUR_PLACEMENT_ID", 10,
            adapter,
            {
                !isVip() && AdConfigUtil.isShowAd("is_show_ad_on_video_interstitial")
            }
        )

        binding.viewPager.adapter = adFlowAdapter

        // Without animation, the pager reopens on the stored pager position.
        binding.viewPager.setCurrentItem(
            viewModel.currentIndex.value!!, false
        )

    }

    fun onMoneyClick(view: View){

        // The first callback shows a reward ad and opens the withdrawal screen when it finishes;
        // the second only shows an interstitial.
        AppUtil.showHomeAd(requireActivity(),{
            showRewardAd("home_reward"){
                WithDrawalFragment.start(requireActivity())
            }

        },{
            showInterstitialAd("inter_home"){

            }
        })
    }
    fun onEventClick(view: View){
        // Posted as a plain, non-sticky event, so only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(RefreshEvent(1))
    }
    fun onNewClick(view: View){
        showNewDialog()
    }
    private fun showNewDialog() {
        bindDialog<DialogNewBinding>(){
            // The amount is in thousandths and inclusive at both ends, so it shows 5.00 to 10.00;
            // for example 7350 displays "7.35" and the same 7350 is posted in the CoinGainEvent.
            val randomMoney = (5000..10000).random()
            layoutRes = R.layout.dialog_new
            outside = false
            canceledCancel = false
            renderListener = { binding, dialog ->
                binding.tvMoney.text = String.format("%.2f", randomMoney/1000.0)
                binding.btnGet.setOnClickListener {
                    showRewardAd("home_reward"){
                        // Sticky so a subscriber registering later still receives the latest
                        // grant.
                        EventBus.getDefault().postSticky(CoinGainEvent(randomMoney))
                        this@bindDialog.toast("恭喜你获得" + String.format("%.2f", randomMoney/1000.0) + "元")
                    }
                }
                binding.imgClose.setOnClickListener {
                    // Closing chains to the money dialog after one second; the coroutine runs in
                    // the fragment's lifecycleScope, so it is cancelled if the fragment is
                    // destroyed first.
                    dialog?.dismiss()
                    this@VideoDetailFragment.lifecycleScope.launch {

                        delay(1000)
                        showMoneyDialog()
                    }

                }
            }
        }.show(requireActivity())
    }


    private fun showMoneyDialog() {
        bindDialog<DialogHomeMoneyBinding> {
            // Drawn once per dialog, so each money dialog offers a fresh amount in the same 5.00
            // to 10.00 range.
            val randomMoney = (5000..10000).random()
            layoutRes = R.layout.dialog_home_money
            outside = false
            canceledCancel = false
            renderListener = { binding, dialog ->
                binding.imgClose.setOnClickListener {
                    dialog?.dismiss()
                    //今天还可以签到时，延迟弹出签到弹窗
                    if (this@bindDialog.getSpBoolean("sp_is_nextday6")!!){
                        this@VideoDetailFragment.lifecycleScope.launch {
                            delay(1000)
                            showSignDialog()
                        }
                    }
                }
                binding.btnWatch.setOnClickListener {
                    showRewardAd("home_reward"){
                        // Resetting the counter to 0 restarts the five-page countdown before the
                        // new-user dialog reappears.
                        viewModel.isCanDIsmiss.value = 0
                        EventBus.getDefault().postSticky(CoinGainEvent(randomMoney))
                        this@bindDialog.toast("恭喜你获得" + String.format("%.2f", randomMoney/1000.0) + "元")
                        // Dismissed only after the reward callback, so backing out of the ad
                        // leaves the dialog open.
                        dialog?.dismiss()
                    }
                }
            }
        }.show(requireActivity())
    }
    /**
     * currentPosition is the index of the next day to sign, from 0 to 7, where 7 means all seven
     * days are done.
     */
    private fun showSignDialog() {
        //判断位置
        if (viewModel.currentPosition.value == 7){
            // At 7 the cycle restarts: the stored position returns to 0 and each day's
            // sp_home_already flag is cleared and copied onto its SignBean, so the grid shows
            // every day unsigned.
            putSp("sp_home_position", 0)
            viewModel.currentPosition.value = getSpInt("sp_home_position")
            viewModel.signList.forEachIndexed { index, signBean ->
                putSp("sp_home_already" + index, false)
                signBean.already = getSpBoolean("sp_home_already" + index)!!
            }
        }
        bindDialog<DialogHomeSignBinding> {
            layoutRes = R.layout.dialog_home_sign
            outside = false
            canceledCancel = false
            renderListener = { binding, dialog ->
                binding.imgClose.setOnClickListener {
                    // While today's sign is still open, closing swaps this dialog for a second
                    // sign dialog with the same sign logic; once signed, close only dismisses.
                    if (this@bindDialog.getSpBoolean("sp_is_nextday6")!!){
                        dialog?.dismiss()
                        bindDialog<DialogHomeSign2Binding> {
                            layoutRes = R.layout.dialog_home_sign2
                            outside = false
                            canceledCancel = false
                            // binding and dialog here shadow the outer ones, so the sign button
                            // below refreshes the second dialog's grid.
                            renderListener = { binding, dialog ->
                                binding.imgClose.setOnClickListener { dialog?.dismiss() }
                                binding.btnSign.setOnClickListener {
                                    if (this@bindDialog.getSpBoolean("sp_is_nextday6")!!){
                                        // Only positions 0 to 6 can be signed; at 7 a toast
                                        // reports that all seven days are signed.
                                        if (viewModel.currentPosition.value != 7){
                                            showRewardAd("sign_reward"){
                                                //点击了观看视频
                                                viewModel.currentPosition.value?.let {position ->
                                                    try {
                                                        //拿到当前点击的内容,处理后刷新recyclerview
                                                        this@bindDialog.putSp("sp_is_nextday6",false)
                                                        // The day is written to preferences first and then
                                                        // read back into its SignBean before the row
                                                        // refresh, so the grid shows the stored state.
                                                        this@bindDialog.putSp(
                                                            String.format("%s%d","sp_home_already",position),
                                                            true
                                                            )
                                                        // signList[position] throws when the list has no
                                                        // such index; the catch prints it and the coin grant
                                                        // below is skipped.
                                                        val signBean = viewModel.signList[position]
                                                        signBean.already = this@bindDialog.getSpBoolean(String.format("%s%d","sp_home_already",position)) ?: false
                                                        binding.recyclerView.adapter?.notifyItemChanged(position)
                                                        // signBean.cion is the day's own amount, formatted
                                                        // for the toast by AppUtil.formatMoney.
                                                        EventBus.getDefault().postSticky(CoinGainEvent(signBean.cion))
                                                        this@bindDialog.toast("恭喜你获得" + AppUtil.formatMoney(signBean.cion) + "元")
                                                        // Signing at position 2 stores 3, so the next sign
                                                        // targets index 3; signing at 6 stores 7, which
                                                        // makes the next showSignDialog call reset the
                                                        // cycle.
                                                        this@bindDialog.putSp(
                                                            "sp_home_position",
                                                            position + 1
                                                            )
                                                        val i = position + 1
                                                        // postValue applies the change later on the main
                                                        // thread, so currentPosition keeps its old value
                                                        // until then.
                                                        viewModel.currentPosition.postValue(i)
                                                    }catch (e:Exception){
                                                        e.printStackTrace()
                                                    }

                                                }
                                            }
                                        }else{
                                            this@bindDialog.toast("已经签到7天啦")
                                        }
                                    }else{
                                        // sp_is_nextday6 is false once today's sign has been
                                        // granted, so later taps only get this toast.
                                        this@bindDialog.toast("今天已经签到过啦，明天再来吧")
                                    }

                                }
                                binding.recyclerView.grid(4).setup {
                                    addType<SignBean>(R.layout.item_sign_home2)
                                }.models = viewModel.signList
                            }

                        }.show(this@bindDialog.requireActivity())
                    }else{
                        dialog?.dismiss()
                    }
                }
                binding.btnSign.setOnClickListener {
                    // Same checks and order as the second dialog's sign button, but acting on this
                    // dialog's grid.
                    if (this@bindDialog.getSpBoolean("sp_is_nextday6")!!){
                        if (viewModel.currentPosition.value != 7){
                            showRewardAd("sign_reward"){
                                //点击了观看视频
                                viewModel.currentPosition.value?.let {position ->
                                    try {
                                        //拿到当前点击的内容,处理后刷新recyclerview
                                        this@bindDialog.putSp("sp_is_nextday6",false)
                                        this@bindDialog.putSp(
                                            String.format("%s%d","sp_home_already",position),
                                            true
                                        )
                                        val signBean = viewModel.signList[position]
                                        signBean.already = this@bindDialog.getSpBoolean(String.format("%s%d","sp_home_already",position)) ?: false
                                        binding.recyclerView.adapter?.notifyItemChanged(position)
                                        EventBus.getDefault().postSticky(CoinGainEvent(signBean.cion))
                                        this@bindDialog.toast("恭喜你获得" + AppUtil.formatMoney(signBean.cion) + "元")
                                        this@bindDialog.putSp(
                                            "sp_home_position",
                                            position + 1
                                        )
                                        val i = position + 1
                                        viewModel.currentPosition.postValue(i)
                                    }catch (e:Exception){
                                        e.printStackTrace()
                                    }

                                }
                            }
                        }else{
                            this@bindDialog.toast("已经签到7天啦")
                        }

                    }else{
                        this@bindDialog.toast("今天已经签到过啦，明天再来吧")
                    }
                }
                val adapter = binding.recyclerView.grid(4).setup {
                    addType<SignBean>(R.layout.item_sign_home)
                }
                adapter.models = viewModel.signList
            }
        }.show(requireActivity())
    }

}
