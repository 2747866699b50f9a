/*
 * Watches the device's image MediaStore tables for newly saved screenshots and turns each one into
 * a share page. start() records the start time, takes the app ContentResolver and registers one
 * MediaContentObserver each for the internal and external image tables, which both run on the
 * main-thread mHandler. Each change notification queries the newest image row, then
 * handleMediaRowData filters it by time window, size and path keywords and drops paths already
 * seen. A surviving path goes to onShot, which after 500 ms loads the bitmap and builds the share
 * template with a QR header and the screenshot ad. stop() unregisters both observers and clears
 * startTime and the seen-path list, so a later start() begins fresh.
 */
package com.dordevo.share_business.helper

import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.WindowManager

import androidx.core.content.FileProvider

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.widget.ShareCommonHeadView3
import com.draledor.stock.global.AppGlobals
import app.log.Logger

import java.io.File
import java.util.ArrayList
import java.util.Locale

@Instrumented
class ScreenShotListenManager {

    /**
     * Returns the single instance held by the nested Instance object, which the JVM creates on
     * first access; its init then reads the screen size.
     */
    companion object {
        @JvmStatic
        fun get() = Instance.mInstance

        /**
         * Columns read by handleMediaContentChange; their order does not matter because each index
         * is looked up by column name.
         */
        private val MEDIA_PROJECTIONS = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT
        )

