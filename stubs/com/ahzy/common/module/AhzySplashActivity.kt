// Stand-in for the maker's SDK splash page: shows the layout, "loads" the ads (progress 0..100 on the main looper), then moves on.
package com.ahzy.common.module

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ahzy.topon.TopOnGlobalCallBack
import logging.Logger

abstract class AhzySplashActivity : FragmentActivity() {
    class PreloadAdInfo(val adIds: Array<String>, val adType: TopOnGlobalCallBack.AdType)

    private val loadProgress = MutableLiveData(0)
    private val handler = Handler(Looper.getMainLooper())

    abstract fun getLayoutId(): Int
    abstract fun getSplashAdId(): String
    open fun getPreloadAdList(): List<PreloadAdInfo> = emptyList()
    open fun onStartLoad() {}
    abstract fun toNextPage()
    fun getLoadProgress(): LiveData<Int> = loadProgress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        getPreloadAdList().forEach { Logger.log("preload ${it.adType}: ${it.adIds.joinToString()}") }
        Logger.log("splash ad: ${getSplashAdId()}")
        onStartLoad()
        handler.postDelayed(::step, 100)
    }

    private fun step() {
        loadProgress.value = loadProgress.value!! + 10
        if (loadProgress.value!! < 100) {
            handler.postDelayed(::step, 100)
        } else {
            toNextPage()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
