/*
 * Lets the user build a set of screener index conditions and returns the picked entries to the
 * caller. onCreate reads the intent extras, builds the list and a header of chip rows, then asks
 * IndexFilterVM to load. The VM's indexEntries become conditionList and feed TechSectionAdapter,
 * while pickedIndex and historyIndex redraw the checked chips, the history chips and the count.
 * Tapping an entry opens a picker chosen by its field type and category. Answers come back through
 * onActivityResult or popup callbacks, and every path ends in onSubIndexItemClickEvent, which
 * releases clickLocked, refreshes the adapter and adds to or removes from the VM's picked list.
 * Confirm puts that list into the result Intent, logs a tracking event and finishes.
 */
package com.dordevo.screener

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.screener.bean.PickConditionListBean
import com.dordevo.screener.bean.PickIndexEntry
import com.dordevo.screener.bean.StockListBean
import com.dordevo.screener.bean.SelectBean
import com.dordevo.screener.customview.SubIndexPopupWindowFragment
import com.dordevo.screener.customview.SubTimeIndexPopupWindowFragment
import com.dordevo.screener.customview.SubWheelPopupwindow
import com.dordevo.screener.utils.EventPickedUtils
import com.dordevo.screener.utils.getDecimalCount
import com.dordevo.screener.utils.removeEndZero
import com.dordevo.screener.viewmodel.IndexFilterVM
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView
import app.binding2.HistoryFlowBinding
import selection.PickIndexAdapter
import selection.TechSectionAdapter
import screener.SelectionPlanManager

/**
 * Registered with ARouter under this path, so it can be opened by route as well as through the
 * companion helper below.
 */
@Route(path = "/screener/indexFilter")
class IndexFilterUI : BaseActivity(), PickIndexAdapter.SelectionCallback {

    /**
     * Defaults to DefaultStockListCallback, whose methods do nothing, so the field is never null.
     */
    var searchResultListener: SelectionPlanManager.StockListCallback = DefaultStockListCallback()

    /**
     * Rebuilt from scratch on every indexEntries emission in applySourceData, and null until the
     * first one arrives. Every use goes through ?., so taps before loading silently do nothing to
     * the list.
     */
    private var conditionList: PickConditionListBean? = null
    private var indexAdapter: TechSectionAdapter? = null
    /**
     * The entry whose picker was opened last. It is set before the picker opens so that
     * onActivityResult knows which entry the returned data belongs to.
     */
    private var currentEntry: PickIndexEntry? = null
    /**
     * Entries passed in under INDEX_PICKED. They are merged into each fresh source list, decide
     * whether the header starts expanded, and are seeded into the VM's picked list.
     */
    private var initialPicked: ArrayList<PickIndexEntry>? = null
    /**
     * Stays 10000 when the caller gives no stock_type. It is passed to the VM as the scope id and
     * read by findArea and markDefaultExchangeType.
     */
    private var stockType: Int = 10000
    /**
     * Reported as the "From" property in both the exposure event and the confirm event.
     */
    private var fromIndex: Int = 1
    /**
     * Set when an entry is clicked so a second tap cannot open another picker. It is released in
     * onActivityResult, onSubIndexItemClickEvent and toggleEntrySelected, or at once when no picker opens.
     */
    private var clickLocked = false

    /**
     * Activity-scoped through the viewModels() delegate, so the picked and history lists outlive
     * configuration changes.
     */
    private val viewModel: IndexFilterVM by viewModels()

    // 头部 header layout 绑定，用于与 VM 数据联动
    private var binding: HistoryFlowBinding? = null
    /**
     * Both title views are lateinit and are assigned in initViews. toggleHeaderExpansion and
     * updateArrowIcon must therefore only run after initViews.
     */
    private lateinit var headTitleView: TextView
    private lateinit var headSecond: TextView
    /**
     * Starts true only when initial picks exist. Title taps flip it, and it drives both the
     * header's visibility and the arrow icon.
     */
    private var headerExpanded = false

