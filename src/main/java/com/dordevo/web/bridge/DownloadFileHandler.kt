/*
 * Bridges a JavaScript download request to a file in the public Downloads folder: handler parses
 * and validates the JSON request, POSTs the given param to baseUrl+path, streams the response into
 * a temporary file in cacheDir, then copies that file into Downloads and answers the JS callback
 * with a status/message JSON. From Android Q on, the copy goes through MediaStore; below Q it
 * writes the file directly and needs WRITE_EXTERNAL_STORAGE. When that permission is missing, the
 * request is parked in pendingDownload until the host calls onPermissionResult. Network and disk
 * work run on Dispatchers.IO inside the supplied scope, while the toast and callback run back on
 * that scope's own dispatcher.
 */
package com.dordevo.web.bridge

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import app.log.Logger

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dordevo.web.R
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.config.EnvConfig
import com.draledor.stock.jsbridge.JsCallback
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 文件下载处理器
 *
 * 两段式流程：
 *  1. execute：POST 下载到 cacheDir（临时目录，无需权限）
 *  2. saveToMediaStore / saveToDownloadsLegacy：从临时文件写入公共 Downloads 目录
 *
 * 请求参数（JSON 格式）：
 * {
 *   "baseUrl": "",
 *   "path": "/api/file",
 *   "param": {},
 *   "fileName": "xxx.pdf",
 *   "mimeType": "application/pdf"
 * }
 */
