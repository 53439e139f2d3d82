/*
 * Builds a Retrofit client whose Gson converter maps the list endpoint's JSON onto PageResponse,
 * and turns its pages into a cold Flow: nothing is requested until collection, and each collection
 * starts again at page 0.
 */
package com.pelletec.watchvideo.data.source

import com.pelletec.watchvideo.data.bean.VideoBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

class PageResponse(val data: PageData)

class PageData(val total: Int, val data: List<VideoBean>)

interface VideoApi {
    /** Page [page] (from 0) of [size] videos of type [typeId] (empty: every type). */
    @GET("video/list")
    suspend fun fetchPage(@Query("typeId") typeId: String, @Query("page") page: Int, @Query("size") size: Int = 10): PageResponse
}

/** The video API at [baseUrl] (the api_base_url setting). */
class RingtoneHomeDataSource(baseUrl: String) {
    val api: VideoApi = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(VideoApi::class.java)

    /** The pages of the video list, in order, fetched as they are collected. */
    fun getTypePageSource(typeId: String = "", size: Int = 10): Flow<List<VideoBean>> = flow {
        var page = 0
        do {
            // page++ requests the current page and then advances, so the loop test compares the
            // pages already fetched with total. With total 25 and size 10, pages 0, 1 and 2 are
            // fetched and 30 < 25 stops the loop; a total of 0 still costs one request.
            val reply = api.fetchPage(typeId, page++, size).data
            emit(reply.data)
        } while (page * size < reply.total)
    }
}
