/*
 * Shows a two-column grid of live and replay programs for one category, fetched page by page from
 * the social API with a cursor. Arguments supply the category code and a title; onRefresh and
 * onLoadMore both go through loadLiveList, which hands each page to the base recycler and notifies
 * a LiveTabFragment parent before and after. convertItem binds each card and wires three click
 * targets: the card, a remind button for status-1 items and an entry for status-4 items. The
 * remind flow checks login and notification permission, calls the API, then shows a dialog, adds a
 * calendar entry and restyles the button. Item exposure is reported through ItemExposureHelper.
 */
package com.draledor.stock.weibo.live

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.community.R
import com.dordevo.exposure.ItemExposureHelper
import com.dordevo.live.LiveDetailsFragment
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.LiveListBean
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CalendarReminderHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.utils.NotificationPermissionUtils
import com.tencent.liteav.demo.play.utils.TCTimeUtil
import adapter.ItemViewHolder
import api.ApiServices
import app.loading.LoadingDialog
import common.json.JsonParser
import eventbus.EventBus2
import base.presenter.Presenter
import router.ProviderHub
import java.lang.ref.WeakReference

@Instrumented
class LiveReviewTabDetailFragment : RecyclerFragment<LiveDetails, Presenter<IView>>(),
    EventBus2.EventListener {
    /**
     * Category filter sent with every list query; stays null when the argument is absent.
     */
    private var categoryCode: String? =null
    /**
     * Page label attached to click and exposure reports; the exposure listener reads it through a
     * weak reference.
     */
    internal var title: String? =null

    /**
     * Both values are read from the fragment's own arguments bundle before the base class parses
     * the rest.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        categoryCode = arguments?.getString(
            "live_preview_category_code")
        title = arguments?.getString(
            "live_title")
        return super.parseArgs(context, args)
    }

    override fun getItemLayoutRes(): Int = R.layout.item_live_tab
    override fun getLayoutRes(): Int = R.layout.sc_base_recycler_list_with_loadmore_live
    override fun getLoadMode(): Int = 1
    override fun getPagingType(): Int = 16
    /**
     * Two items per row; with no item decoration, horizontal spacing comes from the item layout
     * and the margins set in initViews.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(activity, 2)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    private var loaded = false

    override fun onFirstVisible() {
        super.onFirstVisible()
        loaded = true
    }

    /**
     * The first visit triggers no refresh here; every later return to this tab reloads from the
     * first page.
     */
    override fun notifyVisible(firstVisit: Boolean) {
        super.notifyVisible(firstVisit)
        if(!firstVisit){
            onRefresh()
        }
    }

    override fun convertItem(helper: ItemViewHolder, item: LiveDetails) {
        EventBus2.getInstance().register(this)
        val layoutParams : GridLayoutManager.LayoutParams = helper.itemView.layoutParams as GridLayoutManager.LayoutParams
        helper.itemView.layoutParams = layoutParams
        val loadingImage = R.drawable.wb_live_default_cover
        ImageLoaderHolder.getLoader().loadImage(activity, helper.findView(R.id.ivImgItemTab) as ImageView, item.coverImg, loadingImage, loadingImage)
        helper.setText3(R.id.tvDescItemTab, item.liveName)
        val tvTimeItemTab = helper.findView(R.id.tvTimeItemTab) as TextView
        // Items with status other than 1 show a replay length taken from the first reviewInfo
        // entry's fileTime, parsed as a Long; if the list or fileTime is empty, this branch sets
        // no text.
        if(item.status != 1){
            if (!item.reviewInfo.isNullOrEmpty()) {
                val fileTime = item.reviewInfo[0].fileTime
                if (!fileTime.isNullOrEmpty()) {
                    tvTimeItemTab.text = ResourceUtils.getFormattedString(R.string.sc_text_time_length_play, TCTimeUtil.formattedTime(item.reviewInfo[0].fileTime.toLong()))
                }
            }
        }else{
            tvTimeItemTab.text = ResourceUtils.getFormattedString(R.string.sc_text_time_start_play, item.liveStartShowDate)
        }
        val tvSubItemTab = helper.findView(R.id.tvSubItemTab) as TextView
        // Only status-1 items get the remind button.
        if(item.status != 1){
            tvSubItemTab.visibility = View.GONE
        }else{
            tvSubItemTab.visibility = View.VISIBLE
            updateRemindView(item.isRemind, tvSubItemTab)
            // A logged-out user is sent to login; an item already marked reminded ignores the
            // click.
            tvSubItemTab.setOnClickListener {
                if(LoginStateUtil.isTokenEmpty()){
                    LoginStateUtil.needLogin()
                    return@setOnClickListener
                }
                if(!item.isRemind){
                    onRemindClick(tvSubItemTab, item)
                }
            }
        }
        val aiContainer = helper.findView(R.id.ai_contain) as ConstraintLayout
        val redirectValue= item.redirectValue
        // The entry shows only when both hold: a status-4 item with an empty redirectValue stays
        // hidden, and so does a status-1 item with a value.
        if (redirectValue.isNotEmpty() && item.status == 4){
            aiContainer.visibility=View.VISIBLE
        }else{
            aiContainer.visibility=View.GONE
        }
        // The redirect is dispatched before parsing, so a redirectValue that is not JSON still
        // navigates and only the tracking event is dropped by the empty catch.
        aiContainer.setOnClickListener {
            ProviderHub.dispatchRedirect(
                activity,
                item.getRedirectType(),
                redirectValue
            )
            try {
                val jsonObject = JsonParser.parseObject(redirectValue)
                val extra = mapOf(
                    "content_id" to jsonObject.getString("contentId"),
                    "content_title" to jsonObject.getString("contentTitle"),
                    "Video_ID" to item.id
                )
                SensorsTracker.trackEventWithProps("live_list_ai_article_summary_entry_click","直播列表页AI文章入口点击", extra)
            }catch (e:Exception){

            }
        }

        // Records this item's id with the tracker on every bind; onRefresh clears the tracker.
        idTracker.trackExposure(item.id)
        // Opening the detail page and reporting the click both happen on any tap of the card, with
        // the tab title as context.
        helper.itemView.setOnClickListener {
            LiveDetailsFragment.launcher.start(activity, item.id,"直播模块")
            //直播节目点击
            CommunitySensorManager.reportLiveProgramClick(item.id.toString(),item.liveName,title)
        }
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // The cast requires the list's parent to be a LinearLayout; another parent type would
        // throw here.
        val layoutParams : LinearLayout.LayoutParams= (recyclerView.layoutParams as LinearLayout.LayoutParams)
        layoutParams.marginStart = UiUtil.dipToPxInt(15)
        layoutParams.marginEnd = UiUtil.dipToPxInt(15)
        recyclerView.layoutParams = layoutParams
        statusView.enableNestedScrolling()
        //曝光接入
        val self = WeakReference(this)
        exposureHelper = ItemExposureHelper(recyclerView,object :ItemExposureHelper.ExposureListener{
            override fun onItemExposed(position: Int) {
                val fragment = self.get()
                val datum = fragment?.adapter?.data
                if (fragment ==null || datum==null){
                    return
                }
                // getOrNull skips positions outside the current data, such as one reported after
                // the list shrank.
                val liveDetails = datum.getOrNull(position)
                liveDetails?.let {
                    CommunitySensorManager.reportLiveProgramExposure(it.id.toString(),it.liveName,fragment.title)
                }
            }

            override fun onBatchExposed(exposureList: List<Int>?): Boolean {
                return true
            }
        })
    }
    private var exposureHelper: ItemExposureHelper? = null
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in convertItem.
        EventBus2.getInstance().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The helper is tied to the destroyed view's RecyclerView; initViews builds a new one for
        // the next view.
        exposureHelper?.removeScrollListener()
        exposureHelper = null
    }

    override fun onRefresh() {
        // Tracker and cursor are reset first so the load that follows fetches page one.
        idTracker.clear()
        resetPaging()
        loadLiveList()
    }

    override fun onLoadMore() {
        // pageParam still holds the cursor from the last response, so this fetches the next page.
        super.onLoadMore()
        loadLiveList()
    }

    private fun onRemindClick(tvSubItemTab: TextView, liveDetail: LiveDetails) {
        // needLogin is used as a check here: when it returns true, no request is made.
        if (!isLive || LoginStateUtil.needLogin()) {
            return
        }
        val context: Context? = getContext()
        if (!NotificationPermissionUtils.isNotificationEnabled(context)) {
            NotificationPermissionUtils.showNotificationDisabledDialog(context)
            return
        }
        requestRemind(tvSubItemTab, liveDetail, context)
    }

    private fun requestRemind(tvSubItemTab: TextView, liveDetail: LiveDetails, context: Context?) {
        // The loading dialog is dismissed in onFinished, which is reached on both success and
        // failure.
        LoadingDialog.showDataProcessing(getContext())
        ApiServices.getSocialApi()
            .setLiveRemind(liveDetail.id)
            .subscribe(object : ValueObserver<BaseBean>() {
                override fun onFinished() {
                    super.onFinished()
                    LoadingDialog.dismiss()
                }

                override fun onResult(bean: BaseBean) {
                    // A response arriving after the fragment is no longer live changes nothing.
                    if (!isLive) {
                        return
                    }
                    val dialogWidget = DialogWidget(getContext())
                    dialogWidget.showMessageWithButton(
                        getString(R.string.wb_live_remind_success),
                        getString(R.string.dialog_tittle_know), null
                    )
                    addToCalendar(liveDetail, context)
                    // Marking the item itself keeps the reminded state when the card is bound
                    // again.
                    liveDetail.setIsRemind(true)
                    updateRemindView(liveDetail.isRemind, tvSubItemTab)
                    LiveGrowingioManager.instance
                        .trackSubscribeSource(
                            liveDetail.getBuryPointName(),
                            "直播分类列表"
                        )
                    CommunitySensorManager
                        .reportLiveReserveClick(liveDetail.id, liveDetail.liveName)
                }

                override fun onFailed(code: String?, message: String?) {
                    super.onFailed(code, message)
                    // Failure code "10003" sends the user to the program's detail page instead.
                    if (TextUtils.equals(
                            "10003",
                            code
                        )
                    ) {
                        LiveDetailsFragment.launcher.start(
                            activity,
                            liveDetail.id,
                            "直播模块"
                        )
                    }
                }
            })
    }

    /**
     * Builds the reminder from the program's start time, name and description; the toast appears
     * only when the helper's callback reports true.
     */
    internal fun addToCalendar(liveDetail: LiveDetails, context: Context?) {
        val start = liveDetail.liveStartTime
        val title: String = liveDetail.liveName
        val desc: String = liveDetail.description
        val helper = CalendarReminderHelper.getInstance()
        val reminds = helper.pairOf(start)
        CalendarReminderHelper.getInstance().addReminder(context, title, desc, reminds) {
            if (it) {
                ToastUtil.showShortText(context?.getString(R.string.sc_wb_live_calendar_add))
            }
        }

    }


    /**
     * Runs after each load ends; does nothing unless the parent is a LiveTabFragment.
     */
    internal fun notifyParentLoadFinished() {
        val parentFragment = parentFragment
        if (parentFragment is LiveTabFragment) {
            parentFragment.showGuideOnce()
        }
    }

    /**
     * Runs at the start of each load result, before data is applied; same parent check as above.
     */
    internal fun notifyParentLoaded() {
        val parentFragment = parentFragment
        if (parentFragment is LiveTabFragment) {
            parentFragment.notifyParentContainer()
        }
    }

    /**
     * Reminded items get secondary-colour text on a flat background; others get white text on a
     * gradient.
     */
    internal  fun updateRemindView(isRemind: Boolean, tvSubItemTab: TextView) {
        if (isRemind) {
            tvSubItemTab.text = ResourceUtils.getStringById(R.string.wb_live_has_set_remind)
            tvSubItemTab.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            tvSubItemTab.background = ResourceUtils.getDrawable(activity,R.drawable.sc_f6f6f6_radius)
        } else {
            tvSubItemTab.text = ResourceUtils.getStringById(R.string.sc_text_live_preview)
            tvSubItemTab.setTextColor(ResourceUtils.getColor(R.color.common_white))
            tvSubItemTab.background = ResourceUtils.getDrawable(activity,R.drawable.sc_ff404e_radius_gradient)
        }
    }



    /**
     * Collects ids of bound items between refreshes.
     */
    private val idTracker = LiveExposureTracker()

    companion object

    private fun loadLiveList() {
        ApiServices.getSocialApi()
            .queryLiveList("1,4",categoryCode,pageSize, pageParam, 2)
            .subscribe(object : ValueObserver<LiveListBean>() {
                override fun onResult(listBean: LiveListBean) {
                    notifyParentLoaded()
                    // An empty first page shows the empty view; onDataLoaded is still called with
                    // the empty or null list.
                    if (listBean.videoLives.isNullOrEmpty()&&isFirstPage()){
                        showEmpty3()
                    }
                    onDataLoaded(listBean.videoLives)
                    // The cursor returned here replaces pageParam for the next onLoadMore.
                    pageParam = listBean.getNextCursor()
                    if (loadMoreContainer != null) {
                        loadMoreContainer.resetLoadMoreView(null)
                    }
                    notifyParentLoadFinished()
                }

                override fun onFailed(code: String?, message: String?) {
                    super.onFailed(code, message)
                    notifyParentLoaded()

                    // On failure the parent is notified in the same order as on success, around
                    // the error view.
                    showError()
                    notifyParentLoadFinished()
                }
            })
    }
}
