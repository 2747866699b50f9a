package com.dordevo.detectlib.upload

/**
 * onFailure receives a string resource id rather than message text.
 */
interface VideoUploadCallback {

    /**
     * @param hash 视频合并请求成功后返回的 hash
     */
    fun onSuccess(hash: String)

    /**
     * @param errorMsg 上传过程中错误信息
     */
    fun onFailure(errorMsg: Int)
}
