// Stand-in for the maker's SDK native ad helper (no ad network here): fills the container with a placeholder.
package com.ahzy.topon.module.nativee

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

class NativeAdHelper2(private val activity: Activity) {
    fun showAd(adId: String, container: ViewGroup) {
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = "广告 $adId"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.GRAY)
        }, ViewGroup.LayoutParams.MATCH_PARENT, 200)
    }
}
