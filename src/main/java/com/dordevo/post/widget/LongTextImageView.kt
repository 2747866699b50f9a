package com.dordevo.post.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dordevo.post.post.editor.ImageLoadCallback
import com.dordevo.post.utils.ImageUploader

/**
 * The picture of a long-text image block. It shows the local picture through the editor's
 * ImageLoadCallback and uploads it through the editor's ImageUploader; the post's HTML names the
 * uploaded address, the description (contentDescription) and, for a trade note, mode="TradeNote".
 * uploadStatus: 0 not started, 1 uploading, 3 uploaded, 4 failed (the editors re-upload a failed one).
 */
class LongTextImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var uri: Uri = Uri.EMPTY
        private set
    var uploadStatus: Int = 0
        private set
    private var url: String? = null
    private var tradeNote = false
    private var imageLoader: ImageLoadCallback? = null
    private var uploadCallback: ImageUploader? = null
    private var retryView: View? = null

    private val uploadListener = object : ImageUploader.UploadListener {
        override fun onUploadProgress(path: Uri, progress: Int) {}

        override fun onUploadSuccess(path: Uri, url: String) {
            if (path != uri) return
            this@LongTextImageView.url = url
            uploadStatus = 3
            post { retryView?.visibility = View.GONE }
        }

        override fun onUploadFail(path: Uri, errorCode: String) {
            if (path != uri) return
            uploadStatus = 4
            post { retryView?.visibility = View.VISIBLE }
        }
    }

    fun setTradeNote(tradeNote: Boolean) {
        this.tradeNote = tradeNote
    }

    fun setImageLoader(imageLoader: ImageLoadCallback?) {
        this.imageLoader = imageLoader
    }

    fun setUploadCallback(uploadCallback: ImageUploader?) {
        this.uploadCallback = uploadCallback
    }

    /** The cover shown after a failed upload; tapping it uploads again. */
    fun setRetryView(retryView: View?) {
        this.retryView = retryView
        retryView?.visibility = if (uploadStatus == 4) View.VISIBLE else View.GONE
        retryView?.setOnClickListener { uploadImage() }
    }

    fun setImageAndUpload(uri: Uri) {
        this.uri = uri
        url = null
        imageLoader?.loadImageInto(this, uri)
        uploadImage()
    }

    fun uploadImage() {
        val uploader = uploadCallback ?: return
        uploadStatus = 1
        retryView?.visibility = View.GONE
        uploader.upload(uri, uploadListener)
    }

    fun cancelUpload() {
        uploadCallback?.cancel(uri)
    }

    val html: String
        get() {
            val desc = contentDescription?.toString() ?: ""
            val mode = if (tradeNote) " mode=\"TradeNote\"" else ""
            return "<img src=\"" + TextUtils.htmlEncode(url ?: "") + "\" alt=\"" + TextUtils.htmlEncode(desc) + "\"" + mode + "/>"
        }
}
