/*
 * Hosts a news list child fragment under a title view that acts both as a tab and as the anchor of
 * a dropdown menu. onCreateView reads the stock from the arguments, wires the views, sets the
 * title from the persisted "news_key" choice and starts observing the activity-scoped
 * DetailGlobalVM. onViewCreated then gets NewsVM and fills the two menu entries, and
 * onFirstVisible adds NewsFragment. Choosing a different menu entry persists the choice, posts it
 * to NewsVM and retitles the view. The child fragment also supplies the scrolling view that the
 * nested app bar follows, and pull-to-refresh is forwarded to it.
 */
package com.draledor.stock.ui.market.fragment.consult

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.analytics3.NewsAnalytics
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.quotes.common.viewmodel.NewsVM
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.scrollable.NestAppBarLayout
import com.draledor.controls.scrollable.ScrollableHelper.ScrollableViewProvider
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.stock.bean.market.NewRemaindBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import `in`.srain.cube.views.ptr.PtrRefresh

@Instrumented
open class NewsContainFragment : LazyFragment<Presenter<IView>>(), ScrollableViewProvider, PtrRefresh {

    private lateinit var cornerView1: ImageView
    private lateinit var cornerView2: ImageView
    private lateinit var newsTitleView: TextView
    private lateinit var globalVM: DetailGlobalVM
    private lateinit var newsVM: NewsVM
    /**
     * The child shown in R.id.fragment; getScrollableView and onPtrRefresh act on it.
     */
    private var currentFragment: Fragment? = null
    /**
     * Created in addNewsFragment, or in the title click handler if it is still null.
     */
    private var newsFragment: NewsFragment? = null
    private lateinit var appBarLayout: NestAppBarLayout

    private var stockInfo: StockBaseInfo? = null
    private var remindBean: NewRemaindBean? = null
    /**
     * Only newsTitleView is added here, so selectTab only ever toggles that one view.
     */
    private val tabViews: MutableList<View> = ArrayList()
    /**
     * Non-null only while the popup is showing; its dismiss listener resets it to null.
     */
    private var indicatorDialog: IndicatorPopup? = null
    /**
     * Filled in onViewCreated; each entry adds 44dp to the popup height.
     */
    private val menuItems = mutableListOf<String>()


    /**
     * Returns the top edge of the view in window coordinates, or 0 for a null view.
     */
    private fun getViewWindowY(view: View?): Int {
        if (view == null) {
            return 0
        }
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return location[1]
    }

    private fun initRemindObserver() {
        // Scoped to the activity, so the remind data is shared with other fragments of that
        // activity; observing with viewLifecycleOwner stops delivery when this view is destroyed.
        globalVM = ViewModelProvider(activity)[DetailGlobalVM::class.java]
        globalVM.remindBean.observe(viewLifecycleOwner) { bean -> onRemindChanged(bean) }
    }

    private fun setNewsTitle(title: String) {
        // Empty titles are ignored; a non-empty one is shown and reported with the stock name and
        // code.
        if (TextUtils.isEmpty(title)) {
            return
        }
        newsTitleView.text = title
        NewsAnalytics.trackStockNewsClick(
            title, stockInfo!!.stockName, stockInfo!!.stockCode
        )
    }

    private fun addNewsFragment() {
        val transaction = fragmentManager!!.beginTransaction()
        newsFragment = NewsFragment().apply {
            val args = Bundle()
            // The child receives the same stock under "stock_base_info".
            args.putParcelable("stock_base_info", this@NewsContainFragment.stockInfo)
            arguments = args
        }
        // commitAllowingStateLoss does not throw if the state is already saved; in that case the
        // transaction may be lost on restore.
        transaction.add(R.id.fragment, newsFragment!!).commitAllowingStateLoss()
        currentFragment = newsFragment
    }

    private fun setArrowDrawable(@DrawableRes id: Int) {
        val drawable = ResourceUtils.getDrawable(requireContext(), id)
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        newsTitleView.setCompoundDrawables(null, null, drawable, null)
    }

    private fun onRemindChanged(remindBean: NewRemaindBean?) {
        remindBean?.let { bean ->
            this.remindBean = bean
            // The bean is changed in place and posted to clickRemind only when news is 1, so each
            // remind is forwarded once: a later delivery of the same bean, now with news 0, only
            // stores it.
            if (bean.news == 1) {
                bean.news = 0
                globalVM.clickRemind.value = bean
            }
        }

    }

    private fun selectTab(selectedView: View) {
        for (i in tabViews.indices) {
            val view = tabViews[i]
            // Identity comparison: only the view that is the same object as selectedView ends up
            // selected.
            view.isSelected = selectedView === view
        }
    }


