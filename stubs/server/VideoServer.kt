// Stand-in for the video API server (not reachable here): the JDK's HTTP server answering
// GET /video/list?typeId=&page=&size= (page counts from 0; no typeId: every type) with
// {"data": {"total": N, "data": [{id, typeId, title, url}]}} from a tab-separated data file (typeId, id, title).
// Start it: mvn -q compile exec:java -Dexec.mainClass=server.VideoServer [-Dexec.args="PORT"]
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class VideoServer(port: Int = 8090, dataFile: File = File("stubs/server/videos.tsv")) {
    private val videos = dataFile.readLines().filter { it.isNotBlank() }.map { it.split("\t") }
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port get() = http.address.port

    init {
        http.createContext("/video/list") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val typeId = query["typeId"].orEmpty()
            val page = query["page"]?.toIntOrNull() ?: 0
            val size = query["size"]?.toIntOrNull() ?: 10
            val matching = videos.filter { typeId.isEmpty() || it[0] == typeId }
            val items = matching.drop(page * size).take(size).map { (type, id, title) ->
                mapOf("id" to id, "typeId" to type, "title" to title, "url" to "http://127.0.0.1:${this@VideoServer.port}/media/$id.mp4")
            }
            val body = Gson().toJson(mapOf("data" to mapOf("total" to matching.size, "data" to items))).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = VideoServer(args.firstOrNull()?.toInt() ?: 8090).start()
            println("video server on http://127.0.0.1:${server.port}/")
        }
    }
}
