/*
 * Holds wallet state for the screen: coin, watch-video, watch-ad and position values read from
 * shared preferences at creation, plus a 30-day sign-in list. It reports itself for EventBus
 * registration and hands each received CoinGainEvent's type to the listener set by setAction, then
 * removes that event's sticky copy.
 */
package com.pelletec.watchvideo.module.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelletec.watchvideo.data.bean.SignBean
import com.pelletec.watchvideo.module.base.MYBaseViewModel
import event.CoinGainEvent
import ext.getSpBoolean
import ext.getSpInt
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import logging.Logger

class WalleViewModel(app: Application) : MYBaseViewModel(app) {

    val goldCoin = MutableLiveData(app.getSpInt("sp_gold_coin", 0))
    val watchVideo = MutableLiveData(app.getSpInt("sp_watch_video", 0))
    val watchAd = MutableLiveData(app.getSpInt("sp_watch_ad", 0))
    var signCoinTotal = 50
    /**
     * Day d's reward is 50 + 50 × d, because signCoinTotal grows by 50 before each entry: day 1
     * gets 100 and day 30 gets 1550. Its signed flag comes from the key sp_already with the index
     * d − 1.
     */
    var signList: ArrayList<SignBean> = ArrayList<SignBean>().apply {
        for (day in 1..30) {
            signCoinTotal += 50
            add(SignBean(day, signCoinTotal, app.getSpBoolean("sp_already" + (day - 1), false)))
        }
    }

    // 当前位置
    var position = MutableLiveData(app.getSpInt("sp_position", 0))

    // 是否签到
    var signedToday = MutableLiveData(false)

    private var actionListener: OnGoldCoinChangeListener? = null

    fun setAction(action: OnGoldCoinChangeListener) {
        actionListener = action
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun changeGoldCoinEvent(changeGoldCoinEvent: CoinGainEvent) {
        Logger.log("changeGoldCoinEvent, changeGoldCoinEvent: $changeGoldCoinEvent")
        // When no listener has been set yet, nothing is called, yet the sticky event is still
        // removed below.
        actionListener?.onGoldCoinChanged(changeGoldCoinEvent.type)
        // Credited once: a ledger registered later (a new main page) must not take it again.
        EventBus.getDefault().removeStickyEvent(changeGoldCoinEvent)
    }

    override fun isRegisterEventBus(): Boolean = true

    interface OnGoldCoinChangeListener {
        fun onGoldCoinChanged(type: Int)
    }

}
