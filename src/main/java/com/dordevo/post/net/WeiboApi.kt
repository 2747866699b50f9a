/*
 * Sends forum posting requests outside the Retrofit API. Text posts and special-column articles
 * are turned into form parameters with ParamsBuilder2 and sent through
 * BaseApi.sendRequestWithParams. Pictures are uploaded as image/jpeg files through
 * HttpClientManager. Relative paths get AppConfig.deviceToken prepended, the same base that
 * getBaseUrl reports, while absolute http or https addresses pass through unchanged. Optional
 * fields are added only when present, and nested objects such as video or articles are serialized
 * to JSON strings with FastJsonInstrumentation.
 */
package com.dordevo.post.net

import android.text.TextUtils
import app.quotes.AppConfig
import app.api2.BaseApi
import app.http.HttpClientManager
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.platformcomm.platform.bean.PostImgResultBean
import com.dordevo.platformcomm.platform.bean.WeiboPostBean
import com.dordevo.platformcomm.platform.bean.WeiboPostLongTextBean
import callback.ResponseCallback
import app.log.Logger
import net.valnelor.JsonResponseCallback
import net.zallario.UploadProgressListener
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import java.io.File
import java.util.HashMap
import java.util.Locale

@Instrumented
object WeiboApi : BaseApi() {
    /** Callers reach this object as `WeiboApi.instance`. */
    val instance: WeiboApi get() = this

    /**
     * Plain concatenation with no separator, so api is expected to begin with "/", as every path
     * in this object does.
     */
    private fun toFullUrl(api: String): String {
        return AppConfig.deviceToken + api
    }

    private fun postFiles(
        api: String, tag: Any, params: HashMap<String?, String?>?,
        filesKey: String?, files: List<File>?, mediaType: MediaType?,
        callBack: ResponseCallback<*>?
    ) {
        val urlPrefix = "https://"
        var url: String? = null
        if (api.lowercase(Locale.getDefault()).startsWith(urlPrefix)
            || api.lowercase(Locale.getDefault()).startsWith("http://")
        ) {
            url = api
        } else {
            url = toFullUrl(api)
        }
        HttpClientManager.getInstance().uploadFiles(
            url, tag, params, filesKey,
            files, mediaType, callBack
        )
    }

    /**
     * The api path doubles as the request tag, and the media type is fixed to image/jpeg.
     */
    private fun postImage(
        api: String, params: HashMap<String?, String?>,
        filesKey: String?, files: List<File>?, callBack: ResponseCallback<*>?
    ) {
        postFiles(
            api, api, params, filesKey,
            files, "image/jpeg".toMediaTypeOrNull(), callBack
        )
    }

    private fun postFilesWithProgress(
        apiStr: String?, tag: String?, params: HashMap<String?, String?>,
        files: HashMap<String?, File?>, callBack: ResponseCallback<*>?, progressListener: UploadProgressListener?
    ) {
        // A null path returns without sending anything, so neither callBack nor progressListener
        // is ever invoked.
        if (apiStr == null) {
            return
        }
        var url: String? = null
        if (apiStr.lowercase(Locale.getDefault()).startsWith("https://")
            || apiStr.lowercase(Locale.getDefault()).startsWith("http://")
        ) {
            url = apiStr
        } else {
            url = toFullUrl(apiStr)
        }
        // Each map key is paired with its file in the upload, and the media type is again fixed to
        // image/jpeg.
        HttpClientManager.getInstance().uploadFileMapWithProgress(
            url, tag, params, files, "image/jpeg".toMediaTypeOrNull(),
            callBack, progressListener
        )
    }


    override fun getBaseUrl(): String {
        return AppConfig.deviceToken
    }

    fun uploadSpecialColumn(
        uploadLongTextBean: WeiboPostLongTextBean?,
        callBack: ResponseCallback<*>?
    ) {
        // A null bean sends nothing and never calls callBack.
        if (uploadLongTextBean == null) {
            return
        }
        // title, isSpecialColumn, isTradeNote, content and syncWeibo are always put. syncWeibo is
        // "1" when isCheckWeibo is true and "0" otherwise.
        val builder = BaseApi.ParamsBuilder2.create()
            .put("title", uploadLongTextBean.title)
            .put("isSpecialColumn", uploadLongTextBean.isSpecialColumn)
            .put("isTradeNote", uploadLongTextBean.isTradeNote)
            .put("content", uploadLongTextBean.content)
            .put("syncWeibo", if (uploadLongTextBean.isCheckWeibo) "1" else "0")
        // TextUtils.isEmpty treats both null and "" as empty, so optional fields like this are
        // left out rather than sent blank.
        if (!TextUtils.isEmpty(uploadLongTextBean.circleName)) {
            builder.put("circleName", uploadLongTextBean.circleName)
        }
        if (!TextUtils.isEmpty(uploadLongTextBean.optionPortfolioStr)) {
            builder.put(
                "optionPortfolioStr",
                uploadLongTextBean.optionPortfolioStr
            )
        }
        if (!TextUtils.isEmpty(uploadLongTextBean.topic)) {
            builder.put("topic", uploadLongTextBean.topic)
        }
        // video is sent as one JSON string field, not as separate form fields.
        if (uploadLongTextBean.video != null) {
            builder.put("video", FastJsonInstrumentation.toJSONString(uploadLongTextBean.video))
        }
        if (!TextUtils.isEmpty(uploadLongTextBean.targetTradeId)) {
            builder.put("targetTradeId", uploadLongTextBean.targetTradeId)
        }
        sendRequestWithParams(
            "/forum-v2/status/uploadSpecialColumn",
            builder.params, callBack
        )
    }

