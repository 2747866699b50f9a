/*
 * Shows a bottom sheet that sends a statement PDF in one of two ways: to the user's saved email
 * address, or through the system share sheet. The title and file details arrive as fragment
 * arguments, and ARouter injects them into the two fields during onAttach. onCreateView inflates
 * the binding, wires the listeners and registers the LiveData observers. onViewCreated then asks
 * the view model whether the email option should be visible. Three panes take turns on screen:
 * layoutOne picks the mode, layoutTwo confirms the address and layoutThree reports that the email
 * was sent.
 */
package com.dordevo.trade.statement.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.R
import com.dordevo.trade.statement.bean.FileConvertBean
import com.dordevo.trade.statement.vm.DownLoadStatementPDFVM
import com.dordevo.trade.statement.vm.StatementPDFShareVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.global.AppGlobals
import app.filecache.FileCache
import app.loading.LoadingDialog
import util.ActivityDelegate
import router.ProviderHub
import trade.binding.StatementPdfShareBinding
import java.io.File

class StatementPDFShareDialogFragment : BaseBottomDialog() {

    /**
     * ARouter fills this from the argument key "fileConvertBean". If it stays null, sharing does
     * nothing and the email request falls back to type "D".
     */
    @Autowired(name = "fileConvertBean")
    @JvmField
    var fileConvertBean:FileConvertBean?=null

    @Autowired(name = "title")
    @JvmField
    var title:String?=null

    private lateinit var mBinding:StatementPdfShareBinding
    private lateinit var viewModel:StatementPDFShareVM
    private val downloadViewModel: DownLoadStatementPDFVM by viewModels()

    companion object{
        // The Bundle keys must match the @Autowired names exactly, or inject in onAttach leaves
        // both fields null.
        fun newInstance(title:String,fileConvertBean:FileConvertBean):StatementPDFShareDialogFragment{
            val args = Bundle()
            args.putString("title",title)
            args.putSerializable("fileConvertBean",fileConvertBean)
            val fragment = StatementPDFShareDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The layout comes from the view binding in onCreateView, so no resource id is needed here.
     */
    override fun getLayoutId(): Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to run before onViewCreated and the click handlers read fileConvertBean.
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this).get(StatementPDFShareVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        // mBinding must be assigned before the three calls below, since all of them touch the
        // views.
        mBinding = StatementPdfShareBinding.inflate(inflater,container,false)
            initView()
            initListeners()
            observeViewModel()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model decides email visibility from the bean, and the showEmailShareBtn
        // observer applies the result.
        viewModel.updateEmailShareVisibility(fileConvertBean)
    }

    private fun initView() {
        showSendMode()
    }

    private fun initListeners() {
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 观察ViewModel数据
     */
    private fun observeViewModel() {
        // 观察加载状态
        viewModel.loadStatusLiveData.observe(viewLifecycleOwner) { status ->
            if (status.status == 1) {
                // The loading dialog needs a host activity. A status of 1 shows it, and any other
                // status hides it.
                if (activity != null) {
                    LoadingDialog.showWithCancelable(activity, true)
                }
            } else {
                LoadingDialog.dismiss()
            }
        }

        // 观察邮箱
        viewModel.emailLiveData.observe(viewLifecycleOwner) { email ->
            if (email.isNullOrBlank()) {
                // With no saved address, this sheet closes and a dialog offers to open the email
                // settings page.
                dismiss()
                val dialog = DialogWidget(requireActivity())
                dialog.addTitledView(ResourceUtils.getStringById(R.string.ts_add_email), ResourceUtils.getStringById(R.string.ts_no_set_email_hint), true)
                dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                    dialog.dismiss()
                }
                dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_go_add)) {
                    dialog.dismiss()
                    openEmailSettings(dialog.context)
                }
                dialog.show()
            } else {
                showEmailSentState(email)
            }
        }

