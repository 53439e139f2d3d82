/*
 * Makes a looping ExoPlayer for one video URL, built on App.instance; nothing here releases it.
 */
package com.pelletec.watchvideo.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.pelletec.watchvideo.App

/** An ExoPlayer looping [url], playing at once when [owner] is resumed. */
fun createPlayer(owner: LifecycleOwner, url: String): ExoPlayer = ExoPlayer.Builder(App.instance).build().apply {
    setMediaItem(MediaItem.fromUri(url))
    repeatMode = Player.REPEAT_MODE_ONE
    // Starts at once only if owner is already resumed; otherwise it stays paused until
    // playWhenReady is set.
    playWhenReady = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    prepare()
}
