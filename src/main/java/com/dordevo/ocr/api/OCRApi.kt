/*
 * Declares the two multipart POST calls Retrofit implements for OCR initialisation. Each takes its
 * address from the @Url argument, which replaces the builder's base URL when it is absolute, and
 * both decode to an Observable of Rs wrapping OCRResponseEntity.
 */
package com.dordevo.ocr.api

import com.dordevo.ocr.entity.OCRResponseEntity
import com.draledor.common.domain.Rs
import io.reactivex.Observable
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface OCRApi {
    /**
     * A null argument leaves its part out of the form.
     */
    @Multipart
    @POST
    fun initOCR(
        @Url url: String,
        @Part("idKind") idKind: String?,
        @Part("idVersion") idVersion: String?,
        @Part("type") type: String?,
        @Part("residentType") residentType: String?,
        @Part("metaInfo") metaInfo: String?,
        @Part("serviceLevel") serviceLevel: String?
    ): Observable<Rs<OCRResponseEntity>>

    @Multipart
    @POST
    fun webParamsInitOCR(
        @Url url: String,
        @Part("metaInfo") metaInfo: String?,
        @Part("webParams") webParams: String?
    ): Observable<Rs<OCRResponseEntity>>
}
