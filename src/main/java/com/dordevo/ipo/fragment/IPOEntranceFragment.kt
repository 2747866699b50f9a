/*
 * Shows a grid of quick-entry tiles for the new-listing centre, one tile per IPOQuickEntryBean,
 * each opening its redirect target when tapped. parseArgs runs first: it reads the stock type,
 * picks the HK or US cache key and registers for EventBus events; onViewCreated then passes the
 * type to the view model and binds the grid. On first visibility the cached JSON is rendered at
 * once and onPtrRefresh fetches fresh data, caching or clearing it before rendering through
 * setEntrances, showEntrances and addEntranceItem. A login FlagCount event with its flag set
 * triggers another refresh.
 */
package com.dordevo.ipo.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.gridlayout.widget.GridLayout
import com.alibaba.fastjson.JSON
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.ipo.model.IPOEntranceBean
import com.dordevo.ipo.viewmodel.IPOEntranceVM
import com.dordevo.ipos.R
import com.dordevo.quotes.guide.QuotesGuideHelper
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.ChildBaseFragment
import app.api2.WhiteListManager
import app.bus.event.FlagCount
import app.cache.KeyValueStore
import app.json.JsonUtils2
import router.ProviderHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Title: IPOEntranceFragment
 * @Description: 新股中心跳转入口fragment
 */
@Instrumented
class IPOEntranceFragment : ChildBaseFragment() {
    /**
     * Supplies the entry list; it is given stockType in onViewCreated before any fetch happens.
     */
    private val viewModel by viewModels<IPOEntranceVM>()
    var grid: GridLayout? = null
    private var stockType = 0

    /**
     * Key in the guest KeyValueStore holding the last non-empty entry list as JSON, chosen in
     * parseArgs.
     */
    var dataFileName: String? = null
    var isHk = false

    /**
     * Inflates one tile for bean and appends it to parent; a null bean adds nothing.
     */
    private fun addEntranceItem(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        bean: IPOQuickEntryBean?,
        size: Int
    ) {
        if (bean == null) {
            return
        }
        // A blank name is replaced by a single space, so both the label and the click log get a
        // non-empty value.
        if (TextUtils.isEmpty(bean.name)) {
            bean.name = " "
        }
        val layoutId = R.layout.ipo_entrance_item
        val view = if (inflater == null) inflater!!.inflate(
            layoutId,
            parent,
            false
        ) else XMLParseInstrumentation.inflate(inflater, layoutId, parent, false)
        val textView: TextView = view.findViewById<TextView>(R.id.text)
        textView.setText(bean.name)
        val imageView: ImageView = view.findViewById<ImageView>(R.id.icon)
        val placeholderPic = R.drawable.icon_placeholder
        // Icon order: remote URL first, then a positive local resource id, otherwise the
        // placeholder.
        if (!TextUtils.isEmpty(bean.icon)) {
            ImageLoaderHolder.getLoader().loadImage(
                imageView,
                bean.icon,
                placeholderPic,
                placeholderPic,
                true
            )
        } else {
            if (bean.imaRes != null && bean.imaRes!! > 0) {
                imageView.setImageResource(bean.imaRes!!)
            } else {
                imageView.setImageResource(placeholderPic)
            }
        }
        parent!!.addView(view)
        // A tap dispatches the bean's redirect type and value through ProviderHub, then logs a
        // click event carrying the tile name as "para".
        view.setOnClickListener { v ->
            ProviderHub.dispatchRedirect(
                activity,
                bean.redirectType,
                bean.redirectValue
            )
            EventTracker2.logEventArgs("HKIPO_FunctionClicks", "新股中心功能模块点击",  *arrayOf(arrayOf("para", bean.name)) )
        }
    }

    /**
     * Rebuilds the grid from scratch; a null or empty list, or a detached activity, leaves the
     * current tiles untouched.
     */
    private fun showEntrances(entrances: List<IPOQuickEntryBean>?) {
        val context = activity
        if (entrances == null || entrances.isEmpty() || context == null) {
            return
        }
        grid!!.removeAllViews()
        if (CollectionUtils2.isEmptyCollection(entrances)) {
            return
        }
        // With fewer than four entries the grid is narrowed to three quarters of the screen; for
        // example, a 1080 px screen gives 1080 / 4 * 3 = 810 px.
        if (entrances.size < 4) { //只有3个, 居中
            val params = grid!!.layoutParams
            params.width = UiUtil.getScreenWidth(context) / 4 * 3
            grid!!.layoutParams = params
        } else {
            val params = grid!!.layoutParams
            params.width = UiUtil.getScreenWidth(context)
            grid!!.layoutParams = params
        }
        val imgUrls: MutableList<String> = ArrayList()
        for (entrance in entrances) {
            addEntranceItem(layoutInflater, grid, entrance, entrances.size)
            imgUrls.add(if (entrance.icon == null) "" else (entrance.icon)!!)
        }
        // Bottom padding is added only once at least one tile exists.
        if (grid!!.childCount > 0) {
            val padding = resources.getDimensionPixelOffset(R.dimen.content_padding)
            grid!!.setPadding(0, 0, 0, padding)
        }
    }

