/*
 * Hosts a caller-supplied child view and uploads a module, made of a type code and a JSON string,
 * through `API.moduleUpload`. It keeps the returned module id so the module can be embedded as an
 * HTML tag. `setUploadData` stores the type and the JSON, then starts the upload. If the upload
 * fails or returns no module, the retry button appears, and pressing it re-sends the same stored
 * values. The delete button only forwards to the listener's `onConfirm`. `html` and
 * `isUploadSuccess` both read `moduleID`, so they reflect only the latest successful upload.
 */
package com.dordevo.post.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import callback.ResultObserver
import com.dordevo.platformcomm.platform.bean.DsUploadBean
import com.dordevo.post.net.API
import app.post.binding.DeepShareEditorBinding
import skin.support.widget.SkinCompatFrameLayout

class DeepShareView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SkinCompatFrameLayout(context, attrs, defStyleAttr) {


    companion object {
        /**
         * Filled in order with `moduleID` and `moduleType`; for example, id "42" and type 3 give
         * `<div class='module' module-id="42" module-type="3" mode="TradeNote"></div>`.
         */
        const val FORMAT_HTML_TAG_MODULE = "<div class='module' module-id=\"%s\" module-type=\"%s\" mode=\"TradeNote\"></div>"


        /**
         * The same mode attribute text that `FORMAT_HTML_TAG_MODULE` writes into every tag.
         */
        const val TRADE_NOTE_HTML = "mode=\"TradeNote\""


    }
    private lateinit var bind: DeepShareEditorBinding
    var moduleID: String? = null
    private var deepShareListener: DeepShareListener? = null
    var moduleType: Int = -1
    var moduleJson: String? = null

    init {
        // Inflates and attaches the layout at construction, so `bind` is set before any public
        // setter touches it.
        initView()
    }

    interface DeepShareListener {
        fun onConfirm()
    }

    private fun initView() {
        bind = DeepShareEditorBinding.inflate( LayoutInflater.from(context), this, true)

        bind.deepShareDelete.setOnClickListener {
            deepShareListener?.onConfirm()
        }

        bind.deepShareRetry.setOnClickListener {
            // Hides the retry button before re-uploading, so it reappears only if this attempt
            // fails too.
            setRetryViewVisibility(false)
            uploadModule()
        }
    }

    private fun uploadModule() {
        API.get().moduleUpload(moduleType, moduleJson)
            .subscribe(object : ResultObserver<DsUploadBean>() {
                override fun onResult(data: DsUploadBean) {
                    // A successful response without a module is handled like a failure, and
                    // `moduleID` is left unchanged.
                    if (data.module == null) {
                        showRetryView()
                        return
                    }
                    moduleID = data.module.id
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    showRetryView()
                }
            })
    }

    private fun showRetryView() {
        setRetryViewVisibility(true)
    }

    fun setContentView(view: View) {
        bind.deepShareContainer.addView(view)
    }

    fun setDeepShareListener(deepShareListener: DeepShareListener) {
        this.deepShareListener = deepShareListener
    }

    fun setRetryViewVisibility(isVisibility: Boolean) {
        if (isVisibility) {
            bind.deepShareRetry.visibility = VISIBLE
        } else {
            bind.deepShareRetry.visibility = GONE
        }
    }

    fun setUploadData(deepShareType: Int, data: String) {
        moduleType = deepShareType
        moduleJson = data
        uploadModule()
    }

    val html: String
        get() = String.format(FORMAT_HTML_TAG_MODULE, moduleID, moduleType)

    /**
     * True only once an upload has stored a non-empty id.
     */
    val isUploadSuccess: Boolean
        get() = !TextUtils.isEmpty(moduleID)
}
