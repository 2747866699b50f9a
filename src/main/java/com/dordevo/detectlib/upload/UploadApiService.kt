/*
 * Retrofit declaration of the chunk-merge call: a multipart POST to a full URL carrying the file
 * extension and the chunk count, emitting an UploadBean.
 */
package com.dordevo.detectlib.upload

import io.reactivex.Observable
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface UploadApiService {
    @Multipart
    @POST
    fun merge(
        @Url mergeUrl: String,
        @Part("extension") extension: String,
        @Part("totalChunk") totalChunk: Int
    ): Observable<UploadBean>
}
