/*
 * Plain data carried between the API, the ViewModels and the item bindings, which render each bean
 * in setVariable.
 */
package com.pelletec.watchvideo.data.bean

import java.io.Serializable

/** One day of a sign-in calendar: its coins and whether it is signed. */
data class SignBean(val day: Int, val cion: Int, var already: Boolean)

/** A task of the task pages: done `count` times it pays `coin` once. */
data class TaskBean(val title: String, val coin: Int, val count: Int, var progress: Int, var isReceive: Boolean)

/**
 * avatar is a drawable resource id: ItemCommentBinding passes it to setImageResource.
 */
data class CommnetBean(val avatar: Int, val nickname: String, val text: String, val time: String)

data class VideoBean(val id: String, val typeId: String, val title: String, val url: String) : Serializable
