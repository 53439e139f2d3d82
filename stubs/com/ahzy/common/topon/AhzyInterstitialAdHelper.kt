// Stand-in for the maker's SDK ad helpers (no ad network here): a placeholder "ad" shows for a second, then calls back.
package com.ahzy.common.topon

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import com.ahzy.common.util.AdSwitchUtil

object AhzyInterstitialAdHelper {
    fun showAd(
        activity: Activity, adId: String, adSwitch: String,
        onLoaded: () -> Unit, onFailed: () -> Unit, mAdCallbackClosed: () -> Unit
    ) {
        if (!AdSwitchUtil.isOpen(adSwitch)) return onFailed()
        onLoaded()
        showPlaceholderAd(activity, adId) { mAdCallbackClosed() }
    }
}

object AhzyRewardAdHelper {
    /** The reward is granted once the ad has played to its end; with the switch closed, at once. */
    fun showAd(activity: Activity, adId: String, adSwitch: String, onReward: () -> Unit) {
        if (!AdSwitchUtil.isOpen(adSwitch)) return onReward()
        showPlaceholderAd(activity, adId) { played -> if (played) onReward() }
    }
}

private fun showPlaceholderAd(activity: Activity, adId: String, onEnd: (played: Boolean) -> Unit) {
    var played = false
    val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    dialog.setContentView(TextView(activity).apply {
        text = "广告 $adId"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    })
    dialog.setOnDismissListener { onEnd(played) }
    dialog.show()
    Handler(Looper.getMainLooper()).postDelayed({
        played = true
        if (dialog.isShowing) dialog.dismiss()
    }, 1000)
}
