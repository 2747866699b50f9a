/*
 * Shows a PDF downloaded from a URL given in the launch intent. onCreate runs initView,
 * initObserve and initData in that order, so the views exist and the observer is registered before
 * the download starts. pdfFile in PDFViewModel then drives showPDF. The landscape button flips the
 * requested orientation and re-posts the current file so the viewer reloads it. Subclasses can
 * replace the layout, the views and the data setup.
 */
package com.hs.quotes.common.pdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.github.barteksc.pdfviewer.PDFView
import com.hs.quotes.common.R
import com.draledor.activity.LandActivity
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.controls.title.HsTitleBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import java.util.HashMap

open class PDFActivity : LandActivity() {

    /**
     * A ViewModel from viewModels() survives recreation of the activity, so a downloaded file is
     * kept across rotation.
     */
    protected val viewModel: PDFViewModel by viewModels()

    protected lateinit var ivLand: ImageView
    protected lateinit var pdfView: PDFView
    protected var hsTitleBar: HsTitleBar? = null
    //横屏
    protected var isLand = false
    /**
     * Last page reported by the page-scroll callback; onLoad fits the width at this page.
     */
    protected var currentPage = 0
    /**
     * DownloadCallback appends this directly to the cache path, so it keeps its slashes: a cache
     * path of /cache gives /cache/apipdf/. Subclasses can change it before initData runs.
     */
    protected var subDir = "/apipdf/"


    companion object {

        const val EXTRA_API_URL = "api_url"
        const val EXTRA_FILE_NAME = "file_name"

        /**
         * buzzBundle extras are added after the URL and the file name, so a key named api_url or
         * file_name replaces them. A null context does nothing.
         */
        fun launch(context: Context?, apiUrl: String?, fileName: String?, buzzBundle: Bundle?) {
            context?.let {
                val intent = Intent()
                intent.setClass(context, PDFActivity::class.java)
                intent.putExtra(EXTRA_API_URL, apiUrl)
                intent.putExtra(EXTRA_FILE_NAME, fileName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                buzzBundle?.let {
                    intent.putExtras(buzzBundle)
                }
                context.startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initObserve()
        initData()
        ActivityInfo.endTraceActivity(this.javaClass.name)
    }

    protected open fun getLayoutId(): Int {
        return R.layout.qt_activity_pdf
    }

    protected open fun initView() {
        pdfView = findViewById(R.id.pdf_view)
        ivLand = findViewById(R.id.iv_land)
        hsTitleBar = findViewById(R.id.hs_title_bar)

        ivLand.setOnClickListener { toggleOrientation(it) }
    }

    /**
     * Every intent extra except the URL and the file name becomes a request parameter: extras
     * {api_url, file_name, id=7} give {id=7}. The file name also names the cached file.
     */
    protected open fun initData() {
        val buzzBundle = HashMap<String?, Any?>()
        val api = intent.getStringExtra(EXTRA_API_URL)
        val fileName = intent.getStringExtra(EXTRA_FILE_NAME)
        val bundle = intent.extras ?: Bundle()
        val itr = bundle.keySet()
        for (key in itr ?: emptySet()) {
            if (!TextUtils.equals(key, EXTRA_API_URL) && !TextUtils.equals(key, EXTRA_FILE_NAME)) {
                buzzBundle[key] = bundle[key]
            }
        }
        hsTitleBar?.setTitleText(fileName)
        viewModel.downloadPdf(api, buzzBundle, subDir, fileName)
    }

    /**
     * With the activity as owner, the file is delivered only while the activity is started, and a
     * recreated activity receives the held file again.
     */
    protected fun initObserve() {
        viewModel.pdfFile.observe(this) {
            onPdfFileChanged(it)
        }
    }

    /**
     * Exceptions thrown while the viewer is being set up are caught here, and load errors reach
     * onLoadError.
     */
    protected fun showPDF(file: File?) {
        try {
            // 配置阅读器并设置翻页、加载和错误回调
            pdfView
                .fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .onPageScroll { page, offset -> onPageChange(page, offset) }
                .onLoad { onLoad(it) }
                .onPageError { page, _ -> onPageError(page) }
                .onError { onLoadError(it) }
                .load()
        } catch (e: Exception) {
            e.printStackTrace()
            showLoadError()
        }
    }

    private fun onPageChange(page: Int, offset: Float) {
        currentPage = page
    }

    /**
     * Fits the page width and moves to currentPage, so a reload returns to the page that was last
     * scrolled to.
     */
    private fun onLoad(nbPages: Int) {
        pdfView.fitToWidth(currentPage)
    }

    private fun onPageError(page: Int) {

    }

    private fun onLoadError(t: Throwable) {
        showLoadError()
    }

    private fun showLoadError() {
    }

    private fun onPdfFileChanged(file: File?) {
        showPDF(file)
    }

    /**
     * Each tap flips isLand, swaps the icon and commits the state under isLandPDF. Setting pdfFile
     * to its own value makes the observer call showPDF again, and this happens only when the
     * requested orientation really changes.
     */
    @SensorsDataInstrumented
    private fun toggleOrientation(v: View) {
        MethodInfo.onClickEventEnter(v, PDFActivity::class.java)
        if (!isLand) {
            isLand = true
            ivLand.setImageResource(R.drawable.pdf_hori)
            UserTrackPreferences.putValueCommit(this, "isLandPDF", true)
            if (requestedOrientation != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                //重新发送当前文件以重新显示PDF
                viewModel.pdfFile.setValue(viewModel.pdfFile.getValue())
            }
        } else {
            isLand = false
            ivLand.setImageResource(R.drawable.pdf_land)
            UserTrackPreferences.putValueCommit(this, "isLandPDF", false)
            if (requestedOrientation != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                //重新发送当前文件以重新显示PDF
                viewModel.pdfFile.setValue(viewModel.pdfFile.getValue())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd()
    }
}
