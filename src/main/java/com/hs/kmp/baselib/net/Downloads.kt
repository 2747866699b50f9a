/*
 * Downloads a URL by streaming the response body to disk through one lazily created Ktor client
 * that has 60-second timeouts and follows redirects. start() sends a GET and fails on a
 * non-success status. It copies the body channel into the path from FileStorage.getTempDataPath()
 * chunk by chunk, logging progress in 20% steps. When destPath is given, it creates the parent
 * directories and atomically moves the file there. It returns destPath, or the temp path when
 * destPath is null.
 */
package com.hs.kmp.baselib.net

import com.hs.kmp.baselib.FileStorage.FileStorage
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.config.HSHttpConfig
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.request.request
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.isEmpty
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.readRemaining
import kotlin.math.floor
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

/**
 * 使用Ktor + Okio的文件下载工具
 *
 * 功能特点：
 * 1. 流式下载：低内存占用，适合大文件
 * 2. 下载进度日志
 */
object Downloads {
    /**
     * Built on the first read of client and reused by every later download. The 60000 ms goes both
     * into the engine config and into the HttpTimeout plugin.
     */
    private val clientLazy: HttpClient by lazy { createClient() }

    private fun createClient(): HttpClient = HttpClient(httpClientEngine(HSHttpConfig(60000L))) {
        configureClient(60000L)
    }

    val client: HttpClient get() = clientLazy

    private fun HttpClientConfig<*>.configureClient(requestTimeout: Long) {
        followRedirects = true
        install(HttpTimeout) {
            configureTimeout(requestTimeout)
        }
    }

    private fun HttpTimeoutConfig.configureTimeout(requestTimeout: Long) {
        this.requestTimeoutMillis = requestTimeout
        this.connectTimeoutMillis = requestTimeout
        this.socketTimeoutMillis = requestTimeout
    }

    /**
     * 下载文件到使用指定名字的指定目录
     * @param url 要下载的文件URL
     * @param destPath 文件保存路径
     * @return 下载后的Path对象
     */
    suspend fun start(url: String, destPath: Path?): Path {
        HSKLog.debug("Downloads", "开始下载: $url")
        val fileSystem = FileSystem.SYSTEM

        // With prepareRequest/execute the response stays open only inside the block, so the body
        // is fully read and the file moved before the block returns.
        return client.prepareRequest {
            url(url)
            method = HttpMethod.Get
        }.execute { response ->
        if (!response.status.isSuccess()) error("下载失败: ${response.status}")

        // 获取文件总大小
        val contentLength = response.headers["Content-Length"]?.toLong() ?: -1

        // 获取响应字节通道
        val channel: ByteReadChannel = response.body()

        // This path is itself the file that gets written; no new file name is created under it.
        val tempDir = FileStorage.getTempDataPath().toPath()

        // 创建临时文件
        val tempPath = tempDir
            .also {
                // sink() creates or truncates the file. use() closes the buffered sink after the
                // loop, flushing all bytes before the move below.
                fileSystem.sink(it)
                    .buffer().use { sink ->
                        var totalBytesRead = 0L
                        var lastPercent = 0
                        // 读取通道并写入文件
                        while (!channel.isClosedForRead) {
                            // Reads up to 4096 bytes at a time; the inner loop drains that packet
                            // before the channel is polled again.
                            val buffer = channel.readRemaining(4096)

                            while (!buffer.isEmpty) {
                                val bytesArray = buffer.readBytes()
                                sink.write(bytesArray)

                                // 更新进度
                                totalBytesRead += bytesArray.size
                                if (contentLength != -1L) {
                                    // Without a Content-Length header, contentLength is -1 and no
                                    // progress is logged. Example with 5,000 bytes: after 1,100
                                    // bytes, floor(22.0) = 22 and nothing is logged; at exactly
                                    // 1,000 bytes it is 20, which logs once and sets lastPercent.
                                    // 0% is never logged, and a step passed over between chunks is
                                    // skipped.
                                    val percent =
                                        floor((totalBytesRead.toFloat() / contentLength) * 100).toInt()
                                    // 避免频繁输出，每20%输出一次日志
                                    if (percent % 20 == 0 && lastPercent != percent) {
                                        HSKLog.debug(
                                            "Downloads",
                                            "下载进度: $percent%"
                                        )
                                        lastPercent = percent
                                    }
                                }
                            }
                        }
                    }
            }

        HSKLog.debug("Downloads", "下载完成: $tempPath")

        destPath?.let { dest ->
            dest.parent?.let { parentDir ->
                fileSystem.createDirectories(parentDir)
            }
            // Okio's atomicMove replaces dest if it already exists.
            fileSystem.atomicMove(tempPath, dest)
        }
        destPath ?: tempPath
        }
    }
}
