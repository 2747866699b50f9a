/*
 * Sends the OCR initialisation request and hands the decoded result to caller callbacks. Creating
 * an ApiHelper builds one Retrofit service bound to AppConfig.quoteBaseUrl and the shared main
 * OkHttp client, with Gson decoding and RxJava2 observables. initOCR picks one of two OCRApi forms
 * by idType and gets the URL from UrlConfigUtils. It runs the call on the IO scheduler and
 * delivers the result on the Android main thread to a ResultObserver, so both callbacks run on the
 * main thread.
 */
package com.dordevo.ocr.api

import app.quotes.AppConfig
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.Retrofit2Instrumentation
import com.dordevo.ocr.entity.OCRRequestEntity
import com.dordevo.ocr.entity.OCRResponseEntity
import com.dordevo.ocr.utils.UrlConfigUtils
import com.draledor.network.http.HttpClientManager
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Instrumented
class ApiHelper {
    /**
     * Assigned by initRetrofit from init, so it is set before any initOCR call can use it.
     */
    private lateinit var apiService: OCRApi

    init {
        initRetrofit()
    }

    private fun initRetrofit() {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(AppConfig.quoteBaseUrl)
        val client: OkHttpClient = HttpClientManager.getInstance().getMainClient()
        // When the builder is non-null, the client is attached and the Retrofit instance is built
        // through Retrofit2Instrumentation rather than directly.
        val configuredBuilder = (if (!Objects.nonNull(retrofitBuilder)) retrofitBuilder.client(client)
        else Retrofit2Instrumentation.client(retrofitBuilder, client))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        apiService = (if (!Objects.nonNull(configuredBuilder)) configuredBuilder.build()
        else Retrofit2Instrumentation.build(configuredBuilder))
            .create(OCRApi::class.java)
    }

    fun initOCR(
        config: OCRRequestEntity,
        onOCRSuccess: (OCRResponseEntity) -> Unit,
        onOCRError: (String?) -> Unit
    ) {
        // Defaults idType to "10000", which takes the ID-field request form below.
        initOCR(config, "10000", onOCRSuccess, onOCRError)
    }

    fun initOCR(
        config: OCRRequestEntity,
        idType: String,
        onOCRSuccess: (OCRResponseEntity) -> Unit,
        onOCRError: (String?) -> Unit
    ) {
        val observer = ResultObserver(onOCRSuccess, onOCRError)
        // Only "30000" sends metaInfo and webParams; any other idType sends the ID fields with
        // metaInfo and serviceLevel, and neither form sends locale.
        if (idType == "30000") {
            apiService.webParamsInitOCR(
                UrlConfigUtils.instance.getInitOCRUrl(idType),
                config.metaInfo,
                config.webParams
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        } else {
            apiService.initOCR(
                UrlConfigUtils.instance.getInitOCRUrl(idType),
                config.idKind,
                config.idVersion,
                config.type,
                config.residentType,
                config.metaInfo,
                config.serviceLevel
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }

    }
}