class DownloadFileHandler(
    appContext: Context,
    private val permissionRequester: PermissionRequester,
    private val coroutineScope: CoroutineScope
) : AbstractBridgeHandler() {

    /**
     * 权限请求抽象
     */
    interface PermissionRequester {
        /**
         * When this is called, one download is parked in pendingDownload, and it moves on or fails
         * only once the outcome is passed to onPermissionResult.
         */
        fun requestWriteStoragePermission()
    }

    /** 待下载任务，仅在等待权限授权期间暂存 */
    private data class PendingDownload(
        val url: String,
        val param: Map<String, Any>,
        val fileName: String,
        val mimeType: String,
        val function: JsCallback?
    )

    /**
     * Keeps the application context rather than the passed-in one, since it is used from
     * coroutines that may outlive the caller.
     */
    private val appContext: Context = appContext.applicationContext

    /**
     * The client is built on first use, so the first download creates it, with a 30 s connect
     * timeout and a 60 s read timeout.
     */
    private val clientLazy: Lazy<OkHttpClient> = lazy { createClient() }
    private val client: OkHttpClient by clientLazy

    /** 暂存权限申请期间的待下载任务，权限回调后消费 */
    @Volatile
    private var pendingDownload: PendingDownload? = null

    /**
     * Every early return sends a failed status with the shared fail message, so JS always gets an
     * answer unless the request is parked for permission.
     */
    override fun handler(dataFromJs: String?, function: JsCallback?) {
        Logger.debug(TAG, "handler 收到下载请求，dataFromJs=$dataFromJs")
        val baseUrl: String
        val path: String
        val param: Map<String, Any>
        val fileName: String
        var mimeType: String?
        try {
            // A null or non-JSON payload ends in either the null branch or the catch, and both
            // report failure.
            val json = JSON.parseObject(dataFromJs)
            if (json == null) {
                Logger.warn(TAG, "")
                respond(function, STATUS_FAILED, getFailMessage(appContext))
                return
            }
            baseUrl = json.getString(KEY_BASE_URL).orEmpty()
            path = json.getString(KEY_PATH).orEmpty()
            // A missing param object becomes an empty map, which is later sent as the JSON body
            // "{}".
            param = json.getJSONObject(KEY_PARAM)?.innerMap ?: emptyMap()
            fileName = json.getString(KEY_FILE_NAME).orEmpty()
            mimeType = json.getString(KEY_MIME_TYPE)
        } catch (e: Exception) {
            Logger.error(TAG, "" + e.message)
            respond(function, STATUS_FAILED, getFailMessage(appContext))
            return
        }

        if (baseUrl.isBlank()) {
            Logger.warn(TAG, "handler baseUrl 为空")
            respond(function, STATUS_FAILED, getFailMessage(appContext))
            return
        }
        if (path.isBlank()) {
            Logger.warn(TAG, "handler path 为空")
            respond(function, STATUS_FAILED, getFailMessage(appContext))
            return
        }
        if (fileName.isBlank()) {
            Logger.warn(TAG, "handler fileName 为空")
            respond(function, STATUS_FAILED, getFailMessage(appContext))
            return
        }

        // mimeType 缺失时按后缀自动推断，PDF/图片均给出推断；无法判断则拒绝
        if (mimeType.isNullOrBlank()) {
            mimeType = guessMimeType(fileName)
            Logger.debug(TAG, "handler mimeType 缺失，按后缀推断为：$mimeType")
        }
        // Null here means the suffix is outside the four recognised types, for example
        // "report.docx" with no mimeType.
        if (mimeType == null) {
            Logger.warn(TAG, "handler 不支持的文件类型，fileName=$fileName")
            respond(function, STATUS_FAILED, getFailMessage(appContext))
            return
        }

        val url = joinUrl(baseUrl, path)
        Logger.debug(TAG, "$url，fileName=$fileName，mimeType=$mimeType")

        // API < 29 需要运行时 WRITE_EXTERNAL_STORAGE；API ≥ 29 使用 MediaStore，无需权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Logger.warn(TAG, "")
            // Only one task is held, so a second request before the result replaces the first and
            // the first callback is not answered.
            pendingDownload = PendingDownload(url, param, fileName, mimeType, function)
            permissionRequester.requestWriteStoragePermission()
            return
        }

        launchDownload(url, param, fileName, mimeType, function)
    }

    /**
     * 权限申请结果回调。
     *
     * @param granted 用户是否授权 WRITE_EXTERNAL_STORAGE
     */
    fun onPermissionResult(granted: Boolean) {
        // The field is read and cleared before anything else, so a repeated or late result finds
        // null and is ignored.
        val pending = pendingDownload
        pendingDownload = null
        if (pending == null) {
            Logger.warn(TAG, "onPermissionResult 无暂存任务，忽略")
            return
        }
        if (!granted) {
            Logger.warn(TAG, "onPermissionResult 用户拒绝授权")
            respond(pending.function, STATUS_FAILED, getFailMessage(appContext))
            return
        }
        Logger.debug(TAG, "onPermissionResult 用户已授权，继续下载")
        launchDownload(pending.url, pending.param, pending.fileName, pending.mimeType, pending.function)
    }

    /**
     * 在 IO 线程执行下载，完成后回调 JS
     */
    private fun launchDownload(
        url: String,
        param: Map<String, Any>,
        fileName: String,
        mimeType: String,
        function: JsCallback?
    ) {
        // withContext moves the blocking OkHttp call and file copies off the scope's dispatcher;
        // once it returns, the toast and callback run back on the scope's dispatcher.
        coroutineScope.launch {
            val (status, message) = withContext(Dispatchers.IO) {
                downloadToCache(url, param, fileName, mimeType)
            }
            Logger.debug(TAG, "launchDownload 回调 status=$status，message=$message")
            // The toast appears only when both the download and the Downloads copy succeed; on
            // failure JS gets the fail message instead.
            if (status == STATUS_SUCCESS) {
                ToastUtil.showShortText(appContext.getString(R.string.download_success))
            }
            respond(function, status, message)
        }
    }

    /**
     * 下载到 cacheDir（临时），再从临时文件写入公共 Downloads 目录
     *
     * @return status/message 对
     */
    private fun downloadToCache(
        url: String,
        param: Map<String, Any>,
        fileName: String,
        mimeType: String
    ): Pair<String, String> {
        // The temp file takes the caller's fileName, so a name containing a separator or ".." is
        // rejected here before any network call.
        val tempFile = try {
            fileInDir(appContext.cacheDir, fileName)
        } catch (e: IOException) {
            Logger.error(TAG, "executeDownload 文件名无效：${e.message}")
            return STATUS_FAILED to getFailMessage(appContext)
        }
        try {
            Logger.debug(TAG, "executeDownload 开始，url=$url，fileName=$fileName")
            val requestBody = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                JSON.toJSONString(param)
            )
            // The grayVersion preference, if set and non-empty, is forwarded as a request header
            // of the same name.
            val grayVersion = EnvConfig.getInstance().prefs.getString("grayVersion")
            val requestBuilder = Request.Builder().url(url)
            if (!grayVersion.isNullOrEmpty()) {
                requestBuilder.addHeader(HEADER_GRAY_VERSION, grayVersion)
            }
            val request = requestBuilder.post(requestBody).build()

            val response = client.newCall(request).execute()
            // Any non-2xx code counts as failure, and the body is not read.
            if (!response.isSuccessful) {
                Logger.error(TAG, "executeDownload HTTP 失败：${response.code}$url")
                return STATUS_FAILED to getFailMessage(appContext)
            }
            val body = response.body
            if (body == null) {
                Logger.error(TAG, "executeDownload 响应体为空，url=$url")
                return STATUS_FAILED to getFailMessage(appContext)
            }

            // Both streams are closed by use before the temp file is reopened below, so the copy
            // reads a complete, flushed file.
            body.byteStream().use { input ->
                FileOutputStream(tempFile).use { output ->
                    copyStream(input, output)
                }
            }

            Logger.debug(TAG, "executeDownload 下载成功，临时文件=${tempFile.absolutePath}")

            // 从临时文件写入公共 Downloads
            return FileInputStream(tempFile).use { inputStream ->
                saveToDownloads(inputStream, fileName, mimeType)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "executeDownload 异常：${e.message}$url")
            return STATUS_FAILED to getFailMessage(appContext)
        } finally {
            // 无论成功失败，删除临时文件
            if (tempFile.exists()) {
                // The finally block runs after every return above, so the cache copy is removed
                // whether the save succeeded or not.
                tempFile.delete()
            }
        }
    }

    override fun onDestroy() {
        // Dropping the parked task means a later onPermissionResult finds nothing and does not
        // launch a download.
        pendingDownload = null
    }

    companion object {
        private const val TAG = "DownloadFileHandler"

        private fun getFailMessage(context: Context): String {
            return context.getString(R.string.download_fail_)
        }

        private fun createClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        private const val STATUS_SUCCESS = "success"
        private const val STATUS_FAILED = "failed"

        // 请求参数 JSON key，与 JS 侧约定
        private const val KEY_BASE_URL = "baseUrl"
        private const val KEY_PATH = "path"
        private const val KEY_PARAM = "param"
        private const val KEY_FILE_NAME = "fileName"
        private const val KEY_MIME_TYPE = "mimeType"

        // 请求头
        private const val HEADER_GRAY_VERSION = "grayVersion"
    }

    // ===== 通用工具方法 =====

    /**
     * 按 status/message 构造回调 JSON 并通知 JS
     */
    private fun respond(function: JsCallback?, status: String, message: String) {
        // The callback payload has the form {"status":"success","message":""} on success; on
        // failure the message is the localized download_fail_ text.
        val result = JSONObject().apply {
            put("status", status)
            put("message", message)
        }
        // With a null callback the result is built but not delivered anywhere.
        function?.onCallBack(result.toJSONString())
    }

    /**
     * 拼接 baseUrl 与 path，统一处理多余的斜杠
     */
    private fun joinUrl(baseUrl: String, path: String): String =
        "${baseUrl.trimEnd('/')}/${path.trimStart('/')}"

    /**
     * 按文件后缀推断 MIME 类型，用于前端未提供 mimeType 时的兜底。
     * 不在白名单内的后缀一律返回 null，由调用方拒绝下载。
     */
    private fun guessMimeType(fileName: String): String? = when {
        // The match ignores case, so "SCAN.JPG" maps to "image/jpeg".
        fileName.endsWith(".pdf", ignoreCase = true) -> "application/pdf"
        fileName.endsWith(".png", ignoreCase = true) -> "image/png"
        fileName.endsWith(".jpg", ignoreCase = true) -> "image/jpeg"
        fileName.endsWith(".jpeg", ignoreCase = true) -> "image/jpeg"
        else -> null
    }

    private fun stripExtension(fileName: String): String {
        val dotIndex = fileName.lastIndexOf('.')
        // dotIndex > 0 keeps a leading-dot name such as ".bashrc" whole instead of stripping it to
        // nothing.
        return if (dotIndex > 0) fileName.substring(0, dotIndex) else fileName
    }

    private fun getExtension(fileName: String): String {
        val dotIndex = fileName.lastIndexOf('.')
        // A trailing dot yields no extension, so "a." splits into base "a" and ext "", and
        // uniqueFile then tries "a(1)".
        return if (dotIndex > 0 && dotIndex < fileName.length - 1) {
            fileName.substring(dotIndex + 1)
        } else {
            ""
        }
    }

    private fun copyStream(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(8 * 1024)
        var read: Int
        while (input.read(buffer).also { read = it } != -1) {
            output.write(buffer, 0, read)
        }
        // The flush makes all buffered bytes reach the output before the caller closes or reuses
        // it.
        output.flush()
    }

    /**
     * 在 dir 下解析 name，要求结果直接位于 dir 之内
     */
    private fun fileInDir(dir: File, name: String): File {
        // Both sides are canonical so symlinks and ".." resolve before comparing; "x.pdf" passes,
        // while "sub/x.pdf" or "../x.pdf" has a different parent and throws.
        val base = dir.canonicalFile
        val file = File(base, name).canonicalFile
        if (file.parentFile != base) {
            throw IOException("文件名无效：$name")
        }
        return file
    }

    /**
     * Returns the first free name in dir: if "report.pdf" exists it tries "report(1).pdf" through
     * "report(99).pdf" in order.
     */
    private fun uniqueFile(dir: File, fileName: String): File {
        val file = fileInDir(dir, fileName)
        if (!file.exists()) {
            return file
        }
        val baseName = stripExtension(fileName)
        val ext = getExtension(fileName)
        for (index in 1..99) {
            val name = if (ext.isEmpty()) {
                "$baseName($index)"
            } else {
                "$baseName($index).$ext"
            }
            // Each candidate passes through fileInDir again, so the numbered names get the same
            // directory check.
            val candidate = fileInDir(dir, name)
            if (!candidate.exists()) {
                return candidate
            }
        }
        // Reached only when the original name and all 99 numbered variants already exist.
        throw IOException("文件名冲突超过 99 次，无法保存：$fileName")
    }

    /**
     * 根据系统版本选择最合适的保存方式写入公共 Downloads 目录。
     *
     * @return status/message 对，供调用方构造 JS 回调
     */
    private fun saveToDownloads(
        inputStream: InputStream,
        fileName: String,
        mimeType: String
    ): Pair<String, String> {
        Logger.debug(TAG, "saveToDownloads fileName=$fileName，mimeType=$mimeType")
        return try {
            // The branch picks the same API boundary that handler used for the permission check,
            // so pre-Q writes only happen after permission was granted or already held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(inputStream, fileName, mimeType)
            } else {
                saveToDownloadsLegacy(inputStream, fileName)
            }
            Logger.debug(TAG, "saveToDownloads 写入成功，fileName=$fileName")
            // An empty message marks success; the caller only shows a toast and passes the pair
            // on.
            STATUS_SUCCESS to ""
        } catch (e: IOException) {
            Logger.error(TAG, "" + e.message)
            STATUS_FAILED to getFailMessage(appContext)
        }
    }

    /**
     * Android Q+ 使用 MediaStore，无需 WRITE_EXTERNAL_STORAGE 权限
     */
    private fun saveToMediaStore(inputStream: InputStream, fileName: String, mimeType: String) {
        // IS_PENDING=1 hides the entry from other apps while its bytes are still being written.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // MediaStore, not this code, decides the final display name if the same name already
        // exists in Downloads.
        val uri = appContext.contentResolver.insert(collection, contentValues)
            ?: throw IOException("MediaStore insert 返回 null，可能存储空间不足")

        // A null stream ends in IOException, and saveToDownloads turns that into a failed status.
        appContext.contentResolver.openOutputStream(uri)?.use { outputStream ->
            copyStream(inputStream, outputStream)
        } ?: throw IOException("openOutputStream 返回 null")

        // 解除 IS_PENDING，使文件在相册/文件管理器中可见
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        // Setting IS_PENDING back to 0 after the copy is what makes the finished file visible to
        // other apps.
        appContext.contentResolver.update(uri, contentValues, null, null)
    }

    /**
     * Android Q 以下直接写公共 Downloads 目录，需要 WRITE_EXTERNAL_STORAGE 权限
     */
    private fun saveToDownloadsLegacy(inputStream: InputStream, fileName: String) {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Creates the public Downloads directory if it is missing and fails with IOException when
        // that is not possible.
        if (!downloadsDir.exists() && !downloadsDir.mkdirs()) {
            throw IOException("")
        }
        // Unlike the MediaStore path, this one picks its own collision-free name before writing.
        val destFile = uniqueFile(downloadsDir, fileName)
        Logger.debug(TAG, "saveToDownloadsLegacy 目标路径=${destFile.absolutePath}")
        FileOutputStream(destFile).use { outputStream ->
            copyStream(inputStream, outputStream)
        }
    }
}
