/*
 * Shows one of three financial statements for a stock: onCreate reads the stock info and a page
 * type from the launching intent, titles the page by type, asks ZiChanVM to load that type, and on
 * every sheetData emission builds a new ZichanFragment. The bean reaches the fragment through
 * ZichanFragment's static reportBean, set before the fragment is created, while the intent extras
 * become its arguments. The checkbox posts its state as a CheckBean on the default EventBus and
 * mirrors it into the current fragment's initialized flag.
 */
package com.draledor.stock.ui.market.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.bus.CheckBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.fragment.consult.viewmodel.ZiChanVM
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

class ZiChanUI : BaseActivity() {
    private var checkBox: CheckBox? = null
    private var zichanFragment: ZichanFragment? = null
    private var stockInfo: StockBaseInfo?=null
    /**
     * 0 is the balance sheet, 1 comprehensive income and 2 cash flow, going by the title strings;
     * any other value leaves the title as laid out.
     */
    private var pageType: Int = 0
    private var tittle: TextView? = null
    private var intent: Intent? = null

    @JvmField
    var mTb: LinearLayout? = null


    private val viewModel: ZiChanVM by viewModels<ZiChanVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Trace start comes before super.onCreate and the matching end is the last step, so the
        // trace spans all of onCreate.
        ActivityInfo.startTraceActivity(ZiChanUI::class.java.name)
        super.onCreate(savedInstanceState)
        FontManager.changeAllQuoteActivity(this)
        setContentView(R.layout.activity_zichan_ui)
        // Android 15 (API 35) forces edge-to-edge layout, so only there is the title bar pushed
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(findViewById<View?>(R.id.titlebar))
        }
        intent = getIntent()
        stockInfo=intent?.getParcelableExtra("stock_base_info")
        checkBox = findViewById<View>(R.id.cb) as CheckBox
        mTb = findViewById<View>(R.id.tb) as LinearLayout
        checkBox?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            EventBus.getDefault().post(CheckBean(isChecked))
            zichanFragment!!.initialized = isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        tittle = findViewById<View>(R.id.tittle) as TextView
        findViewById<View>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MethodInfo.onClickEventEnter(v, ZiChanUI::class.java)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        })
        pageType = intent?.getIntExtra("type",0)?:0
        when (pageType) {
            0 -> tittle?.setText(ResourceUtils.getStringById(R.string.position_balance_sheet))
            1 -> tittle?.setText(ResourceUtils.getStringById(R.string.compositeIncome))
            2 -> tittle?.setText(ResourceUtils.getStringById(R.string.cashFlow))
        }
        // Missing stock info passes a null code and name and data type 0.
        viewModel.init(stockInfo?.stockCode,stockInfo?.stockName,stockInfo?.dataType?:0)
        viewModel.loadData(pageType)



        mTb!!.setOnClickListener { v: View ->
            MethodInfo.onClickEventEnter(v, ZiChanUI::class.java)
            // The year-on-year event is logged only while mTb is visible; the click trace calls
            // run either way.
            if(mTb!!.visibility==View.VISIBLE) EventTracker2.logContextEvent(
                this@ZiChanUI,
                "stock finance report -year on year",
                "个股财报-主要指标-同比")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }

        viewModel.sheetData.observe(
            this
        ) { q: FinanceSheetBean ->
            if (!isDestroyed) {
                // Each emission replaces the previous fragment, so a reload swaps in a fresh
                // ZichanFragment reading the newest bean.
                ZichanFragment.reportBean = q
                zichanFragment = ZichanFragment()
                zichanFragment?.arguments=intent!!.extras
                replaceFragment(R.id.fragment, zichanFragment)

            }
        }

        ActivityInfo.endTraceActivity(ZiChanUI::class.java.name)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(ZiChanUI::class.java.name)
        super.onPause()
        EventTracker2.logContextPageStart(this, "资产负债表页面")
        ActivityInfo.endPauseActivity(ZiChanUI::class.java.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(ZiChanUI::class.java.name)
        super.onResume()
        EventTracker2.logContextPageEnd(this, "资产负债表页面")
        ActivityInfo.endResumeTrace(ZiChanUI::class.java.name)
    }
}
