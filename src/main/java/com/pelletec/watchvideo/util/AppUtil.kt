/*
 * Shared helpers: the ad gate, the share sheet, coin-to-money text, and the day check that raises
 * once-a-day flags in preferences through App.instance.
 */
package com.pelletec.watchvideo.util

import android.app.Activity
import android.content.Intent
import com.ahzy.common.util.AdConfigUtil
import com.pelletec.watchvideo.App
import ext.getSpInt
import ext.putSp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppUtil {
    /** The once-a-day flags that the pages read: daily tasks (1, per task page), wallet sign-in (3), withdrawal (4), feed sign icon (5), home sign-in (6). */
    private val nextDayFlags = listOf("sp_is_nextday1", "sp_is_nextday1_new", "sp_is_nextday1_honor",
        "sp_is_nextday3", "sp_is_nextday4", "sp_is_nextday5", "sp_is_nextday6")

    /** With ads on, [callback] (a reward ad comes first); else [noAdCallback]. */
    fun showHomeAd(activity: Activity, callback: () -> Unit, noAdCallback: () -> Unit) =
        if (AdConfigUtil.isShowAds()) callback() else noAdCallback()

    /**
     * Sends text as plain text through the system chooser titled title.
     */
    fun share(activity: Activity, text: String, title: String, subject: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject)
        activity.startActivity(Intent.createChooser(send, title))
    }

    /** Coins as money: 1000 coins are 1 yuan. */
    fun formatMoney(cion: Int) = String.format("%.2f", cion / 1000.0)

    /**
     * The date as an eight-digit yyyyMMdd number, which changes once a day at local midnight.
     */
    fun getToday() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()).toInt()

    fun isNewDay() = App.instance.getSpInt("last_launch_day") != getToday()

    /** On a new day (the first run included) raises every once-a-day flag; true when it did. */
    fun checkStatus(): Boolean {
        // A stored day equal to today means the flags were already raised, so a flag that a page
        // cleared stays cleared until the next day.
        if (App.instance.getSpInt("status_day") == getToday()) return false
        App.instance.putSp("status_day", getToday())
        nextDayFlags.forEach { App.instance.putSp(it, true) }
        return true
    }
}
