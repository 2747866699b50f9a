/*
 * Downloads an image through the system DownloadManager into the app's external cache. When that
 * download's completion broadcast arrives, it inserts the file into the media gallery and shows a
 * success or failure toast. downloadImage derives the file name, enqueues the request and
 * registers a one-shot receiver. The receiver passes the same directory and name to
 * saveImageToGallery, so both resolve to the same file. Both methods read the Context through a
 * weak reference and return without a toast once it has been cleared.
 */
package com.draledor.stock.ui.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import com.dordevo.common.R
import com.draledor.common.tools.ToastUtil
import java.io.File
import java.lang.ref.WeakReference

class ImageDownloaderManager(private val context: Context) {

    /**
     * Read at the start of each method; a cleared reference ends that method silently.
     */
    private val contextRef = WeakReference(context)

    private fun fileNameFromUrl(urlString: String): String {
        var name = urlString.substringAfterLast("/")
        // A name without a dot gets a .jpg suffix, e.g. ".../img/abc" becomes "abc.jpg", while
        // "a.png" stays as is.
        if (name.lastIndexOf('.') == -1) name += ".jpg"
        return name
    }

    private fun saveImageToGallery(file: File, fileName: String) {
        val ctx = contextRef.get() ?: return
        val targetFile = File(file, fileName)
        val filePath = targetFile.absolutePath
        try {
            MediaStore.Images.Media.insertImage(ctx.contentResolver, filePath, fileName, null)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showIconToast(ctx, R.drawable.icon_failed, R.string.txt_save_photo_failed)
            return
        }

        // Runs only after insertImage succeeded; the scan broadcast points at the cached file
        // itself.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(targetFile)
        ctx.sendBroadcast(intent)
        ToastUtil.showIconToast(ctx, R.drawable.icon_succeed, R.string.txt_save_photo_succeeded)
    }

    fun downloadImage(url: String) {
        val ctx = contextRef.get() ?: return
        // Without external cache storage nothing is downloaded and no toast is shown.
        val file = ctx.externalCacheDir ?: return

        val fileName = fileNameFromUrl(url)
        try {
            val service = ctx.getSystemService(Context.DOWNLOAD_SERVICE)
            val manager = (service as? DownloadManager)
            val uri = Uri.parse(url)
            val targetFile = File(file, fileName)

            val request = DownloadManager.Request(uri)
            request.setDestinationUri(Uri.fromFile(targetFile))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val downloadId = manager?.enqueue(request)
            // This receiver sees every download completion. It ignores broadcasts for other
            // downloads and unregisters once its own download completes.
            ctx.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                    // With a null downloadId, the first completion broadcast of any download
                    // unregisters the receiver without saving.
                    if (downloadId != null && id != downloadId) return
                    if (downloadId != null && id == downloadId) {
                        saveImageToGallery(file, fileName)
                    }
                    context.unregisterReceiver(this)
                }
            }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        } catch (e: Exception) {
            ToastUtil.showIconToast(ctx, R.drawable.icon_failed, R.string.txt_save_photo_failed)
        }
    }
}
