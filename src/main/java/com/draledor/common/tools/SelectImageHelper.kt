/*
 * Lets a user pick an avatar from the gallery or the camera, crops it square with UCrop,
 * compresses it and reports the resulting path through onPhotoClip. The host must forward its
 * activity results to onActivityResult. That method starts the crop for camera and gallery results
 * and compresses when a crop result or request 274 returns. A null activity makes every launching
 * call a no-op.
 */
package com.draledor.common.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.draledor.activity.ActivityStack
import com.draledor.luban.CompressListener
import com.draledor.luban.ImageCompressor
import com.draledor.stock.global.AppGlobals
import com.yalantis.ucrop.UCrop
import storage.StorageUtils
import java.io.File
import java.util.Locale

class SelectImageHelper(
    private val activity: Activity?
) {
    companion object

    /**
     * Set by openCamera and read when the camera result arrives, so the same helper instance has
     * to receive that result.
     */
    private var imageUri: Uri? = null
    /**
     * Holds the crop destination. When no crop has started, getAvatarFile falls back to a new File
     * at the same path.
     */
    private var imageFile: File? = null

    fun openGallery() {
        val activityValue = activity ?: return
        val intent = Intent("android.intent.action.PICK", null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activityValue.startActivityForResult(intent, 273)
    }

    fun openCamera() {
        val activityValue = activity ?: return

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24+ the camera receives a FileProvider content URI, and the intent
                // carries the read-permission flag.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(
                    activityValue,
                    AppGlobals.getFileProviderAuthority(),
                    createAvatarFile()
                )
            } else {
                Uri.fromFile(createAvatarFile())
            }
        imageUri = uri
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        val errorBundle = Bundle().apply {
            putString("failed_msg", "Camera failed to start")
        }
        // Request 272 routes the result to startCropFromCamera. The failed_msg bundle goes to
        // startActivitySafely along with the intent.
        ActivityStack.startActivitySafely(activityValue, takePictureIntent, 272, errorBundle)
    }

    fun getAvatarFile(): File = imageFile ?: createAvatarFile()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onPhotoClip: (String) -> Unit) {
        // Cancelled or failed results are ignored, and imageUri and imageFile keep their values.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // 272: camera shot, 273: gallery pick, 274 and crop result: compress the cropped file
        when (requestCode) {
            272 -> startCropFromCamera()
            273 -> handleGalleryUri(data?.data)
            274 -> compressAvatar(onPhotoClip)
            UCrop.REQUEST_CROP -> compressAvatar(onPhotoClip)
            else -> Unit
        }
    }

    private fun startCropFromCamera() = startCrop(imageUri, true)

    private fun handleGalleryUri(uri: Uri?) {
        val safeUri = uri ?: return
        startCrop(safeUri, false)
    }

    private fun compressAvatar(onPhotoClip: (String) -> Unit) {
        // Compresses the crop output at quality 100 into the image cache directory. The filter
        // skips empty paths and GIFs; for example, "A.GIF" is excluded because the check
        // lowercases first.
        ImageCompressor.with(activity)
            .load(getAvatarFile())
            .setFocusAlpha(true)
            .setQuality(100)
            .setFilter { path ->
                !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.ROOT).endsWith(".gif")
            }
            .setTargetDir(FileCacheUtils.getDefaultImageCacheDir())
            .setCompressListener(object : CompressListener {
                override fun onStart() {
                    // 图片压缩前
                }

                /**
                 * 压缩成功后调用，返回压缩后的图片文件
                 *
                 * @param file 压缩后的图片
                 */
                override fun onSuccess(file: File?) {
                    onPhotoClip(file?.absolutePath ?: "")
                }

                /**
                 * 当压缩过程出现问题时调用
                 */
                override fun onError(e: Throwable?) {
                    // On failure the uncompressed avatar path is reported instead, so onPhotoClip
                    // is called in both outcomes.
                    onPhotoClip(getAvatarFile().absolutePath ?: "")
                }
            })
            .launch()
    }

    private fun startCrop(uri: Uri?, fromCamera: Boolean) {
        val activityValue = activity ?: return
        val source = uri ?: return
        // Each crop writes to the fixed icon.jpg target, which is the same path the camera writes
        // to.
        val destination = createAvatarFile().also { file ->
            imageFile = file
        }
        UCrop.of(source, Uri.fromFile(destination))
            .withOptions(
                UCrop.Options().apply {
                    withAspectRatio(1F, 1F)
                    b(true)
                    c(true)
                }
            )
            .start(activityValue)
    }

    private fun createAvatarFile(): File {
        val directory = StorageUtils.getPublicDirectory(activity, Environment.DIRECTORY_DCIM, null)
        return File(directory, "icon.jpg")
    }
}
