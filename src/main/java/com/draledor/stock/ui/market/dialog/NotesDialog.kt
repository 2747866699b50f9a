/*
 * Shows a dialog with a stock note's title, remark and description. It takes 80% of the screen
 * width and is capped at 442dp tall. The constructor inflates the layout and wires both buttons.
 * Callers then use initData to store the stock identity and set the edit button's visibility,
 * updateNotesData and setTitle to fill the text, and show to display it. Tapping edit packs the
 * stored name, code and type into a Bundle, hands it to a notes provider and closes the dialog.
 */
package com.draledor.stock.ui.market.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.quotes.R as QuotesR
import com.dordevo.router.provider.INotesProvider
import com.draledor.base.dialog.BaseDialog
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.wq.controls.R
import app.ui.ScreenUtils
import router.ProviderHub
import java.util.Objects

@Instrumented
class NotesDialog(context: Context) : BaseDialog(context, R.style.widget_custom_dialog), View.OnClickListener {

    private var rootView: View? = null
    private var titleView: CustomTextView? = null// 标题
    private var remarkView: CustomTextView? = null// 备注
    private var desView: CustomTextView? = null// 描述
    private var editButton: CustomTextView? = null// 修改
    private var okButton: CustomTextView? = null// 确定
    /**
     * Compared against 20005 to hide the edit button, and sent on as "stock_type" when editing.
     */
    private var dataType: Int = 0

    // 默认数据
    private var notesContent: String = "【深圳二季度新开工项目集中启动 总投资超1624亿元】财联社4月8日电，深圳市2022年第二季度新开工项目集中启动活动今日举行。集中启动的新开工项目共200个，总投资约1624.4亿元，2022年度计划投资约330.3亿元。此次新开工项目主要包括产业领域项目、基础设施项目、社会民生项目以及住房项目，比如高端锂离子电池负极材料产业化项目、哈尔滨工业大学（深圳）重点实验室集群、东部电厂二期、深星辰光明保障性住房项目、湖贝统筹片区城市更新单元（A9地块）以及海南航空深圳基地项目等。"

    /**
     * Stays empty until initData runs, so an edit tap before that sends empty name and code
     * strings.
     */
    private var stockName: String = ""
    private var stockCode: String = ""
    private var titleText: String = ""
    private var remark = ""
    private var des = ""

    /**
     * Runs initView first, so the views exist before any setter is called. Setters use safe calls
     * and do nothing for a view that was not found.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // 有 inflater 时通过监控 SDK 加载布局
        rootView =
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(QuotesR.layout.dialog_notes, null)
            } else {
                // When the inflater is non-null, the layout is inflated through
                // XMLParseInstrumentation instead of directly.
                XMLParseInstrumentation.inflate(inflater, QuotesR.layout.dialog_notes, null)
            }
        run {
            rootView?.let {
                titleView = it.findViewById(QuotesR.id.tv_dialog_notes_title)
                remarkView = it.findViewById(QuotesR.id.tv_dialog_notes_remark_value)
                desView = it.findViewById(QuotesR.id.tv_dialog_notes_des_value)

                editButton = it.findViewById(QuotesR.id.tv_dialog_notes_edit)
                okButton = it.findViewById(QuotesR.id.tv_dialog_notes_ok)
                // Lets a long description scroll inside its own TextView.
                desView?.setMovementMethod(ScrollingMovementMethod.getInstance())

                // Example: a 1080px-wide screen gives a dialog width of 864px.
                val dialogW = (ScreenUtils.getScreenWidth(context) * 0.8f).toInt()
                // Height is WRAP_CONTENT here, so the 442dp cap is applied only later, in show.
                addContentView(it, ViewGroup.LayoutParams(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        editButton?.setOnClickListener(this)
        okButton?.setOnClickListener(this)
    }

    // 初始化修改按钮是否显示等
    fun initData(stockName: String, stockCode: String, dataType: Int) {
        this.stockName = stockName
        this.stockCode = stockCode
        this.dataType = dataType
        // Only the exact value 20005 hides the edit button; any other type shows it.
        editButton?.visibility = if (dataType == 20005) View.GONE else View.VISIBLE
    }

    fun updateNotesData(remark: String, des: String) {
        this.remark = remark
        this.des = des
        // Both branches set visibility, so reusing the dialog with an empty string hides a view
        // that an earlier call made visible.
        if (TextUtils.isEmpty(remark)) {
            remarkView?.setVisibility(View.GONE)
        } else {
            remarkView?.setVisibility(View.VISIBLE)
            remarkView?.text = remark
        }
        if (TextUtils.isEmpty(des)) {
            desView?.setVisibility(View.GONE)
        } else {
            desView?.setVisibility(View.VISIBLE)
            desView?.text = des
        }
    }

    fun setTitle(title: String) {
        titleText = title
        titleView?.text = title
    }

    /**
     * Reads the laid-out decor view height. Only when it exceeds 442dp is the window height set to
     * exactly 442dp; a shorter dialog keeps its wrapped height.
     */
    private fun adjustWindowHeight(dialog: NotesDialog) {
        val window: Window? = dialog.getWindow()
        window?.let { w ->
            val decorView = w.decorView
            decorView?.let {
                if (it.height > 442.dpToPxInt()) {
                    val dialogWindow = dialog.window
                    val attributes = dialogWindow?.attributes
                    attributes?.height = 442.dpToPxInt()
                    dialog.window?.setAttributes(attributes);
                }
            }
        }
    }

    override fun show() {
        super.show()
        val dialog = this
        // The resize is posted so it runs after the dialog has been shown and laid out. Without
        // the post, the decor view height could still be zero and the cap would never trigger.
        Handler(Looper.getMainLooper()).post {
            adjustWindowHeight(dialog)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Paired with onClickEventEnd at the end of the method, so both fire for every click,
        // including clicks on unmatched ids.
        MethodInfo.onClickEventEnter(v, NotesDialog::class.java)
        when (v?.id) {
            QuotesR.id.tv_dialog_notes_edit -> {
                var provider: INotesProvider? = ProviderHub.getNotesProvider()
                val bundle = Bundle()
                bundle.putString("stock_name", stockName)
                bundle.putString("stock_code", stockCode)
                bundle.putInt("stock_type", dataType)
                // "from" is sent as the string "2", not as an int.
                bundle.putString("from", "2")
                // If no provider is returned, nothing opens, but the dialog is still dismissed.
                provider?.openNotes(context, bundle)
                dismiss()
            }
            QuotesR.id.tv_dialog_notes_ok -> {
                dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }
}
