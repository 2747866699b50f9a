/*
 * Hosts a picker screen where the user chooses records to attach to a share post, started in its
 * own activity by fragmentStart with the share type, market code and any edited-post JSON in the
 * bundle. onCreateView reads those arguments and embeds a DsSelectDataFragment child that holds
 * the list. It then styles the title, header and bottom bars for the share type and wires the
 * click listeners. The date, stock and account popups are built on first tap; each callback
 * updates this fragment's filter fields, and pushFiltersToChild copies them all into the child and
 * refreshes it. The public setChooseNumber caches the selection JSON and count, which submitShare
 * saves to DeepShareDataProvider before finishing the activity.
 */
package com.dordevo.post.post.ds

import com.draledor.common.tools.ToastUtil
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.common.R as CommonR
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.platformview.deep.bean.PositionBean
import com.dordevo.platformview.deep.bean.DsStockBaseBean
import com.dordevo.post.R
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.dordevo.widget.DateRangePopWindow
import com.dordevo.widget.filter.FilterBasePopWindow
import com.dordevo.widget.filter.StockSearchPopWindow
import com.dordevo.widget.filter.SelectedTextListener
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.EventTracker2
import app.post.binding.DsRelatedFragmentBinding
import common.json.GsonUtils
import base.presenter.Presenter
import app.quotes.ThemeMode

class DsSelectRelatedFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Default 6 matches the fallback in readArguments and is the only type that adds
     * deep_share_is_new_today to the child's bundle; setupLayoutForShareType styles only types 1,
     * 2, 3 and 6.
     */
    private var shareType:Int=6
    /**
     * Market code; "K", "P" and "v,t" are the only codes the account popup and tracking map, and
     * any other value gets the HK icon and text and an empty tracking market.
     */
    private var exchangeType:String=""
    /**
     * Passed to the child as deep_share_related_data; nothing in this class assigns it, so the
     * child gets this initial value.
     */
    private var relatedData:String=""
    /**
     * readArguments turns a missing argument into an empty string, so a non-empty value means a
     * post is being edited.
     */
    private var editDate:String?=null


    /**
     * Seeded in readArguments from DateUtil2 (89 days before yesterday, and yesterday), then
     * replaced by the date popup callback.
     */
    private var startDate: String = ""     // yyyyMMdd
    private var endDate: String = ""       // yyyyMMdd
    private var timeType: String = ""      // 时间类型文案
    private var searchCode: String = ""    // 证券代码

    /**
     * All three popups stay null until their view is first tapped, then are reused for later taps.
     */
    private var dateWindow: PopupWindow? = null
    private var stockWindow: FilterBasePopWindow<*>? = null
    private var accountWindow: FilterBasePopWindow<*>? = null


    /**
     * Kept so filters, select-all and refreshes can be forwarded; set only by showSelectFragment.
     */
    private var dataFragment: DsSelectDataFragment? = null

    /**
     * Filled by setChooseNumber; submitShare saves chooseJson as it stands, so it is still an
     * empty string if no selection was ever reported.
     */
    private var chooseJson:String=""
    private var chooseCount=0

    /**
     * Starts as "K" to match the HK account text and icon shown by default; changes together with
     * exchangeType when an account is picked.
     */
    private var statusType: String = "K"

    companion object{
        /**
         * The bundle keys here must match the ones readArguments reads; a null exchangeType or
         * jsonBean ends up as an empty string there.
         */
        fun fragmentStart(
            context: Context,
            shareType: Int, // 3：仓位分享 1：实盘分享
            exchangeType: String?, // 交易市场
            jsonBean: String?, // 编辑帖子时历史列表信息
        ){

            val bundle = Bundle()
            bundle.putInt("deep_share_related_share_type", shareType)
            bundle.putString("deep_share_related_exchange_type", exchangeType)
            bundle.putString("deep_share_edit_date", jsonBean)
            CommonActivity.ActivityBuilder().setTitleBar(false)
                .setBundle(bundle)
                .setTargetClass(DsSelectRelatedFragment::class.java)
                .start(context)
        }
    }

    private lateinit var binding: DsRelatedFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the steps below, since they all write to its views.
        binding = DsRelatedFragmentBinding.inflate(layoutInflater, container, false)


        // Must run first: it sets shareType and editDate, which the layout and account-visibility
        // steps read, and it creates the child fragment.
        readArguments()

        setupLayoutForShareType()
        updateSearchVisibility()

        bindClickListeners()
        return binding.root
    }

    private fun readArguments() {
        // Bundle.getInt returns 0 for a missing key rather than null, so the fallback 6 applies
        // only when there are no arguments at all.
        shareType = arguments?.getInt("deep_share_related_share_type")?:6
        exchangeType = arguments?.getString("deep_share_related_exchange_type")?:""
        editDate = arguments?.getString("deep_share_edit_date")?:""

        startDate=DateUtil2.format89DaysAgo("yyyyMMdd", DateUtil2.getYesterday())
        endDate=DateUtil2.formatYesterday("yyyyMMdd")

        // Runs inside onCreateView, so dataFragment is set before any click listener or filter
        // push can use it.
        showSelectFragment()

    }

    private fun showSelectFragment(){
        val fragment=DsSelectDataFragment()
        val bundle = Bundle()
        bundle.putInt("deep_share_related_share_type", shareType)
        bundle.putString("deep_share_related_data", relatedData)
        if(shareType==6){
            bundle.putBoolean("deep_share_is_new_today",true)
        }

        bundle.putString("deep_share_related_exchange_type", exchangeType)
        bundle.putString("deep_share_edit_date", editDate)
        fragment.arguments = bundle
        dataFragment = fragment
        // The child goes into containerSelect under the tag "dsSelect".
        replaceChildFragment(R.id.containerSelect, fragment, "dsSelect", false)
    }

    private fun updateSearchVisibility() {
        // 编辑已有的仓位分享时不允许切换账户
        val isEditPosition = editDate?.isNotEmpty()==true && shareType == 3
        // Both conditions are needed: editing a type 1 or 2 post still shows the account switcher.
        if (isEditPosition) {
            binding.layerAccount.visibility = View.GONE
        } else {
            binding.layerAccount.visibility = View.VISIBLE
        }
    }

    private fun setupLayoutForShareType() {
        // The casts require both views to sit directly in a ConstraintLayout; the params are
        // changed in place during onCreateView, so they apply on the first layout pass.
        val spaceParams = binding.spaceHor.layoutParams as ConstraintLayout.LayoutParams
        val containerParams = binding.containerSelect.layoutParams as ConstraintLayout.LayoutParams
        // Every type starts on the HK account, matching statusType "K".
        binding.tvCurrentAccount.text =
            ResourceUtils.getStringById(R.string.sc_text_account_hk)
        binding.ivCurrentAccount.setImageResource(
            R.drawable.sc_icon_account_hk
        )

        // Types 1 and 2 differ only in title: both show the date search row and the complete bar,
        // and anchor the list between them.
        when (shareType) {
            1 -> {
                binding.titleBar.setTitleText(
                    ResourceUtils.getStringById(R.string.sc_text_choose_history_deal)
                )
                binding.layerComplete.visibility = View.VISIBLE
                binding.layerCompleteEnd.visibility = View.GONE
                binding.headerSingle.root.visibility = View.GONE
                binding.rootSearchDate.visibility = View.VISIBLE

                spaceParams.topToBottom = R.id.rootSearchDate
                containerParams.bottomToTop = R.id.lineComplete

                setLayerBackground(binding.layerComplete)
            }

            2 -> {
                binding.titleBar.setTitleText(
                    ResourceUtils.getStringById(R.string.sc_text_choose_history_entrust)
                )
                binding.layerComplete.visibility = View.VISIBLE
                binding.layerCompleteEnd.visibility = View.GONE
                binding.headerSingle.root.visibility = View.GONE
                binding.rootSearchDate.visibility = View.VISIBLE

                spaceParams.topToBottom = R.id.rootSearchDate
                containerParams.bottomToTop = R.id.lineComplete

                setLayerBackground(binding.layerComplete)
            }

            // Type 3 swaps to the end bar with the select-all box and counter, hides the date row
            // and relabels the header columns.
            3 -> {
                binding.titleBar.setTitleText(
                    ResourceUtils.getStringById(R.string.sc_text_choose_position)
                )
                binding.layerComplete.visibility = View.GONE
                binding.layerCompleteEnd.visibility = View.VISIBLE
                binding.headerSingle.root.visibility = View.VISIBLE
                binding.rootSearchDate.visibility = View.GONE

                setLayerBackground(binding.layerCompleteEnd)

                spaceParams.topToBottom = R.id.headerSingle
                containerParams.bottomToTop = R.id.lineCompleteEnd

                binding.headerSingle.root.findViewById<android.widget.TextView>(R.id.tvAmount)
                    .setText(ResourceUtils.getStringById(R.string.sc_text_cost_price))
                binding.headerSingle.root.findViewById<android.widget.TextView>(R.id.tvRatio)
                    .setText(ResourceUtils.getStringById(R.string.sc_text_current_price))
                binding.headerSingle.root.findViewById<android.widget.TextView>(R.id.tvTodayIncome)
                    .setText(ResourceUtils.getStringById(R.string.profit_rate))
            }

            // Type 6 hides both bottom bars, so no submit button shows, and the container's bottom
            // constraint keeps its XML value.
            6 -> {
                binding.titleBar.setTitleText(
                    ResourceUtils.getStringById(R.string.sc_text_choose_stock)
                )
                binding.layerComplete.visibility = View.GONE
                binding.layerCompleteEnd.visibility = View.GONE
                binding.headerSingle.root.visibility = View.VISIBLE
                binding.rootSearchDate.visibility = View.GONE

                spaceParams.topToBottom = R.id.headerSingle

                binding.headerSingle.root.findViewById<android.widget.TextView>(R.id.tvAmount)
                    .setText(ResourceUtils.getStringById(R.string.profit_amount))
                binding.headerSingle.root.findViewById<android.widget.TextView>(R.id.tvRatio)
                    .apply {
                        setText(ResourceUtils.getStringById(R.string.profit_rate))
                        gravity = Gravity.END
                    }
                binding.headerSingle.root.findViewById<android.widget.TextView>(R.id.tvTodayIncome)
                    .apply {
                        visibility = View.VISIBLE
                        setText(
                            ResourceUtils.getStringById(R.string.sc_text_edit_share_profit)
                        )
                    }
            }
        }
    }

    /**
     * The colour is read from ThemeMode once, when the bar is styled.
     */
    private fun setLayerBackground(layer: androidx.constraintlayout.helper.widget.Layer) {
        layer.setBackgroundResource(
            if (ThemeMode.isDarkTheme())
                R.color.hs_foreground_night
            else
                R.color.hs_foreground
        )
    }
    private fun initAccountPopup() {
        // The early return needs the picked code to equal both statusType and exchangeType, so
        // picking the account already in use changes nothing and causes no refresh.
        accountWindow = DsAccountPopWindow(activity, shareType)
            .setCallback { item ->
                if(statusType==item.statusType && exchangeType==item.statusType) return@setCallback
                // A market switch clears the stock filter, since the chosen code belongs to the
                // old market; the cast holds because initStockPopup only ever creates a
                // StockSearchPopWindow.
                if(stockWindow!=null){
                    (stockWindow as StockSearchPopWindow).setInputText(null)
                    binding.tvSearch.text=ResourceUtils.getStringById(R.string.sc_text_search)
                    (stockWindow as StockSearchPopWindow).dismiss()
                    searchCode = ""
                }
                // Unknown codes fall back to the HK icon and text, the same as the default layout.
                val iconRes = when (item.statusType) {
                    "K"    -> R.drawable.sc_icon_account_hk
                    "P" -> R.drawable.sc_icon_account_us
                    "v,t"  -> R.drawable.sc_icon_account_cn
                    else   -> R.drawable.sc_icon_account_hk
                }
                binding.ivCurrentAccount.setImageResource(iconRes)

                val textRes = when (item.statusType) {
                    "K"    -> R.string.sc_text_account_hk
                    "P" -> R.string.sc_text_account_us
                    "v,t"  -> R.string.sc_text_account_cn
                    else   -> R.string.sc_text_account_hk
                }
                binding.tvCurrentAccount.text =
                    ResourceUtils.getStringById(textRes)
                // Both fields change before pushFiltersToChild, so the child and the stock popup's
                // market filter get the new code.
                exchangeType = item.statusType
                statusType = item.statusType

                pushFiltersToChild()
            }
            .setPopListener(object : FilterBasePopWindow.PopWindowListener {
                // The arrow beside the account label points up while the popup is open and down
                // once it closes.
                override fun onDismiss() {
                    binding.tvCurrentAccount.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.sc_icon_arrow_down,
                        0
                    )
                }

                override fun onShow() {
                    binding.tvCurrentAccount.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.sc_icon_arrow_up,
                        0
                    )
                }

            })
    }

    private fun initDatePopup() {
        // The three-month label is the initial time type, so it matches the default range and
        // trackRecordTimeClick maps it to its three-month value.
        timeType = ResourceUtils.getStringById(R.string.capital_record_time_type_3_mounth)!!

        // The popup is built once, so it opens on whatever range is current at first tap; later
        // ranges come from its own callback.
        val initialStart = startDate
        val initialEnd = endDate

        dateWindow = DateRangePopWindow(
            activity,
            parentFragmentManager,
            DateUtil2.getYesterday(),
            initialStart,
            initialEnd,
            timeType,
            "历史成交",
            exchangeType
        ).setCallback {
            // The callback's value is both the shown text and the time type, key is the start date
            // and label is the end date, in the yyyyMMdd form the child is given.
            binding.tvDate.text = it.value
            timeType=it.value
            startDate=it.key
            endDate=it.label
            pushFiltersToChild()
            // Runs after timeType is updated, so the logged range is the one just chosen.
            trackRecordTimeClick()
        }.setPopListener(SelectedTextListener(binding.tvDate))
    }

    private fun bindClickListeners() {


        binding.llSearch.setOnClickListener {
            if (stockWindow == null) initStockPopup()
            stockWindow?.showAsDropDown(it)
        }

        binding.llDate.setOnClickListener {
            if (dateWindow == null) initDatePopup()
            dateWindow?.showAsDropDown(it)
        }

        binding.tvCurrentAccount.setOnClickListener {
            if (accountWindow == null) initAccountPopup()
            accountWindow?.showAsDropDown(it)
        }

        binding.tvComplete.setOnClickListener {
            submitShare()
        }

        binding.tvCompleteEnd.setOnClickListener {
            submitShare()
        }

        // The box toggles its own state, then asks the child to select or clear all;
        // setChooseNumber may later overwrite it from the counts.
        binding.cbCompleteFinish.setOnClickListener {
            binding.cbCompleteFinish.isSelected =
                !binding.cbCompleteFinish.isSelected
            dataFragment?.selectAll(binding.cbCompleteFinish.isSelected)
            val market = when (exchangeType) {
                "K" -> "港股"
                "P" -> "美股"
                "v,t" -> "A股"
                else -> ""
            }
            // Logs "1" for select-all, "0" for clear, with the market label from the same code
            // mapping used elsewhere.
            EventTracker2.logEventArgs(
                "PositionList_All_Clicks",
                "发帖编辑器_持仓列表_全选的点击数",
                arrayOf(
                    "value",
                    if (binding.cbCompleteFinish.isSelected) "1" else "0"
                ),
                arrayOf(
                    "from",
                    market
                )
            )

        }

    }

    private fun submitShare(){
        // For types 1 and 2, a count of 0 or more than 20 blocks submission with a toast, e.g. 21
        // picked deals shows the upper-limit message; types 3 and 6 submit whatever was reported.
        if(chooseCount==0||chooseCount>20){
            if(shareType==2||shareType==1){
                showMinCountToast()
                return

            }
        }
        // The selection is stored under the share type before finishing; finish() only schedules
        // the close, so trackCardCount can still read this fragment's fields.
        DeepShareDataProvider.getInstance().saveShareString(shareType, chooseJson)
        activity?.finish()
        trackCardCount()
    }

    private fun trackCardCount(){
        // Only types 1 and 2 have event names here; other types log with empty names.
        val eventName = when (shareType) {
            1 -> "TransactionRecord_NumberOfCards"
            2 -> "OrderRecord_NumberOfCards"
            else -> ""
        }
        val eventNameCN = when (shareType) {
            1 -> "实盘分析-成交记录页面-选择成交卡片的个数"
            2 -> "实盘分析-订单记录页面-选择订单卡片的个数"
            else -> ""
        }
        val market = when (exchangeType) {
            "K" -> "港股"
            "P" -> "美股"
            "v,t" -> "A股"
            else -> ""
        }
        EventTracker2.logEventArgs(
            eventName,
            eventNameCN,
            arrayOf(
                "value",
                "${chooseCount}"
            ),
            arrayOf(
                "from",
                market
            )
        )
    }

    private fun trackRecordTimeClick(){
        val eventName = when (shareType) {
            1 -> "TransactionRecord_Time_Clicks"
            2 -> "OrderRecord_Time_Clicks"
            else -> ""
        }
        val eventNameCN = when (shareType) {
            1 -> "实盘分享-成交记录-时间-点击数"
            2 -> "实盘分享-订单记录-时间-点击数"
            else -> ""
        }
        // timeType is compared with the preset range labels; anything else, such as a custom
        // range's text, is logged as custom.
        val para = when (timeType) {
            ResourceUtils.getStringById(CommonR.string.cm_current_week) -> "近一周"
            ResourceUtils.getStringById(CommonR.string.cm_latest_month) -> "近一月"
            ResourceUtils.getStringById(CommonR.string.capital_record_time_type_3_mounth) -> "近三月"
            else -> "自定义"
        }
        val market = when (exchangeType) {
            "K" -> "港股"
            "P" -> "美股"
            "v,t" -> "A股"
            else -> ""
        }
        EventTracker2.logEventArgs(

            eventName,
            eventNameCN,
            arrayOf(
                "para",
                para
            ),
            arrayOf(
                "from",
                market
            )
        )
    }

    private fun initStockPopup() {
        // The market is fixed at creation; later switches reach the popup through setMarketFilter
        // in pushFiltersToChild.
        stockWindow = StockSearchPopWindow(getActivity(), exchangeType)
            .setCallback {stockBean ->
                searchCode = stockBean.windCode ?: ""
                updateSearchLabel()
                pushFiltersToChild()
            }
            .setPopListener(SelectedTextListener(binding.tvSearch))
    }
    /**
     * Every filter is set first and refresh runs last, so one refresh sees the market, both dates
     * and the code together; the market filter is skipped if the stock popup was never built.
     */
    private fun pushFiltersToChild() {
        (stockWindow as? StockSearchPopWindow)?.setMarketFilter(exchangeType)
        dataFragment?.dsExchangeType = exchangeType
        dataFragment?.setStartDate(startDate)
        dataFragment?.setEndDate(endDate)
        dataFragment?.setSearchCode(searchCode)
        dataFragment?.refresh()
    }


    /**
     * Public toggle: true hides both bars, false restores the bar for types 1 to 3; type 6 gets no
     * bar either way.
     */
    fun setCompleteLayerVisible(gone: Boolean) {
        if (gone) {
            binding.layerComplete.visibility = View.GONE
            binding.layerCompleteEnd.visibility = View.GONE
        } else {
            when (shareType) {
                1, 2 -> {
                    binding.layerComplete.visibility = View.VISIBLE
                    binding.layerCompleteEnd.visibility = View.GONE
                }

                3 -> {
                    binding.layerComplete.visibility = View.GONE
                    binding.layerCompleteEnd.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateSearchLabel() {
        val empty = TextUtils.isEmpty(searchCode)
        if (empty) {
            binding.tvSearch.text = ResourceUtils.getStringById(R.string.sc_text_search)
        } else {
            binding.tvSearch.text = searchCode
        }
    }

    /**
     * The shareType parameter, not the field, picks the bar to update. The stored count is the
     * list size, while the labels use choose; e.g. choose 5 of total 5 checks the select-all box,
     * while 0 of 0 leaves it unchecked.
     */
    fun setChooseNumber(shareType: Int, choose:Int, total:Int, chooseBean:List<DsStockBaseBean>){
        when(shareType){
            1, 2->{
                binding.tvComplete.apply {
                    setTextColor(
                        ResourceUtils.getColor(
                            if (choose > 0) {
                                R.color.hs_text_primary
                            } else {
                                R.color.hs_text_disable
                            }
                        )
                    )
                    text = ResourceUtils.getFormattedString(
                        R.string.sc_text_finish_with_number,
                        choose
                    )
                }
                // Types 1 and 2 store the raw bean list as JSON.
                chooseJson=GsonUtils.toJson(chooseBean)
                chooseCount=chooseBean.size
            }
            3->{
                binding.tvCompleteEnd.setTextColor(
                    ResourceUtils.getColor(
                        if (choose > 0) {
                            R.color.hs_text_primary
                        } else {
                            R.color.hs_text_disable
                        }
                    )
                )
                binding.tvSelectNumber.text = ResourceUtils.getFormattedString(
                    R.string.sc_text_select_with_number,
                    choose,
                    total
                )
                binding.cbCompleteFinish.isSelected=choose==total&&choose!=0
                // Type 3 wraps only the PositionBean items with the current exchangeType, but
                // chooseCount still counts every bean passed in.
                chooseJson=GsonUtils.toJson(DsPositionListBean(exchangeType,"",chooseBean.filterIsInstance<PositionBean>()))
                chooseCount=chooseBean.size
                // With nothing chosen the end button stops taking taps, so submitShare is not
                // reached from it.
                binding.tvCompleteEnd.isClickable=chooseCount!=0
            }
        }

    }

    /**
     * submitShare calls this only when the count is 0 or above 20, so at most one of each pair of
     * checks matches.
     */
    private fun showMinCountToast(){
        when(shareType){
            2->{
                if(chooseCount==0){
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_text_one_entrust_least))
                }
                if(chooseCount>=20){
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_text_one_entrust_most))
                }
            }
            1->{
                if(chooseCount==0){
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_text_one_deal_least))
                }
                if(chooseCount>=20){
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_text_one_deal_most))
                }
            }
            3->{
                if(chooseCount==0){
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.sc_text_one_stock_least))
                }
            }
        }
    }

}
