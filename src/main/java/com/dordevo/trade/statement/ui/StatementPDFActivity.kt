/*
 * Shows a trade statement PDF, fetching it once and reusing a cached copy afterwards. onCreate
 * builds a FileConvertBean, from a serialized extra or from separate string extras, and works out
 * the cache directory and local path. initView either posts the cached file to viewModel.fileLD or
 * asks the view model to download it, and every value on fileLD goes to showPDF. If PDF loading
 * fails with a password error, a 4-character password field appears, and typing it runs the same
 * cache-or-download step again. Rotating the screen posts fileLD again so the PDF is re-rendered.
 */
package com.dordevo.trade.statement.ui

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.annotation.Redirect
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.UserCustomerInfoUtil
import com.dordevo.trade.statement.bean.FileConvertBean
import com.dordevo.trade.statement.ui.dialog.StatementPDFShareDialogFragment
import com.dordevo.trade.statement.vm.DownLoadStatementPDFVM
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.widget.SimpleTextWatcher
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.shockwave.pdfium.PdfPasswordException
import app.filecache.FileCache
import app.loading.LoadingDialog
import app.quotes.ThemeMode
import trade.binding.ActivityStatementPdfBinding
import download.DownloadManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.Serializable

/**
 * The parameter keys declared here are the same names as the companion constants that onCreate
 * reads when no serialized bean arrives.
 */
@Redirect(
    androidType = "/account/tradeStatement",
    redirectType = ["""
            tradeStatement
            交易-日月结单
            {
                "exchangeType": "",
                "date": "",
                "type": "",
                "accessLink": "",
                "resource": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "exchangeType",
                        "value": "#{exchangeType}"
                    },
                     {
                        "classType": "String",
                        "key": "date",
                        "value": "#{date}"
                    },
                     {
                        "classType": "String",
                        "key": "type",
                        "value": "#{type}"
                    },
                     {
                        "classType": "String",
                        "key": "accessLink",
                        "value": "#{accessLink}"
                    },
                     {
                        "classType": "String",
                        "key": "resource",
                        "value": "#{resource}"
                    },
                ],
                "hasTitle": false
            }
        """]
)
@Route(path = "/account/tradeStatement")
class StatementPDFActivity : BaseActivity() {

    companion object {
        const val KEY_EXCHANGE = "exchangeType"
        const val KEY_DATE = "date"
        /**
         * onCreate reads this extra as monthly when it equals "1" and as daily for any other
         * value, including when it is missing.
         */
        const val KEY_TYPE = "type"
        const val KEY_ACCESS_LINK = "accessLink"
        const val KEY_RESOURCE = "resource"
    }

    private lateinit var binding: ActivityStatementPdfBinding
    private val viewModel: DownLoadStatementPDFVM by viewModels()
    /**
     * Kept so a change to landscape can dismiss the share dialog.
     */
    private var shareDialog: StatementPDFShareDialogFragment? = null

    /**
     * Both branches in onCreate produce a bean, so the null checks on this field after onCreate
     * are defensive.
     */
    private var convertBean: FileConvertBean? = null
    private var localFilePath: String? = null
    private var fileName: String? = null
    private var filePath: String? = null
    /**
     * The last page reported by the scroll callback; fitPageToWidth fits this page rather than the
     * one it is given.
     */
    private var pageNo = 0
    private var encrypted = true
    /**
     * Stops showPasswordView from stacking another text watcher each time a password error
     * repeats.
     */
    private var passwordWatcherAdded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(this@StatementPDFActivity::class.java.name)
        super.onCreate(savedInstanceState)
        binding = ActivityStatementPdfBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // A serialized bean takes precedence; the separate string extras are only used when it is
        // absent or of another type.
        val bean: Serializable? = intent.getSerializableExtra("convert_file")
        convertBean = if (bean is FileConvertBean) {
            bean
        } else {
            FileConvertBean().apply {
                exchangeType = intent.getStringExtra(KEY_EXCHANGE)
                daily = intent.getStringExtra(KEY_DATE)
                isMonth = intent.getStringExtra(KEY_TYPE) == "1"
                accessLink = intent.getStringExtra(KEY_ACCESS_LINK)
                resource = intent.getStringExtra(KEY_RESOURCE)
            }
        }
        // Encrypted is true only when preference 121 is true (it defaults to true) and
        // exchangeType is not "F". For example, "K" with the preference unset gives true and adds
        // "encryption/" to filePath, so encrypted and plain copies are cached in separate
        // directories.
        encrypted = if (UserPrefStore.getInstance().getBooleanOrDefault(121, true) && convertBean?.exchangeType != "F") {
            true
        }else{
            false
        }

