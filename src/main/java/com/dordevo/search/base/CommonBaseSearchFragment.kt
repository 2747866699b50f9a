/*
 * Base search screen. Text typed into the box is searched through StockDao on an io thread and
 * shown on the main thread, while an empty box shows locally stored history. History is read
 * asynchronously from KeyValueStore under getSearchHistoryKey and kept most recent first, capped
 * at getHistoryLimit. It is saved again whenever a tapped stock is added. Tapping a row records
 * it, then calls performClick, which by default returns the stock to the calling activity and
 * finishes it. Subclasses adjust texts, limits, the search query and the click result through the
 * open methods.
 */
package com.dordevo.search.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.cache.KeyValueStore
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.dordevo.search.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bean.StockSearchResult
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.SimpleTextWatcher
import common.json.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import search.layout.SearchHeaderBinding
import theme.ThemeUtils
import adapter.ItemViewHolder
import java.util.LinkedList

/**
 * 通用搜索Fragment基类
 * 提供搜索功能的通用实现，包括搜索输入框、结果列表显示、搜索历史等
 * 
 * @param P 继承自Presenter的泛型参数
 */
open class CommonBaseSearchFragment<P : Presenter<IView>> : RecyclerFragment<StockBean, P>() {
    
    /**
     * 获取标题文本
     */
    protected open fun getTitle(): String? = ResourceUtils.getStringById(R.string.title_option_stock_search)

    /**
     * 获取搜索历史存储的Key
     */
    protected open fun getSearchHistoryKey(): String = "SEARCH_HISTORY"
    
    /**
     * 获取搜索输入框的提示文本
     */
    protected open fun getHint(): CharSequence? = null
    
    /**
     * 获取搜索历史的最大数量限制
     */
    protected open fun getHistoryLimit(): Int = 10
    
    /**
     * 获取搜索历史为空时的显示文本
     */
    protected open fun getEmptyHistoryText(): String? = ResourceUtils.getStringById(R.string.search_history_nodate)
    
    /**
     * 获取搜索结果为空时的显示文本
     */
    protected open fun getEmptySearchText(): String? = ResourceUtils.getStringById(R.string.no_stock_search_info)

