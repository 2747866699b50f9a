/*
 * Downloads a statement PDF and saves it to a file. downloadStatementPDF turns the encryption flag
 * into encrypt 1 or 0 and calls fetchStatementPdf, which POSTs the resource, exchange type,
 * statement type, date and encrypt values to the finance domain's /statement/view path. The
 * response stream goes to StatementDownloadCallback, which writes it to filePath/fileName on an IO
 * thread. Back on the main thread, it publishes the saved File through fileLD or shows a failure
 * toast. A failed request also shows the toast, and onFinish dismisses the loading dialog.
 */
package com.dordevo.trade.statement.vm

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.http.HttpClientManager
import app.filecache.FileCache
import app.loading.LoadingDialog
import com.dordevo.app.domain.BaseUrls
import com.dordevo.app.domain.DomainManager
import com.dordevo.trade.R
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import java.util.HashMap
import callback.FileDownloadCallback
import callback.ResponseCallback
import okhttp3.Call

class DownLoadStatementPDFVM(application: Application) : LoadDataVM(application) {
    /**
     * Set on the main thread only after a successful write, so observers receive only files that
     * were saved; no failure path sets it.
     */
    val fileLD = MutableLiveData<File>()

    /**
     * 下载结算单
     * @param isEncryption 为 true 时以 encrypt = 1 请求, 否则为 0
     */
    fun downloadStatementPDF(resource: String?, exchangeType: String?, statementType: String?, statementDate: String?, isEncryption: Boolean, filePath: String, fileName: String) {
        fetchStatementPdf(resource, exchangeType, statementType, statementDate, if (isEncryption) 1 else 0, StatementDownloadCallback(filePath, fileName, this))
    }

    companion object {
        /**
         * 请求结算单 PDF 数据流
         */
        fun fetchStatementPdf(
            resource: String?,
            exchangeType: String?,
            statementType: String?,
            statementDate: String?,
            encrypt: Int,
            callBack: ResponseCallback<InputStream>?
        ) {

            var url: String = BaseUrls.getBaseUrl("trade", DomainManager.financeDomain) + "/statement/view"

            // Null arguments are put into the map as they are; encrypt goes in as a number, not a
            // string.
            val params: HashMap<String, Any?> = HashMap()
            params["resource"] = resource
            params["exchangeType"] = exchangeType
            params["statementDate"] = statementDate
            params["statementType"] = statementType
            params["encrypt"] = encrypt
            HttpClientManager.getInstance().postAsync(
                url,
                android.R.attr.tag,
                params,
                callBack
            )
        }
    }

    /**
     * 下载结算单回调
     */
    internal class StatementDownloadCallback(private val filePath: String,
                                             private val fileName: String, private val vm: DownLoadStatementPDFVM) : FileDownloadCallback() {

        @SuppressLint("CheckResult")
        override fun onSuccess(response: InputStream) {

            // Observable.create routes any exception thrown while saving to the error consumer,
            // which shows the failure toast. Observing on the main thread lets showDownloadResult
            // set fileLD.value, because LiveData.setValue must run on the main thread.
            Observable.create<File> { saveStreamToFile(filePath, fileName, response, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showDownloadResult(vm, it) }, { showDownloadResult(vm, null) })
        }

        private fun saveStreamToFile(filePath: String?, fileName: String?, stream: InputStream, emitter: ObservableEmitter<File>) {
            // Emits whatever saveStream returns, and showDownloadResult treats a null result as a
            // failure.
            emitter.onNext(FileCache().saveStream(filePath, fileName, stream))
        }

        override fun onFailure(call: Call, e: Exception) {
            // Covers only request-level failures; errors in writing the file are handled by the
            // error consumer in onSuccess.
            ToastUtil.showShortToast(R.string.download_fail_)
        }

        override fun onFinish() {
            // onSuccess only schedules the write, so the dialog can close before the file is saved
            // and fileLD is updated.
            LoadingDialog.dismiss()
        }

        private fun showDownloadResult(vm: DownLoadStatementPDFVM, file: File?) {
            if (file == null) {
                ToastUtil.showShortToast(R.string.download_fail_)
            } else {
                vm.fileLD.value = file
            }
        }

    }
}
