/*
 * Builds the shared header behaviour for stock quote detail fragments: a row of small icons in
 * iconContainer, backed by the list iconBeans, and a drop-down popup that lists each icon's full
 * description. Subclasses fill iconBeans and the container. The helpers here keep the two in step
 * by matching a view's tag to a bean's type, so a bean's index is expected to match the index of
 * its view in the row. Remind data flows from StockRemindVM's LiveData into updateRemindIcon,
 * which adds, replaces or drops the icon at position 0. Clicking a popup row dismisses the popup
 * and routes by icon type to one of these targets: the remind list, an ad redirect, an option
 * purchase page, or an H5 page whose URL comes from getIconUrl. Ad tip beans fetched by initStudy
 * are cached by page code, so openAdRedirect can skip a second query.
 */
package com.hs.quotes.detail.basic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.invest.InvestTipProvider
import app.ui.click.SingleClickListener
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import router.ProviderHub
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.basic.vm.StockRemindVM
import com.dordevo.quotes.vm.QuoteDetailVM
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.popup.easy.EasyPopup
import com.draledor.stock.bean.market.HqBasicBean
import com.draledor.stock.bean.quotation.StockIconBean
import com.draledor.stock.bean.remind.RemindInfoBean
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.QuotePrefs
import com.draledor.stock.ui.market.util.StockBasicUtil
import com.draledor.stock.ui.remind.RemindInfoUI
import `in`.srain.cube.views.ptr.PtrRefresh

/**
 * 各个股票行情中头部公共类
 *
 */
abstract class BasicCommonFragment : BasicViewFragment(), PtrRefresh {
    /**
     * Holds the most recently built icon popup so row clicks can dismiss it; every container click
     * replaces it with a new instance.
     */
    protected var popup //这里主要是为了我们在列表可以填充之后隐藏
            : EasyPopup? = null
    /**
     * Row of icon views; createIcon sets each child's tag to its bean's type, and hasIconOfType
     * and zbLayoutRemove find views only through that tag.
     */
    protected var iconContainer: ViewGroup? = null
    /**
     * Scoped to this fragment and created on the first read of stockRemindVM.
     */
    private val stockRemindVmLazy = viewModels<StockRemindVM>()
    protected val stockRemindVM: StockRemindVM
        get() = stockRemindVmLazy.value
    /**
     * Beans behind the icons, in display order; updateRemindIcon keeps the remind bean (type 0) at
     * index 0 when present. The popup adapter is given this same list, so changes show in the
     * popup the next time it opens.
     */
    protected val iconBeans: MutableList<StockIconBean?> = ArrayList()

    /**
     * Scoped to the host activity, so all fragments of that activity share one instance.
     */
    private val quoteDetailVmLazy = activityViewModels<QuoteDetailVM>()
    protected val quoteDetailVm: QuoteDetailVM get() = quoteDetailVmLazy.value

    /**
     * Tip beans keyed by page code and filled by initStudy; openAdRedirect reads the cached
     * redirectUrl before querying again. The cache lives as long as this fragment instance.
     */
    private val adBeanCache = HashMap<Int, ADImgesBean.DataBean>()