    /**
     * Inflated in initViews; onViewCreated and later code read it, so accessing it before
     * initViews throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: SearchHeaderBinding
    /**
     * Keyword of the latest search, null after the box is cleared. Used to drop stale results and
     * to highlight matches in convertItem.
     */
    private var searchKeyword: String? = null
    /**
     * Holds the subscription of the most recent search only; disposed in onDetach.
     */
    private var searchDisposable: Disposable? = null
    override fun initViews(parent: View) {
        super.initViews(parent)
        mBinding = SearchHeaderBinding.inflate(layoutInflater, parent as? ViewGroup, false)
        inflateTopLayout(mBinding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_RESIZE makes the window shrink when the keyboard opens instead of covering the
        // list.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops a pending search from delivering results to views after the fragment is detached.
        searchDisposable?.dispose()
    }

    /**
     * 搜索的数据类型列表
     */
    private val searchTypes: List<Int> = StockTypeCatalog.getIndexTypes()

    /**
     * 判断是否应该在启动时聚焦搜索框
     */
    protected open fun shouldFocusOnStart(): Boolean = false

    override fun isRefreshEnabled(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置标题
        hsTitleBar?.setTitleText(getTitle())

        // 设置搜索框提示
        getHint()?.let {
            mBinding.searchEdit.hint = it
        }

        // 如果需要，自动获取焦点并显示键盘
        if (shouldFocusOnStart()) {
            // Focus and keyboard are requested 300 ms later through the edit text's message queue
            // rather than immediately.
            mBinding.searchEdit.postDelayed({
                mBinding.searchEdit.requestFocus()
                mBinding.searchEdit.showKeyboard()
            }, 300)
        }

        // 设置文本变化监听
        mBinding.searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                onSearchTextChanged(s.toString())
            }
        })

        // 清除按钮点击事件
        mBinding.clearButton.setOnClickListener {
            // Clears the in-memory list and redraws the empty state before removing the stored
            // copy.
            searchHistory.clear()
            refreshHistoryViews()
            KeyValueStore.forGuest()?.removeAsync(getSearchHistoryKey())
        }

        // 加载搜索历史
        KeyValueStore.forGuest()?.getStringAsync(getSearchHistoryKey(), "") {
            loadHistory(it)
            refreshHistoryViews()
        }
    }

    /**
     * 搜索文本变化时的处理
     * @param newText 新的搜索文本
     */
    @CallSuper
    protected open fun onSearchTextChanged(newText: String?) {
        // Same text as the last search only redraws the list, for example to refresh highlighting,
        // without querying again.
        if (searchKeyword?.equals(newText) == true) {
            adapter.notifyDataSetChanged()
            return
        }
        // An empty box shows history, yet performSearch still runs. It sets searchKeyword to the
        // empty text and emits nothing, so the history stays on screen.
        if (newText.isNullOrEmpty()) {
            // 搜索框为空，显示搜索历史
            searchKeyword = null
            refreshHistoryViews()
        }
        performSearch(newText)
    }

    /**
     * 执行搜索操作
     * @param keyword 搜索关键词
     */
    private fun performSearch(keyword: String?) {
        // The keyword is stored before subscribing so the result check compares against the newest
        // text. Typing "ab" then "abc": if "ab" finishes last, its name "ab" differs from "abc"
        // and it is dropped.
        searchKeyword = keyword
        searchDisposable = Observable.just(keyword)
        .observeOn(Schedulers.io())
        .flatMap {
            // No emission for empty input, so nothing replaces the history list.
            if (it.isNullOrEmpty()) {
                Observable.empty()
            } else {
                val list = search(it)
                Observable.just(StockSearchResult(it, list))
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { group ->
            // 竞态处理，保证UI的更新来自最后的一次搜索
            if (group.name == searchKeyword) {
                showSearchResults(group.stocks)
            }
        }
    }

    /**
     * 搜索指定关键词
     * @param filter 搜索关键词
     * @return 搜索结果列表
     */
    protected open fun search(filter: String?): List<StockBean> =
            StockDao.searchByTypes(filter, searchTypes, "P", "K", "SZSE", "SSE")

    /**
     * 显示搜索结果
     * @param stocks 搜索结果列表
     */
    private fun showSearchResults(stocks: List<StockBean>?) {
        // Results replace the history header. A null or empty result also shows the empty-search
        // text.
        mBinding.historyView.visibility = View.GONE
        onDataLoaded(stocks)
        if (stocks.isNullOrEmpty()) {
            showEmptyMessage(getEmptySearchText())
        }
    }

    /**
     * 搜索历史列表
     */
    private val searchHistory = LinkedList<StockBean>()

    /**
     * 获取搜索历史列表
     */
    protected fun getSearchHistoryList(): LinkedList<StockBean> = searchHistory

    /**
     * 加载搜索历史
     * @param data 搜索历史数据JSON字符串
     */
    protected open fun loadHistory(data: String?) {
        // Parses a JSON array of StockBean. A null or empty parse leaves history unchanged, and
        // parsed entries are appended to what is already held.
        val list = JsonParser.parseArray(data, StockBean::class.java)
        if (!list.isNullOrEmpty()) {
            searchHistory.addAll(list)
        }
    }

    /**
     * 刷新历史记录视图
     */
    private fun refreshHistoryViews() {
        // Shows history in the main list. When empty, shows the empty-history text and hides both
        // the clear button and the history header.
        onDataLoaded(searchHistory)
        if (searchHistory.isEmpty()) {
            showEmptyMessage(getEmptyHistoryText())
        }
        mBinding.clearButton.visibility = if (searchHistory.isEmpty()) View.GONE else View.VISIBLE
        mBinding.historyView.visibility = if (searchHistory.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 添加搜索历史记录
     * @param stock 股票数据
     */
    private fun addToHistory(stock: StockBean) {
        // Duplicates are detected with StockBean equality; an existing entry is left where it is
        // rather than moved to the front. With limit 10 and ten entries, the last one is removed
        // before inserting at 0, keeping the size at 10.
        if (!searchHistory.contains(stock)) {
            if (searchHistory.size >= getHistoryLimit()) {
                searchHistory.removeLast()
            }
            searchHistory.add(0, stock)
            // The whole list is rewritten as JSON on each addition.
            KeyValueStore.forGuest()?.putAsync(
                    getSearchHistoryKey(),
                    FastJsonInstrumentation.toJSONString(searchHistory)
            )
        }
    }

    /**
     * 处理项目点击事件
     * @param bean 点击的股票数据
     */
    protected open fun performClick(bean: StockBean) {
        // Name follows the selected language: English uses stockEnName, simplified Chinese uses
        // stockCnName, anything else keeps stockFtName.
        var cnName: String? = bean.stockFtName
        if (LanguageUtils.isEnglishSelected()) {
            cnName = bean.stockEnName
        } else if (LanguageUtils.isSimplifiedChineseSelected()) {
            cnName = bean.stockCnName
        }
        val data = Intent().apply {
            putExtra("stock_name", cnName)
            putExtra("stock_code", bean.windCode)
            putExtra("data_type", bean.dataType)
        }
        // Returns result code 1 with name, code and data type to the activity that started this
        // screen, then closes it.
        activity?.setResult(1, data)
        activity?.finish()
    }

    /**
     * 刷新事件，不进行刷新操作
     */
    override fun onRefresh() {
        // 不进行刷新操作
    }

    /**
     * 获取资源字符串
     * @param resId 资源ID
     * @param formatArgs 格式化参数
     * @return 格式化后的字符串
     */
    @JvmOverloads
    protected fun getResourceStr(
            @StringRes resId: Int,
            vararg formatArgs: String? = arrayOf()
    ): String? {
        // With no format arguments the plain string is looked up instead of a formatted one.
        return if (formatArgs.isNotEmpty()) ResourceUtils.getFormattedString(
                resId,
                *formatArgs
        ) else ResourceUtils.getStringById(resId)
    }

    /**
     * 获取每条记录的布局资源ID
     */
    override fun getItemLayoutRes(): Int = R.layout.listitem_search_stock

    /**
     * 绑定数据到视图
     * @param helper 视图持有者
     * @param bean 股票数据
     */
    override fun convertItem(
            helper: ItemViewHolder,
            bean: StockBean
    ) {
        // 设置市场图标
        helper.findView<ImageView>(R.id.label).setImageResource(
                MarketIconMapper.getMarketIcon(bean.dataType, bean.marketType)
        )

        // 获取股票名称和代码
        val name = bean.stockName
        // The market suffix is removed from windCode according to dataType before highlighting.
        val code = StockCodeUtils.stripSuffixByMarket(bean.dataType, bean.windCode)
        val color = ThemeUtils.getAttrColor(activity, R.attr.colorAccent)
        // Matches of the current keyword are coloured with the theme accent, the first match in
        // the name and the last in the code.
        val highlightName = SpanTextUtils.highlightFirst(color, name, searchKeyword)
        val highlightCode = SpanTextUtils.highlightLast(color, code, searchKeyword)

        helper.setText3(R.id.search_stock_code, highlightCode?.toString()?.formatHashKeyPair(bean.dataType))
        helper.setText3(R.id.search_stock_name, highlightName)

        // 设置点击事件
        helper.itemView.setOnClickListener {
            // History is recorded before performClick, because the default performClick finishes
            // the activity.
            addToHistory(bean)
            performClick(bean)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, targetClass: Class<*>?) {
            // A null context returns silently; every launcher here starts the target without a
            // title bar.
            if (context == null) {
                return
            }
            CommonActivity.ActivityBuilder().setTargetClass(targetClass).setTitleBar(false).start(context)
        }

        @JvmStatic
        fun startForResult(activity: Activity?, targetClass: Class<*>?, requestCode: Int) {
            // The result arrives in the given activity's onActivityResult with requestCode.
            CommonActivity.ActivityBuilder().setTargetClass(targetClass).setTitleBar(false).startForResult(activity, requestCode)
        }

        @JvmStatic
        fun startForResult(fragment: Fragment?, targetClass: Class<*>?, requestCode: Int) {
            // Same as the activity overload, but the result is delivered to the given fragment.
            CommonActivity.ActivityBuilder().setTargetClass(targetClass).setTitleBar(false).startFragmentForResult(fragment, requestCode)
        }
    }
}
