/*
 * Uploads a local video in chunks and reports the merged result. upload() cuts the file into 2 MB
 * files named from a timestamped prefix, then sends each one on its own pool thread with its
 * index. Once every chunk succeeds, it asks the server to merge them and passes back the returned
 * hash. videoSlices and chunkIndex are shared state that upload() resets, and splitVideo must fill
 * videoSlices before uploadChunks reads it. Failures reach the callback as a string resource id.
 */
package com.dordevo.detectlib.upload

import android.text.TextUtils
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation
import com.dordevo.detectlib.R
import com.dordevo.detectlib.util.UrlConfigUtils
import com.draledor.common.domain.BaseBean
import com.draledor.network.http.HttpClientManager
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.quotes.AppConfig
import httpcallback.ResponseCallback
import httpclient.UploadRequestManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.log.Logger
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

@Instrumented
class VideoUploadHelper(videoFile: File, outputFile: File, authType: String?) {
    private var videoPath: String
    private var callback: VideoUploadCallback? = null
    private var activation = false
    private val fileExtension = "mp4"
    /**
     * A path prefix, not a directory: chunk files append the index and extension to it, e.g.
     * "<output>/<timestamp>0.mp4".
     */
    private lateinit var tempSavePath: String
    private lateinit var apiService: UploadApiService
    /**
     * Entry i is the i-th piece of the video; its size is sent as totalChunk at merge.
     */
    private val videoSlices: MutableList<File> = ArrayList()
    /**
     * Next piece to read; also the cursor that ends the recursion in splitVideo.
     */
    private var chunkIndex = 0

    init {
        videoPath = videoFile.absolutePath
        createTempSavePath(outputFile)
        initRetrofit()
        parseAuthType(authType)
    }

    /**
     * Splitting runs synchronously on the calling thread, so all file I/O happens there; uploading
     * then moves to pool threads and this returns before any result arrives.
     */
    fun upload(callback: VideoUploadCallback) {
        this.callback = callback
        videoSlices.clear()
        chunkIndex = 0
        splitVideo()
        uploadChunks()
    }