        /**
         * Each entry is matched as a substring of the lowercased file path, so a path such as
         * ".../Pictures/Screenshots/Screenshot_01.png" matches "screenshot" whatever its case.
         */
        private val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "screen shot"
            , "screencapture", "screen_capture", "screen-capture", "screen capture"
            , "screencap", "screen_cap", "screen-cap", "screen cap", "截屏")

        /**
         * Filled once from the singleton's init and read by checkScreenShot to reject images
         * larger than the display.
         */
        private var screenSize: Point? = null

        /**
         * Runs on the main thread 500 ms after onShot, so orientation is checked at show time, not
         * at detection time; a landscape screen or an image that fails to decode ends the flow
         * with nothing shown.
         */
        private fun showShareView(ele: ScreenShotListenManager,mediaPath: String) {

                if (ele.isLandscape()) {
                    return
                }
                val shotBitmap = ele.loadBitmap(mediaPath)

                if (shotBitmap == null) {
                    Logger.debug("ScreenShot", "shotBitmap=$shotBitmap -- path=$mediaPath")
                    return
                }

                // The header's QR data is built with the "SCREENSHOT" tag, and the screenshot
                // bitmap becomes the template's content.
                val data = ShareQRCodeHelper.createQRCodeData("SCREENSHOT")
                val headView = ShareCommonHeadView3.newInstance(data)
                ShareFactory.createTemplateTwo()
                    .customHead(headView)
                    .customFootWrappedInContent()
                    .withContent(ShareBitmapUtils.prepareContent(shotBitmap, 0f, 1f, 0, 0))
                    .customSharePanel {
                        //组装广告
                        val adEntity = ShareAdvertiseHelper.getShareAD(ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_SCREENSHOT)
                        // The ad comes from ShareAdvertiseHelper's cached config, so it is null
                        // until fetchAdConfig has stored a response.
                        setAdvertise(adEntity)
                    }
                    .build()
        }

    }

    private object Instance {
        var mInstance = ScreenShotListenManager()
    }

    /**
     * Passed to both observers, so every onChange, and therefore every query and check, runs on
     * the main looper.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Both observers are non-null only between start() and stop().
     */
    private var mInternalObserver: MediaContentObserver? = null
    private var mExternalObserver: MediaContentObserver? = null

    private var mContentResolver: ContentResolver? = null

    /**
     * 已回调过的路径
     */
    private val sHasCallbackPaths = ArrayList<String>()

    /**
     * 启动值
     */
    private var startTime: Long = 0

    /**
     * Runs once, when Instance first builds the singleton, so a later display size change is not
     * picked up.
     */
    init {
        screenSize = getScreenRealSize()
    }

    /**
     * The order matters: checkRepeat records the path as a side effect, so it runs only after
     * checkScreenShot passes, and only paths that look like screenshots enter the seen list.
     */
    private fun handleMediaRowData(data: String?, dateTaken: Long, width: Int, height: Int) {
        if (data.isNullOrEmpty()) {
            Logger.debug("ScreenShot", "data is null")
            return
        }
        if (checkScreenShot(data, dateTaken, width, height)) {
            if (!checkRepeat(data)) {
                onShot(data)
            } else {
                Logger.debug("ScreenShot", "checkCallback is true: path = $data")
            }
        } else {
            Logger.debug(
                "ScreenShot",
                "Media content changed, but not screenshot: path = $data" +
                        "; size = $width * $height" + "; date = $dateTaken"
            )
        }
    }

    /**
     * 处理获取到的第一行数据
     */
    private fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        try {
            // The sort string ends with "limit 1", so only the newest row by DATE_ADDED is
            // fetched, whichever image actually caused the change.
            cursor = mContentResolver?.query(
                contentUri,
                MEDIA_PROJECTIONS,
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
            )
            // Before start() mContentResolver is null, so the safe call yields a null cursor and
            // the method returns here.
            if (cursor == null) {
                Logger.debug("ScreenShot", "Deviant logic.")
                return
            }
            if (!cursor.moveToFirst()) {
                Logger.debug("ScreenShot", "Cursor no data.")
                return
            }
            // 获取各列的索引
            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
            val widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            val heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)

            // 获取行数据
            val data = cursor.getString(dataIndex)
            val dateTaken = cursor.getLong(dateTakenIndex)
            val width = cursor.getInt(widthIndex)
            val height = cursor.getInt(heightIndex)

            // 处理获取到的第一行数据
            handleMediaRowData(data, dateTaken, width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.debug("ScreenShot", "handleMediaContentChange Exception =" + e.message)
        } finally {
            // Runs on every path, including the early returns above, so the cursor is always
            // closed.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    private fun checkScreenShot(data: String, dateTaken: Long, width: Int, height: Int): Boolean {
        /*
         * Screenshot judgment rules
         * 1. Picture was taken after listening started and no more than 10s ago
         * 2. Picture is not larger than the screen
         * 3. Lowercased file path contains one of KEYWORDS
         */
        if (dateTaken < startTime) {
            // Rejects images taken before listening began; stop() resets startTime to 0, which
            // removes this limit.
            return false
        }
        // Keeps only images taken within the last 10 s: with dateTaken 1,004,000 ms, now 1,012,000
        // gives 8,000 and passes, while now 1,016,000 gives 12,000 and is rejected.
        if (System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false
        }
        if (screenSize != null) {
            // The image is rejected only when both sides exceed the screen in either orientation:
            // on a 1080x2400 screen a 1080x2400 image passes, while 2500x1200 fails the second
            // test because 1200 > 1080 and 2500 > 2400.
            if ((width > screenSize!!.x && height > screenSize!!.y) || (height > screenSize!!.x && width > screenSize!!.y)) {
                return false
            }
        }

        var exists = false
        for (keyWork in KEYWORDS) {
            if (data.lowercase(Locale.getDefault()).contains(keyWork)) {
                exists = true
                break
            }
        }
        return exists
    }

    /**
     * 检测是否重复回调了
     */
    private fun checkRepeat(data: String): Boolean {
        // Returns true for a path already handled; otherwise it records the path and returns
        // false, so the first call for a path is the one that triggers onShot.
        if (sHasCallbackPaths.contains(data)) {
            return true
        }

        // 达到20个时就移除前5个
        if (sHasCallbackPaths.size >= 20) {
            // With 20 stored paths, the five oldest are removed before adding, so the list goes
            // from 20 to 15 to 16 and never holds more than 20.
            for (i in 0..4) {
                sHasCallbackPaths.removeAt(0)
            }
        }
        sHasCallbackPaths.add(data)
        return false
    }

    /**
     * 获取屏幕分辨率
     */
    private fun getScreenRealSize(): Point {
        // On failure the Point stays at (0, 0); getRealSize reports the full display size without
        // subtracting system decorations.
        val point = Point()
        try {
            val windowManager =
                AppGlobals.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealSize(point)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return point
    }

    private fun loadBitmap(path: String): Bitmap? {
        try {
            // Turns the file path into a Uri and decodes it through the content resolver; any
            // exception, including one from building the Uri, yields null.
            return BitmapFactoryInstrumentation.decodeStream(mContentResolver?.openInputStream(getUriFormFilePath(path)))
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 媒体内容观察者(观察媒体数据库的改变)
     */
    private inner class MediaContentObserver(private val contentUri: Uri, handler: Handler?) :
        ContentObserver(handler) {
        /**
         * Each notification re-queries the newest row, so repeated notifications for one file all
         * reach checkRepeat and only the first gets through.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            handleMediaContentChange(contentUri)
        }
    }

    fun getUriFormFilePath(path: String): Uri {
        // From API 24 a FileProvider content Uri is built with the app's authority, and
        // getUriForFile throws if the path lies outside that provider's configured roots; older
        // versions use a plain file Uri.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(AppGlobals.getContext(), AppGlobals.getFileProviderAuthority(), File(path))
        } else {
            Uri.fromFile(File(path))
        }
    }

    fun isLandscape(): Boolean {
        val newConfig = AppGlobals.getApplication().resources.configuration
        return newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Reads the user's on/off flag, which defaults to false; start() and stop() do not consult it
     * themselves.
     */
    fun isCheckScreenshot() =
        PreferenceStore.getDefault().getBoolean("set_check_screenshot",false)

    fun setCheckScreenshot(isOpen : Boolean){
        PreferenceStore.getDefault().putBoolean2("set_check_screenshot",isOpen)
    }

    /**
     * 开始监听
     */
    fun start() {
        // 清空已回调的路径
        sHasCallbackPaths.clear()

        // 获取ContentResolver
        mContentResolver = AppGlobals.getApplication().contentResolver

        // 记录开始监听的时间戳
        startTime = System.currentTimeMillis()

        // 创建内容观察者
        mInternalObserver = MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler)
        // notifyForDescendants is true only on Android Q and later, so there changes to child Uris
        // of each table also reach the observers.
        mExternalObserver = MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler)

        // 注册内容观察者
        if (mInternalObserver != null) {
            mContentResolver?.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                mInternalObserver!!
            )
        }

        if (mExternalObserver != null) {
            mContentResolver?.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                mExternalObserver!!
            )
        }
    }


    /**
     * 截屏回调
     * @param path
     */
    fun onShot(path: String) {
        // Empty paths are ignored; otherwise showShareView is posted to the main thread with a 500
        // ms delay.
        if(path.isEmpty()) {
            return
        }

        MainThreadHandler.postDelayedOnMain(Runnable {
            showShareView(this, path)
        },500)

    }

    /**
     * 停止监听。取消注册内容观察者
     */
    fun stop() {
        // 注销内容观察者
        if (mInternalObserver != null) {
            // Each unregister is wrapped separately and the field is nulled even when it throws,
            // so the second observer is still removed and start() registers fresh ones.
            try {
                mContentResolver?.unregisterContentObserver(mInternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mInternalObserver = null
        }
        if (mExternalObserver != null) {
            try {
                mContentResolver?.unregisterContentObserver(mExternalObserver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mExternalObserver = null
        }

        // 清空数据
        startTime = 0
        // Clears the seen paths so that after the next start() a previously shared screenshot path
        // can trigger again.
        sHasCallbackPaths.clear()
    }

}
