/*
 * Runs the splash screen on top of the base splash activity. It names the interstitial and reward
 * placements to preload and the splash ad placement. While loading, it copies the base class's
 * load progress into a progress bar and label every 80 ms. When the base class calls toNextPage, a
 * stored boolean flag selects the intro page or the main activity. The timer task force-unwraps
 * both views, so onCreate must find them before the base class calls onStartLoad.
 */
package com.pelletec.watchvideo.module.splash

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.ahzy.common.module.AhzySplashActivity
import com.ahzy.topon.TopOnGlobalCallBack
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.module.main.MainActivity
import ext.getSpBoolean
import ext.putSp
import statusbar.StatusBarUtil
import java.util.Timer
import java.util.TimerTask

class SplashActivity : AhzySplashActivity() {

    /**
     * Each entry pairs an array of placement ids with its ad type; the interstitial id is the same
     * one that IntroFragment shows.
     */
    override fun getPreloadAdList(): List<PreloadAdInfo> {
        return listOf(
            PreloadAdInfo(arrayOf("YOUR_INTERSTITIAL_PLACEMENT_ID"), TopOnGlobalCallBack.AdType.INTERSTITIAL,),

            PreloadAdInfo(arrayOf("YOUR_REWARD_PLACEMENT_ID"), TopOnGlobalCallBack.AdType.REWARD ),

            )
    }
    override fun getSplashAdId(): String {
        return "YOUR_SPLASH_PLACEMENT_ID"
    }

    // 定义一个变量用于保存进度条和文本的引用
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    // 添加一个Timer，用于定时刷新进度显示
    private val timer = Timer()

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    // 定时更新进度
    private var progressTask: TimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                updateProgress()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.translucent(this)
        StatusBarUtil.setStatusBarLightMode(this)

        // 初始化进度条和文本
        progressBar = findViewById(R.id.progress_bar)
        progressText = findViewById(R.id.tv_pb)
    }

    override fun onStartLoad() {
        super.onStartLoad()
        // Runs at once and then every 80 ms until onDestroy cancels it; a TimerTask can be
        // scheduled only once, so a second call would throw IllegalStateException.
        timer.schedule(progressTask, 0, 80)
    }

    // 跳转主页面或引导页
    override fun toNextPage() {
        // When the flag reads false, the flag is saved as true before the intro opens, so every
        // later launch goes straight to the main activity.
        val isFirstLaunch = getSpBoolean(IntroFragment.GUIDE_SHOW_KEY)
        if (!isFirstLaunch) {
            putSp(IntroFragment.GUIDE_SHOW_KEY, true)
            IntroFragment.start(this)
        } else {
            MainActivity.start(this) // 直接跳转主界面
        }
    }

    // 更新进度条和文本
    private fun updateProgress() {
        // Both the LiveData value and the views are force-unwrapped, so a null progress or an
        // unfound view throws here.
        progressBar!!.progress = getLoadProgress().value!!

        progressText!!.text = "资源加载中，${getLoadProgress().value}%"
    }

    // 确保在Activity销毁时停止更新进度
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer and the task stops further scheduled progress updates once the
        // activity is destroyed.
        timer.cancel()
        progressTask.cancel()
    }
}