    /**
     * Rebuilds the checked chip row each time pickedIndex emits. A null or empty list hides the
     * row and its clear button. Otherwise each entry gets one chip: its × deselects the entry and
     * its body reopens that entry's picker.
     */
    private fun showCheckedList(pickedIndex: ArrayList<PickIndexEntry>?) {
        binding?.checkedFlows?.run {
            // Old chips are removed before the empty check, so a list that becomes empty leaves no
            // stale chips behind.
            removeAllViews()
            if (pickedIndex.isNullOrEmpty()) {
                visibility = View.GONE
                binding?.checkedClear?.visibility = View.GONE
                return
            }
            visibility = View.VISIBLE
            binding?.checkedClear?.visibility = View.VISIBLE
            pickedIndex.forEach { entry ->
                val view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_index_filter, this, false)
                val tvName = view.findViewById<TextView>(R.id.index_name)
                val iconDel = view.findViewById<View>(R.id.icon_del)

                iconDel.onMultiClick { onCheckedEntryDeselectClick(entry) }
                view.onMultiClick { onCheckedEntryClick(entry) }

                tvName.text = entry.getIndexShowName(false)
                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                addView(view)
            }
        }
    }

    /**
     * Picked chips hold what deepClone() returned, not the list's own entry. For tech factors, the
     * matching option is therefore found in conditionList by category name and option key, and
     * unchecked there. The chip entry is then marked unchecked and sent to
     * onSubIndexItemClickEvent, whose !isChecked branch removes it from the VM. Any other entry is
     * looked up by key and cleared through onCLickClear. If no entry has that key, nothing
     * changes.
     */
    private fun onCheckedEntryDeselectClick(entry: PickIndexEntry) {
        // checked 区点击 × 时的"取消选中"分支(同时更新 conditionList 和 adapter)
        val srcBean = entry
        if (srcBean.isTechFactor) {
            conditionList?.srcData?.let {
                for (tEntry in it) {
                    // A category matches only if it is a tech category and its name equals the
                    // chip's targetEntry name. A chip with a null targetEntry therefore matches no
                    // named category.
                    if (tEntry.isTechCategories && tEntry.name == srcBean.targetEntry?.name) {
                        tEntry.optionBeans.forEach { tech ->
                            if (tech.opkey == srcBean.key) {
                                tech.checked = false
                                tech.indicator = ""
                            }
                        }
                        // Points the chip at the live category, so later reads of targetEntry see
                        // the list's current state.
                        srcBean.targetEntry = tEntry
                    }
                }
            }
            srcBean.isChecked = false
            getAdapter().sortClassifications()
            onSubIndexItemClickEvent(srcBean)
        } else {
            // 在条件列表中找到对应的 entry 并清除其选中
            val targetKey = srcBean.key
            findEntryByKey(targetKey)?.let { onCLickClear(it) }
        }
    }

    /**
     * onSelectionIndexItemClick never reads position, so 0 is passed. Tapping a chip behaves like
     * tapping the entry in the list, including the click lock.
     */
    private fun onCheckedEntryClick(entry: PickIndexEntry) {
        onSelectionIndexItemClick(0, entry)
    }

    /**
     * Resets every selected entry in the list except exchangeType, so the market choice survives a
     * clear-all. The count is zeroed directly; the VM lists are left to the caller.
     */
    private fun clearAllSelections() {
        conditionList?.getAllSelect(true)?.forEach { e ->
            if (e.key != "exchangeType") e.setNoneSelect()
        }
        getAdapter().sortClassifications()
        updateSelectedCount(0)
    }

    private fun findEntryByKey(targetKey: String): PickIndexEntry? {
        // 从 conditionList 中根据 key 查找 PickIndexEntry
        return conditionList?.findPickIndexEntryFromKey(targetKey)
    }

    /**
     * The reverse of the × branch. For a tech factor, the matching option is checked again and its
     * indicator set to the entry's key. The entry is then marked checked and passed to
     * refreshAfterPick. That writes it back into conditionList and, because isChecked is true,
     * adds it to the VM's picked list.
     */
    private fun onHistoryEntrySelect(entry: PickIndexEntry) {
        // history 区点击 entry 时，将其恢复为 checked 并同步到 conditionList
        val srcBean = entry
        if (srcBean.isTechFactor) {
            conditionList?.srcData?.let {
                for (tEntry in it) {
                    if (tEntry.isTechCategories && tEntry.name == srcBean.targetEntry?.name) {
                        tEntry.optionBeans.forEach { tech ->
                            if (tech.opkey == srcBean.key) {
                                tech.checked = true
                                tech.indicator = srcBean.key
                            }
                        }
                    }
                }
            }
        }
        srcBean.isChecked = true
        refreshAfterPick(srcBean)
    }

    /**
     * Same chip building as showCheckedList, but with the history background, an add icon and the
     * secondary text colour. Only the icon reacts to taps, and it restores the entry. An empty
     * list also hides the clear button, the divider line and the history heading.
     */
    private fun showHistoryList(list: ArrayList<PickIndexEntry>?) {
        binding?.historyFlows?.run {

            removeAllViews()
            if (list.isNullOrEmpty()) {
                visibility = View.GONE

                binding?.historyClear?.visibility = View.GONE
                binding?.viewLine?.visibility = View.GONE
                binding?.headHistory?.visibility = View.GONE
                return
            }
            visibility = View.VISIBLE
            binding?.historyClear?.visibility = View.VISIBLE
            binding?.viewLine?.visibility = View.VISIBLE
            binding?.headHistory?.visibility = View.VISIBLE
            list.forEach { entry ->
                val view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_index_filter, this, false)
                val tvName = view.findViewById<TextView>(R.id.index_name)
                tvName.background=ResourceUtils.getDrawable(this@IndexFilterUI.getContext(),R.drawable.bg_stock_selection_item_history)
                val iconDel = view.findViewById<ImageView>(R.id.icon_del)

                iconDel.onMultiClick { onHistoryEntrySelect(entry) }
                iconDel.setImageResource(R.drawable.icon_item_add)

                tvName.text = entry.getIndexShowName(false)
                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                addView(view)
            }
        }
    }

    /**
     * Must run after setContentView and readIntentArgs, because it reads initialPicked and finds
     * views in the content layout.
     */
    private fun initViews() {
        // Computed before updateArrowIcon below and before buildHeaderView, so the arrow and the
        // header's initial visibility agree.
        headerExpanded = !initialPicked.isNullOrEmpty()
        // 标题区:点击展开/收起 header
        headTitleView = findViewById(R.id.head_title)
        headTitleView.onMultiClick { toggleHeaderExpansion() }

        headSecond = findViewById(R.id.head_second)
        headSecond.onMultiClick { toggleHeaderExpansion() }
        updateArrowIcon(headSecond)

        findViewById<HsTitleBar>(R.id.hs_title_bar)?.setTitleText(getString(R.string.stock_selection_indextitle))
        // 主列表:绑定 adapter 与 header
        findViewById<IRecyclerView>(R.id.iRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@IndexFilterUI)
            // getAdapter creates the adapter lazily, and this same instance is used by every later
            // call.
            setIAdapter(this@IndexFilterUI.getAdapter())
            setRefreshEnabled(false)
            setLoadMoreEnabled(false)
            // The header is built here, before the observers below are registered, so binding is
            // set when they first deliver.
            addHeaderView(buildHeaderView(this))

        }

        findViewById<View>(R.id.btn_modify_confirm)?.onMultiClick { onConfirmClick() }

        // 观察 VM 数据流
        viewModel.indexEntries.observe(this) { list -> onIndexEntriesChanged(list) }
        viewModel.pickedIndex.observe(this) { list -> onPickedChanged(list) }
        viewModel.historyIndex.observe(this) { list -> onHistoryChanged(list) }
        // 加载进入页时传入的已选数据
        initialPicked?.takeIf { it.isNotEmpty() }?.let { viewModel.addPickedIndex(it) }
    }

    /**
     * 构建 header layout view,绑定 HistoryFlowBinding(header 内容 = 已选/历史两块标签)
     */
    private fun buildHeaderView(parent: ViewGroup): View {
        // Inflated against the RecyclerView for layout params but not attached; IRecyclerView adds
        // it through addHeaderView.
        val binding = HistoryFlowBinding.bind(
                XMLParseInstrumentation.inflate(layoutInflater, R.layout.index_filter_header, parent, false),
        )
        // clear 按钮绑定
        binding.checkedClear.onMultiClick { onCheckedClearClick() }
        binding.historyClear.onMultiClick { onHistoryClearClick() }

        // 进入页时已选非空则展开 header
        binding.root.setVisible(!initialPicked.isNullOrEmpty())
        // 再次绑定 clear 按钮点击
        binding.checkedClear.onMultiClick { onCheckedClearTap() }
        binding.historyClear.onMultiClick { onHistoryClearTap() }
        // Kept so the chip methods and toggleHeaderExpansion can reach the header's views later.
        this.binding = binding
        return binding.root

    }

    /**
     * Moves the picked entries into history in the VM first, then unchecks them in the list and
     * zeroes the count.
     */
    private fun onCheckedClearClick() {
        viewModel.movePickedToHistory()
        clearAllSelections()
    }

    private fun onHistoryClearClick() {
        viewModel.clearHistory()
    }

    /**
     * head_title / head_second 点击:展开/收起 header
     */
    private fun toggleHeaderExpansion() {
        // If the header has not been built, only the flag and the arrow change.
        headerExpanded = !headerExpanded
        val headerView = binding?.root
        if (headerView != null) {
            binding?.root?.setVisible(headerExpanded)
        }
        updateArrowIcon(headSecond)
    }

    /**
     * Sets the arrow as the end drawable, which is a relative position that follows layout
     * direction. The other three sides are cleared by passing 0.
     */
    private fun updateArrowIcon(textView: TextView) {
        val arrowRes = if (headerExpanded)
            R.drawable.selection_index_arrow_up
        else
            R.drawable.selection_index_arrow_down
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                arrowRes,
                0,
        )
    }

    /**
     * Formats the count into the bottom string and colours the first occurrence of its digits in
     * the accent colour. For example, a count of 12 highlights the first "12" found in the
     * formatted text.
     */
    private fun updateSelectedCount(count: Int) {
        val numberStr = count.toString()
        val fullTxt = ResourceUtils.getFormattedString(R.string.stock_selection_index_bottom, count)
        val spen = SpanTextUtils.highlightFirst(ResourceUtils.getColor(R.color.hs_accent), fullTxt, numberStr)

        findViewById<TextView>(R.id.howMuchStockTV).text = spen
    }

    /**
     * Returns the VM's picked list, or an empty list when it has no value, with RESULT_OK. The
     * tracking event is posted before finish.
     */
    private fun onConfirmClick() {
        val result = Intent()
        result.putParcelableArrayListExtra(
                INDEX_PICKED,
                viewModel.pickedIndex.value ?: arrayListOf(),
        )
        getActivity().setResult(Activity.RESULT_OK, result)
        postEvent()
        finish()
    }

    private fun onIndexEntriesChanged(list: List<PickIndexEntry>) {
        applySourceData(list)
    }

    private fun onPickedChanged(list: ArrayList<PickIndexEntry>) {
        showCheckedList(list)
        updateSelectedCount(list.size)
    }

    private fun onHistoryChanged(historyIndex: ArrayList<PickIndexEntry>) {
        showHistoryList(historyIndex)
    }

    /**
     * Order matters here. The initial picks are merged into the fresh source first, then wrapped
     * into conditionList, then the default market is marked, and only then is the adapter bound.
     * The adapter key is "K" when the scope id is 10000 and "P" otherwise. Selections that exist
     * only in the previous conditionList are not carried over.
     */
    private fun applySourceData(srcList: List<PickIndexEntry>) {
        initialPicked?.let { PickIndexEntry.mergeData(srcList, it) }
        conditionList = PickConditionListBean(srcList)
        markDefaultExchangeType()
        getAdapter().bindData(if (viewModel.getScopeId() == 10000) "K" else "P", conditionList)
    }

    /**
     * Maps nameType to a dataRecordArray index: 2 gives 2, 3 gives 1, and any other value gives 0.
     * For example, nameType 3 with two records toggles record 1. The size check skips the call
     * when the list is too short.
     */
    override fun onMoreOrLessBtnClick(nameType: Int, isShowMore: Boolean) {
        //更多收起 动态生成操作
        conditionList?.dataRecordArray?.let { list ->
            val index = when (nameType) {
                2 -> 2
                3 -> 1
                else -> 0
            }
            if (list.size > index) {
                list[index].setShowMore(isShowMore)
                getAdapter().sortClassifications()
            }
        }
    }

    /**
     * While clickLocked is set, further taps are ignored until a result or callback arrives. The
     * dispatch works on pickFieldType. Type 8 opens PriceLimitSelectionUI with request code 8.
     * Type 9 opens IndustryGroupsSelectionUI with request code 9, in multiple-choice mode with the
     * area and current beans. Type 15 toggles the entry in place. Anything else opens the tech
     * indicator sheet when pickCategory is 41, or a popup picker.
     */
    override fun onSelectionIndexItemClick(position: Int, pickIndexEntry: PickIndexEntry) {
        if (clickLocked) return

        clickLocked = true
        EventTracker2.logEventArgs("Screene_attack", "各指标点击", arrayOf("para", pickIndexEntry.key))
        currentEntry = pickIndexEntry
        val pickFieldType = pickIndexEntry.pickFieldType
        when (pickFieldType) {
            8 -> {
                if (null != pickIndexEntry.getSelectedBeans()) {
                    val intent = Intent(this, PriceLimitSelectionUI::class.java)
                    intent.putExtra("PickIndexEntry", pickIndexEntry)
                    intent.putExtra("titleName", pickIndexEntry.name)
                    intent.putExtra("btnStr", getString(R.string.btn_not_limit))
                    startActivityForResult(intent, 8)
                } else {
                    // No screen opens without selected beans, so the lock is released here or the
                    // list would stay unresponsive.
                    clickLocked = false
                }
            }

            9 -> {
                if (null != pickIndexEntry.getSelectedBeans()) {
                    val intent = Intent(this, IndustryGroupsSelectionUI::class.java)
                    intent.putExtra("Key", findArea())
                    intent.putExtra("title", pickIndexEntry.showName)
                    intent.putExtra("btnStr", getString(R.string.btn_not_limit))
                    intent.putExtra("multiple_choice", true)
                    intent.putExtra("SelectBean", pickIndexEntry.getSelectedBeans())
                    startActivityForResult(intent, 9)

                } else {
                    clickLocked = false
                }
            }

            15 -> {
                toggleEntrySelected(pickIndexEntry)
            }

            else -> {
                if (pickIndexEntry.pickCategory == 41) {
                    // The 41 passed here matches both the pickCategory checked above and the 41
                    // branch of onActivityResult.
                    TechIndicatorFG.show(this, pickIndexEntry, getString(R.string.btn_not_limit), 41)
                } else {
                    openSubPicker(pickIndexEntry)
                }
            }
        }
    }

    /**
     * Picker precedence: a pickFieldType of 10 wins over a fieldValueType of 4, and everything
     * else gets the general index popup. Each popup's callback funnels into
     * onSubIndexItemClickEvent, which releases the click lock.
     */
    private fun openSubPicker(pickIndexEntry: PickIndexEntry) {
        if (pickIndexEntry.pickFieldType == 10) {
            SubWheelPopupwindow.show(supportFragmentManager, pickIndexEntry, getString(R.string.btn_not_limit)) { onWheelPickerResult(pickIndexEntry) }
            return
        }
        if (pickIndexEntry.fieldValueType == 4) {
            SubTimeIndexPopupWindowFragment.show(supportFragmentManager, pickIndexEntry, findArea(), getString(R.string.btn_not_limit)) { onTimePickerResult(pickIndexEntry) }
            return
        }
        SubIndexPopupWindowFragment.show(supportFragmentManager, pickIndexEntry, findArea(), getString(R.string.btn_not_limit)) { onIndexPickerResult(pickIndexEntry) }
    }

    /**
     * The adapter's clear callback, also reused by the checked chip's ×. It empties the entry's
     * selection, resorts the list, and lets the event sink drop the entry from the picked list.
     */
    override fun onCLickClear(bean: PickIndexEntry) {
        bean.setNoneSelect()
        getAdapter().sortClassifications()
        onSubIndexItemClickEvent(bean)
    }

    /**
     * readIntentArgs runs before setContentView and initViews because they depend on stockType,
     * the VM scope and initialPicked. The count is shown from initialPicked before the VM emits.
     * Loading starts last, once the observers exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(IndexFilterUI::class.java.name)
        super.onCreate(savedInstanceState)
        readIntentArgs()
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_index_filter_ui)
        initViews()
        updateSelectedCount(initialPicked?.size ?: 0)
        viewModel.loadIndexEntries()
        ActivityInfo.endTraceActivity(IndexFilterUI::class.java.name)
    }

    private fun getAdapter(): TechSectionAdapter {
        return indexAdapter ?: TechSectionAdapter(this, this).also { indexAdapter = it }
    }

    private fun refreshAfterPick(bean: PickIndexEntry) {
        conditionList?.updatePickIndexEntry(bean)
        getAdapter().sortClassifications()
        onSubIndexItemClickEvent(bean)
    }

    private fun onWheelPickerResult(source: PickIndexEntry) {
        onSubIndexItemClickEvent(source)
    }

    private fun onTimePickerResult(source: PickIndexEntry) {
        onSubIndexItemClickEvent(source)
    }

    private fun onIndexPickerResult(source: PickIndexEntry) {
        onSubIndexItemClickEvent(source)
    }

    private fun onCheckedClearTap() {
        viewModel.movePickedToHistory()
        clearAllSelections()
    }

    private fun onHistoryClearTap() {
        viewModel.clearHistory()
    }

    /**
     * The scope id is given to the VM before any loading starts. initialPicked stays null when the
     * caller passed no list, because the companion helper adds the extra only for a non-null list.
     * History loading starts here, ahead of the index entries.
     */
    private fun readIntentArgs() {
        stockType = intent.getIntExtra("stock_type", 10000)
        viewModel.setScopeId(stockType)
        initialPicked = intent.getParcelableArrayListExtra(INDEX_PICKED)
        fromIndex = intent.getIntExtra("fromIndex", 1)
        SensorsTracker.trackEventWithProps(
            "Rankinglist_Screener_View",
            "榜单选股器页面曝光",
            mapOf(
                "From" to fromIndex.toString()
            )
        )
        viewModel.loadHistory()
    }

    /**
     * Finds the exchangeType entry with indexOf on a probe built from that key, so the lookup
     * depends on PickIndexEntry equality matching by key. It marks that entry selected and
     * checked. It then checks the first bean whose value, ignoring case, fits the market: "K" for
     * HK, "P" for US, "A" for the third market, and returns at once. If no bean matches, the entry
     * stays marked with no bean checked.
     */
    private fun markDefaultExchangeType() {
        val data = conditionList?.srcData ?: return
        val entry = PickIndexEntry("exchangeType")
        val index = data.indexOf(entry)
        if (index < 0) return
        val sourceEntry = data[index]
        sourceEntry.isSelected = true
        sourceEntry.isChecked = true
        for (selectBean in sourceEntry.getSelectedBeans()) {
            if (CodeConverter.isHkMarket(stockType) && selectBean.`val`.equals("K", true)) {
                selectBean.setChecked(true)
                return
            }
            if (CodeConverter.isUsMarket(stockType) && selectBean.`val`.equals("P", true)) {
                selectBean.setChecked(true)
                return
            }
            if (CodeConverter.isThirdMarket(stockType) && selectBean.`val`.equals("A", true)) {
                selectBean.setChecked(true)
                return
            }
        }
    }

    /**
     * The lock is released before anything else, even for results that are ignored. RESULT_OK is
     * -1 and RESULT_CANCELED is 0, so both return at the check below. Only result codes of 1 or
     * more reach the handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        clickLocked = false
        val entry = currentEntry
        if (entry == null || resultCode <= 0) return

        // A result with no Intent clears the entry and removes it from the picked list.
        if (null == data) {
            entry.setNoneSelect()
            indexAdapter?.sortClassifications()
            onSubIndexItemClickEvent(entry)
            return
        }
        when (requestCode) {
            // setTechSelected on the entry's category returns a count, and a positive count marks
            // the entry checked and selected. A missing target gives 0, which unchecks it. The
            // "indicator" bean's option text is then set from whichever option value equals the
            // returned indicator.
            41 -> {
                val key = data.getStringExtra("key")
                val indicator = data.getStringExtra("indicator")
                val param = data.getStringExtra("param")
                val name = data.getStringExtra("name")
                val imposed = entry.getTargetEntry()?.setTechSelected(key, name, indicator, param) ?: 0
                entry.isChecked = imposed > 0
                entry.isSelected = imposed > 0
                val targetBeans = entry.getSelectedBeans()
                if (targetBeans != null) {
                    for (selectBean in targetBeans) {
                        if (TextUtils.equals(selectBean.key, "indicator")) {
                            for (option in selectBean.options) {
                                if (option.`val` == indicator) selectBean.setOption(option.option)
                            }
                        }
                    }
                }
                onSubIndexItemClickEvent(entry)
            }
            // An empty or missing list clears the entry. Otherwise traverseCheck applies the
            // returned beans to the entry's own beans, and the entry counts as checked only if any
            // bean ends up selected. Resorting is left to onSubIndexItemClickEvent.
            8 -> {
                val datas = data.getParcelableArrayListExtra<SelectBean>("SelectBean")
                if (datas.isNullOrEmpty()) {
                    entry.setNoneSelect()
                    indexAdapter?.sortClassifications()
                    onSubIndexItemClickEvent(entry)
                    return
                }
                PickIndexEntry.traverseCheck(
                    entry.key,
                    entry.pickFieldType.toInt(),
                    entry.fieldValueType.toInt(),
                    entry.getSelectedBeans(),
                    datas
                )
                entry.isChecked = entry.findSelectBeans().isNotEmpty()
                entry.isSelected = entry.findSelectBeans().isNotEmpty()
                onSubIndexItemClickEvent(entry)
            }
            // This branch accepts three result shapes. With no list extra, a single SelectBean is
            // read instead: null clears the entry, and a bean checks it through the three-argument
            // traverseCheck. An empty list clears the entry. A non-empty list is applied the same
            // way as in case 8.
            0, 9 -> {
                val datas = data.getParcelableArrayListExtra<SelectBean>("SelectBean")
                when {
                    datas == null -> {
                        val preSelect = data.getParcelableExtra<SelectBean>("SelectBean")
                        if (preSelect == null) {
                            entry.setNoneSelect()
                            indexAdapter?.sortClassifications()
                            onSubIndexItemClickEvent(entry)
                            return
                        }
                        entry.isChecked = true
                        entry.isSelected = true
                        PickIndexEntry.traverseCheck(entry.pickFieldType.toInt(), entry.getSelectedBeans(), preSelect)
                        onSubIndexItemClickEvent(entry)
                    }
                    datas.isEmpty() -> {
                        entry.setNoneSelect()
                        indexAdapter?.sortClassifications()
                        onSubIndexItemClickEvent(entry)
                    }
                    else -> {
                        PickIndexEntry.traverseCheck(
                            entry.key,
                            entry.pickFieldType.toInt(),
                            entry.fieldValueType.toInt(),
                            entry.getSelectedBeans(),
                            datas
                        )
                        entry.isChecked = entry.findSelectBeans().isNotEmpty()
                        entry.isSelected = entry.findSelectBeans().isNotEmpty()
                        indexAdapter!!.sortClassifications()
                        onSubIndexItemClickEvent(entry)
                    }
                }
            }
            else -> onSubIndexItemClickEvent(entry)
        }
    }

    /**
     * Every pick path ends here. For the exchange-type entry, the key is the selected bean's
     * value, or an empty string when none is selected. The method returns early if that key equals
     * the adapter's current key. Otherwise it reformats custom price bounds for the new market,
     * clears area-dependent picks, and then switches the adapter key. Any other entry just resorts
     * the list.
     */
    private fun onSubIndexItemClickEvent(bean: PickIndexEntry) {
        clickLocked = false
        if (bean.isExchangeType) {
            // 交易区
            val sb = bean.findSelectBean()
            val key = if (sb == null) "" else sb.`val`
            if (key == getAdapter().getKey()) return
            formatCustomizeBounds(key)
            clearAreaDependentSelections()
            getAdapter().setKey(key)
        } else {
            getAdapter().sortClassifications()
        }
        // An unchecked entry is removed from the VM. A checked one is added as the result of
        // deepClone(), except for exchangeType, which never enters the picked list.
        if (!bean.isChecked) {
            viewModel.removePickedIndex(bean)
            return
        }
        if (bean.key != "exchangeType") {
            viewModel.addPickedIndex(bean.deepClone())
        }
    }

    /**
     * Only entries flagged isNeedClearSelectForChangeArea are reset, and the list is resorted once
     * after the loop.
     */
    private fun clearAreaDependentSelections() {
        conditionList?.srcData?.let {
            for (pickIndexEntry in it) {
                if (pickIndexEntry.isNeedClearSelectForChangeArea) pickIndexEntry.setNoneSelect()
            }
            getAdapter().sortClassifications()
        }
    }

    /**
     * Reformats the customised lastPrice bounds for the new market. Under "K", a max or min with
     * more than three decimals is grouped to three decimals and trailing zeros are stripped. Under
     * "A", the same happens above two decimals; for example, "12.3456" is reformatted and "12.5"
     * is kept. With "P" or any other key the values are kept. setMax, setMin and the "min - max"
     * option text are rewritten in every case.
     */
    private fun formatCustomizeBounds(key: String) {
        val priceBean = conditionList?.srcData?.find { "lastPrice" == it.key } ?: return
        priceBean.selectedBeans.find { it.isCustomize }?.let { priceSelect ->
            var customMax = priceSelect.max
            var customMin = priceSelect.min
            when (key) {
                "K" -> {
                    if (getDecimalCount(customMax) > 3) customMax = removeEndZero(StringUtils2.parseAndGroupThreeDecimals(customMax))
                    if (getDecimalCount(customMin) > 3) customMin = removeEndZero(StringUtils2.parseAndGroupThreeDecimals(customMin))
                }

                "P" -> Unit
                "A" -> {
                    if (getDecimalCount(customMax) > 2) customMax = removeEndZero(StringUtils2.formatGroupedTwoDecimalsString(customMax))
                    if (getDecimalCount(customMin) > 2) customMin = removeEndZero(StringUtils2.formatGroupedTwoDecimalsString(customMin))
                }
            }
            priceSelect.setMax(customMax)
            priceSelect.setMin(customMin)
            priceSelect.setOption("$customMin - $customMax")
        }
    }

    /**
     * Returns "K" only when stockType is 10000 and "P" for every other value.
     */
    fun findArea(): String? {
        return if (stockType == 10000) "K" else "P"
    }

    /**
     * Used for pickFieldType 15. Both flags are set to the opposite of the previous isSelected, so
     * the event sink then adds or removes the entry.
     */
    private fun toggleEntrySelected(entry: PickIndexEntry) {
        clickLocked = false
        val selected = entry.isSelected
        entry.isSelected = !selected
        entry.isChecked = !selected
        onSubIndexItemClickEvent(entry)
    }

    /**
     * Builds the click event's properties from the picked list, or from an empty list, and adds
     * "From". A null map from EventPickedUtils contributes no entries.
     */
    fun postEvent() {
        val pickedIndex = viewModel.pickedIndex.value ?: arrayListOf<PickIndexEntry>()
        val esProperties = EventPickedUtils.getEventFilterMap(pickedIndex)
        val stringDataMap = mutableMapOf<String, Any?>()
        esProperties?.forEach {

            stringDataMap[it.key] = it.value
        }
        stringDataMap["From"] = fromIndex.toString()

        SensorsTracker.trackEventWithProps(
                "Rankinglist_Screener_Click","榜单选股器页面点击", stringDataMap)
        stringDataMap.toString()
    }

    // 搜索结果回调的默认实现
    private class DefaultStockListCallback : SelectionPlanManager.StockListCallback {
        override fun onLoaded(stocks: StockListBean?) {}

        override fun onFailed(code: String?, errorMsg: String?) {}
    }

    companion object {
        /**
         * The same key carries the incoming picks and the returned result list.
         */
        const val INDEX_PICKED = "INDEX_PICKED"
        /**
         * Opens this screen from a fragment, so the result is delivered to that fragment under
         * requestCode. The stock_type and fromIndex extras are the ones readIntentArgs reads, and
         * the list extra is omitted when null.
         */
        fun startActivityForResult(fragment: Fragment, dataType: Int, requestCode: Int, from: Int, list: ArrayList<PickIndexEntry>?) {
            val intent = Intent(fragment.context, IndexFilterUI::class.java)
            if (null != list) {
                intent.putParcelableArrayListExtra(INDEX_PICKED, list)
            }
            intent.putExtra("stock_type", dataType)
            intent.putExtra("fromIndex", from)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
