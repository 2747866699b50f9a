/*
 * Loads the device's videos from MediaStore on a background pool into videoList, skipping
 * zero-duration entries, then posts true to notifyLiveData. Thumbnails are then requested per list
 * index on the same pool. A JPEG already cached under the app cache's thumbnail folder is reused.
 * Otherwise a frame is grabbed, compressed to a temp file and renamed into place. applyThumbnail
 * then reads the image size into the bean and hands the index to thumbnailLiveData through
 * HandlerUtil.post. getThumbnail indexes videoList directly, so it depends on getLocalVideoList
 * having filled the list first.
 */
package com.draledor.stock.weibo.common.video.selected

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import handler.HandlerUtil
import app.log.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VideoSelectedViewModel : ViewModel() {

    /**
     * Shared between pool threads: loadLocalVideos appends to it and generateThumbnail reads from
     * it by index.
     */
    val videoList = ArrayList<VideoSelectedBean>()
    /**
     * Receives true once the scan ends, even when the query returned a null cursor and nothing was
     * added.
     */
    val notifyLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the index of the bean whose thumbnail path, width and height were just filled in.
     */
    val thumbnailLiveData = MutableLiveData<Int>()

    private val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION)

    /**
     * Up to four scan or thumbnail tasks run at the same time, so several generateThumbnail calls
     * can overlap.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(4)

    fun getLocalVideoList(context: Context) {
        executor.execute { loadLocalVideos(context, this) }
    }

    fun getThumbnail(context: Context, position: Int) {
        executor.execute { generateThumbnail(this, position, context) }
    }

    override fun onCleared() {
        super.onCleared()
        // Queued tasks still run after shutdown, but any later execute call is rejected by the
        // pool.
        executor.shutdown()
    }

    companion object {

        private fun loadLocalVideos(context: Context, model: VideoSelectedViewModel) {
            val cursor = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, model.projection, null, null, null)
            cursor?.let {
                while (cursor.moveToNext()) {
                    val videoSelectedBean = VideoSelectedBean()
                    val duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                    if (duration.toInt() == 0) continue
                    videoSelectedBean.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                    videoSelectedBean.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                    videoSelectedBean.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))
                    videoSelectedBean.durationOrigin = duration
                    // For example, 125000 ms is stored as "02:05".
                    videoSelectedBean.duration = model.formatDuration(duration)
                    model.videoList.add(videoSelectedBean)
                }
            }
            cursor?.close()
            // Posted after the cursor is closed, so observers see the finished list.
            model.notifyLiveData.postValue(true)
        }

        private fun generateThumbnail(model: VideoSelectedViewModel, index: Int, context: Context) {
            val bean = model.videoList[index]
            val thumbnailPath = context.cacheDir.path + File.separator + "thumbnail"
            // Keeps the name up to its first dot, so "clip.v2.mp4" becomes "clip.jpg". Videos
            // sharing that prefix map to the same cache file.
            val thumbnailName =
                    if (bean.name.contains(".")) bean.name.substring(0, bean.name.indexOf('.')) + ".jpg" else bean.name + ".jpg"
            val file = File(thumbnailPath, thumbnailName)
            file.parentFile?.let { parent ->
                if (!parent.exists()) {
                    Logger.info(VideoSelectedViewModel::class.java.simpleName, "创建thumbnail父目录")
                    file.parentFile?.mkdirs()
                }
            }
            // An existing file with this name is reused without checking which video produced it.
            if (file.exists()) {
                Logger.info(VideoSelectedViewModel::class.java.simpleName, "${bean.name}缩略图已有缓存，直接取 -> $thumbnailPath")
                model.applyThumbnail(bean, index, file.path)
            } else {
                val mmr = MediaMetadataRetriever()
                try {
                    // setDataSource throws for unreadable paths. The retriever is then released
                    // and nothing is posted for this index.
                    mmr.setDataSource(bean.path)
                } catch (e: Exception) {
                    Logger.error("ccm", "此视频有问题：" + bean.path)
                    mmr.release()
                    return
                }
                // The finally block releases the retriever even if frame extraction throws.
                val bitmap = try { mmr.frameAtTime } finally { mmr.release() }
                if (bitmap == null) {
                    Logger.info(VideoSelectedViewModel::class.java.simpleName, bean.name + " bitmap为null")
                    return
                }
                // Writing to a temp file in the same directory and renaming it means the final
                // file only appears once it is complete.
                val tempFile = File.createTempFile(thumbnailName, ".tmp", file.parentFile)
                try {
                    //通过输出流压缩保存到本地
                    val stream = BufferedOutputStream(FileOutputStream(tempFile))
                    try {
                        // A false result from compress becomes an IOException, so it reaches the
                        // same catch as stream errors.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)) throw IOException("compress returned false")
                        stream.flush()
                    } finally {
                        stream.close()
                    }
                    tempFile.renameTo(file)
                } catch (e: FileNotFoundException) {
                    Logger.info(VideoSelectedViewModel::class.java.simpleName, "${bean.name} bitmap转文件失败 msg -> ${e.message}")
                } catch (e: IOException) {
                    Logger.info(VideoSelectedViewModel::class.java.simpleName, "${bean.name} bitmap转文件失败 msg -> ${e.message}")
                }
                // After a successful rename the temp file no longer exists, so this only removes
                // what a failed write left behind.
                tempFile.delete()
                Logger.info(VideoSelectedViewModel::class.java.simpleName, "${bean.name}缩略图无缓存，从视频截图 -> $thumbnailPath")
                // Called even when writing failed. applyThumbnail then stops at the null decode
                // and posts nothing.
                model.applyThumbnail(bean, index, file.path)
            }
        }
    }

    private fun formatDuration(duration: Long): String {
        // Minutes are not capped at 59 or 99, so 6000000 ms gives "100:00".
        val minute = duration / (60 * 1000)
        val second = duration % (60 * 1000) / 1000
        val format = DecimalFormat("00")
        return format.format(minute.toLong()) + ":" + format.format(second.toLong())
    }

    private fun applyThumbnail(bean: VideoSelectedBean, index: Int, path: String) {
        bean.thumbnail = path
        // The JPEG is decoded only to read its size. If decoding fails, the path stays set but no
        // index is posted.
        val bitmap = BitmapFactory.decodeFile(bean.thumbnail) ?: return
        bean.width = bitmap.width
        bean.height = bitmap.height
        // A square image counts as not landscape.
        bean.isLandscape = bean.width > bean.height
        // notifyThumbnailReady uses a direct value assignment rather than postValue, so it is
        // routed through HandlerUtil.post instead of running on the pool thread.
        HandlerUtil.post { notifyThumbnailReady(index) }
    }

    private fun notifyThumbnailReady(index: Int) {
        thumbnailLiveData.value = index
    }
}
