/*
 * Receives the downloaded PDF stream and writes it into the file cache on an IO thread. It then
 * publishes the saved file to PDFViewModel.pdfFile on the main thread, where PDFActivity observes
 * it. A failed request or a failed save shows the same short download-failed toast, and onFinish
 * closes the loading dialog.
 */
package com.hs.quotes.common.pdf

import android.annotation.SuppressLint
import callback.FileDownloadCallback
import com.hs.quotes.common.R
import com.draledor.common.tools.ToastUtil
import app.filecache.FileCache
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import app.loading.LoadingDialog
import okhttp3.Call

class DownloadCallback(
    private val subDir: String?,
    private val fName: String?,
    private val model: PDFViewModel
) : FileDownloadCallback() {

    @SuppressLint("CheckResult")
    override fun onSuccess(response: InputStream) {
        // Observable.create sends an exception thrown while saving to the error handler. RxJava 2
        // also turns a null passed to onNext into an error, so both cases end in
        // onDownloaded(null).
        Observable
            .create<File> { emitter: ObservableEmitter<File> ->
                saveStream(
                    subDir,
                    fName,
                    response,
                    emitter
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDownloaded(it) }, { onDownloaded(null) })
    }

    private fun saveStream(
        subDir: String?,
        fName: String?,
        response: InputStream,
        emitter: ObservableEmitter<File>
    ) {
        val fileCache = FileCache()
        val file = fileCache.saveStream(fileCache.cachePath + subDir, fName, response)
        emitter.onNext(file)
    }

    private fun onDownloaded(file: File?) {
        if (file == null) {
            ToastUtil.showShortToast(R.string.download_fail_)
        } else {
            model.pdfFile.value = file
        }
    }

    override fun onFinish() {
        LoadingDialog.dismiss()
    }

    override fun onFailure(call: Call, e: Exception) {
        ToastUtil.showShortToast(R.string.download_fail_)
    }

}