        filePath = if (encrypted) {
            convertBean?.filePath + "encryption/"
        } else {
            convertBean?.filePath
        }
        fileName = convertBean?.fileName
        localFilePath = FileCache().getCachePath() + filePath + fileName
        // initView can set fileLD right away on a cache hit, before addObserver runs. LiveData
        // still delivers that latest value to the observer once the activity is started.
        initView()
        setListeners()
        addObserver()

        ActivityInfo.endTraceActivity(this@StatementPDFActivity::class.java.name)
    }

    private fun initView() {
        // This title is replaced by the bean's daily value in the next lines whenever a bean is
        // present.
        binding.title.setTitle(intent.getStringExtra("uiName"))
        if (ThemeMode.isLightTheme()) {
            binding.title.setRightImage(R.drawable.icon_more_menu)
        } else {
            binding.title.setRightImage(R.drawable.icon_more_menu_night)
        }

        // The share button stays hidden until onPdfLoaded shows it, and then only if an accessLink
        // exists.
        binding.title.setRightButtonInVisble()
        convertBean?.let {
            binding.title.setTitle(it.daily)
        }
        downloadStatementPdf(convertBean)
    }

    private fun setPageNo(currentPage: Int) {
        // Turns the zero-based page into a one-based counter: page 0 of 5 shows "1/5".
        binding.tvPageNo.text = String.format("%d/%d", currentPage + 1, binding.pdfView.pageCount)
    }

    private fun showPDF(file: File) {
        if (isDestroyed) {
            return
        }
        // The password is read from the field on every attempt, so the first showing of a file
        // uses whatever the field holds, usually nothing.
        UiUtil.hideSoftInputFor(binding.layoutPwd.passwordInput)
        var pwd: String?
        try {
            pwd = binding.layoutPwd.passwordInput.text?.toString()
            binding.pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(pwd) // 设置密码
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .onPageScroll { page, positionOffset -> onPageChanged(page, positionOffset) }
                .onRender { page -> fitPageToWidth(page) }
                .onLoad { nbPages -> onPdfLoaded(nbPages) }
                .onError { t -> onPdfLoadError(pwd, t) }
                .load()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while setting up removes the cached files, so the next attempt downloads
            // the file again.
            deleteCachedFiles()
        }
        setPageNo(binding.pdfView.currentPage)
    }

    private fun downloadStatementPdf(convertBean: FileConvertBean?) {
        // The call does nothing unless the bean, filePath, fileName and localFilePath are all
        // present and non-blank.
        if (convertBean != null && !filePath.isNullOrBlank() && !fileName.isNullOrBlank() && !localFilePath.isNullOrBlank()) {
            val file = File(localFilePath!!)
            // On a cache hit the file is posted straight to the observer, with no loading dialog
            // and no network request.
            if (file.exists()) {
                // 本地有缓存，使用本地缓存
                viewModel.fileLD.value = file
                return
            }
            LoadingDialog.showWithCancelable(this, true)
            viewModel.downloadStatementPDF(
                convertBean.resource,
                convertBean.exchangeType,
                if (convertBean.isMonth) "2" else "1",
                convertBean.daily,
                encrypted,
                filePath!!,
                fileName!!
            )
        }
    }

    private fun showPasswordView() {
        binding.layoutPwd.root.visibility = View.VISIBLE
        binding.title.setRightButtonInVisble()
        // Chooses the hint on the main thread. An encrypt type of 1 gets the company hint, and
        // anything else, null included, gets the personal hint.
        lifecycleScope.launch(Dispatchers.Main) {
            val encryptType = UserCustomerInfoUtil.queryEncryptType()
            if (encryptType != null && encryptType == 1) {
                binding.layoutPwd.hintView.text =
                    ResourceUtils.getStringById(R.string.ts_statement_encryption_hint_for_company)
            } else {
                binding.layoutPwd.hintView.text =
                    ResourceUtils.getStringById(R.string.ts_statement_encryption_hint_for_personal)
            }
        }
        // 输入满 4 位后重新加载
        if (passwordWatcherAdded) return
        passwordWatcherAdded = true
        binding.layoutPwd.passwordInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().length == 4) {
                    // The file is already cached after the first download, so this normally posts
                    // the local file again, and showPDF retries with the typed password.
                    downloadStatementPdf(convertBean)
                }
            }
        })
    }

    private fun setListeners() {
        binding.title.setOnRightClickListener { onMoreClicked(it) }
        binding.ivPdf.setOnClickListener { toggleOrientation(it) }
    }

    @SensorsDataInstrumented
    private fun toggleOrientation(v: View?) {
        MethodInfo.onClickEventEnter(v, StatementPDFActivity::class.java)
        // Portrait switches to landscape. Any other value, including the activity's initial
        // requested orientation, switches to portrait.
        requestedOrientation =
            if (requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        // Closes the bracket opened by onClickEventEnter, so both calls must stay paired around
        // the click handling.
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onMoreClicked(v: View?) {
        MethodInfo.onClickEventEnter(v, StatementPDFActivity::class.java)
        showShareDialog()
        EventTracker2.logPair("Statement_PDFmoreClicks", "日结月单分享按钮")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    private fun showShareDialog() {
        // Fallback title used when daily is missing or too short.
        var titleStr = "日月結單"
        convertBean?.let {
            val date =
                if (it.isMonth) {
                    it.daily?.let { date ->
                        if (date.length >= 6) {
                            // A monthly date needs at least 6 characters: "202403" gives year
                            // "2024" and month "03".
                            val year = date.substring(0, 4)
                            val month = date.substring(4)
                            "${year}年${month}月结单"
                        } else {
                            "日月結單"
                        }
                    } ?: "日月結單"
                } else {
                    it.daily?.let { date ->
                        if (date.length > 6) {
                            val year = date.substring(0, 4)
                            val month = date.substring(4, 6)
                            val day = date.substring(6)
                            "${year}年${month}月${day}日结单"
                        } else {
                            "日月結單"
                        }
                    } ?: "日月結單"
                }

            // Replaces null with an empty string on the bean itself, and that same bean is handed
            // to the share dialog.
            if (it.exchangeType == null) {
                it.exchangeType = ""
            }
            // "v,t" is matched as one literal string, not as a list. It gets the same suffix as
            // "K", and unknown types get the bare date.
            titleStr = when (it.exchangeType) {
                "K" -> "${date}(港股，A股通)"
                "P" -> "${date}(美股)"
                "v,t" -> "${date}(港股，A股通)"
                else -> date
            }
        }
        convertBean?.let {
            shareDialog = StatementPDFShareDialogFragment.newInstance(titleStr, it)
            shareDialog!!.show(supportFragmentManager, "StatementPDFShare")
        }

    }

    private fun onFileReady(file: File) {
        showPDF(file)
    }

    /**
     * 横竖屏切换的UI
     */
    private fun updateOrientationLayout() {
        if (localFilePath == null) return
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.ivPdf.setImageResource(R.drawable.pdf_hori)
            UserTrackPreferences.putValueCommit(this, "isLand", true)
            // Setting LiveData to the same value still notifies observers, so showPDF reloads the
            // PDF for the new width.
            viewModel.fileLD.value = viewModel.fileLD.value
            binding.title.setRightButtonInVisble()
            // Landscape hides the share entry and closes any open share dialog. Portrait brings
            // the button back only when there is an accessLink.
            shareDialog?.dismiss()
        } else {
            binding.ivPdf.setImageResource(R.drawable.pdf_land)
            UserTrackPreferences.putValueCommit(this, "isLand", false)
            viewModel.fileLD.value = viewModel.fileLD.value
            showRightButtonIfLinked()
        }
    }

    /**
     * 显示右上角分享按钮
     */
    private fun showRightButtonIfLinked() {
        if (!convertBean?.accessLink.isNullOrBlank()) {
            binding.title.setRightButtonVisble()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientationLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }

    fun addObserver() {
        viewModel.fileLD.observe(this) { onFileReady(it) }
    }

    private fun onPdfLoaded(page: Int) {
        // A successful load hides the password panel and the shadow overlay.
        binding.layoutPwd.root.visibility = View.GONE
        binding.shadowView.visibility = View.GONE
        showRightButtonIfLinked()
    }

    private fun onPdfLoadError(password: String?, e: Throwable) {
        // A password error opens the password panel, with a retry toast only when a non-blank
        // password was tried. Any other error clears the cache so the file is downloaded again.
        if (e is PdfPasswordException) {
            showPasswordView()
            if (!password.isNullOrBlank()) {
                ToastUtil.showShortToast(R.string.cm_pwd_err_please_retry)
            }
        } else {
            deleteCachedFiles()
        }
    }

    private fun onPageChanged(page: Int, positionOffset: Float) {
        // Stores the page so that later render callbacks fit the page being viewed.
        pageNo = page
        setPageNo(page)
    }

    private fun fitPageToWidth(page: Int) {
        // Uses pageNo, the last scrolled page, and ignores the page number that was just rendered.
        binding.pdfView.fitToWidth(pageNo)
    }

    private fun deleteCachedFiles() {
        // Asks DownloadManager2 for the files under fileName and filePath. A null result deletes
        // nothing, and an exception stops the remaining deletions.
        val files = DownloadManager2.getInstance().getFiles(fileName, filePath)
        try {
            files?.forEach {
                it.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
