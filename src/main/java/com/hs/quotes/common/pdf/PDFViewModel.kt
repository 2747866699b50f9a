/*
 * Holds the downloaded PDF for PDFActivity. downloadPdf posts the parameters to the URL with a
 * DownloadCallback bound to this model, and that callback later writes the saved file into
 * pdfFile.
 */
package com.hs.quotes.common.pdf

import android.app.Application
import androidx.lifecycle.MutableLiveData
import callback.ResponseCallback
import com.draledor.viewmodel.BaseVM
import app.http.HttpClientManager
import java.io.File
import java.io.InputStream
import java.util.HashMap

class PDFViewModel(application: Application) : BaseVM(application) {

    /**
     * DownloadCallback sets this on the main thread; it stays empty when the download or the save
     * fails.
     */
    val pdfFile = MutableLiveData<File>()

    private fun requestStream(
        api: String?,
        buzzBundle: HashMap<String?, Any?>?,
        cb: ResponseCallback<InputStream?>
    ) {
        HttpClientManager.getInstance()
            .postAsync(api, android.R.attr.tag, buzzBundle, cb)
    }

    fun downloadPdf(
        apiUrl: String?,
        buzzHMap: HashMap<String?, Any?>?,
        subDir: String?,
        fileName: String?,
    ) {
        requestStream(apiUrl, buzzHMap, DownloadCallback(subDir, fileName, this))
    }
}