    private fun showNewsPopup(v: View) {
        // popup gravity depends on whether the anchor sits in the upper half of the screen
        val gravity =
            if (getViewWindowY(v) <= UiUtil.getScreenHeight(activity) / 2) 12 else 13
        // With a screen height of 2000px, an anchor at y 900 gives 900 <= 1000, so 12; an anchor
        // at y 1200 gives 13. With the two menu entries the popup is 124dp wide and 88dp high.
        indicatorDialog = IndicatorBuilder(activity)
            .width(124.dpToPxInt())
            .height(UiUtil.dipToPxInt(menuItems.size * 44))
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .gravity(688)
            .arrowDirection(gravity)
            .arrowRatio(0f)
            .radius(5.dpToPxInt())
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
            .adapter(object :
                HeaderFooterAdapter<String?>(
                    activity,
                    menuItems,
                    R.layout.single_pop
                ) {
                override fun convert(helper: ItemViewHolder?, item: String?) {
                    if (helper != null && item != null) {
                        val tv = helper.findView<TextView>(R.id.tv)
                        tv.text = item
                        // The entry that matches the current title is drawn in the accent color,
                        // and the others in the primary text color.
                        if (TextUtils.equals(newsTitleView.text, item)) {
                            tv.setTextColor(ResourceUtils.getColor(R.color.accent))
                        } else {
                            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                        }
                        tv.setOnClickListener(object : View.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(v: View) {
                                MethodInfo.onClickEventEnter(v, NewsContainFragment::class.java)
                                // Tapping the entry already shown only closes the popup; the early
                                // return still makes the tracking calls so each onClickEventEnter
                                // is paired with onClickEventEnd.
                                if (TextUtils.equals(item, newsTitleView.text)) {
                                    indicatorDialog?.dismiss()
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                    MethodInfo.onClickEventEnd()
                                    return
                                }
                                // Any entry other than the important-news string counts as all
                                // news.
                                val importantNews =
                                    item == ResourceUtils.getStringById(R.string.qt_important_news)
                                // Stored under "news_key", which onCreateView reads to choose the
                                // initial title.
                                PreferenceStore.getDefault()
                                    .putBoolean2("news_key", importantNews)
                                // postValue delivers on the main thread later, not during this
                                // click.
                                newsVM.isImportantNews.postValue(importantNews)
                                setNewsTitle(item)
                                indicatorDialog?.dismiss()
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                MethodInfo.onClickEventEnd()
                            }
                        })
                    }
                }
            })
            .create()
        // Touching outside closes the popup; the dismiss listener clears the reference and
        // restores the down arrow that the title click replaced with the up arrow.
        indicatorDialog?.apply {
            setOutsideTouchable(true)
            setOnDismissListener(PopupWindow.OnDismissListener {
                indicatorDialog = null
                setArrowDrawable(R.drawable.icon_news_down)
            })
            showAsDropDown(v, 0, 8.dpToPxInt())
        }
    }

    private fun switchFragment(targetFragment: Fragment) {
        val ft = fragmentManager!!.beginTransaction()
        // Runs pending transactions first so isAdded also reflects an add still queued, such as
        // the one from addNewsFragment.
        fragmentManager!!.executePendingTransactions()
        // A target not yet added is added while the current child is hidden; an added one is shown
        // instead, so children are kept rather than replaced.
        if (!targetFragment.isAdded) {
            currentFragment?.let { ft.hide(it).add(R.id.fragment, targetFragment).commit() }
        } else {
            currentFragment?.let { ft.hide(it).show(targetFragment).commit() }
        }
        currentFragment = targetFragment
    }

    /**
     * The child is created only on the first visibility, not when the view is created.
     */
    override fun onFirstVisible() {
        addNewsFragment()
    }

    override fun notifyVisible(isVisible: Boolean) {
        super.notifyVisible(isVisible)
    }

    override fun getScrollableView(): View {
        // When the child is a ScrollableViewProvider, its view set in the second check overrides
        // this one; the app bar itself is always returned.
        if (currentFragment is BaseConsultListFragment<*>) {
            val scrollableView = (currentFragment as BaseConsultListFragment<*>).currentVisibleView
            appBarLayout.setNestView(scrollableView)
        }
        if (currentFragment is ScrollableViewProvider) {
            val scrollableView =
                (currentFragment as ScrollableViewProvider).getScrollableView()
            appBarLayout.setNestView(scrollableView)
        }
        return appBarLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_news_contain, container, false)
        // Throws if the fragment was created without arguments.
        stockInfo = arguments!!.getParcelable("stock_base_info")
        newsTitleView = v.findViewById(R.id.info_news)
        tabViews.add(newsTitleView)
        cornerView1 = v.findViewById(R.id.point_corner1)
        cornerView2 = v.findViewById(R.id.point_corner2)
        appBarLayout = v.findViewById(R.id.appBar_info)
        // The title starts selected, so the first tap opens the menu instead of switching
        // fragments.
        newsTitleView.isSelected = true
        if (PreferenceStore.getDefault().getBoolean("news_key", false)) {
            // The persisted choice defaults to false, which shows the all-news title.
            newsTitleView.text = ResourceUtils.getStringById(R.string.qt_important_news)
        } else {
            newsTitleView.text = ResourceUtils.getStringById(R.string.qt_all_news)
        }
        newsTitleView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                MethodInfo.onClickEventEnter(v, NewsContainFragment::class.java)
                // A selected title opens the menu; an unselected one becomes selected and brings
                // NewsFragment back, creating it if needed.
                if (newsTitleView.isSelected) {
                    setArrowDrawable(R.drawable.icon_news_up)
                    showNewsPopup(newsTitleView)
                } else {
                    setArrowDrawable(R.drawable.icon_news_down)
                    selectTab(newsTitleView)
                    if (newsFragment == null) {
                        newsFragment = NewsFragment().apply {
                            val args = Bundle()
                            args.putParcelable("stock_base_info", this@NewsContainFragment.stockInfo)
                            arguments = args
                        }
                    }
                    switchFragment(newsFragment!!)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        })
        initRemindObserver()
        return v
    }


    override fun onPtrRefresh() {
        // Refresh is forwarded only when the shown child is a NewsFragment; otherwise nothing
        // happens.
        if (currentFragment is NewsFragment) {
            (currentFragment as NewsFragment).refreshNewsList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the menu can be clicked, because the entry handler posts to it.
        newsVM = ViewModelProvider(requireActivity())[NewsVM::class.java]
        // Cleared first so a recreated view does not duplicate the entries; the order (all, then
        // important) is the order of the popup rows.
        menuItems.clear()
        menuItems.add(ResourceUtils.getStringById(R.string.qt_all_news))
        menuItems.add(ResourceUtils.getStringById(R.string.qt_important_news))
    }


}