    /**
     * Filters entries against the white-list state and then renders them; rendering happens inside
     * the WhiteListManager callback, not directly in this call.
     */
    fun setEntrances(entrances: MutableList<IPOQuickEntryBean>?) {
        if (entrances == null || entrances.isEmpty()) {
            //no op
            return
        }
        // When isReady is false, the first entry whose redirectType parses to 49 and whose
        // redirectValue JSON has marketType "US" is removed from the passed list itself; the break
        // stops after that one removal.
        WhiteListManager.whenWhiteListReady { isReady ->
            if (!isReady) {
                // drop the first US-market entry
                val list = entrances.iterator()
                while (list.hasNext()) {
                    val e: IPOQuickEntryBean = list.next()
                    val redirectValue = e.redirectValue
                    if (TextFormatUtils.parseIntOrZero(e.redirectType) == 49) {
                        if (!TextUtils.isEmpty(redirectValue)) {
                            val redirect = JSON.parseObject(redirectValue)
                            val marketType = redirect.getString("marketType")
                            if ("US" == marketType) {
                                list.remove()
                                break
                            }
                        }
                    }
                }
                showEntrances(entrances)
            } else {
                showEntrances(entrances)
            }
        }
    }

    /**
     * Shows the IPO record guide only for logged-in users, and only when the grid's top edge is
     * inside its visible rectangle.
     */
    fun showGuideIfVisible() {
        if (LoginStateUtil.isTokenEmpty()) { //未登录不显示引导动画
            return
        }
        val visible = Rect()
        grid!!.getLocalVisibleRect(visible)
        if (visible.top == 0) { //当前可见
            QuotesGuideHelper.showIPORecordGuide(this, grid!!)
        }
    }

    /**
     * Cached entries are shown first so the grid is filled before the network result arrives; the
     * refresh then replaces them.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        // first show save data ;
        KeyValueStore.forGuest().getStringAsync(dataFileName, "") { json ->
            if (TextFormatUtils.isNonBlank(json)) {
                setEntrances(JsonUtils2.parseArray(json, IPOQuickEntryBean::class.java))
            }
        }
        onPtrRefresh()
    }

    override fun getLayoutRes() = R.layout.ipo_entrance

    /**
     * Matches the register call in parseArgs.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(loginChanged: FlagCount) {
        // Refreshes only while the fragment is live and the event's flag is set.
        if (isLive() && loginChanged.isFlag ) {
            onPtrRefresh()
        }
    }

    override fun onPtrRefresh() { //更新入口
        // Fetches on the IO dispatcher, then updates the cache and views on Main; a null result
        // ends the update without changes.
        globalScope.launch(Dispatchers.IO) {
            val dataResult = viewModel.getData()
            withContext(Dispatchers.Main) {
                if (dataResult == null) {
                    return@withContext
                }
                val success = dataResult is Result.Success
                if (success) {
                    //save it ;
                    val dataSuccess = (dataResult as Result.Success).value
                    // A non-empty result is saved for the next first visibility; an empty or null
                    // one deletes the cache so old entries are not shown again.
                    if (dataSuccess != null && dataSuccess.isNotEmpty()) {
                        KeyValueStore.forGuest().putAsync(dataFileName, JSON.toJSON(dataSuccess).toString())
                    } else {
                        KeyValueStore.forGuest().removeAsync(dataFileName)
                    }
                    // A null result value reaches setEntrances as null and leaves the current
                    // tiles in place.
                    setEntrances(dataSuccess?.toMutableList())
                    showGuideIfVisible()
                } else {
                    val error : HSException? = (dataResult as Result.Failure).error
                    //  hk 市场,没有缓存数据,显示默认数据
                }
                // For HK only: when the fetch failed and no tiles are on screen, neither cached
                // nor fetched, the built-in default entries are shown instead.
                if (isHk && ! success && activity != null && isLive() && grid!!.childCount == 0) {
                    setEntrances(IPOEntranceBean.defaultInstance())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setStockType(stockType)
        grid = view.findViewById<GridLayout>(R.id.ipo_grid)
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        // A missing argument defaults to 10000, which counts as HK; any other value uses the US
        // cache file.
        stockType = args.getInt("stock_type", 10000)
        isHk = stockType == 10000
        dataFileName =  if (isHk)  "hk_ipo_entrance.json"  else "us_ipo_entrance.json";
        EventBus.getDefault().register(this)
        FontManager.changeAllQuoteFragment(this)
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(stockType: Int): IPOEntranceFragment {
            val args = Bundle()
            args.putInt("stock_type", stockType)
            val fragment = IPOEntranceFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
