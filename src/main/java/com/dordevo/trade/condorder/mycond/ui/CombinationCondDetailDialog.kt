/*
 * Bottom dialog that shows the condition orders of a combination order as one swipeable pager,
 * with a horizontal row above it that groups the orders into up to three stages and highlights the
 * chosen one. newInstance packs the combination bean and the position of the tapped order into
 * arguments, and ARouter injection copies them into the fields before the base dialog lifecycle
 * runs. The pair groupIndex and itemIndex is the shared selection: tab clicks, page swipes and
 * tracking all read or rewrite it. getCurrentPagerPosition and syncGroupAndIndex turn that pair
 * into a flat pager position and back. With a type other than 0, a confirm button on the last page
 * submits the order through a scoped view model. While started, the dialog also listens for login
 * flag events and may open the trading login screen once.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateVM
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridFragment
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOderJsonFeatureCombinationBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.dialogpop.BaseDialog
import kotlin.jvm.JvmField
import kotlin.math.abs
import app.log.Logger
import trade.binding.DialogCondDetailCombinationBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import handler.HandlerUtil
import app.bus.event.EnabledFlag

class CombinationCondDetailDialog : BaseDialog() {
    companion object {

        fun newInstance(
            bean: CondInfoBean,
            clickItem: CondInfoBean,
            type: Int
        ): CombinationCondDetailDialog {
            val combinationBean = bean.orderCombinationBean
            val args = Bundle()
            args.putParcelable("combination_bean",combinationBean)

            // The tapped order is looked up by equality in each group in turn, and a later group
            // is searched only while idx is still -1. For example, an order at position 1 of
            // condOrders2 gives -1 in condOrders1, then idx 1 with group_index 1, and condOrders3
            // is skipped.
            var idx = combinationBean.condOrders1?.indexOf(clickItem) ?: -1
            if(combinationBean.condOrders1 != null) {
                // This is written whenever condOrders1 exists, even without a match there. A match
                // in a later group overwrites it below.
                args.putInt("group_index", 0)
            }
            var tabs =
                combinationBean.condOrders2?.takeIf {idx == -1}
            tabs?.let {
                idx = it.indexOf(clickItem)
                args.putInt("group_index", 1)
            }

            tabs = combinationBean.condOrders3?.takeIf { idx == -1 }
            tabs?.let {
                idx = it.indexOf(clickItem)
                args.putInt("group_index", 2)
            }
            // With no match in any group, index is stored as -1 and group_index holds the last
            // group that was present, or is absent. getCurrentCondInfo then returns null for this
            // selection.
            if(idx == -1) Logger.error("CondDetailDialog","创建失败,传入的数据异常,无法匹配")


            args.putInt("index", idx)

            args.putInt("type",type)


            val frag = CombinationCondDetailDialog()
            frag.arguments = args
            frag.isCancelable = true
            return frag
        }
    }

    /**
     * A type of 0 gives a dialog 90% of the screen tall with no confirm button. Any other value
     * uses a fixed height and shows confirm on the last page.
     */
    @Autowired(name = "type")
    @JvmField
    var type:Int = 0

    lateinit var mBind :DialogCondDetailCombinationBinding

    @Autowired(name = "combination_bean")
    @JvmField
    var combinationBean : CondOderJsonFeatureCombinationBean? = null

    /**
     * This is the current group, where 0, 1 and 2 select condOrders1, condOrders2 and condOrders3.
     * It is filled by injection and then rewritten by setSelection, tab clicks and page changes.
     */
    @Autowired(name = "group_index")
    @JvmField
    var groupIndex = 0

    /**
     * This is the position inside the group chosen by groupIndex. It is -1 when newInstance found
     * no match or a tab outside the three slots was hit.
     */
    @Autowired(name = "index")
    @JvmField
    var itemIndex = 0

    private var layoutHeight = 0


    /**
     * initView computes this value, and initLayoutParams and the status record dialog opened from
     * a child page both use it.
     */
    private var dialogHeight = 0


    /**
     * This is the page that was last selected. The page listener compares it with the new page to
     * spot one-step swipes.
     */
    private var currentPosition = 0


    /**
     * One child fragment per order is built up front, and groups 1, 2 and 3 are concatenated in
     * order, so page numbers are the flat positions that getCurrentPagerPosition computes. Each
     * child gets its location text from getLocation with its group and its index in the group, and
     * a null group adds no pages.
     */
    class CellDetailPagerAdapter(
        fm: FragmentManager,
        type: Int, list1: List<CondInfoBean>?,
        list2: List<CondInfoBean>?,
        list3: List<CondInfoBean>?,
        listener: CombinationChildCondDetailFragment.OnClickStateListener,
        getLocation: ((Int, Int) -> String)

    ) : FragmentPagerAdapter(fm) {

        private val fragments: MutableList<CombinationChildCondDetailFragment> = mutableListOf()

        init {
            list1?.forEachIndexed { index, bean ->
                val fragment = CombinationChildCondDetailFragment.newInstance(
                    bean,
                    type,
                    getLocation.invoke(0, index),
                    listener
                )
                fragments.add(fragment)
            }

            list2?.forEachIndexed { index, bean ->
                val fragment = CombinationChildCondDetailFragment.newInstance(
                    bean,
                    type,
                    getLocation.invoke(1, index),
                    listener
                )
                fragments.add(fragment)
            }

            list3?.forEachIndexed { index, bean ->
                val fragment = CombinationChildCondDetailFragment.newInstance(
                    bean,
                    type,
                    getLocation.invoke(2, index),
                    listener
                )
                fragments.add(fragment)
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        fun getItems(): List<CombinationChildCondDetailFragment> {
            return fragments
        }
    }

    lateinit var mCellDetailPagerAdapter: CellDetailPagerAdapter

     //分组 1,2,3
    var mList: MutableList<List<CondInfoBean>> = mutableListOf()
    var mCellTabAdapter: CellTabAdapter = CellTabAdapter(mList)


    /**
     * There is one row per group, showing a stage title and up to three order tabs. selectedGroup
     * picks the emphasised row, and selectedIndex picks the highlighted tab in that row.
     */
    inner class CellTabAdapter(data: List<List<CondInfoBean>>?) :
        BaseQuickAdapter<List<CondInfoBean>, BaseViewHolder>(
            R.layout.ts_dialog_cond_detail_combination_item,
            data?.onEach { }
        ) {


        override fun convert(holder: BaseViewHolder, items: List<CondInfoBean>?) {
            items?.run {
                // Both the emphasis and the stage title use the row position, so they match
                // groupIndex only while every earlier group added a row.
                val checked = holder.layoutPosition == selectedGroup

                holder.setText(
                    R.id.tvTitle, when (holder.layoutPosition) {
                        0 -> ResourceUtils.getStringById(R.string.ts_combination_stage_1)
                        1 -> ResourceUtils.getStringById(R.string.ts_combination_stage_2)
                        2 -> ResourceUtils.getStringById(R.string.ts_combination_stage_3)
                        else -> ""
                    }
                ).bindTabTitles(this)

                // Only the selected row highlights a tab, the one at selectedIndex. An index of -1
                // leaves all three tabs plain.
                if(checked){
                    holder.setTabStyle(R.id.tvItem1,selectedIndex == 0)
                    holder.setTabStyle(R.id.tvItem2,selectedIndex == 1)
                    holder.setTabStyle(R.id.tvItem3,selectedIndex == 2)

                    holder.setTextColor(R.id.tvTitle, ResourceUtils.getColor(R.color.hs_text_primary))
                    holder.getView<TextView>(R.id.tvTitle).paint.isFakeBoldText = true
                }else{
                    holder.setTabStyle(R.id.tvItem1, false)
                    holder.setTabStyle(R.id.tvItem2, false)
                    holder.setTabStyle(R.id.tvItem3, false)

                    holder.setTextColor(R.id.tvTitle, ResourceUtils.getColor(R.color.hs_text_second))
                    holder.getView<TextView>(R.id.tvTitle).paint.isFakeBoldText = false
                }

                // Tab taps reach the item-child listener set in setupTabs, which maps the view id
                // to an item index.
                holder.addOnClickListener(R.id.tvItem1, R.id.tvItem2, R.id.tvItem3)
            }
        }

        // Groups of one to three orders show one tab per order, each with the full condition name
        // of its order type. The flag passed to setGone is true for slots in use and false for the
        // rest. A group of zero or more than three orders hides all three tabs.
        private fun BaseViewHolder.bindTabTitles(it: List<CondInfoBean>) : BaseViewHolder{
            return when(it.size) {
                1 -> {
                    this.setGone(R.id.tvItem1,true).setText(
                        R.id.tvItem1,
                        CondModelUtil.getCompleteCondName(it[0].condOrderType)
                    )
                    this.setGone(R.id.tvItem2,false).setGone(R.id.tvItem3,false)
                }
                2 -> {
                    this.setGone(R.id.tvItem1,true).setText(
                        R.id.tvItem1,
                        CondModelUtil.getCompleteCondName(it[0].condOrderType)
                    )

                    this.setGone(R.id.tvItem2,true).setText(
                        R.id.tvItem2,
                        CondModelUtil.getCompleteCondName(it[1].condOrderType)
                    )

                    this.setGone(R.id.tvItem3,false)
                }
                3 -> {
                    this.setGone(R.id.tvItem1,true).setText(
                        R.id.tvItem1,
                        CondModelUtil.getCompleteCondName(it[0].condOrderType)
                    )

                    this.setGone(R.id.tvItem2,true).setText(
                        R.id.tvItem2,
                        CondModelUtil.getCompleteCondName(it[1].condOrderType)
                    )

                    this.setGone(R.id.tvItem3,true).setText(
                        R.id.tvItem3,
                        CondModelUtil.getCompleteCondName(it[2].condOrderType)
                    )
                }
                else -> {
                    this.setGone(R.id.tvItem1,false).setGone(R.id.tvItem2,false).setGone(R.id.tvItem3,false)
                }
            }
        }

        // Background and text colour are set together for one tab, either both selected or both
        // plain.
        private fun BaseViewHolder.setTabStyle(viewId: Int, checked: Boolean) {
            this.setBackgroundRes(
                viewId,
                if (checked) R.drawable.shape_4_selected_no_stroke else R.drawable.ts_bg_f6f6f6_2_r4
            ).setTextColor(
                viewId,
                ResourceUtils.getColor(
                    if (checked) R.color.hs_accent else R.color.hs_text_second
                )

            )
        }

        // Nothing happens when the selection is unchanged. If a row was already selected, both the
        // old and the new row are redrawn, so moving from group 0 item 1 to group 1 item 0
        // refreshes rows 0 and 1. On the first call only the new row is redrawn. As an inner class
        // it also writes the dialog's groupIndex and itemIndex.
        fun setSelection(gIdx: Int, iIdx: Int) {
            if (selectedGroup == gIdx && selectedIndex == iIdx) return
            if (selectedGroup > -1) {
                val oIdx = selectedGroup
                selectedGroup = gIdx
                notifyItemChanged(oIdx)

                selectedIndex = iIdx
                notifyItemChanged(gIdx)

            } else {
                selectedGroup = gIdx
                selectedIndex = iIdx
                notifyItemChanged(gIdx)
            }
            groupIndex = gIdx
            itemIndex = iIdx
        }


         // This stays -1 until initView makes the first setSelection call.
         private var selectedGroup = -1 // -1 表示没有选中

         private var selectedIndex = -1
    }

    /**
     * The order is read through the current groupIndex and itemIndex, so callers update the
     * selection first. A missing order passes null type and status on to the statistics helpers.
     */
    private fun trackClick(module: String, positionName: String) {
        val condInfo = getCurrentCondInfo()
        ConditionOrderTracker.recordUnitStatusTrack(
            CondStatisticsUtil.getCondNameForStatistics(condInfo?.condOrderType),
            CondModelUtil.getCellStatusCnName(condInfo?.status),
            CombinationCondGridFragment.getUnitLocation(groupIndex, itemIndex),
            module,
            positionName
        )
    }

    /**
     * This returns null for a group outside 0 to 2, a null group, or an itemIndex out of range,
     * such as the -1 from an unmatched newInstance.
     */
    private fun getCurrentCondInfo(): CondInfoBean? {
        val condOrders = when (groupIndex) {
            0 -> combinationBean?.condOrders1
            1 -> combinationBean?.condOrders2
            2 -> combinationBean?.condOrders3
            else -> null
        } ?: return null
        if (condOrders.isEmpty() || itemIndex < 0 || itemIndex >= condOrders.size) return null
        return condOrders[itemIndex]
    }

    // 空元素用默认对象替代，空分组不加入
    private fun addGroup(infos: List<CondInfoBean?>?) {
        if (infos.isNullOrEmpty()) return
        // Mapping keeps the group's length, so tab slots still line up with item indices.
        mList.add(infos.map { it ?: CondInfoBean() })
    }

    override fun createView(
        inflater: LayoutInflater,
        contentViewId: Int,
        container: ViewGroup?
    ): View {
        // The view comes from the binding rather than from a layout id, which is why getLayoutId
        // returns 0.
        mBind = DialogCondDetailCombinationBinding.inflate(inflater)
        return mBind.root
    }

    override fun initLayoutParams(
        lp: WindowManager.LayoutParams?, widthPixels: Int, heightPixels: Int
    ) {
        super.initLayoutParams(lp, widthPixels, heightPixels)
        lp?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // dialogHeight is set in initView. If this runs before initView, the value is still 0.
            height = dialogHeight
            gravity = Gravity.BOTTOM
            layoutHeight = height
        }
    }

    override fun getLayoutId(): Int = 0

    override fun initView(view: View?) {
        super.initView(view)

        // For example, on a 2000 px screen, type 0 gives 1800 px.
        dialogHeight = if(type == 0){
            (UiUtil.getScreenHeight(context) * 0.90).toInt()
        }else {
            540.dpToPxInt()
        }

        mBind.ivClose.onMultiClickWithDefaults {
            trackClick("按钮位", "关闭")
            dismiss()
        }

        // The order of these calls matters. Groups must be in mList before setupTabs binds the
        // adapter, and setSelection runs before setupPager so the tab row already shows the
        // injected selection when the pager opens on the matching page.
        combinationBean?.run {
            addGroup(condOrders1)
            addGroup(condOrders2)
            addGroup(condOrders3)
            setupTabs()
            mBind.rvCellTab.scrollToPosition(groupIndex)
            mCellTabAdapter.setSelection(groupIndex, itemIndex)
            setupPager(this, getCurrentCondInfo())
        }



        // The dialog is dismissed first. Then the view model from the named shared scope is asked
        // to submit the order.
        mBind.btnConfirm.onMultiClickWithDefaults {
            dismiss()
            getConfirmVM().submitCondOrder()
        }
    }

    private fun setupPager(
        it: CondOderJsonFeatureCombinationBean,
        bean: CondInfoBean?
    ) {

        val listener = object : CombinationChildCondDetailFragment.OnClickStateListener {

            // This opens the status record dialog for the tapped order on the parent fragment
            // manager at the same height, then dismisses this dialog 200 ms later.
            override fun onClick(item: CondInfoBean) {
                CondDetailStatusRecordFragment.showDialog(
                    parentFragmentManager,
                    item.exchangeType, item.id, item.condOrderType ?: 1,
                    dialogHeight
                )

                HandlerUtil.postDelayed({
                    dismiss()
                }, 200L)
            }
        }

        mCellDetailPagerAdapter = CellDetailPagerAdapter(childFragmentManager,type,
            it.condOrders1,it.condOrders2,it.condOrders3,listener,
            ::getUnitLocationText
        )
        // Nine pages on each side of the current one stay attached instead of being destroyed
        // while swiping.
        mBind.viewPager.offscreenPageLimit = 9

        mBind.viewPager.adapter = mCellDetailPagerAdapter
        // The starting page comes from the injected selection. currentPosition is seeded with it,
        // so the first swipe is measured from there.
        val pagerPosition = getCurrentPagerPosition()
        mBind.viewPager.currentItem = pagerPosition
        currentPosition = pagerPosition
        // Confirm shows only for a type other than 0 on the final page. With five pages, that is
        // position 4.
        mBind.btnConfirm.setVisible(type != 0 && pagerPosition == mCellDetailPagerAdapter.count - 1)

        mBind.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The selection is synced from the page before the tabs and the tracking use it,
                // so trackClick reports the newly shown order.
                syncGroupAndIndex(position)
                mCellTabAdapter.setSelection(groupIndex,itemIndex)
                mBind.rvCellTab.scrollToPosition(groupIndex)
                mBind.btnConfirm.setVisible(type != 0 && position == mCellDetailPagerAdapter.count - 1)
                // Only moves of exactly one page are reported. The label depends on whether the
                // position went down or up, so moving from 3 to 2 picks the first label.
                if (abs(position - currentPosition) == 1) {
                    // gap 为1，即滑动一个手势时上报埋点
                    trackClick("手势切换列", if(currentPosition > position) "向左滑" else "向右滑")
                }
                currentPosition = position
            }
        })
    }

    private fun getUnitLocationText(groupIndex: Int, cellIndex: Int): String {
        return CombinationCondGridFragment.getUnitLocation(groupIndex, cellIndex)
    }

    private fun setupTabs() {

        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        mBind.rvCellTab.layoutManager = llm
        mBind.rvCellTab.adapter = mCellTabAdapter
        mCellTabAdapter.setOnItemChildClickListener { adapter, view, position ->

            val iIdx = when(view.id) {
                R.id.tvItem1 -> 0
                R.id.tvItem2 -> 1
                R.id.tvItem3 -> 2
                else -> -1
            }

            (adapter as CellTabAdapter).setSelection(position,iIdx)
            mBind.rvCellTab.scrollToPosition(position)

            groupIndex = position
            itemIndex = iIdx
            // Changing currentItem fires onPageSelected on the pager listener whenever the page
            // actually changes, and that listener syncs the selection again from the position.
            mBind.viewPager.currentItem = getCurrentPagerPosition()
            trackClick("单元切换位", "点击")
        }
    }

    private fun getConfirmVM(): CombinationCondCreateVM {
        return getScopeViewModel("combination_cond_create_vm_scope", CombinationCondCreateVM::class.java)
    }

    /**
     * The group's item index is offset by the sizes of the earlier groups. With condOrders1 of
     * size 2 and condOrders2 of size 3, group 2 item 0 maps to page 5. An unknown group or a null
     * bean gives 0.
     */
    private fun getCurrentPagerPosition(): Int {
        return combinationBean?.let {
            when(groupIndex ){
                0 -> itemIndex
                1 -> itemIndex + (it.condOrders1?.size ?: 0)
                2 -> itemIndex + (it.condOrders1?.size ?: 0) + (it.condOrders2?.size ?: 0)
                else -> 0
            }
        } ?: 0
    }

    /**
     * This is the inverse of getCurrentPagerPosition. With sizes 2, 3 and 1, position 4 falls
     * below 5, giving group 1 and item 2. A position of 6 or more leaves the selection as it was.
     */
    private fun syncGroupAndIndex(position: Int) {
        combinationBean?.let {
            val condOrders1 = it.condOrders1?.size ?: 0
            val condOrders2 = it.condOrders2?.size ?: 0
            val condOrders3 = it.condOrders3?.size ?: 0
            when {
                position < condOrders1 -> {
                    groupIndex = 0
                    itemIndex = position
                }
                position < condOrders1 + condOrders2 -> {
                    groupIndex = 1
                    itemIndex = position - condOrders1
                }
                position < condOrders1 + condOrders2 + condOrders3 -> {
                    groupIndex = 2
                    itemIndex = position - condOrders1 - condOrders2
                }
                else -> Unit
            }
        }
    }

    /**
     * This is set once the login screen is launched, so later events do not launch it again for
     * this dialog instance.
     */
    private var transLoginHandled = false

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the fields are filled before the base dialog
        // uses them. The dialog must carry arguments, since the syringe asserts they are non-null.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onStart() {
        super.onStart()
        // This subscriber is registered only between onStart and onStop. Non-sticky events posted
        // while the dialog is stopped do not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        // Events with the flag enabled are ignored. A disabled flag opens login only when the tab
        // unlock preference is set, and then only once.
        if (transLogin.isEnabled) {
            return
        }
        if (transLoginHandled) {
            return
        }
        if (TransLoginPreferenceManager.isTabUnlock) {
            transLoginHandled = true
            TradeLoginActivity.start(activity, null)
        }
    }
}
