/*
 * Shows the online service web page inside OnlineServiceActivity and answers the web view's
 * file-chooser requests with a bottom popup offering camera, gallery or file storage. The two
 * chooser entry points differ only in the request codes they pass and in which callback they reset
 * on cancel. Picking a file first asks for storage permission and falls back to a reset when
 * permission is denied or no app can handle the request.
 */
package com.draledor.stock.ui.usercenter.online

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import app.ui2.PermissionHelper2
import com.dordevo.me.R
import com.draledor.stock.ui.base.PhotoPickerPopupWindow
import com.draledor.stock.ui.webview.BridgeWebViewFragment

/**
 * 在线客服
 */
class OnlineServiceFragment : BridgeWebViewFragment() {

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, extras: Bundle?) {
            // Reuses the caller's extras when given, so the url is added alongside them under the
            // key "url".
            val bundle = extras ?: Bundle()
            bundle.putString("url", url)
            OnlineServiceActivity.Builder().setTargetClass(OnlineServiceFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(false)
                    .start3(context)
        }
    }


    /**
     * Adapts four lambdas to the picker listener interface so each entry point can bind its own
     * actions.
     */
    private class PhotoPickerCallbacks(
            val onCamera: () -> Unit,
            val onGallery: () -> Unit,
            val onFile: () -> Unit,
            val onCancel: () -> Unit
    ) : PhotoPickerPopupWindow.PhotoPickerListener {
        override fun onPhotoTakenFromCamera() {
            onCamera.invoke()
        }

        override fun onPhotoPickedFromGallery() {
            onGallery.invoke()
        }

        override fun onFileFromStorage() {
            onFile.invoke()
        }

        override fun onCanceled() {
            onCancel.invoke()
        }
    }


    /**
     * ui操作，弹出照片选择popup window
     */
    private fun showPhotoPicker(
            onCamera: () -> Unit,
            onGallery: () -> Unit,
            onFile: () -> Unit,
            onCancel: () -> Unit
    ) {
        // The popup is created once and cached; the listener is replaced on every call so the
        // latest entry point's actions apply, and the popup is shown only if it is not already
        // showing.
        val popupWindow = photoPickerPopupWindow ?: PhotoPickerPopupWindow(context).also {
            photoPickerPopupWindow = it
        }
        popupWindow.setFileOptionVisible(true)
        popupWindow.setPickerListener(PhotoPickerCallbacks(onCamera, onGallery, onFile, onCancel))
        if (popupWindow.isShowing.not()) {
            popupWindow.showAtLocation(bridgeWebView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * 申请存储权限后选择文件，code为100时失败重置文件路径回调，否则重置上传回调
     */
    private fun pickFileWithPermission(code: Int) {
        val setupSdPermission = PermissionHelper2(1000)
        setupSdPermission.requestStoragePermissions(context) {
            if (it) {    //通过后续文件上传
                // Any MIME type is accepted; the chooser always uses request code 103, whatever
                // code was passed in.
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.setType("*/*")
                val filter = activity.getPackageManager().queryIntentActivities(contentSelectionIntent, PackageManager.MATCH_DEFAULT_ONLY)
                // If no app resolves the intent, the pending callback is reset just as it is when
                // permission is denied.
                if (filter.isNotEmpty()) {
                    val dialogTitle = resources.getString(R.string.txt_select_from_folder)
                    val intentArray = Intent.createChooser(contentSelectionIntent, dialogTitle)
                    startActivityForResult(intentArray, 103)
                } else {
                    //没有可处理的应用，重置回调
                    if (code == 100) {
                        resetFilePathCallback()
                    } else {
                        resetUploadMsg()
                    }
                }
            } else {//不通过，重置回调
                // Code 100 is what showPopByOnShowFileChooser passes, so it resets the file path
                // callback; any other code resets the upload message.
                if (code == 100) {
                    resetFilePathCallback()
                } else {
                    resetUploadMsg()
                }
            }
        }
    }

    override fun showPopByOnShowFileChooser(){
        // Camera uses 101 while gallery and file use 100; cancel resets the file path callback.
        showPhotoPicker({
            takePhotoByCamera(101)
        }, {
            pickPhotoFromGallery(100)
        }, {
            pickFileWithPermission(100)
        }, {
            resetFilePathCallback()
        })
    }

    override fun showPopByOpenFileChooser(){
        // Camera uses 102 while gallery and file use 103; cancel resets the upload message.
        showPhotoPicker({
            takePhotoByCamera(102)
        }, {
            pickPhotoFromGallery(103)
        }, {
            pickFileWithPermission(103)
        }, {
            resetUploadMsg()
        })
    }
}
