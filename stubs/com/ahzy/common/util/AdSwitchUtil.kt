// Stand-in for the maker's SDK ad switches (served remotely there): one store, every switch open unless a test closes it.
package com.ahzy.common.util

object AdSwitchUtil {
    val closed = mutableSetOf<String>()

    fun isOpen(key: String) = key !in closed
}

object AdConfigUtil {
    fun isShowAds() = AdSwitchUtil.isOpen("show_ads")

    fun isShowAd(key: String) = isShowAds() && AdSwitchUtil.isOpen(key)
}

object AdOptionUtil {
    fun showAd() = AdSwitchUtil.isOpen("ad_option")

    fun isShowAd() = showAd()
}
