/*
 * Drives the main watchlist RecyclerView, showing rows held in an AsyncListDiffer with an optional
 * header and footer around them. Row layout, holder creation and binding are handed to one
 * ViewManager, chosen from QuotesViewTypeManager's mode. Each manager has its own view type, so
 * holders made in one mode are not reused by another. In the fourth mode a ScrollDriver is created
 * once, and the ScrollItemRecyclerView of each attached row, plus one passed to
 * attachScrollRecycler, is registered with it; sort changes it reports are written back to the
 * GroupConfig. Adapter positions are shifted by one whenever a header is set.
 */
package com.dordevo.stock.watchlist.new_.adapter

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import adapter.HeaderFooterAdapter
import app.log.Logger
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.fragment.WatchlistItemBuilder
import com.dordevo.stock.watchlist.new_.event.OnItemClickListener
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.manager.ClassicViewManager
import com.dordevo.stock.watchlist.new_.manager.ObserverViewManager
import com.dordevo.stock.watchlist.new_.manager.ScrollModeViewManager
import com.dordevo.stock.watchlist.new_.manager.SimpleViewManager
import com.dordevo.stock.watchlist.new_.manager.ViewManager
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.draledor.stock.ui.widget.scroll.OrderListener
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import com.draledor.stock.ui.widget.scroll.ScrollDriver
import com.draledor.stock.ui.widget.scroll.ScrollGroupDriver

