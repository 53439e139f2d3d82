// Stand-in for the maker's SDK ad-network callback: only its ad types are used.
package com.ahzy.topon

object TopOnGlobalCallBack {
    enum class AdType { INTERSTITIAL, REWARD }
}