    /**
     * Files are uploaded with filesKey "pic" and no other form fields, and the path also serves as
     * the tag.
     */
    fun uploadPics(files: List<File>?, callBack: JsonResponseCallback<PostImgResultBean?>?) {
        postImage(
            "/forum-v2/status/uploadPic", HashMap<String?, String?>(), "pic",
            files, callBack
        )
    }

    fun upload(postBean: WeiboPostBean, callBack: ResponseCallback<*>?) {
        // status is always put, even when null or empty. The fields below follow the same
        // only-if-present rule as uploadSpecialColumn.
        val builder = BaseApi.ParamsBuilder2.create().put("status", postBean.status)
        if (!TextUtils.isEmpty(postBean.picId)) {
            builder.put("picId", postBean.picId)
        }
        if (!TextUtils.isEmpty(postBean.lat)) {
            builder.put("lat", postBean.lat)
        }
        if (!TextUtils.isEmpty(postBean.longitude)) {
            builder.put("longitude", postBean.longitude)
        }
        if (!TextUtils.isEmpty(postBean.circleName)) {
            builder.put("circleName", postBean.circleName)
        }
        if (postBean.cmsArticle != null) {
            builder.put("cmsArticle", FastJsonInstrumentation.toJSONString(postBean.cmsArticle))
        }
        if (postBean.stockGuessArticle != null) {
            // The field name sent is the all-lowercase "stockguessArticle", which differs in case
            // from the bean property.
            builder.put("stockguessArticle", FastJsonInstrumentation.toJSONString(postBean.stockGuessArticle))
        }

        if (!TextUtils.isEmpty(postBean.topic)) {
            builder.put("topic", postBean.topic)
        }
        if (!TextUtils.isEmpty(postBean.targetTradeId)) {
            builder.put("targetTradeId", postBean.targetTradeId)
        }
        // The portfolio string is logged before the emptiness check, so null or empty values are
        // logged too.
        Logger.debug("WeiboApi", "upload: " + postBean.optionPortfolioStr)
        if (!TextUtils.isEmpty(postBean.optionPortfolioStr)) {
            builder.put("optionPortfolioStr", postBean.optionPortfolioStr)
        }
        if (postBean.video != null) {
            builder.put("video", FastJsonInstrumentation.toJSONString(postBean.video))
        }
        val bizParams = postBean.bizParams
        // bizParams are copied straight into the builder's params map after the fields above, and
        // Map.putAll replaces any entry with the same key.
        if (bizParams != null) {
            builder.getParams().putAll(bizParams)
        }
        if (postBean.shareArticle != null) {
            builder.put("shareArticle", FastJsonInstrumentation.toJSONString((postBean.shareArticle)))
        }
        if (postBean.moduleId != null) {
            builder.put("moduleId", postBean.moduleId)
        }
        // syncWeibo and apiVersion 1 are put on every upload, after the bizParams copy.
        builder.put("syncWeibo", if (postBean.isCheckWeibo) "1" else "0")
        builder.put("apiVersion", 1)
        sendRequestWithParams("/forum-v2/status/upload", builder.params, callBack)
    }



    /**
     * Single-file variant of uploadPics that reports progress. The file is keyed "pic", no other
     * fields are sent, and the caller's tag is used instead of the path.
     */
    fun uploadPicWithProgress(
        tag: String?, file: File,
        callBack: JsonResponseCallback<PostImgResultBean?>?, progressListener: UploadProgressListener?
    ) {
        val params = HashMap<String?, String?>()
        val files: HashMap<String?, File?> = HashMap<String?, File?>()
        files["pic"] = file
        postFilesWithProgress(
            "/forum-v2/status/uploadPic", tag, params,
            files, callBack, progressListener
        )
    }
}