        // 观察发送成功
        viewModel.sendSuccessLiveData.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                // Only an explicit true moves to the sent pane; false and null are ignored.
                showEmailSendingState()
            }
        }

        // 观察重复发送提示
        viewModel.repeatSendLiveData.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrBlank()) {
                // A non-blank message replaces this sheet with a dialog that has a single
                // acknowledge button.
                dismiss()
                val dialog = DialogWidget(requireActivity())
                dialog.addTitledView(ResourceUtils.getStringById(R.string.ts_submit_repeat), message, false)
                dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_i_knew)) {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }

        // 观察文件下载完成
        downloadViewModel.fileLD.observe(viewLifecycleOwner) { file ->
            shareFile(file)
        }

        viewModel.showEmailShareBtn.observe(viewLifecycleOwner){ showEmailGroup ->
            mBinding.groupSendEmail.visibility = if (showEmailGroup) View.VISIBLE else View.GONE
        }
    }

    private fun openEmailSettings(context: Context) {
        ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().dataManagerOfStockEmail)
    }

    private fun shareFile(file: File?) {
        if (file != null) {
            dismiss()
            //分享
            fun getUriForFile(context: Context, file: File): Uri {
                var fileUri: Uri? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(
                        context,
                        AppGlobals.getFileProviderAuthority(),
                        file
                    )
                } else {
                    fileUri = Uri.fromFile(file)
                }
                return fileUri!!
            }

            val shareIntent = Intent(Intent.ACTION_SEND)
            // The intent is started from the activity below; the chooser title is the bean's file
            // name, which may be null.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                getUriForFile(AppGlobals.getContext(), file)
            )
            shareIntent.type = "application/pdf"
            val chooser = Intent.createChooser(shareIntent, fileConvertBean?.fileName)
            if (activity != null) {
                activity!!.startActivity(chooser)
            }
        }
    }

    /**
     * 显示邮箱发送状态
     */
    private fun showEmailSentState(email: String) {
        mBinding.layoutOne.visibility = View.GONE
        mBinding.layoutTwo.visibility = View.VISIBLE
        mBinding.layoutThree.visibility = View.GONE
        mBinding.tvTitle.text = ResourceUtils.getStringById(R.string.ts_send_to_email)

        val result = ActivityDelegate.format(
            email, ActivityDelegate.DEFAULT_STYLE, null
        )
        mBinding.tvEmail.text = result

        val str = ResourceUtils.getStringById(R.string.ts_chick_here_modify_email)
        val clickStr = ResourceUtils.getStringById(R.string.ts_click_here)
        // The link range is taken from the unreplaced text. For example, with "Tap #### to edit"
        // and "here": start = 4, end = 4 + 4 = 8, which covers "here" once "####" is replaced.
        // This only lines up if the resource contains "####" with no earlier '#'.
        val start = str.indexOf("#")
        val end = start + clickStr.length
        val replace = str.replace("####",clickStr)
        // 创建可点击的部分
        val spannableString = SpannableStringBuilder(replace)

        // 创建前景色的 span
        val foregroundColorSpan = ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_link))


        // 将 span 应用到指定范围
        spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // Tapping the link opens the email settings and closes the sheet.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openEmailSettings(requireActivity())
                dismiss()
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mBinding.tvClickHere.text = spannableString
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        mBinding.tvClickHere.movementMethod = LinkMovementMethod.getInstance()

        // Going back rebuilds the mode pane, which also re-attaches its click listeners.
        mBinding.tvBack.setOnClickListener {
            showSendMode()

        }
        mBinding.tvSend.setOnClickListener {
            // The statement type is "M" for a monthly bean and "D" otherwise, including when the
            // bean is null.
            viewModel.sendStatementEmail2(fileConvertBean?.let {
                if (it.isMonth){
                    "M"
                }else {
                    "D"
                }
            }?:"D",fileConvertBean?.daily,fileConvertBean?.exchangeType)

        }
    }

    private fun showEmailSendingState(){
        mBinding.layoutOne.visibility = View.GONE
        mBinding.layoutTwo.visibility = View.GONE
        mBinding.layoutThree.visibility = View.VISIBLE
        mBinding.tvTitle.text = ResourceUtils.getStringById(R.string.ts_send_to_email)
        // This listener is set again each time the pane is shown, replacing the earlier one.
        mBinding.tvKnow.setOnClickListener {
            dismiss()
        }

    }

    private fun showSendMode(){
        mBinding.layoutOne.visibility = View.VISIBLE
        mBinding.layoutTwo.visibility = View.GONE
        mBinding.layoutThree.visibility = View.GONE
        mBinding.tvTitle.text = ResourceUtils.getStringById(R.string.ts_statement_send)

        // Tapping email makes the view model load the saved address, and the emailLiveData
        // observer picks the next step.
        mBinding.ivSendEmail.setOnClickListener {
            viewModel.loadStockEmail()
        }

        mBinding.ivSendOther.setOnClickListener {
            // Encryption is requested for every exchange type except "F", including a null one.
            prepareStatementFile(fileConvertBean,fileConvertBean?.exchangeType != "F")
        }
    }

    /**
     * 准备对账单文件，先尝试使用缓存，没有则下载
     *
     * @param bean 文件转换信息
     * @param isEncryption 是否需要加密文件
     */
    private fun prepareStatementFile(bean: FileConvertBean?, isEncryption: Boolean) {
        bean?.run {
            // This local shadows the bean's filePath. For example, "stmt/" with encryption becomes
            // "stmt/encryption/". The parts are joined without separators, so filePath is expected
            // to end with one.
            val filePath = if (isEncryption && !filePath.isNullOrBlank()) "${filePath}encryption/" else filePath
            // This is built before the blank check below, but it is only used once both parts are
            // known to be non-blank.
            val fileUrl = FileCache().cachePath + filePath + fileName

            if (filePath.isNullOrBlank() || fileName.isNullOrBlank()) {
                return
            }

            val file = File(fileUrl)
            if (file.exists()) {
                // A cached file skips the download, and assigning fileLD sends it straight to the
                // shareFile observer.
                downloadViewModel.fileLD.value = file
            } else {
                LoadingDialog.showDataProcessing(activity)
                // The statement type is encoded as "2" for monthly and "1" for daily, unlike the
                // "M"/"D" used for email.
                downloadViewModel.downloadStatementPDF(
                    resource = bean.resource,
                    exchangeType = bean.exchangeType,
                    statementType = if (bean.isMonth) "2" else "1",
                    statementDate = bean.daily,
                    isEncryption = isEncryption,
                    filePath = filePath,
                    fileName = fileName
                )
            }
        }
    }
}