    private fun initRetrofit() {
        // Retrofit requires a base URL, but merge passes a full @Url, so the base is not used for
        // that call.
        val builder = Retrofit.Builder().baseUrl(AppConfig.quoteBaseUrl)
        val mainClient = HttpClientManager.getInstance().mainClient
        apiService = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(builder, mainClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())).create(UploadApiService::class.java)
    }

    private fun createTempSavePath(outputFile: File) {
        // The millisecond timestamp keeps prefixes apart between helpers created in different
        // milliseconds.
        val date: String = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis())
        tempSavePath = outputFile.absolutePath + File.separatorChar + date
    }

    private fun parseAuthType(authType: String?) {
        // Only the exact string "activation" selects the activation endpoints; null or any other
        // value selects the apply endpoints.
        activation = "activation" == authType
    }

    private fun mergeChunks() {
        val mergeUrl = UrlConfigUtils.getMergeUrl(activation)
        // A 5 MB file splits into 2, 2 and 1 MB pieces, so totalChunk is sent as 3.
        apiService.merge(mergeUrl, fileExtension, videoSlices.size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UploadBean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: UploadBean) {
                    // Success needs ro.ok to be true and a non-empty hash; anything else is
                    // reported as the same upload error.
                    if (null != t && t.ro?.ok == true && !TextUtils.isEmpty(t.data?.hash)
                    ) {
                        callback?.onSuccess(t.data?.hash!!)
                    } else {
                        callback?.onFailure(R.string.detect_upload_error)
                    }
                }

                override fun onError(e: Throwable) {
                    callback?.onFailure(R.string.detect_upload_error)
                }

                override fun onComplete() {}
            })
    }

    // Splits the video into 2 MB chunk files, one chunk per recursive call.
    private fun splitVideo() {
        try {
            val chunk = ByteArray(2 * 1024 * 1024)
            val inputFile = RandomAccessFile(videoPath, "rw")
            if (chunkIndex == 0) {
                inputFile.seek(0)
            } else {
                // The offset is the index times 2,097,152 bytes; chunkIndex 2 seeks to 4,194,304.
                inputFile.seek(chunkIndex.toLong() * (2 * 1024 * 1024))
            }
            // The last piece may fill only part of the buffer, so only the bytes read are written;
            // a read at or past the end returns -1 and stops the recursion.
            val read = inputFile.read(chunk)
            if (read == -1) {
                inputFile.close()
                return
            }
            val tempFile = File("$tempSavePath$chunkIndex.$fileExtension")
            try {
                FileOutputStream(tempFile).use { fos -> fos.write(chunk, 0, read) }
            } finally {
                inputFile.close()
            }
            // chunkIndex always equals the list size here, so this appends.
            videoSlices.add(chunkIndex, tempFile)
            ++chunkIndex
            splitVideo()
        } catch (e: Exception) {
            Logger.error("xyz", "splitVideo Exception")
            videoSlices.clear()
        }
    }

    private fun uploadChunks() {
        val callbackUrl = UrlConfigUtils.getUploadUrl(activation)
        val mediaType = "video/mp4".toMediaTypeOrNull()

        // Reached when the file is empty or splitting fails.
        if (videoSlices.size == 0) {
            callback?.onFailure(R.string.detect_upload_error)
            return
        }

        // There is one thread per chunk plus one for the waiting merge task, so the waiter never
        // holds a thread a chunk needs; 3 chunks give 4 threads.
        val executorPool = Executors.newFixedThreadPool(videoSlices.size + 1)
        // Counts down on an ok response and is released at once on a failure; the merge runs only
        // if every chunk succeeded.
        val downLatch = CountDownLatch(videoSlices.size)
        // This is set before the latch is drained, so the waiter sees it once await returns.
        val failed = AtomicBoolean(false)
        for (index in videoSlices.indices) {
            executorPool.execute {
                val params: MutableMap<String, String> = HashMap()
                // The chunk field carries the zero-based index that the server uses to order
                // pieces.
                params["chunk"] = index.toString()
                val files: MutableMap<String, Any> = HashMap()
                files["videoChunk"] = videoSlices[index]
                UploadRequestManager.getInstance().uploadFileMap(
                    callbackUrl, Any(), params, files, mediaType, object : ResponseCallback<BaseBean?>() {
                        override fun onError(call: Call?, e: Exception?) {
                            failed.set(true)
                            // Draining the latch releases the waiter at once, and it then skips
                            // the merge because failed is set.
                            while (downLatch.count > 0) downLatch.countDown()
                            failAndShutdown(executorPool)
                        }

                        override fun onResponse(response: BaseBean?) {
                            // A null response also covers an empty body, which
                            // parseNetworkResponse turns into null.
                            if (response == null || response.ro?.ok != true) {
                                failed.set(true)
                                while (downLatch.count > 0) downLatch.countDown()
                                failAndShutdown(executorPool)
                                return
                            }
                            downLatch.countDown()
                        }

                        @Throws(IOException::class)
                        override fun parseNetworkResponse(response: Response?): BaseBean? {
                            val body = response?.body?.string()
                            return if (TextUtils.isEmpty(body)) {
                                null
                            } else FastJsonInstrumentation.parseObject(body, BaseBean::class.java)
                        }
                    })
            }
        }
        // Merge once every chunk has been uploaded.
        executorPool.execute {
            // Blocks this pool thread until all chunks have counted down or one has failed.
            downLatch.await()
            if (!failed.get()) {
                mergeChunks()
            }
            // shutdown stops new tasks but lets running uploads finish.
            executorPool.shutdown()
        }
    }

    private fun failAndShutdown(executorPool: ExecutorService) {
        callback?.onFailure(R.string.detect_upload_error)
        // Running upload tasks are not interrupted; the pool only stops taking new tasks.
        executorPool.shutdown()
    }
}
