/*
 * Shows a stock note editor with a live quote header above a name and description form. parseArgs
 * fills the stock fields, and onCreateView uses them to set up NotesDetailVM, so they must be set
 * first. Three observers connect the view model to the screen: snapshots go to topHelper, the
 * loaded note goes to contentHelper, and a save result shows a toast and may close the page.
 * contentHelper's detecting flag records whether a note already exists. That flag decides whether
 * save and reset add, modify, delete or just clear the inputs. Timer ticks re-poll quote data.
 */
package com.dordevo.notes.detail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
import androidx.lifecycle.ViewModelProvider
import base.presenter.Presenter
import com.dordevo.notes.R
import com.dordevo.notes.bean.NotesDetailBean
import notes.databinding.FragmentNotesDetailBinding
import com.dordevo.notes.helper.NotesDetailContentHelper
import com.dordevo.notes.helper.NotesDetailTopHelper
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.quote.model.SimpleSnapshotResp
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.setMargins
import com.draledor.stock.ui.base.LazyTimerFragment
import app.quotes.QuotesPermission
import app.remarks.StockRemarksTracker

/**
 * 个股笔记
 */
class NotesDetailFragment : LazyTimerFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView; every use goes through ?., so earlier calls do nothing.
     */
    private var viewModel: NotesDetailVM? = null

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentNotesDetailBinding

    /**
     * The value 20005 takes the option paths in onTimingTick and parseArgs.
     */
    private var stockType = 0
    /**
     * Resolved when the fragment instance is constructed, not when shown.
     */
    private val saveSuccText = ResourceUtils.getStringById(R.string.notes_save_suc)
    private val saveFailText = ResourceUtils.getStringById(R.string.notes_save_fail)
    private val resetSuccText = ResourceUtils.getStringById(R.string.notes_reset_suc)
    private val resetFailText = ResourceUtils.getStringById(R.string.notes_reset_fail)

    /**
     * Filled by parseArgs and updatePriceInfo, and empty until then; passed as a group to
     * topHelper.updateValue.
     */
    private var stockName: String  = ""
    private var stockCode: String = ""
    private var stockSymbol: String = ""
    private var highAndLow: String = ""
    private var highAndLowLimited: String = ""
    private var lastPrice: String = ""
    private var fromSource: String = ""

    // 顶部
    private val topHelper = NotesDetailTopHelper()
    // 笔记
    private val contentHelper = NotesDetailContentHelper()

    /**
     * Sends a view event with the code and source each time the page becomes visible.
     */
    override fun onVisible2() {
        super.onVisible2()
        StockRemarksTracker.trackView(stockCode, fromSource)
    }

    /**
     * Polls only when quote permission is enabled for this type and code, or for type 20005
     * whatever the permission.
     */
    override fun onTimingTick() {
        if (QuotesPermission.isEnabledForType(stockType, stockCode)) {
            viewModel?.queryBasicData()
        } else if (stockType == 20005) {
            // 期权主动查询最新价
            viewModel?.queryBasicData()
        }
    }

    override fun onAttach(context: Context) {
        // Keeps the keyboard shown and resizes the window for it; with no activity the call is
        // skipped.
        activity?.window?.setSoftInputMode(
            SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    or SOFT_INPUT_ADJUST_RESIZE
        )
        super.onAttach(context)
    }

    override fun onBackPressed(): Boolean {
        // Unsaved edits consume the back press and show the save dialog; with no context, or no
        // edits, it falls through to super.
        context?.let {
            if (contentHelper.isChanged()) {
                contentHelper.showSaveDialog(it, true)
                return true
            }
        }
        return super.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the caller attaches the returned root.
        binding = FragmentNotesDetailBinding.inflate(inflater)
        binding.apply {
            // 清除描述的焦点，将焦点转移到名称
            etDetailDes.clearFocus()
            etDetailName.requestFocus()
        }
        // Scoped to this fragment; the reference uses the code and type parseArgs set.
        viewModel = ViewModelProvider(this)[NotesDetailVM::class.java]
        viewModel?.refreshBasicReference(stockCode, stockType)
        // 记录行情实时价格的监听
        viewModel?.basicData?.observe(viewLifecycleOwner) {
            updatePriceInfo(it)
        }
        // 记录数据监听
        viewModel?.notesDetailData?.observe(viewLifecycleOwner) {
            showNotesDetail(it)
        }
        // 笔记结果, 是否添加成功
        viewModel?.notesResultData?.observe(viewLifecycleOwner) {
            // Success adds 20 and failure adds 30 to the type, for example type 1 failing gives
            // 31, the reset-fail text. Types 0 and 2 both map to the save texts, and anything else
            // yields an empty string.
            val msg = when(it.type + (if (it.isOk) 20 else 30)) {
                20 -> saveSuccText
                21 -> resetSuccText
                22 -> saveSuccText
                30 -> saveFailText
                31 -> resetFailText
                32 -> saveFailText
                else -> ""
            }
            ToastUtil.showShortText(msg)
            // 退出当前页面
            if (it.isOk) {
                // Only success closes the page, so a failure leaves the inputs in place for
                // another try.
                activity?.finish()
            }
        }
        topHelper.init(binding.tvStockName, binding.tvStockCode, binding.tvStockPrice, binding.tvStockUpDown, binding.tvStockUpDownRate)
        // Draws the header from the arguments; the price strings stay empty until the first
        // snapshot arrives.
        topHelper.updateValue(stockType, stockName, stockSymbol, lastPrice, highAndLow, highAndLowLimited)
        contentHelper.init(binding.etDetailName, binding.etDetailDes, binding.tvDetailDesSign, binding.tvDetailReset, binding.tvDetailSave)
        contentHelper.setCallback(object : NotesDetailContentHelper.NotesDetailContentCallback {
            override fun onFinish() {
                activity?.finish()
            }

            override fun onReset() {
                // An existing note is deleted through the view model; with none loaded only the
                // local inputs are cleared.
                if (contentHelper.isDetecting()) {
                    viewModel?.deleteNotes()
                } else {
                    contentHelper.clearInputs()
                }
            }

            override fun onSave(name: String, des: String) {
                // With a note loaded, empty name and description delete it and anything else
                // modifies it; with none loaded it is added. The type is sent as a string.
                if (contentHelper.isDetecting()) {
                    if (TextUtils.isEmpty(name) && TextUtils.isEmpty(des)) {
                        // 内容都为空，表示删除数据
                        viewModel?.deleteNotes()
                    } else {
                        // 修改数据
                        viewModel?.queryNotesModify(stockCode, stockType.toString(), name, des)
                    }
                } else {
                    // 当前没有数据，添加数据
                    viewModel?.queryNotesAdd(stockCode, stockType.toString(), name, des)
                }
                // Tracked on every save, whichever branch ran.
                StockRemarksTracker.trackSaveClick(stockCode)
            }

        })
        // The observers above are already registered, so these first results reach the screen.
        viewModel?.apply {
            // 刷新一下当前监测的数据
            queryBasicData()
            queryNotes2()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finishes directly, so the unsaved-changes dialog in onBackPressed is not shown.
        binding.ivDetailBack.setOnClickListener {
            this.activity?.finish()
        }
        //界面兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On API 35 and up the title bar is shifted below the status bar and keyboard insets
            // are handled by hand.
            binding.titlebar.let {
                StatusBarUtils.adjustForStatusBar(it)
            }
            binding.root.setOnApplyWindowInsetsListener { _, insets ->
                val imeInsets = insets.getInsets(WindowInsets.Type.ime())
                val systemBarInsets = insets.getInsets(WindowInsets.Type.systemBars())
                val navigationStatusHeight = systemBarInsets.bottom
                // The existing top margin is kept so that only the bottom margin changes.
                val topMargin =
                    binding.vDetailBottomBg.layoutParams.run {
                        if (this is ViewGroup.MarginLayoutParams) this.topMargin else 0
                    }
                // 底部只让出键盘高出导航栏的部分
                val bottomMargin = imeInsets.bottom - navigationStatusHeight
                binding.vDetailBottomBg.setMargins(0, topMargin, 0, if (bottomMargin > 0) bottomMargin else 0)
                // Returns the insets unchanged.
                insets
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle) : Boolean{
        // Missing keys fall back to an empty string or 0.
        stockName = args.getString("stock_name","")
        stockCode = args.getString("stock_code","")
        stockType = args.getInt("stock_type", 0)
        stockSymbol = StockCodeUtils.stripExchangeSuffix(stockCode)
        if (stockType == 20005) {
            // For type 20005 the suffix-stripped code is replaced by the combined legs code.
            stockSymbol = OptionStrategyUtil.showCombineLegsCode(stockCode)
        }
        fromSource = args.getString("from", "")
        return super.parseArgs(context, args)
    }

    private fun updatePriceInfo(resp: SimpleSnapshotResp?) {
        // A null snapshot is ignored. Only non-empty fields overwrite the cached strings, so a
        // partial snapshot keeps earlier values before the header is redrawn.
        if (resp == null) {
            return
        }
        resp.lastPrice?.let {
            if (!TextUtils.isEmpty(it)) {
                lastPrice = it
            }
        }
        resp.highAndLow?.let {
            if (!TextUtils.isEmpty(it)) {
                highAndLow = it
            }
        }
        resp.highAndLowLimited?.let {
            if (!TextUtils.isEmpty(it)) {
                highAndLowLimited = it
            }
        }
        topHelper.updateValue(stockType, stockName, stockSymbol, lastPrice, highAndLow, highAndLowLimited)
    }

    private fun showNotesDetail(data: List<NotesDetailBean>?) {
        // A non-empty list marks a note as present and fills the inputs from its first item only,
        // with null fields shown as empty. A null or empty list clears the flag, so save adds a
        // new note.
        if (!CollectionUtils2.isEmptyCollection(data)) {
            contentHelper.setDetecting(true)
            data?.let {
                val bean = it[0]
                contentHelper.refreshDetailContent(bean.remark ?: "", bean.stockDesc ?: "")
            }
        } else {
            contentHelper.setDetecting(false)
        }
    }

    companion object {
        /**
         * Held in the companion object, so one value is shared by every instance.
         */
        var isChange = false
    }

}
