/*
 * Tests one video page, the first VideoDetailItemFragment inside the feed, with show_ads closed
 * before launch. open() waits for the view model's video unless loaded is false. sharedText()
 * reads EXTRA_TEXT from the Intent wrapped in EXTRA_INTENT of the next started activity, which is
 * where a chooser carries the Intent being shared.
 */
package com.pelletec.watchvideo.module.video

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.ahzy.common.util.AdSwitchUtil
import com.pelletec.watchvideo.AppTest
import com.pelletec.watchvideo.R
import com.pelletec.watchvideo.data.source.RingtoneHomeDataSource
import com.pelletec.watchvideo.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

class VideoPageTest : AppTest() {
    private lateinit var main: MainActivity

    private fun open(loaded: Boolean = true): VideoDetailItemFragment {
        AdSwitchUtil.closed += "show_ads"
        main = launch(MainActivity::class.java)
        val page = main.page<VideoDetailFragment>().childFragmentManager.fragments.filterIsInstance<VideoDetailItemFragment>().first()
        waitFor { !loaded || page.viewModel.videoData.value != null }
        return page
    }

    private fun sharedText() = shadowOf(app).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun thePageLoadsItsVideoOfItsTypeFromTheApiAndPlaysIt() {
        val page = open()
        val video = page.viewModel.videoData.value!!
        assertEquals(page.requireArguments().getString("typeId"), video.typeId)
        assertEquals(video.title, text(page.requireView(), R.id.tv_title))
        val player = page.requireView().find<PlayerView>(R.id.player_view).player!!
        // The player's current item is the video's own URL, and it is set to play as soon as it is
        // ready.
        assertEquals(video.url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
    }

    @Test
    fun aPageStaysEmptyWhenTheApiCannotBeReached() {
        // Replaces the data source with one aimed at port 1 on the local host, so its requests
        // cannot reach the API.
        loadKoinModules(module(override = true) { single { RingtoneHomeDataSource("http://127.0.0.1:1/") } })
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Exceptions thrown on this thread are collected instead of failing the run, so the test
        // can require there were none. The old handler is restored before asserting.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        val page = open(loaded = false)
        // Twenty-five rounds of idling with 20 ms sleeps, about half a second, give the failing
        // requests time to finish.
        repeat(25) { idle(); Thread.sleep(20) }
        thread.uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(page.viewModel.videoData.value)
    }

    @Test
    fun commentsListEveryGeneratedComment() {
        val page = open()
        page.onClickComment(page.requireView())
        idle()
        val dialog = dialogView(main)
        assertEquals(page.viewModel.comments.size.toString(), text(dialog, R.id.tv_size))
        // The size label and the list both match the number of comments in the view model.
        assertEquals(page.viewModel.comments.size, dialog.find<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        dialog.find<View>(R.id.img_close).performClick()
        idle()
        assertEquals(emptyList<Any>(), dialogs(main))
    }

    @Test
    fun shareCountsDownThenSharesTheUrlAfterAnAd() {
        val page = open()
        page.onClickShare(page.requireView())
        idle()
        // The countdown starts at 3 and drops by one each second. After 3 seconds in all the ad
        // plays and the video URL is shared.
        assertEquals("3", text(dialogView(main), R.id.tv_count))
        idle(1000)
        assertEquals("2", text(dialogView(main), R.id.tv_count))
        idle(2000)
        playAd()
        assertEquals(page.viewModel.videoData.value!!.url, sharedText())
        page.onClickShare(page.requireView())
        idle()
        dialogView(main).find<View>(R.id.tv_close).performClick()
        // Closing the dialog and letting the countdown's time pass shares nothing.
        idle(5000)
        assertNull(sharedText())
        AdSwitchUtil.closed += "ad_option"
        page.onClickShare(page.requireView())
        // With ad_option closed, sharing happens at once, with no idle or ad needed.
        assertEquals(page.viewModel.videoData.value!!.url, sharedText())
        // no video yet
        page.viewModel.videoData.removeObservers(page.viewLifecycleOwner)
        // Observers are removed before the video is nulled, so only onClickShare sees null and
        // answers with a toast.
        page.viewModel.videoData.value = null
        page.onClickShare(page.requireView())
        assertEquals("获取视频链接错误，请稍后重试", toast())
    }

    @Test
    fun copyLinkPutsTheUrlOnTheClipboard() {
        val page = open()
        page.onClickCopyLink(page.requireView())
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(page.viewModel.videoData.value!!.url, clip.getItemAt(0).text)
    }
}