    /**
     * Wires the container click that builds and shows the popup; it must run after iconContainer
     * is set, because a null container gets no listener.
     */
    protected fun bindContainerClick() {
        //当点击进容器内容时，Rong这个icon就变为普通图标了
        iconContainer?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // With no beans there is nothing to list, so no popup is built.
                if (iconBeans.size == 0) return

                //Rong这个图标只在首次展示，点击后换成普通图标
                if (QuotePrefs.getLocalFlag(QuotePrefs.rongPrefKey, true)) {
                    // Swaps the margin icon image once: the flag defaults to true, so the first
                    // click changes the image and stores false, and later clicks skip this block.
                    iconContainer!!.findViewById<ImageView>(R.ViewIds.stock_margin_icon)
                        ?.setImageResource(R.drawable.rong_tittle)
                    //记录为false，代表不再是首次
                    QuotePrefs.setLocalFlag(QuotePrefs.rongPrefKey, false)
                }


                // A new popup is built on each click over the live iconBeans list. The trailing
                // setWidth(-1) and setHeight(-2) use the same values as ViewGroup.LayoutParams
                // MATCH_PARENT and WRAP_CONTENT.
                popup = EasyPopup.create()
                    .setContentView(activity, R.layout.qt_popup_stock_detail)
                    .setOnViewListener { view: View, popup: EasyPopup ->
                        //点击背景关闭弹窗
                        view.findViewById<View>(R.ViewIds.bg).setOnClickListener(object :
                            SingleClickListener() {
                            override fun onMultiClick(clickedView: View) {
                                popup.dismiss()
                            }
                        })
                        //列表弹出相关数据设置
                        val recyclerView =
                            view.findViewById<View>(R.ViewIds.pop_recycler) as RecyclerView
                        recyclerView.background = DrawableUtils2.solidRoundRectRadii(
                            ResourceUtils.getColor(R.color.hs_foreground),
                            0f,
                            0f,
                            16f.dpToPx(),
                            16f.dpToPx()
                        )
                        recyclerView.layoutManager = LinearLayoutManager(activity)
                        recyclerView.setAdapter(object : HeaderFooterAdapter<StockIconBean>(
                            activity, iconBeans,
                            R.layout.item_stock_pop_icon
                        ) {
                            // Binds one row per bean: the main text or big icon, the description,
                            // an optional detail line, the right-hand text, and an arrow that
                            // appears only when the row can navigate.
                            override fun convert(
                                helper: ItemViewHolder,
                                item: StockIconBean
                            ) {
                                val mainView =
                                    helper.findView<TextView>(R.ViewIds.icon_iv)
                                mainView.background =
                                    ResourceUtils.getDrawable(
                                        this@BasicCommonFragment.context,
                                        item.mainBackground
                                    )
                                mainView.text = item.mainText
                                // A textColor of 0 means no override, so the layout's default
                                // colour stays.
                                if (item.textColor != 0) {
                                    mainView.setTextColor(ResourceUtils.getColor(item.textColor))
                                }
                                val imageView =
                                    helper.findView<ImageView>(R.ViewIds.iv_icon)
                                imageView.setImageDrawable(
                                    ResourceUtils.getDrawable(
                                        this@BasicCommonFragment.context, item.iconBig
                                    )
                                )

                                if (item.type == 8) {
                                    mainView.visibility = View.VISIBLE
                                    imageView.visibility = View.INVISIBLE
                                } else {
                                    mainView.visibility = View.INVISIBLE
                                    imageView.visibility = View.VISIBLE
                                }

                                // A bean whose iconBig is 0 shows its main text; any other value
                                // shows the big image.
                                if (item.iconBig == 0) {
                                    mainView.visibility = View.VISIBLE
                                    imageView.visibility = View.INVISIBLE
                                } else {
                                    mainView.visibility = View.INVISIBLE
                                    imageView.visibility = View.VISIBLE
                                }

                                //描述
                                (helper.findView<TextView>(R.ViewIds.description)).text =
                                    item.description
                                //详细描述,描述为空隐藏
                                val detailView =
                                    helper.findView<TextView>(R.ViewIds.description_detail)
                                // An empty or null detail hides the line with GONE, so the row
                                // shrinks instead of leaving a blank gap.
                                val isDetailEmpty =
                                    TextUtils.isEmpty(item.descriptionDetail)
                                detailView.visibility =
                                    if (isDetailEmpty) View.GONE else View.VISIBLE
                                if (!isDetailEmpty) {
                                    detailView.text = item.descriptionDetail
                                }

                                //右侧图标
                                val rightTextView = helper.findView<View>(R.ViewIds.image_next)
                                val rightTextLabel =
                                    helper.findView<TextView>(R.ViewIds.tv_right_text)
                                // A null rightText renders as an empty label rather than as the
                                // text "null".
                                rightTextLabel.text = item.rightText.orEmpty()
                                // rightTextColor is passed straight to setTextColor, so it is a
                                // colour value, unlike textColor above, which is resolved as a
                                // resource.
                                rightTextLabel.setTextColor(item.rightTextColor)
                                //right,有些不需要跳转直接在那说明
                                if (item.forward) {
                                    val investTipProvider = InvestTipProvider.getInstance()
                                    // For type 12 the arrow appears only when the provider has a
                                    // redirect for CODE_F; every other forwarding type always
                                    // shows it.
                                    if (item.type == 12) {
                                        //有跳转地址时才显示箭头
                                        rightTextView.visibility =
                                            if (investTipProvider.hasRedirect(
                                                    InvestTipProvider.CODE_F
                                                )
                                            ) View.VISIBLE else View.GONE
                                    } else {
                                        rightTextView.visibility = View.VISIBLE
                                    }
                                    //点击跳转
                                    helper.itemView.setOnClickListener(object :
                                        SingleClickListener() {
                                        // Each click dismisses the popup first and then navigates
                                        // by type; rows whose forward is false get no listener
                                        // from this code.
                                        override fun onMultiClick(clickedView: View) {
                                            this@BasicCommonFragment.popup?.dismiss()
                                            when (item.type) {
                                                // Type 0 is the remind icon. Its bean carries no
                                                // single remind, so the click opens the remind list
                                                // for this code and data type.
                                                0 -> {
                                                    //点击去设置，跳到对应的创建提醒，iconBean中没有提醒信息，因此直接跳提醒列表
                                                    RemindInfoUI.startRemindInfo(
                                                        activity,
                                                        code,
                                                        getDataType()
                                                    )
                                                }

                                                10 -> {
                                                    // Queries the CODE_LOW_I tip on every click without
                                                    // using adBeanCache, and opens the page with the
                                                    // row's forwardTitle only when redirectUrl is
                                                    // non-blank; a null bean does nothing.
                                                    investTipProvider.queryTip(InvestTipProvider.CODE_LOW_I) { bean: ADImgesBean.DataBean? ->
                                                        if (bean != null && TextFormatUtils.isNonBlank(
                                                                bean.redirectUrl
                                                            )
                                                        ) {
                                                            ProviderHub.openWebPageWithTitle(
                                                                activity,
                                                                bean.redirectUrl,
                                                                item.forwardTitle
                                                            )
                                                        }
                                                    }
                                                }

                                                // Unlike types 10 and 12, type 11 goes through
                                                // openAdRedirect, which uses the cache and opens the
                                                // URL as a live URL with no title.
                                                11 -> openAdRedirect(
                                                    InvestTipProvider.CODE_LOW_S
                                                )

                                                12 -> {
                                                    // Same flow as type 10, but for CODE_F, the same
                                                    // code that decides this row's arrow.
                                                    investTipProvider.queryTip(InvestTipProvider.CODE_F) { bean: ADImgesBean.DataBean? ->
                                                        if (bean != null && TextFormatUtils.isNonBlank(
                                                                bean.redirectUrl
                                                            )
                                                        ) {
                                                            ProviderHub.openWebPageWithTitle(
                                                                activity,
                                                                bean.redirectUrl,
                                                                item.forwardTitle
                                                            )
                                                        }
                                                    }
                                                }

                                                // Type 9 is checked in this order. US option data
                                                // types go straight to the purchase page. Data type
                                                // 20005 goes there only when the selected combo leg
                                                // is an option. Otherwise the H5 page from
                                                // getIconUrl opens, and only when no login is
                                                // needed.
                                                9 -> {
                                                    if (MarketTypeChecker.isUsOption(getDataType().toString())) {
                                                        //期权直接跳转去购买
                                                        OptionQuoteHelper.openPurchasePage(
                                                            activity
                                                        )
                                                    } else {
                                                        if (getDataType() == 20005) {
                                                            //组合中的期权腿直接跳转去购买
                                                            val leg = StockBasicUtil.selectComboLeg(
                                                                code,
                                                                basicVM.basicData.value?.legList?.filterNotNull()
                                                            )
                                                            if (leg != null && leg.option) {
                                                                OptionQuoteHelper.openPurchasePage(
                                                                    activity
                                                                )
                                                                // This returns from onMultiClick, so the H5 fallback
                                                                // below is skipped for option legs.
                                                                return
                                                            }
                                                        }
                                                        // When login is needed, this branch opens nothing.
                                                        if (!LoginStateUtil.needLogin()) {
                                                            ProviderHub.openWebPageWithTitle(
                                                                activity,
                                                                getIconUrl(item.type),
                                                                item.forwardTitle
                                                            )
                                                        }
                                                    }
                                                }

                                                else -> {
                                                    // getIconUrl returns an empty string for types other
                                                    // than 1, 2 and 9, and that value is passed on as it
                                                    // is.
                                                    val url = getIconUrl(item.type)
                                                    ProviderHub.openWebPageWithTitle(
                                                        activity,
                                                        url,
                                                        item.forwardTitle
                                                    )
                                                }
                                            }
                                        }
                                    })
                                } else {
                                    rightTextView.visibility = View.GONE
                                }
                            }
                        })
                    }.setWidth(-1).setHeight(-2).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setFocusable(true).apply()


                // Anchored directly below the icon row with no offset.
                popup?.showAsDropDown(iconContainer, 0, 0)
            }
        })
    }


    protected fun postPrice(bean: HqBasicBean) {
    }

    /**
     * Maps an icon type to its H5 URL from the config map. Types 1 and 2 give
     * "<marginStock>?dataType=<dataType>&stockCode=<code>" when the "marginStock" key exists, and
     * "" when it does not. Type 9 reads OTC_QUOTES_INTRODUCTION when the data type is 20009 and
     * VIP_QUOTES_MALL otherwise; either lookup is null if its key is absent. Every other type
     * returns "".
     */
    internal fun getIconUrl(type: Int): String? {
        when (type) {
            1, 2 -> return if (getH5UrlConfigs().containsKey(
                    "marginStock"
                )
            ) "${getH5UrlConfigs()["marginStock"]}?dataType=${getDataType()}&stockCode=$code" else ""
            9 -> {
                return if (getDataType() == 20009) {
                    getH5UrlConfigs()["OTC_QUOTES_INTRODUCTION"] as String?
                } else {
                    getH5UrlConfigs()["VIP_QUOTES_MALL"] as String?
                }
            }

            else -> return ""
        }
    }

    /**
     * Opens the ad page for pageCode. A cached non-empty redirectUrl opens at once. Otherwise
     * initStudy queries the provider, caches the bean, and opens its URL if that URL is non-empty.
     * A null pageCode does nothing.
     */
    protected fun openAdRedirect(pageCode: Int?) {
        pageCode ?: return
        val redirectUrl = adBeanCache[pageCode]?.redirectUrl
        if (!redirectUrl.isNullOrEmpty()) {
            ProviderHub.openLiveUrl(context, redirectUrl)
            return
        }
        // The cache-miss path fills adBeanCache, so a second tap on the same code opens from the
        // cache.
        initStudy(pageCode) {
            if (!TextUtils.isEmpty(it)) {
                ProviderHub.openLiveUrl(context, it)
            }
        }
    }

    /**
     * Searches the view row, not iconBeans, for a child whose Int tag equals the bean's type. A
     * null bean gives false, and iconContainer must already be set.
     */
    protected fun hasIconOfType(iconBean: StockIconBean?): Boolean {
        if (iconBean == null) return false
        for (index in 0 until iconContainer!!.childCount) {
            val tag = iconContainer!!.getChildAt(index).tag
            // The as? Int cast makes a missing or non-Int tag count as no match instead of
            // throwing.
            if (tag as? Int == iconBean.type) return true
        }
        return false
    }


    /**
     * Returns the first index whose type is at least the given bean's type, which is the insertion
     * point that keeps a type-ordered list ordered. With types [0, 3, 9], a bean of type 5 gives 2
     * and a bean of type 10 gives -1. Null entries are skipped, and a null argument also gives -1.
     */
    fun indexOfIconBean(iconBean: StockIconBean?): Int {
        iconBean ?: return -1
        for (index in 0 until iconBeans.size) {
            val bean = iconBeans[index]
            if (bean != null && bean.type >= iconBean.type) return index
        }
        return -1
    }

    /**
     * 按页面编码查询广告位数据并缓存
     * @param pageCode
     * @param callback
     */
    protected fun initStudy(
        pageCode: Int?,
        callback: ((String) -> Unit)? = null
    ) {
        // A null pageCode returns before any query. A null bean from the provider leaves the cache
        // unchanged and skips the callback.
        pageCode ?: return
        InvestTipProvider.getInstance().queryTip(
            pageCode
        ) { bean ->
            if (bean != null) {
                //缓存起来，点击时可直接跳转
                adBeanCache[pageCode] = bean
                // The callback gets whatever redirectUrl the bean holds, empty included;
                // openAdRedirect filters out empty values itself.
                callback?.invoke(bean.redirectUrl)
            }
        }
    }

    /**
     * Only later visibilities (first is false) re-query reminds here, so the icon reflects reminds
     * changed while the page was hidden. The result arrives through remindListData, which is
     * observed in onViewCreated.
     */
    override fun notifyVisible(first: Boolean) {
        super.notifyVisible(first)
        //重新恢复时也需要这个请求，页面拿到数据
        if (!first) {
            stockRemindVM.queryStockRemind(stockBaseInfo.stockCode, stockBaseInfo.dataType.toString())
        }
    }

    /**
     * 刷新行情权限图标（type = 9），isNeedPerform 为 true 时同步刷新界面
     */
    protected open fun quotesPermissionIcon(isNeedPerform: Boolean = false) {
        //先移除已有的行情权限图标，记录其位置
        var removeIndex = -1
        var removeBean: StockIconBean? = null
        // Removes the first type 9 bean and remembers its index so the rebuilt icon takes the same
        // slot; breaking right after the removal keeps the loop from reading the shifted list.
        for (index in 0 until iconBeans.size) {
            val bean = iconBeans[index]!!
            if (bean.type == 9) {
                iconBeans.remove(bean)
                removeIndex = index
                removeBean = bean
                break
            }
        }

        //重新生成图标并放回原位置
        StockBasicUtil.getStockIconByLeg(
            getDataType(),
            code,
            basicVM.basicData.value?.legList?.filterNotNull()
        )?.let {
            // With beans of types [0, 9, 3], the type 9 bean came out of index 1, so the new icon
            // goes back in at index 1. If there was no type 9 bean, the new icon is appended.
            if (removeIndex != -1) {
                iconBeans.add(removeIndex, it)
            } else {
                iconBeans.add(it)
            }
            //渲染到界面中
            if (isNeedPerform) {
                // The same small icon as before means the visible view would not change, so the
                // row is left alone; iconBeans still holds the new bean.
                if (removeBean != null && removeBean.iconSmall == it.iconSmall) {
                    return
                }
                // With a known slot, only that view is replaced; otherwise the whole row is
                // rebuilt from iconBeans. If getStockIconByLeg returns null, the old bean stays
                // removed and no view changes.
                if (removeIndex != -1) {
                    zbLayoutRemove(it)
                    insertIconView(it, removeIndex)
                } else {
                    refreshIconViews()
                }
            }
        }
    }


    /**
     * 提醒文案
     *
     * @param remindList
     */
    protected open fun updateRemindIcon(remindList: List<RemindInfoBean>?) {
        // Data type 20005 never gets a remind icon from this method.
        if (getDataType() == 20005) {
            return
        }
        // A null list changes nothing; a non-null list always goes through StockBasicUtil, and the
        // descriptionDetail it returns decides whether to add or remove.
        if (remindList == null) return
        val stockRemindIcon =
            StockBasicUtil.getStockRemindIcon(remindList, getDataType())

        // A non-empty descriptionDetail means the icon should show; an empty or null one means any
        // existing remind icon is removed.
        val type: CharSequence? = stockRemindIcon.descriptionDetail

        //是否包含我们的提醒
        if (type != null && type.length > 0) {
            val view = createIcon(stockRemindIcon)
            if (iconBeans.isNotEmpty()) {
                val bean = iconBeans[0]
                // An existing type 0 bean at index 0 is replaced, but its view is kept. The row
                // image stays the same, and only the popup content changes.
                if (bean != null && bean.type == 0) {
                    //说明已经加过这个图标，以新代旧
                    iconBeans[0] = stockRemindIcon
                } else {
                    // Inserting at 0 in both the container and the list keeps view indexes and
                    // bean indexes aligned.
                    iconContainer?.addView(view, 0)
                    iconBeans.add(0, stockRemindIcon)
                }
            } else {
                iconContainer?.addView(view, 0)
                iconBeans.add(0, stockRemindIcon)
            }
        } else {
            if (iconBeans.isNotEmpty()) {
                val bean = iconBeans[0]
                // Removing child 0 relies on the row's first view being the remind icon that
                // matches the bean at index 0.
                if (bean != null && bean.type == 0) {
                    //说明已经加过这个图标，且需要删除
                    iconContainer?.removeViewAt(0)
                    iconBeans.removeAt(0)
                }
            }
        }
        // An empty bean list hides the whole row.
        iconContainer?.visibility = if (iconBeans.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Removes the view by tag, then the first bean of the same type; any further beans of that
     * type stay.
     */
    protected open fun remove(iconBean: StockIconBean) {
        zbLayoutRemove(iconBean)
        for (index in 0 until iconBeans.size) {
            val item = iconBeans.getOrNull(index)
            if (item?.let { it.type == iconBean.type } == true) {
                iconBeans.remove(item)
                break
            }
        }
    }

    /**
     * Removes the first child whose tag equals the bean's type. Every child's tag must be an Int,
     * because the as Int cast throws otherwise, and iconContainer must be set.
     */
    protected open fun zbLayoutRemove(iconBean: StockIconBean) {
        var removeIndex = -1
        for (index in 0 until iconContainer!!.childCount) {
            val tag = iconContainer!!.getChildAt(index).tag as Int
            if (iconBean.type == tag) {
                removeIndex = index
                break
            }
        }
        if (removeIndex != -1) {
            iconContainer!!.removeViewAt(removeIndex)
        }
    }

    /**
     * Rebuilds every view from iconBeans in list order, which restores the one-to-one index match;
     * a null container does nothing.
     */
    protected fun refreshIconViews() {
        iconContainer?.let {
            it.removeAllViews()
            for (item in iconBeans) {
                val iconView = createIcon(item)
                it.addView(iconView)
            }
            it.visibility = if (iconBeans.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    protected open fun insertIconView(iconBean: StockIconBean?, index: Int) {
        val view = createIcon(iconBean)
        // An index past the last child becomes -1, which ViewGroup.addView treats as append. With
        // 3 children, index 5 gives -1, while index 3 equals the count and appends directly.
        iconContainer!!.addView(view, if (index > iconContainer!!.childCount) -1 else index)
    }

    /**
     * 创建一个添加到图标栏中的图标
     *
     * @param bean
     */
    protected fun createIcon(bean: StockIconBean?): ImageView {
        // Inflated without attaching, so the caller chooses the position in the row.
        val view: View =
            layoutInflater.inflate(R.layout.common_image_view, iconContainer, false)
        val iconView = view as ImageView
        // The bean must be non-null; a null bean throws here.
        bean!!.run {
            // An id of -1 keeps the inflated view's own id.
            if (id != -1) {
                iconView.id = id
            }
            // The tag is the only link from a view back to its bean, and the lookups that remove
            // or find icons search by it.
            iconView.tag = type
            //默认使用小图标
            iconView.setImageResource(iconSmall)
            // New LinearLayout params replace the inflated ones, so the margin takes effect when
            // the container is a LinearLayout.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            //图标之间的间距
            val padding = UiUtil.dipToPxInt(5)
            // Both the left and start margins get 5dp, so the spacing holds in either layout
            // direction.
            layoutParams.leftMargin = padding
            layoutParams.marginStart = padding
            iconView.layoutParams = layoutParams
        }
        return iconView
    }

    /**
     * Pull-to-refresh delegates to refreshData.
     */
    override fun onPtrRefresh() {
        refreshData()
    }


    /**
     * Observing with viewLifecycleOwner ties remind updates to the view's lifetime, so updates
     * stop once the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //监听提醒的变化
        stockRemindVM.remindListData.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer { remindInfoBeans ->
                updateRemindIcon(
                    remindInfoBeans
                )
            })
    }

    /**
     * 给标题添加辅助提示图标
     */
    protected fun setWarnHelper(
        parentView: View?, viewTag: String,
        visible: Boolean = true, padding: Int = 8
    ) {
        // The title is found by the tag "tittle_" plus viewTag. Only a TextView gets the helper
        // drawable; any other view type, or no match, is ignored.
        val view = parentView?.findViewWithTag<View>("tittle_$viewTag")
        if (view is TextView) {
            //内边距
            view.compoundDrawablePadding = UiUtil.dipToPxInt(padding)
            // The helper drawable goes in the end position. Passing 0 clears it, so visible false
            // removes a helper icon that was shown before.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                if (visible) R.drawable.warning_helper else 0, 0
            )
        }

    }

    /**
     * 给标题添加辅助提示图标，并设置点击
     */
    protected fun setWarnHelperAndClickListener(
        parentView: View?,
        viewTag: String,
        listener: View.OnClickListener? = null,
        visible: Boolean = true,
        padding: Int = 8
    ) {
        // Same lookup and drawable handling as setWarnHelper; a null listener keeps any listener
        // the view already has.
        val view = parentView?.findViewWithTag<View>("tittle_$viewTag")
        if (view is TextView) {
            //内边距
            view.compoundDrawablePadding = UiUtil.dipToPxInt(padding)
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                if (visible) R.drawable.warning_helper else 0, 0
            )
            listener?.let {
                view.setOnClickListener(listener)
            }
        }
    }

    /**
     * 设置详情中辅助图标的点击
     */
    protected fun setWarnHelperClickListener(
        parentView: View?, viewTag: String,
        listener: View.OnClickListener
    ) {
        // Unlike the two helpers above, this sets the listener on a view of any type with that tag
        // and draws no icon.
        val view = parentView?.findViewWithTag<View>("tittle_$viewTag")
        view?.setOnClickListener(listener)
    }

}
