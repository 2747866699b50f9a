/*
 * Turns picked images into recognized stocks: each image is compressed, uploaded, and the uploaded
 * picture URLs are sent together to a recognition endpoint. The callback-based compressor and
 * upload API are wrapped as suspending calls that resume with null on error, so one failed image
 * never throws. The whole chain runs in a single background job, and the result is published
 * through the LiveData.
 */
package com.dordevo.stock.watchlist.ocr

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DataCenter
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.stock.watchlist.api.OldApi
import com.dordevo.stock.watchlist.bean.PostImgResultBean
import com.draledor.common.tools.FileCacheUtils
import com.draledor.luban.ImageCompressor
import com.draledor.luban.CompressListener
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import net.valnelor.JsonResponseCallback
import java.io.File
import kotlin.coroutines.resume

class OcrResultVM(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the recognized stocks. It is set to null when no upload produced a picture URL or the
     * recognition request failed.
     */
    val data = MutableLiveData<List<StockBaseBean>?>()
    private var job: Job? = null

    /**
     * Suspends until the upload callback fires. An error resumes with null instead of throwing, so
     * a failed image is skipped rather than aborting the batch.
     */
    private suspend fun uploadImage(file: File?): PostImgResultBean? {
        if (file == null) return null
        return suspendCancellableCoroutine { block ->

            OldApi.uploadPics(
                listOf(file),
                object : JsonResponseCallback<PostImgResultBean?>() {
                    override fun logError(errorCode: String?, msg: String?, e: Exception?) {
                        block.resume(null)
                    }

                    override fun onResult(jsonObject: PostImgResultBean?) {
                        block.resume(jsonObject)
                    }


                })
        }
    }

    /**
     * Writes the compressed copy into the image cache dir. A null input or a compression error
     * yields null, which uploadImage passes through as null.
     */
    private suspend fun compressImage(imgFile: File?): File? {
        return suspendCancellableCoroutine { block ->
            if (imgFile == null) block.resume(null)
            else {
                ImageCompressor.with(getApplication())
                    .load(imgFile.path)
                    .ignoreBy(5 * 1000)
                    .setTargetDir(FileCacheUtils.getDefaultImageCacheDir())
                    .setCompressListener(object : CompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(file: File) {
                            block.resume(file)
                        }

                        override fun onError(e: Throwable) {
                            block.resume(null)
                        }

                    }).launch()
            }
        }
    }

    private suspend fun ocr(list: List<PostImgResultBean?>?): List<StockBaseBean>? {
        // Drops null results and those without originalPic. For example, URLs a and b become
        // "a,b"; if none remain, it returns null without sending a request.
        val urlString = list?.mapNotNull { it?.data?.originalPic }?.joinToString(",")?.takeIf { it.isNotBlank() } ?: return null
        // A failed request becomes null through getOrNull.
        return Result.requestNotNull {
            DataCenter.suspendRequest<List<StockBaseBean>?>(
                HSAppUrl.Platform,
                "/optionStockOcr/imageRecognition",
                buildMap { put("fileUrls", urlString) },
                HSRequestType.FormJson
            )
        }.getOrNull()

    }

    // Compresses and uploads the images one after another, then posts the recognized stocks.
    fun upload(list: ArrayList<ImageInfo>) {
        // Runs in globalScope, not the ViewModel's scope, so the work is cancelled only by
        // cancelUpload or onCleared. It runs once per ViewModel: a recreated view calls again and
        // gets the first run's result.
        if (job != null) return
        job = globalScope.launch(Dispatchers.IO) {
            // Images are handled strictly in order, each compressed then uploaded before the next
            // starts. The list keeps one entry per input, with null for failures.
            val data = list.map { uploadImage(compressImage(it.file)) }
            ocr(data).run {
                // The label reaches the field, since a local named data shadows it. postValue is
                // used because this runs on an IO thread.
                this@OcrResultVM.data.postValue(this)
            }
        }
    }

    fun cancelUpload() {
        // Cancellation ends the suspended wait, and any later callback resume is ignored. Nothing
        // is posted to data.
        job?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        // Needed because globalScope outlives the ViewModel.
        job?.cancel()
    }
}
