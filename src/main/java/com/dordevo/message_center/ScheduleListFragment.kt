/*
 * Shows a paged schedule list whose pages arrive through the scheduleList LiveData of
 * ScheduleListVM rather than through a direct callback. onRefresh and onLoadMore ask the view
 * model for a page, passing either an empty cursor or the msgId of the last item in the adapter.
 * The observer registered in initViews then shows an error on null or hands the page to
 * onDataLoaded. start opens the fragment inside CommonActivity with a title bar, and each row
 * shows a stock whose name and code open quote screens.
 */
package com.dordevo.message_center

import adapter.ItemViewHolder
import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import app.ui.click.SingleClickListener
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.message_center.bean.MessageListtBean.MessagecontentData
import com.dordevo.message_center.vm.ScheduleListVM
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2 as DrawableHelper
import com.draledor.stock.ui.base.RecyclerFragment
import base.presenter.Presenter
import router.ProviderHub

class ScheduleListFragment : RecyclerFragment<MessagecontentData, Presenter<IView>>() {

    companion object {
        @JvmStatic
        fun start(context: Context?){
            // A null context makes start do nothing.
            context?.run {
                CommonActivity.ActivityBuilder()
                    //目标Fragment
                    .setTargetClass(ScheduleListFragment::class.java)
                    //是否需要 TitleBar
                    .setTitleBar(true)
                    .start3(this)
            }
        }
    }

    /**
     * The view model is scoped to this fragment and created lazily, the first time viewModel is
     * read.
     */
    private val viewModelLazy = viewModels<ScheduleListVM>()

    private val viewModel: ScheduleListVM
        get() = viewModelLazy.value

    override fun getItemLayoutRes(): Int = R.layout.me_item_message_schedule

    override fun getLoadMode(): Int = 3

    override fun getPagingType(): Int = 17

    override fun convertItem(helper: ItemViewHolder?, item: MessagecontentData?) {

        // Rows with a null holder or item are left unbound.
        if (helper == null || item == null) {
            return
        }

        helper.setText3(R.id.tv_time, item.publishTime)
        helper.setText3(R.id.tv_title, item.title)
        helper.setText3(R.id.tv_content, item.content)
        helper.setText3(R.id.tv_stock_name, item.stockName)
        // The code is wrapped in parentheses, so "600000" is shown as "(600000)".
        helper.setText3(R.id.tv_stock_code, "(${item.stockCode})")

        // Both click targets build a StockBaseInfo from the same three item fields: name, code and
        // dataType.
        helper.retrieveView<View>(R.id.view_stock_info)
            .onMultiClickWithDefaults {
                ProviderHub.openQuotesDetail(activity, StockBaseInfo(item.stockName, item.stockCode, item.dataType))
            }
        helper.retrieveView<View>(R.id.tv_see_more)
            .onMultiClickWithDefaults {
                ProviderHub.getQuotesProvider().openStockF10(activity, StockBaseInfo(item.stockName, item.stockCode, item.dataType))
            }

    }

    /**
     * Backgrounds are set once when a row view is created rather than on every bind, since they do
     * not depend on the item.
     */
    override fun createItemView(itemView: View?, viewType: Int) {

        super.createItemView(itemView, viewType)

        itemView?.run {
            val drawable = DrawableHelper.solidRoundRect(
                ResourceUtils.getColor(R.color.hs_foreground),
                6f.dpToPx())
            findViewById<View>(R.id.view_bg).background = drawable


            val textBg = DrawableHelper.solidRoundRect(
                ResourceUtils.getColor(R.color.common_gray_333333),
                2f.dpToPx())
            // Alpha runs from 0 to 255, so 77 leaves the time label's gray background at about 30%
            // opacity.
            textBg.alpha = 77
            findViewById<View>(R.id.tv_time).background = textBg
        }
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)

        hsTitleBar?.run {
            setTitleText(ResourceUtils.getStringById(R.string.title_message_center_schedule))
            addIconForRight(R.drawable.usercenter_icon_setting, object : SingleClickListener() {
                override fun onMultiClick(v: View?) {
                    ProviderHub.getSettingsProvider()
                        .startScheduleSetting(this@ScheduleListFragment.activity, "notify")
                }
            })
        }

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. A null bean
        // means the load failed, while a non-null bean's data goes to the list as it is.
        viewModel.scheduleList.observe(viewLifecycleOwner) { bean ->
            if (bean == null) {
                showError()
                return@observe
            }

            onDataLoaded(bean.data)
        }

    }

    override fun onLoadMore() {
        //加载下一页
        val msgId = adapter.data[adapter.dataCount - 1]?.msgId ?: ""

        viewModel.loadScheduleList(msgId, pageSize)

    }

    override fun onRefresh() {
        resetPaging()

        // An empty cursor asks the view model for the first page after paging has been reset.
        viewModel.loadScheduleList("", pageSize)
    }

}
