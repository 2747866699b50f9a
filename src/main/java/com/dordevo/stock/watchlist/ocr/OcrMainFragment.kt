/*
 * Lets the user choose images from an album or take a photo with the camera, then passes them to
 * the result page through the shared static list OcrResultFragment.mSelectImgList. Request code 1
 * is the camera capture: its output Uri is stored in imageUri between launch and result. Request
 * code 2 is the album selector, whose picks come back under "selectedImglist". Content Uris are
 * copied into the image cache directory so that a File can be built. Subclasses can change the
 * title text and what happens when the result page opens.
 */
package com.dordevo.stock.watchlist.ocr

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import app.watchlist.binding.WatchFragmentOcrMainBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.util.WatchSensorsManager
import com.dordevo.widget.shape.State
import com.dordevo.widget.shape.selector
import com.dordevo.widget.shape.shape
import com.draledor.activity.CommonActivity
import com.draledor.activity.ActivityStack
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import app.ui2.PermissionHelper2
import base.presenter.Presenter
import router.ProviderHub
import com.draledor.common.tools.FileCacheUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

/*
OCR 图片识别
 */
open class OcrMainFragment : LazyFragment<Presenter<*>>() {


    /**
     * Assigned in onCreateView, so any access before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WatchFragmentOcrMainBinding

    /*
    拍照输出图片的 Uri
     */
    private var imageUri: Uri? = null

    /**
     * 创建临时图片文件
     */
    private fun createTempImageFile(): File {
        // The file is only named here, not created; the camera app writes to it through
        // EXTRA_OUTPUT. Two calls in the same millisecond would produce the same name.
        val fileName = "${System.currentTimeMillis()}.jpg"
        return File(FileCacheUtils.getDefaultImageCacheDir(), fileName)
    }

    /**
     * 将content URI的内容复制到可访问的文件中
     */
    private fun copyUriToFile(uri: Uri, context: Context): File? {
        // Any exception gives null. If openInputStream yields null, the copy is skipped and the
        // destination File is still returned.
        return try {
            // 创建目标文件
            val destinationFile = File(FileCacheUtils.getDefaultImageCacheDir(), "${"image_"}${System.currentTimeMillis()}.jpg")

            // 确保目录存在
            destinationFile.parentFile?.let { parent ->
                if (!parent.exists()) {
                    // The result of mkdirs is not checked; if the directory is missing,
                    // FileOutputStream throws and the catch below returns null.
                    parent.mkdirs()
                }
            }

            // 从content URI读取并写入到文件
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            destinationFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Called from onViewCreated, once binding has been assigned.
     */
    private fun setupClickListeners() {
        // 相册选择
        onMultiClickWithDefaults(binding.photoText) {
            openImagePicker(this, it)
        }

        // 相机拍照
        onMultiClickWithDefaults(binding.cameraText) {
            requestCameraPermission(this, it)
        }
    }

    private fun openImagePicker(fragment: OcrMainFragment, view: View) {
        // The 2 matches the album branch of onActivityResult, which reads the chosen images from
        // "selectedImglist".
        ProviderHub.getCommunityProvider().openImageSelector(fragment, 2, arrayListOf())
        WatchSensorsManager.trackPhotoSelectionClick()
    }

    private fun requestCameraPermission(fragment: OcrMainFragment, view: View) {
        // Only CAMERA is requested, so isAllGranted reflects that single permission.
        PermissionHelper2().requestPermissions(
            fragment.context,
            fragment.getString(R.string.cm_camera_permission_desc),
            arrayOf(
                Manifest.permission.CAMERA,
            )
        ) { isAllGranted -> launchCamera(fragment, isAllGranted) }
        WatchSensorsManager.trackTakePhotoClick()
    }

    private fun launchCamera(fragment: OcrMainFragment, isAllGranted: Boolean) {
        if (isAllGranted) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                //通过FileProvider创建一个content类型的Uri
                FileProvider.getUriForFile(
                    fragment.activity,
                    AppGlobals.getFileProviderAuthority(),
                    fragment.createTempImageFile()
                )
            } else {
                Uri.fromFile(fragment.createTempImageFile())
            }
            // Kept on the fragment so the request-code-1 branch of onActivityResult can find the
            // photo after the camera returns.
            fragment.imageUri = uri
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            val options = Bundle().apply {
                putString("failed_msg", "Camera failed to start")
            }
            // Request code 1 selects the camera branch in onActivityResult.
            ActivityStack.startActivitySafely(fragment.requireActivity(), takePictureIntent, 1, options)
        } else {
            ToastUtil.showShortToast(R.string.please_grant_camera_permission)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHsTitleBar()?.apply {
            setTitleText(this@OcrMainFragment.getTittleText())
        }
        // Enabled state uses the solid accent color with 6dp corners. Every other state uses the
        // same shape with alpha (0.6 * 255).roundToInt() = 153, which gives a faded look.
        binding.photoText.background = selector {
            addState(
                state = State.ENABLED,
                drawable = {
                    shape {
                        corners(6.dpToPxInt().toFloat())
                        solid(ResUtils.getColor(R.color.hs_accent))
                    }
                },

                )
            defState(drawable = {
                shape {
                    corners(6.dpToPxInt().toFloat())
                    solid(
                        ColorUtils.setAlphaComponent(
                            ResUtils.getColor(R.color.hs_accent),
                            (0.6f * 255).roundToInt()
                        )
                    )
                }
            },)
        }
        setupClickListeners()
    }

    /**
     * A file Uri maps straight to its path. A content Uri, including the FileProvider Uri made for
     * the camera, is copied to a new "image_" file. Other schemes, or any exception, give null.
     */
    private fun resolveFilePath(uri: Uri, context: Context): File? {
        return try {
            when (uri.scheme) {
                "file" -> {
                    // file:// 类型的URI
                    val path = uri.path
                    if (path != null) File(path) else null
                }
                "content" -> {
                    // content:// 类型的URI，需要复制文件到可访问的位置
                    copyUriToFile(uri, context)
                }
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                val info = ImageInfo()
                // The shared list is cleared and then holds only this one captured image.
                OcrResultFragment.mSelectImgList.clear()
                // If resolveFilePath returns null, the ImageInfo is still added with a null file.
                info.file =  resolveFilePath(imageUri!!, activity)
                OcrResultFragment.mSelectImgList.add(info)
                openResultPage()
            }

            2 -> {
                // When data is null, nothing runs and the result page is not opened.
                data?.run {
                    // This replaces the shared list rather than adding to it; a missing extra
                    // throws because of the !! operator.
                    OcrResultFragment.mSelectImgList =
                        getParcelableArrayListExtra<ImageInfo>("selectedImglist")!!
                    openResultPage()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the root view to the container
        // itself.
        binding = WatchFragmentOcrMainBinding.inflate(inflater, container, false)
        return binding.root
    }


    open fun getTittleText():String{
        return ResUtils.getString(R.string.wl_ocr_import_stock)
    }

    /**
     * OcrFailFragment overrides this to also finish its activity.
     */
    open fun openResultPage(){
        OcrResultFragment.start(activity)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // Opens a CommonActivity with a title bar that hosts this fragment; the title itself
            // is set in onViewCreated from getTittleText.
            CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(OcrMainFragment::class.java)
                .start(context)
        }
    }
}
