/*
 * Lets the user choose, order and configure the indicators shown in the chart's secondary pane.
 * Two title lists, shownTitles and hiddenTitles, are loaded from IndicatorConfig when the view is
 * created and feed every rebuild. buildItems flattens them into a header, the shown rows, an
 * optional separator and the hidden rows, and refreshAdapter hands that list to the adapter. The
 * toggle callbacks move a title between the two lists and rebuild, while dragging reorders the
 * adapter's data directly. Settings are saved from the adapter's data, not from the lists, when
 * the fragment becomes invisible, and tapping a row opens a parameter screen for that indicator.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.quotes.AppConfig
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.market.hq.IndexSetBean
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.market.IndexSetUI
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import touch.OnItemMoveListener
import touch.OnItemStateChangedListener
import stock.analysis.ListConverter
import java.util.Collections

/**
 *  説明:     副図指標設定画面
 */
@Instrumented
class SecondIndexSetFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Created once in setupAdapter; readable from outside, but only this fragment assigns it. Its
     * data is what saveSettings stores, so the drag order kept there is what gets saved.
     */
    var adapter: SecondIndexAdapter? = null
        private set

    /**
     * Assigned in onViewCreated before setupAdapter runs, which dereferences it with !! and would
     * throw if the layout had no index_recycle view.
     */
    var recyclerView: SwipeMenuRecyclerView? = null
        private set

    /**
     * Titles of enabled indicators, in display order; buildItems turns each one into a sortable
     * row. onViewCreated replaces the whole list, and the toggle callbacks and restoreDefault
     * refill it in place.
     */
    private var shownTitles: MutableList<String> = mutableListOf()
    /**
     * Titles of disabled indicators; when this list is empty, buildItems leaves out both the
     * separator row and the hidden rows.
     */
    private var hiddenTitles: MutableList<String> = mutableListOf()

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_set_second_index
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<SwipeMenuRecyclerView>(R.id.index_recycle)
        // 添加标题头部信息
        hsTitleBar?.let {
            it.setTitleText(ResourceUtils.getStringById(R.string.vice_icon))
            // The restore-default action only resets the in-memory lists; nothing is stored until
            // saveSettings runs.
            it.addTextForRight(R.string.restore_default) { v -> onRestoreClick(v) }
        }

        // 获取副图指标
        shownTitles = IndicatorConfig.getSecondIndicators()
        // 获取隐藏的副图指标
        hiddenTitles = IndicatorConfig.getHiddenSecondIndicators()

        // 列表
        val layoutManager = LinearLayoutManager(activity)
        // The layout manager is attached here, before setupAdapter assigns the adapter. The lists
        // above must already be loaded, because that call immediately builds rows from them;
        // otherwise the first render would show only the header.
        recyclerView?.let {
            it.layoutManager = layoutManager
            it.isNestedScrollingEnabled = false
        }

        // Adapter设置
        setupAdapter()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Applies the module font setting to this fragment before the base class parses the
        // arguments; the base result is returned unchanged.
        FontManager.setFontModuleQuoteFragment(this@SecondIndexSetFragment)
        return super.parseArgs(context, args)
    }

    @SensorsDataInstrumented
    private fun onRestoreClick(view: View) {
        // The enter and end instrumentation calls bracket the handler; restoreDefault and the
        // click tracking run between them.
        MethodInfo.onClickEventEnter(view, SecondIndexSetFragment::class.java)
        restoreDefault()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun setupAdapter() {
        // 创建Adapter
        if (adapter == null) {
            // The adapter starts with an empty list and is wired to the view, the move listener
            // and the state listener only on the first call; refreshAdapter below then fills it.
            adapter = SecondIndexAdapter(activity, recyclerView!!, mutableListOf())
            recyclerView?.let {
                it.adapter = adapter
                // 移动事件
                it.setOnItemMoveListener(moveListener)
                it.setOnItemStateChangedListener(stateListener)
            }
        }
        // adapter設定
        refreshAdapter()
        // The callbacks are registered on every call. setClick opens the parameter screen for the
        // tapped title; checkDisable and checkEnable move a title between the two lists and
        // rebuild all rows.
        adapter?.setListener {
            setClick { itm -> showIndexSettings(itm.title) }
            // 只有一个指标的时候，弹框提示
            checkDisable { itm ->
                if (shownTitles.size == 1) {
                    // At least one indicator must stay shown: with a single shown title the dialog
                    // appears and nothing changes.
                    DialogWidget(getActivity()).showMessageWithButton(
                        ResourceUtils.getStringById(R.string.qt_index_necessary),
                        ResourceUtils.getStringById(R.string.dialog_tittle_know), null
                    )
                    return@checkDisable
                }
                // Rebuilds the shown list without the toggled title, dropping every equal entry.
                // Example: with shown [MACD, VOL, RSI], disabling VOL gives [MACD, RSI], and VOL
                // is appended after the existing hidden titles.
                val newTitles = mutableListOf<String>()
                shownTitles.forEach { sTitle ->
                    if (itm.title != sTitle) {
                        newTitles.add(sTitle)
                    }
                }
                shownTitles.clear()
                shownTitles.addAll(newTitles)
                // With a null title every shown entry is kept and nothing is added to
                // hiddenTitles, so the rebuild shows the same rows.
                itm.title?.let {
                    hiddenTitles.add(it)
                }
                refreshAdapter()
            }
            checkEnable { itm ->
                val newTitles = mutableListOf<String>()
                // Mirror of checkDisable without a count check: the title is removed from
                // hiddenTitles and appended to the end of shownTitles, so a re-enabled indicator
                // lands last among the shown rows.
                hiddenTitles.forEach { eTitle ->
                    if (eTitle != itm.title) {
                        newTitles.add(eTitle)
                    }
                }
                hiddenTitles.clear()
                hiddenTitles.addAll(newTitles)
                itm.title?.let {
                    shownTitles.add(it)
                }
                refreshAdapter()
            }
        }
    }

    /**
     * Created lazily by stateListener and registered once on the adapter; the null check keeps
     * later idle events from registering duplicates.
     */
    private var refreshObserver: AdapterRefreshObserver? = null

    /**
     * Reacts only to actionState 0. Posting defers the registration to a later pass on the view's
     * message queue rather than running it inside the drag-state callback; adapter!! assumes
     * setupAdapter has run.
     */
    private val stateListener = OnItemStateChangedListener { _, actionState ->
        // 0: 空闲状态
        if (actionState == 0) {
            recyclerView?.post {
                if (refreshObserver == null) {
                    refreshObserver = AdapterRefreshObserver().also { adapter!!.registerAdapterDataObserver(it) }
                }
            }
        }
    }

    /**
     * On each full data change it calls notifyDataSetChanged, but only when the RecyclerView
     * reference or its adapter is null; while the adapter is attached it does nothing.
     */
    internal inner class AdapterRefreshObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            val rm = recyclerView
            if (rm?.adapter == null) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private val moveListener: OnItemMoveListener = object : OnItemMoveListener {
        // Drag rule: a row moves only onto a row with the same itemType whose sort flag is true.
        // buildItems sets sort to true for shown rows and false for hidden rows, so nothing can be
        // dropped onto a hidden row. Example: with rows [header, MACD, VOL], dragging VOL (2) onto
        // MACD (1) swaps them to [header, VOL, MACD] and returns true.
        override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
            // 不同类型的数据不允许拖拽换序
            val sp = srcHolder.absoluteAdapterPosition
            val tp = targetHolder.absoluteAdapterPosition
            val originData = adapter!!.data
            val sType = originData[sp].itemType
            val tType = originData[tp].itemType
            if (sType != tType) {
                return false
            }
            // 不可拖动判断
            val tSort = originData[tp].sort
            if (!tSort) {
                return false
            }
            // The swap changes only the adapter's list, which saveSettings reads; shownTitles is
            // not reordered here.
            Collections.swap(originData, sp, tp)
            val data = adapter!!
            data.notifyItemMoved(sp, tp)
            return true
        }

        // Swipe dismissal is ignored; rows change lists through the toggle callbacks instead.
        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
        }
    }

    /**
     *  刷新Adapter
     */
    fun refreshAdapter() {
        // Replaces all adapter rows with a fresh build from the two lists, so any drag order held
        // only in the adapter's data is replaced.
        adapter?.replaceData(buildItems())
    }

    fun saveSettings() {
        // Nothing is saved before the adapter exists. Rows are sorted by their item field, in
        // current adapter order: item 0 rows go to the shown list and item 3 rows to the hidden
        // list. Drag reordering is therefore kept, and the header and separator rows are skipped.
        val adapter = adapter ?: return
        val shown = mutableListOf<String>()
        val hidden = mutableListOf<String>()
        adapter.data.forEach {
            when (it?.item) {
                0 -> shown.add(it.title ?: "")
                3 -> hidden.add(it.title ?: "")
            }
        }
        // Both lists go to local preferences first, and SecondIndexUtil.refreshVerticalSecond runs
        // after that. The shown list is then sent as JSON to UserPrefStore under key 20, and its
        // Boolean result is discarded.
        ChartIndicatorPrefs.writeStringList(AppConfig.appContext, "local_second", shown)
        ChartIndicatorPrefs.writeStringList(AppConfig.appContext, "local_second_set_unshow", hidden)
        SecondIndexUtil.refreshVerticalSecond()
        UserPrefStore.getInstance().setValue(20, FastJsonInstrumentation.toJSONString(shown)) { ignoreResult(it) }
    }

    /**
     *  默认値にリセットする
     */
    fun restoreDefault() {
        shownTitles.clear()
        // Both lists are refilled in place from the default resource arrays and the rows are
        // rebuilt; the defaults reach storage only on the next saveSettings.
        shownTitles.addAll(AppConfig.appContext.resources.getStringArray(R.array.k_index_second_default_show).toList())
        hiddenTitles.clear()
        hiddenTitles.addAll(AppConfig.appContext.resources.getStringArray(R.array.k_index_second_default_unshow).toList())
        refreshAdapter()
    }

    override fun onInvisible2() {
        // Saving happens whenever the fragment turns invisible, after the base class has handled
        // the transition.
        super.onInvisible2()
        // 保存设置
        saveSettings()
    }

    private fun buildItems(): List<SecondItemEntity> {
        // Row layout: one item 1 header, then one item 0 row per shown title with sort set to
        // true. If any titles are hidden, one item 2 separator follows, then one item 3 row per
        // hidden title with sort set to false. Example: shown [MACD, VOL] with no hidden titles
        // gives three rows; adding hidden [KDJ] gives five.
        val items: MutableList<SecondItemEntity> = ArrayList()
        val first = SecondItemEntity()
        first.item = 1
        items.add(first)
        for (show in shownTitles) {
            val itm = SecondItemEntity()
            itm.item = 0
            itm.title = show
            itm.sort = true
            items.add(itm)
        }
        if (hiddenTitles.isNotEmpty()) {
            val close = SecondItemEntity()
            close.item = 2
            items.add(close)
            for (close2 in hiddenTitles) {
                val itm = SecondItemEntity()
                itm.item = 3
                itm.title = close2
                itm.sort = false
                items.add(itm)
            }
        }
        return items
    }

    /**
     * 副图指标设置
     */
    private fun showIndexSettings(title: String?) {
        // Each known title gathers its parameter labels, its current cycles from IndicatorConfig
        // converted to strings, its default values, a minimum and maximum string per parameter,
        // its line names and its line labels, then calls openIndexSet. An unknown or null title
        // opens nothing.
        when (title) {
            "MACD" -> {
                val argType1 = getString(R.string.index_short_cycle)
                val argType2 = getString(R.string.index_long_cycle)
                val argType3 = getString(R.string.index_range_cycle)
                // Example: MACD supplies three labels, three defaults, a minimum of "2" and a
                // maximum of "200" for each of its three parameters, and null in every fourth
                // slot.
                val values = ListConverter.toStringList(IndicatorConfig.getMacdCycles())
                val defs = arrayListOf(12, 26, 9)
                val names = IndicatorConfig.getMacdNames()
                val lines = arrayListOf("DIF", "DEA", "MACD")
                openIndexSet(
                    "MACD", argType1, argType2, argType3, null,
                    values, defs, "2", "2", "2", null, "200", "200", "200", null, names, lines
                )
            }

            "VOL" -> {
                val argType1 = getString(R.string.index_range_cycle_1)
                val argType2 = getString(R.string.index_range_cycle_2)
                val argType3 = getString(R.string.index_range_cycle_3)
                val values = ListConverter.toStringList(IndicatorConfig.getVolCycles())
                val defs = arrayListOf(5, 10, 20)
                val names = IndicatorConfig.getVolNames()
                val lines = arrayListOf("MAVOL1", "MAVOL2", "MAVOL3", "VOL")
                // VOL passes null as the first maximum and "500" for slots two to four;
                // openIndexSet drops the null, so maxValues becomes three "500" entries.
                openIndexSet(
                    "VOL", argType1, argType2, argType3, null,
                    values, defs, "2", "2", "2", null,
                    null, "500", "500", "500", names, lines
                )
            }
            "RSI" -> {
                val argType1 = getString(R.string.index_range_cycle_1)
                val argType2 = getString(R.string.index_range_cycle_2)
                val argType3 = getString(R.string.index_range_cycle_3)
                val values = ListConverter.toStringList(IndicatorConfig.getRsiCycles())
                val defs = arrayListOf(6, 12, 24)
                val names = IndicatorConfig.getRsiNames()
                val lines = arrayListOf("RSI1", "RSI2", "RSI3")
                openIndexSet(
                    "RSI", argType1, argType2, argType3, null,
                    values, defs, "2", "2", "2", null,
                    "120", "250", "500", null, names, lines
                )
            }

            "KDJ" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle)
                val argType2 = getString(R.string.index_range_cycle_1)
                val argType3 = getString(R.string.index_range_cycle_2)
                val values = ListConverter.toStringList(IndicatorConfig.getKdjCycles())
                val defs = arrayListOf(9, 3, 3)
                val names = IndicatorConfig.getKdjNames()
                val lines = arrayListOf("K", "D", "J")
                openIndexSet(
                    "KDJ", argType1, argType2, argType3, null,
                    values, defs, "2", "2", "2", null,
                    "90", "30", "30", null, names, lines
                )
            }

            "EMV" -> {
                val argType1 = getString(R.string.index_range_cycle_1)
                val argType2 = getString(R.string.index_range_cycle_2)
                val values = ListConverter.toStringList(IndicatorConfig.getEmvCycles())
                val defs = arrayListOf(14, 9)
                val names = IndicatorConfig.getEmvNames()
                val lines = arrayListOf("EMV", "EMVA")
                openIndexSet(
                    "EMV", argType1, argType2, null, null,
                    values, defs, "2", "2", null, null,
                    "90", "60", null, null, names, lines
                )
            }

            "DMA" -> {
                val argType1 = getString(R.string.index_short_cycle)
                val argType2 = getString(R.string.index_long_cycle)
                val argType3 = getString(R.string.index_range_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getDmaCycles())
                val defs = arrayListOf(10, 50, 10)
                val names = IndicatorConfig.getDmaNames()
                val lines = arrayListOf("DIF", "DIFMA")
                openIndexSet(
                    "DMA", argType1, argType2, argType3, null,
                    values, defs, "2", "2", "2", null,
                    "60", "250", "100", null, names, lines
                )
            }

            "MTM" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle)
                val argType2 = getString(R.string.index_range_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getMtmCycles())
                val defs = arrayListOf(12, 6)
                val names = IndicatorConfig.getMtmNames()
                val lines = arrayListOf("MTM", "MTMA")
                openIndexSet(
                    "MTM", argType1, argType2, null, null,
                    values, defs, "2", "2", null, null,
                    "120", "60", null, null, names, lines
                )
            }

            "VR" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle)
                val argType2 = getString(R.string.index_range_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getVrCycles())
                val defs = arrayListOf(26, 6)
                val names = IndicatorConfig.getVrNames()
                val lines = arrayListOf("VR", "VRMA")
                openIndexSet(
                    "VR", argType1, argType2, null, null,
                    values, defs, "2", "2", null, null,
                    "100", "100", null, null, names, lines
                )
            }

            "OBV" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getObvCycles())
                val defs = arrayListOf(30)
                val names = IndicatorConfig.getObvNames()
                val lines = arrayListOf("OBV", "MAOBV")
                openIndexSet(
                    "OBV", argType1, null, null, null,
                    values, defs, "2", null, null, null,
                    "100", null, null, null, names, lines
                )
            }

            "HV" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getHvCycles())
                val defs = arrayListOf(20)
                val names = IndicatorConfig.getHvNames()
                val lines = arrayListOf("HV")
                openIndexSet(
                    "HV", argType1, null, null, null,
                    values, defs, "5", null, null, null,
                    "500", null, null, null, names, lines
                )
            }

            "PSY" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle)
                val argType2 = getString(R.string.index_range_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getPsyCycles())
                val defs = arrayListOf(12, 6)
                val names = IndicatorConfig.getPsyNames()
                val lines = arrayListOf("PSY", "PSYMA")
                openIndexSet(
                    "PSY", argType1, argType2, null, null,
                    values, defs, "2", "2", null, null,
                    "100", "100", null, null, names, lines
                )
            }

            "ARBR" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getArbrCycles())
                val defs = arrayListOf(26)
                val names = IndicatorConfig.getArbrNames()
                val lines = arrayListOf("AR", "BR")
                openIndexSet(
                    "ARBR", argType1, null, null, null,
                    values, defs, "2", null, null, null,
                    "120", null, null, null, names, lines
                )
            }

            "WR" -> {
                // 计算周期（参数1）
                val argType1 = getString(R.string.index_calculate_cycle_1)
                val argType2 = getString(R.string.index_calculate_cycle_2)
                val values = ListConverter.toStringList(IndicatorConfig.getWrCycles())
                val defs = arrayListOf(10, 6, 80, 20)
                val names = IndicatorConfig.getWrNames()
                val lines = arrayListOf("WR1", "WR2")
                openIndexSet(
                    "WR", argType1, argType2, null, null,
                    values, defs, "2", "2", null, null,
                    "90", "60", null, null, names, lines
                )
            }

            "CCI" -> {
                val argType1 = getString(R.string.index_calculate_cycle)
                val values = ListConverter.toStringList(IndicatorConfig.getCciCycles())
                val defs = arrayListOf(14)
                val names = IndicatorConfig.getCciNames()
                val lines = arrayListOf("CCI")
                openIndexSet(
                    "CCI", argType1, null, null, null,
                    values, defs, "2", null, null, null,
                    "100", null, null, null, names, lines
                )
            }

            "IV" -> {
                val values = ListConverter.toStringList(IndicatorConfig.getIvCycles())
                val defs = arrayListOf(20)
                val names = IndicatorConfig.getIvNames()
                val lines = arrayListOf("IV")
                // IV passes no label at all, so openIndexSet produces an empty argTypes list
                // alongside one minimum and one maximum.
                openIndexSet(
                    "IV", null, null, null, null,
                    values, defs, "5", null, null, null,
                    "500", null, null, null, names, lines
                )
            }
        }
    }

    /**
     *  指標設定画面を開く
     */
    private fun openIndexSet(
        title: String,
        argType1: String?, argType2: String?, argType3: String?, argType4: String?,
        values: List<String>, defaultValues: ArrayList<Int>, minValue1: String?, minValue2: String?, minValue3: String?, minValue4: String?,
        maxValue1: String?, maxValue2: String?, maxValue3: String?, maxValue4: String?, lines: List<String>, defaultLines: ArrayList<String>
    ) {
        // Builds the bean by compacting the four optional slots of each group: a value is added
        // only when StringUtils2.isNotEmpty accepts it, so nulls drop out and later entries shift
        // forward. Example: EMV passes argType3 and argType4 as null, which gives two argTypes.
        val index = IndexSetBean()
        index.title = title
        val argTypes = mutableListOf<String?>()
        if (StringUtils2.isNotEmpty(argType1)) argTypes.add(argType1)
        if (StringUtils2.isNotEmpty(argType2)) argTypes.add(argType2)
        if (StringUtils2.isNotEmpty(argType3)) argTypes.add(argType3)
        if (StringUtils2.isNotEmpty(argType4)) argTypes.add(argType4)
        index.argTypes = argTypes
        index.values = values
        val minValues = mutableListOf<String?>()
        if (StringUtils2.isNotEmpty(minValue1)) minValues.add(minValue1)
        if (StringUtils2.isNotEmpty(minValue2)) minValues.add(minValue2)
        if (StringUtils2.isNotEmpty(minValue3)) minValues.add(minValue3)
        if (StringUtils2.isNotEmpty(minValue4)) minValues.add(minValue4)
        index.minValues = minValues
        val maxValues = mutableListOf<String?>()
        if (StringUtils2.isNotEmpty(maxValue1)) maxValues.add(maxValue1)
        if (StringUtils2.isNotEmpty(maxValue2)) maxValues.add(maxValue2)
        if (StringUtils2.isNotEmpty(maxValue3)) maxValues.add(maxValue3)
        if (StringUtils2.isNotEmpty(maxValue4)) maxValues.add(maxValue4)
        index.maxValues = maxValues
        // The callers' IndicatorConfig names arrive as lines and become indexLines. The literal
        // line labels arrive as defaultLines and go straight to IndexSetUI.actionStart together
        // with the default values.
        index.indexLines = lines
        IndexSetUI.actionStart(activity, index, defaultLines, defaultValues)
    }

    /**
     * Callback for the UserPrefStore write in saveSettings; the result is discarded.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreResult(it: Boolean) {
    }
}