class WatchlistRecyclerAdapter(
    private val context: Context?, private val groupId: String?,
    val config: GroupConfig.Config
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set during init through selectViewManager, so it is present once construction finishes; it
     * is replaced whole when the mode changes.
     */
    private lateinit var viewManager: ViewManager<RecyclerView.ViewHolder>

    private var currentViewType = NO_VIEW_TYPE // ==创建时首次切换viewManger触发
    private var previousViewType = NO_VIEW_TYPE // ==切换前的视图类型，detach时用于解绑滚动视图
    val attachItemPositions: SparseIntArray = SparseIntArray()
    /**
     * The initializer does not run the setter. Later assignments also push the value to the
     * current view manager, which works only after init has selected one.
     */
    var prefBean = config.getPrefBean()
        set(value) {
            field = value
            viewManager.headerPref = value
        }

    private var headerView: View? = null
    private var footerView: View? = null

    /**
     * Kept so that a driver created later in setupScrollDriver can register this view as well.
     */
    private var scrollRecycler: ScrollItemRecyclerView? = null
    private var scrollDriver: ScrollDriver? = null
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Runs after the fields above it, which configureViewManager and setupScrollDriver read;
     * placed above them, it would read them before their initializers ran.
     */
    init {
        selectViewManager(false)
    }

    private fun findScrollRecycler(root: View?) =
        root?.findViewById<ScrollItemRecyclerView>(R.id.scroll_recycler)

    /**
     * Builds the driver only on the first call, seeding the sort key and visibility from config
     * and writing sort changes back to it; later calls only refresh items, and only when
     * prefChange is true.
     */
    private fun setupScrollDriver(prefChange: Boolean) {
        if (scrollDriver == null) {
            val builder = WatchlistItemBuilder(config)
            builder.orderKey = config.getOrderKey()
            builder.visible = config.getOrderType()
            builder.orderListener = OrderListener { orderKey, visible, asc ->
                config.setOrder(orderKey, visible, asc)
            }
            scrollDriver = ScrollGroupDriver(builder, 1)

            scrollRecycler?.let { scrollDriver?.registerView(it) }
        } else if (prefChange) scrollDriver?.refreshItems()
    }

    /**
     * Diffs each submitted list and reports the changes through AdapterListUpdateCallback;
     * currentList is the list that every count and lookup here reads.
     */
    private val differ: AsyncListDiffer<QuotesSnapshot> =
        AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(WatchlistItemCallback()).build()
        )

    val dataCount: Int get() = differ.currentList.size

    /**
     * Takes an adapter position, so with a header, position 1 maps to list index 0; anything
     * outside the list, including the header or footer slot, gives null.
     */
    fun getItemAt(position: Int): QuotesSnapshot? {
        val dataPosition = toDataPosition(position)
        val list = differ.currentList
        if (dataPosition in 0 until list.size) {
            return list[dataPosition]
        }
        return null
    }

    /**
     * The commit callback runs once the new list has replaced currentList; a null list clears it.
     */
    fun submitData(dataList: List<QuotesSnapshot>?, commitCallback: Runnable?) {
        differ.submitList(dataList, commitCallback)
    }

    /**
     * For example, three rows with both a header and a footer give 5.
     */
    override fun getItemCount(): Int {
        var count = differ.currentList.size
        if (headerView != null) count++
        if (footerView != null) count++
        return count
    }

    /**
     * With a header, a footer and three rows, position 0 is the header, 4 is the footer, and 1 to
     * 3 take the current manager's type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            headerView != null && position == 0 -> VIEW_TYPE_HEADER
            footerView != null && position == (itemCount - 1) -> VIEW_TYPE_FOOTER
            else -> currentViewType
        }
    }

    /**
     * The mode checks run in order, so the third mode wins over the first and fourth, and any
     * other mode falls back to the classic manager. In the fourth mode setupScrollDriver is called
     * even when the manager did not change, which is how prefChange reaches refreshItems.
     */
    fun selectViewManager(prefChange: Boolean) {

        val qvm = QuotesViewTypeManager
        when {
            qvm.isThirdMode() -> {
                switchViewManager(
                    ObserverViewManager::class.java, VIEW_TYPE_OBSERVER
                )
            }

            qvm.isFirstMode() -> {
                switchViewManager(
                    SimpleViewManager::class.java, VIEW_TYPE_SIMPLE
                )
            }

            qvm.isFourthMode() -> {
                switchViewManager(
                    ScrollModeViewManager::class.java, VIEW_TYPE_SCROLL
                )
                setupScrollDriver(prefChange)
            }

            else -> switchViewManager(ClassicViewManager::class.java, VIEW_TYPE_CLASSIC)
        }
    }

    private fun <T : ViewManager<*>> switchViewManager(
        clz: Class<T>, viewType: Int
    ) {
        // Switching to the current type returns early, so the existing manager is kept and the
        // order key is not refreshed.
        if (currentViewType == viewType) return
        previousViewType = currentViewType
        currentViewType = viewType
        // newInstance needs the manager class to have a public no-argument constructor; the new
        // instance gets the group, header pref and click listener before it becomes current.
        val simple = clz.newInstance()
        configureViewManager(simple)
        viewManager = simple as ViewManager<RecyclerView.ViewHolder>
        config.refreshOrderKey()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) return
        val dataPosition = toDataPosition(position)
        // Header and footer have already returned above, so the shifted index lies within the list
        // here.
        val item = differ.currentList[dataPosition]
        viewManager.convert(holder, item, dataPosition)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // An empty payload list falls back to the full bind; otherwise the item is null when
        // getItemAt finds no row, and the manager receives it as is.
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else if (holder !is HeaderFooterAdapter.Holder) { // header and footer holders take no partial refresh
            viewManager.onBindViewHolder(holder, getItemAt(position), payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when {
            // A header or footer type is used only while its view is set; otherwise the row is
            // inflated from the manager's layout.
            viewType == VIEW_TYPE_HEADER && headerView != null -> return HeaderFooterAdapter.Holder(headerView!!)
            viewType == VIEW_TYPE_FOOTER && footerView != null -> return HeaderFooterAdapter.Holder(footerView!!)
            else -> {
                val layoutId = viewManager.layoutRes
                val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
                return viewManager.createViewHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        attachItemPositions.put(
            holder.absoluteAdapterPosition, holder.absoluteAdapterPosition
        )

        // Only the scroll mode registers rows with the driver.
        if (currentViewType == VIEW_TYPE_SCROLL) {
            val scrollView = findScrollRecycler(holder.itemView)
            if (scrollView != null) {
                scrollDriver?.registerView(scrollView)
            }
        }
        Logger.debug(
            "ViewHolder",
            "groupID" + groupId + "============onViewAttachedToWindow=============" + holder.absoluteAdapterPosition + "=======" + attachItemPositions + "====scrollDriver===" + scrollDriver?.views?.size
        )
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val index = attachItemPositions.indexOfKey(holder.absoluteAdapterPosition)
        if (index >= 0) {
            attachItemPositions.removeAt(index)
        }

        // The previous type is checked too, so rows attached in the scroll mode are unregistered
        // when they detach after a switch to another mode.
        if (currentViewType == VIEW_TYPE_SCROLL || previousViewType == VIEW_TYPE_SCROLL) {
            val scrollView = findScrollRecycler(holder.itemView)

            if (scrollView != null) {
                scrollDriver?.unregisterView(scrollView)
            }
        }
        Logger.debug(
            "ViewHolder",
            "groupID" + groupId + "============onViewDetachedFromWindow=============" + holder.absoluteAdapterPosition + "=======" + attachItemPositions + "====scrollDriver===" + scrollDriver?.views?.size
        )
    }

    /**
     * The header occupies position 0, so each data position is one less than its adapter position.
     */
    private fun toDataPosition(position: Int) =
        if (headerView == null) position else position - 1

    private fun configureViewManager(viewManager: ViewManager<*>) {
        viewManager.category = groupId
        viewManager.headerPref = prefBean
        viewManager.onItemClickListener = onItemClickListener
    }

    val data: List<QuotesSnapshot>
        get() = differ.currentList

    fun getHeaderView() = headerView

    fun setHeaderView(headerView: View?) {
        this.headerView = headerView
    }

    fun setFooterView(footerView: View?) {
        this.footerView = footerView
    }

    /**
     * Registers right away only if the driver exists; otherwise setupScrollDriver registers the
     * stored view when it creates the driver.
     */
    fun attachScrollRecycler(parent: View?) {
        val scrollView = findScrollRecycler(parent)

        if (scrollView != null) {
            this.scrollRecycler = scrollView
            scrollDriver?.registerView(scrollView)
        }
    }

    /**
     * Stored for managers created later, and applied to the current one now.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
        viewManager.onItemClickListener = onItemClickListener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        // no view manager selected yet
        private const val NO_VIEW_TYPE = -1
        /**
         * Header and footer types are kept apart from the manager types so that getItemViewType
         * and onCreateViewHolder can tell them apart.
         */
        private const val VIEW_TYPE_HEADER = 256
        private const val VIEW_TYPE_FOOTER = 257
        private const val VIEW_TYPE_SIMPLE = 258
        private const val VIEW_TYPE_CLASSIC = 259
        private const val VIEW_TYPE_OBSERVER = 260
        private const val VIEW_TYPE_SCROLL = 261
    }
}
