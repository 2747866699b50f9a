package com.dordevo.stock.watchlist.api

import app.api2.BaseApi
import callback.ResponseCallback
import com.dordevo.stock.watchlist.bean.PostImgResultBean
import app.quotes.AppConfig
import app.http.HttpClientManager
import net.valnelor.JsonResponseCallback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import net.zallario.UploadProgressListener
import java.io.File
import java.util.HashMap
import java.util.Locale

object OldApi : BaseApi() {


    /**
     * Joins the two strings with no slash handling, so the result is AppConfig.deviceToken
     * followed directly by the path, for example deviceToken + "/forum-v2/status/uploadPic".
     */
    private fun buildFullUrl(path: String): String {
        return AppConfig.deviceToken + path
    }

    /**
     * Returns the same AppConfig.deviceToken value that buildFullUrl puts in front of relative
     * paths.
     */
    override fun getBaseUrl(): String {
        return AppConfig.deviceToken
    }

    /**
     * 上传多张图片
     * @param files  要上传的多个文件
     * @param callBack  存储上传成功后返回图片路径的对象bean
     */
    fun uploadPics(files: List<File?>?, callBack: JsonResponseCallback<PostImgResultBean?>?) {
        // Sends an empty params map, and every file in the list goes under the single form key
        // "pic".
        uploadImages("/forum-v2/status/uploadPic", HashMap(), "pic", files, callBack)
    }

    fun uploadPicWithProgress(
        tag: String?, file: File, callBack: JsonResponseCallback<PostImgResultBean?>?,
        progressListener: UploadProgressListener?
    ) {
        val params = HashMap<String, String>()
        // Map with one entry: the form key "pic" points to the single file, and params stays
        // empty.
        val pic = HashMap<String, File?>()
        pic["pic"] = file
        postFilesWithProgress(
            "/forum-v2/status/uploadPic",
            tag,
            params,
            pic,
            callBack,
            progressListener
        )
    }


    private fun uploadImages(
        api: String, params: HashMap<String, String>, filesKey: String, files: List<File?>?,
        callBack: ResponseCallback<*>?
    ) {
        // The path is passed twice, once to build the URL and once as the request tag.
        uploadFiles2(
            api,
            api,
            params,
            filesKey,
            files,
            "image/jpeg".toMediaTypeOrNull(),
            callBack
        )
    }

    private fun uploadFiles2(
        apiStr: String,
        mTag: Any?,
        params: HashMap<String, String>,
        filesKey: String,
        files: List<File?>?,
        mediaType: MediaType?,
        callBack: ResponseCallback<*>?
    ) {

        val fullUrl =
            if (apiStr.lowercase(Locale.getDefault()).startsWith("http://") || apiStr.lowercase(
                    Locale.getDefault()
                ).startsWith("https://")
            ) {
                apiStr
            } else {
                buildFullUrl(apiStr)
            }
        HttpClientManager.getInstance()
            .uploadFiles(fullUrl, mTag, params, filesKey, files, mediaType, callBack)
    }

    private fun postFilesWithProgress(
        api: String?, mTag: String?, params: HashMap<String, String>,
        files: HashMap<String, File?>, callBack: ResponseCallback<*>?,
        progressListener: UploadProgressListener?
    ) {
        // A null path makes the method return at once: no request is sent, and this method never
        // invokes the callback or the progress listener.
        var url = api ?: return
        url =
            if (url.lowercase(Locale.getDefault()).startsWith("http://") || url.lowercase(Locale.getDefault())
                    .startsWith("https://")
            ) {
                url
            } else {
                buildFullUrl(url)
            }
        HttpClientManager.getInstance().uploadFileMapWithProgress(
            url,
            mTag,
            params,
            files,
            "image/jpeg".toMediaTypeOrNull(),
            callBack,
            progressListener
        )
    }
}
