/*
 * Holds the screen where users preset quick-trade order values for A-share, Hong Kong and US buy,
 * sell and short groups. On view creation it reads a `QuickSetting` from
 * `PreferencesSettingViewModel` and binds each group view to the items of its market. Each group
 * view then reports user choices through a callback, and the fragment merges them into that
 * market's list. A group may only expand after it passes an account or permission check. The save
 * button's color and the exit prompts depend on whether the working copy differs from what the
 * view model returns, and a successful save result closes the activity.
 */
package com.dordevo.trade.setting.quick

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import trade.binding.QuickTradeSettingBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import base.presenter.Presenter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.setting.PreferencesResultBean
import com.dordevo.trade.setting.PreferencesSettingViewModel
import com.dordevo.trade.setting.quick.widget.CheckIntercept
import com.dordevo.trade.setting.quick.widget.IQuickSettingGroup
import handler.HandlerUtil
import router.ProviderHub
import app.model6.StringEntry as StatParam

/**
 * Hosts the quick-trade settings page. `viewModel` and `quickSetting` are lateinit and are filled
 * in `onViewCreated` before any group view is bound.
 */
@Instrumented
class QuickTradeSettingFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Sentinel scroll offset; callbacks scroll only when the computed offset is greater than this,
     * so 0 still scrolls.
     */
    private val noScrollOffset = -1
    /**
     * Extra scroll below a buy group's top, 150 dp converted to pixels.
     */
    private val buyScrollOffset = dpToPxInt(150)
    private val sellScrollOffset = 0


    /**
     * Stays set when a group is collapsed by its own header click, so clicking that group again
     * makes `switchExpandedGroup` return early.
     */
    private var expandedGroup: IQuickSettingGroup? = null //当前展开的分组，用于切换时收起上一个

    /**
     * Working copy that the group callbacks edit; `hasUnsavedChanges` compares it with
     * `viewModel.getQuickSetting()`.
     */
    lateinit var quickSetting: QuickSetting

    lateinit var viewModel: PreferencesSettingViewModel

    lateinit var mBinding: QuickTradeSettingBinding

    /**
     * Read once when the fragment is constructed, and compared with a chosen value to detect the
     * "custom" option.
     */
    private val customValueText = ResourceUtils.getString(R.string.cm_custom)

    /**
     * Returns whether a Hong Kong margin account is open, and shows the upgrade guide dialog as a
     * side effect when it is not.
     */
    private val hkMarginCheck = CheckIntercept {
        //港股融资
        val isOpenHkMarginAccount = HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.HK)
        if (!isOpenHkMarginAccount) {
            //未开通融资账户，弹窗引导
            showMarginGuideDialog()
        }
        isOpenHkMarginAccount
    }

    /**
     * Returns the result of `checkTradePermission` with code 10000; the Hong Kong buy and sell
     * headers use it before expanding.
     */
    private val cashAccountCheck = CheckIntercept {
        val permission = TransAccountManager.checkTradePermission(
            activity,
            10000,
            0,
            false
        )
        permission
    }

    /**
     * Same call with code 20000; the US buy and sell headers use it.
     */
    private val marginAccountCheck = CheckIntercept {
        //融资账户权限检查
        val permission = TransAccountManager.checkTradePermission(
            activity, 20000, 0, false
        )
        permission
    }

    /**
     * First checks trade permission with code 20000. Only if that passes does it also require an
     * open US margin account, showing the guide dialog when missing; a failed permission check
     * returns false without the dialog.
     */
    private val usMarginAccountCheck = CheckIntercept {

        //融资账户权限检查
        val permission = TransAccountManager.checkTradePermission(
            activity, 20000, 0, false
        )


        if(permission) {
            //有权限后再检查是否开户
            val isOpenUsMarginAccount = HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.US)
            if (!isOpenUsMarginAccount) {
                //未开通融资账户，弹窗引导
                showMarginGuideDialog()
            }
            isOpenUsMarginAccount
        } else {
           false
        }
    }

    /**
     * Permission check with code 30000, used by both A-share groups.
     */
    private val aShareAccountCheck = CheckIntercept {
        var permission = TransAccountManager.checkTradePermission(
            activity,
            30000,
            0,
            false
        )
        permission
    }


    /**
     * Binds the A-share buy group. The header click expands only after the A-share check passes,
     * logging the expand event and collapsing any other open group. Each later check change
     * scrolls, logs, merges into `ASetting` and refreshes the save button. Last, the stored
     * buy-type items are pushed into the view.
     */
    private fun initABuyView() {
        mBinding.aBuy.setOnClickContentCheckListener(object :
            CheckIntercept {
            override fun intercept(): Boolean {
                val permission = aShareAccountCheck.intercept()
                if (permission) {
                    trackExpandClick("A股", !mBinding.aBuy.isExpand())
                    switchExpandedGroup(mBinding.aBuy)
                }
                return permission
            }

        })

        mBinding.aBuy.setOnClickMarginCheckListener(hkMarginCheck)

        // Runs on each check change; `it` is the `SettingItem` the view reports.
        mBinding.aBuy.setOnCheckChangeCallback {
            val offset = computeScrollOffset(it, true)
            if (offset > noScrollOffset) {
                // Posted with a 100 ms delay instead of run at once, so the scroll happens after
                // this callback returns; the target is the group's top plus the offset.
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.aBuy.top + offset) }, 100)
            }
            trackSettingClick("A股", it)
            // Replaces, removes or appends the buy-type entry in the A-share list; sell entries in
            // the same list are left alone because the predicate only matches buy types.
            quickSetting.ASetting =  quickSetting.ASetting.mergeSettingItem(it) {
                isABuyType(it)
            }
            updateSaveButton()
        }

        // Restores saved state; a null or empty list skips this, leaving the view unchecked.
        quickSetting.ASetting?.takeIf { it.isNotEmpty() }?.forEach {
            if (isABuyType(it.settingType)) {
                mBinding.aBuy.setCheckedInfo(it)
            }
        }
    }

    /**
     * Same wiring as the A-share buy group, but for sell-type items and with the smaller sell
     * scroll offset.
     */
    private fun initASellView() {
        mBinding.aSell.setOnClickContentCheckListener(object :
            CheckIntercept {
            override fun intercept(): Boolean {
                val permission = aShareAccountCheck.intercept()
                if (permission) {
                    trackExpandClick("A股", !mBinding.aSell.isExpand)
                    switchExpandedGroup(mBinding.aSell)
                }
                return permission
            }
        })

        mBinding.aSell.setOnCheckChangeCallback {
            val offset = computeScrollOffset(it, false)

            if (offset > noScrollOffset) {
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.aSell.top + offset) }, 100)
            }
            trackSettingClick("A股", it)
            quickSetting.ASetting =  quickSetting.ASetting.mergeSettingItem(it) {
                isASellType(it)
            }
            updateSaveButton()
        }


        quickSetting.ASetting?.takeIf { it.isNotEmpty() }?.forEach {
            if (isASellType(it.settingType)) {
                mBinding.aSell.setCheckedInfo(it)
            }
        }
    }

    /**
     * The A, Hong Kong and US buy predicates all delegate to the same `SettingType` check. Markets
     * are kept apart only because each market has its own list in `QuickSetting`.
     */
    private fun isABuyType(settingType: String?): Boolean {
        return SettingType.isBuyType(settingType)
    }

    private fun isASellType(settingType: String?): Boolean {
        return SettingType.isSellType(settingType)
    }


    /**
     * Hong Kong buy group: gated by `cashAccountCheck`, merges into `HKSetting`, and restores only
     * buy-type items.
     */
    private fun initHkBuyView() {

        mBinding.hkBuy.setOnClickContentCheckListener(object :
            CheckIntercept {
            override fun intercept(): Boolean {
                val permission = cashAccountCheck.intercept()
                if (permission) {
                    trackExpandClick("港股", !mBinding.hkBuy.isExpand())
                    switchExpandedGroup(mBinding.hkBuy)
                }
                return permission
            }
        })


        mBinding.hkBuy.setOnClickMarginCheckListener(hkMarginCheck)


        mBinding.hkBuy.setOnCheckChangeCallback {
            val offset = computeScrollOffset(it, true)
            if (offset > noScrollOffset) {
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.hkBuy.top + offset) }, 100)
            }
            trackSettingClick("港股", it)
            quickSetting.HKSetting = quickSetting.HKSetting.mergeSettingItem(it) {
                isHkBuyType(it)
            }
            updateSaveButton()
        }

        quickSetting.HKSetting?.takeIf { it.isNotEmpty() }?.forEach {
            if (isHkBuyType(it.settingType)) {
                mBinding.hkBuy.setCheckedInfo(it)
            }
        }
    }

    /**
     * Hong Kong sell counterpart; shares `HKSetting` with the buy group and is separated from it
     * only by the predicate.
     */
    private fun initHkSellView() {
        mBinding.hkSell.setOnClickContentCheckListener(object :
            CheckIntercept {
            override fun intercept(): Boolean {
                val permission = cashAccountCheck.intercept()
                if (permission) {
                    trackExpandClick("港股", !mBinding.hkSell.isExpand)
                    switchExpandedGroup(mBinding.hkSell)
                }
                return permission
            }
        })


        mBinding.hkSell.setOnCheckChangeCallback {
            val offset = computeScrollOffset(it, false)
            if (offset > noScrollOffset) {
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.hkSell.top + offset) }, 100)
            }
            trackSettingClick("港股", it)
            quickSetting.HKSetting = quickSetting.HKSetting.mergeSettingItem(it) {
                isHkSellType(it)
            }
            updateSaveButton()
        }

        quickSetting.HKSetting?.takeIf { it.isNotEmpty() }?.forEach {
            if (isHkSellType(it.settingType)) {
                mBinding.hkSell.setCheckedInfo(it)
            }
        }
    }

    /**
     * US buy group, gated by `marginAccountCheck`, with edits merged into `USSetting`.
     */
    private fun initUsBuyView() {
        mBinding.usBuy.setOnClickContentCheckListener(object :
            CheckIntercept {
            override fun intercept(): Boolean {
                val permission = marginAccountCheck.intercept()
                if (permission) {
                    trackExpandClick("美股", !mBinding.usBuy.isExpand())
                    switchExpandedGroup(mBinding.usBuy)
                }
                return permission
            }
        })


        mBinding.usBuy.setOnClickMarginCheckListener(hkMarginCheck)

        mBinding.usBuy.setOnCheckChangeCallback {
            val offset = computeScrollOffset(it, true)
            if (offset > noScrollOffset) {
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.usBuy.top + offset) }, 100)
            }
            trackSettingClick("美股", it)
            quickSetting.USSetting = quickSetting.USSetting.mergeSettingItem(it) {
                isUsBuyType(it)
            }
            updateSaveButton()
        }

        quickSetting.USSetting?.takeIf { it.isNotEmpty() }
            ?.forEach {
                if (isUsBuyType(it.settingType)) {
                    mBinding.usBuy.setCheckedInfo(it)
                }
            }
    }

    /**
     * US sell group; it writes to the same `USSetting` list as the buy and short groups, each
     * owning one setting type.
     */
    private fun initUsSellView() {

        mBinding.usSell.setOnClickContentCheckListener(
            object :
                CheckIntercept {
                override fun intercept(): Boolean {
                    val permission = marginAccountCheck.intercept()
                    if (permission) {
                        trackExpandClick("美股", !mBinding.usSell.isExpand)
                        switchExpandedGroup(mBinding.usSell)
                    }
                    return permission
                }
            }
        )

        mBinding.usSell.setOnCheckChangeCallback {
            val offset = computeScrollOffset(it, false)
            if (offset > noScrollOffset) {
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.usSell.top + offset) }, 100)
            }
            trackSettingClick("美股", it)
            quickSetting.USSetting = quickSetting.USSetting.mergeSettingItem(it) {
                isUsSellType(it)
            }
            updateSaveButton()
        }

        quickSetting.USSetting?.takeIf { it.isNotEmpty() }
            ?.forEach {
                if (isUsSellType(it.settingType)) {
                    mBinding.usSell.setCheckedInfo(it)
                }
            }
    }

    /**
     * Short-buy group, gated by `usMarginAccountCheck`. Its scroll offset is computed as a sell
     * view, so a blank value scrolls to the group top rather than 150 dp below.
     */
    private fun initUsShortBuyView() {


        mBinding.usShortBuy.setOnClickContentCheckListener(object :
            CheckIntercept {
            override fun intercept(): Boolean {
                val permission = usMarginAccountCheck.intercept()
                if (permission) {
                    trackExpandClick("美股", !mBinding.usShortBuy.isExpand)
                    switchExpandedGroup(mBinding.usShortBuy)
                }
                return permission
            }
        })


        mBinding.usShortBuy.setOnCheckChangeCallback {
            // `false` here selects `sellScrollOffset` (0) for blank values.
            val offset = computeScrollOffset(it, false)
            if (offset > noScrollOffset) {
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.usShortBuy.top + offset) }, 100)
            }
            trackSettingClick("美股", it)
            quickSetting.USSetting = quickSetting.USSetting.mergeSettingItem(it) {
                isUsShortBuyType(it)
            }

            updateSaveButton()
        }

        quickSetting.USSetting?.takeIf { it.isNotEmpty() }
            ?.forEach {
                if (isUsShortBuyType(it.settingType)) {
                    mBinding.usShortBuy.setCheckedInfo(it)
                }
            }
    }

    /**
     * Short-sell group, gated by the same US margin check and merged into `USSetting` under the
     * short-sell predicate.
     */
    private fun initUsShortSellView() {
        //美股卖出融资
        mBinding.usShortSell.setOnClickContentCheckListener(object :
            CheckIntercept {
            override fun intercept(): Boolean {
                val permission = usMarginAccountCheck.intercept()
                if (permission) {
                    trackExpandClick("美股", !mBinding.usShortSell.isExpand)
                    switchExpandedGroup(mBinding.usShortSell)
                }
                return permission
            }
        })

        mBinding.usShortSell.setOnCheckChangeCallback {
            val offset = computeScrollOffset(it, false)
            if (offset > noScrollOffset) {
                HandlerUtil.postDelayed({ mBinding.root.scrollTo(0,mBinding.usShortSell.top + offset) }, 100)
            }
            trackSettingClick("美股", it)
            quickSetting.USSetting = quickSetting.USSetting.mergeSettingItem(it) {
                isUsShortSellType(it)
            }
            updateSaveButton()
        }


        mBinding.usBuy.setOnClickMarginCheckListener(  hkMarginCheck)

        quickSetting.USSetting?.takeIf { it.isNotEmpty() }
            ?.forEach {
                if (isUsShortSellType(it.settingType)) {
                    mBinding.usShortSell.setCheckedInfo(it)
                }
            }
    }

    private fun isHkBuyType(settingType: String?): Boolean {
        return SettingType.isBuyType(settingType)
    }

    private fun isHkSellType(settingType: String?): Boolean {
        return SettingType.isSellType(settingType)
    }

    private fun isUsBuyType(settingType: String?): Boolean {
        return SettingType.isBuyType(settingType)
    }

    private fun isUsSellType(settingType: String?): Boolean {
        return SettingType.isSellType(settingType)
    }

    private fun isUsShortBuyType(settingType: String?): Boolean {
        return SettingType.isShortBuyType(settingType)
    }

    private fun isUsShortSellType(settingType: String?): Boolean {
        return SettingType.isShortSellType(settingType)
    }

    /**
     * Runs after `initViewModel`. Every group binding reads `quickSetting`, and calling it earlier
     * would throw on the uninitialized lateinit.
     */
    private fun initView() {
        initTitleBar()
        initHkBuyView()
        initHkSellView()
        initUsBuyView()
        initUsSellView()
        initUsShortSellView()
        initUsShortBuyView()

        initABuyView()
        initASellView()
    }

    /**
     * Configures the title bar: the right "save" text saves only when something changed, and the
     * left button either prompts or closes the activity.
     */
    private fun initTitleBar() {
        hsTitleBar?.apply {
            setTitleText(getString(R.string.ts_quick_trans_param_setting))
        }
        hsTitleBar?.addTextForRight(R.string.cm_btn_save){
            if (hasUnsavedChanges()) {
                viewModel.saveQuickSetting(quickSetting)
            }
        }
        // Starts gray; `updateSaveButton` switches it to the primary color once the working copy
        // differs.
        hsTitleBar?.setRightTextColor(R.color.hs_text_gray_999999)
        hsTitleBar?.setLeftViewOnclickListener {
            if (hasUnsavedChanges()) {
                //显示未保存提示框
                showUnsavedDialog()
            } else {
                activity.finish()
            }
        }
    }

    /**
     * Uses `!=`, so the result depends on how `QuickSetting` defines equality and on what
     * `getQuickSetting` returns on each call.
     */
    private fun hasUnsavedChanges(): Boolean {
        return viewModel.getQuickSetting() != quickSetting
    }

    //供子view调用，切换时展开/收起
    private fun switchExpandedGroup(curr: IQuickSettingGroup) {
        if (expandedGroup == curr) {
            //已是当前分组，无需切换
            return
        }
        // Only collapses the previous group; expanding `curr` is left to the group view that
        // called the intercept.
        expandedGroup?.expand(false) //收起上一个展开的分组
        expandedGroup = curr //记录当前分组
    }

    /**
     * Must run before `initView`; it fills both lateinit properties that the bindings rely on.
     */
    private fun initViewModel() {
        viewModel = createVM(activity, PreferencesSettingViewModel::class.java)
        quickSetting = viewModel.getQuickSetting()

        getActivity()?.let {
            // Observes with the activity as lifecycle owner, so results arrive while the activity
            // is active, not only while this fragment's view exists.
            viewModel.requestResultLiveData.observe(it) { result ->
                onSaveResult(result)
            }
        }
    }

    private fun onSaveResult(result: PreferencesResultBean?) {
        // Results of other types, and null results, are ignored here.
        if (result != null && result.type == 99) {
            if (result.result) {
                // On success the activity finishes. This is also the only path by which the
                // dialog's save button leaves the page.
                ToastUtil.showShortToast(R.string.txt_save_photo_succeeded)
                activity.finish()
            } else {
                ToastUtil.showShortToast(R.string.txt_save_photo_failed)
            }
        }
    }

    override fun getPageTitle(): String? {
        return "预设下单数量"
    }

    /**
     * Returning true consumes the back press while there are unsaved changes, so the page stays
     * until the user picks a dialog button.
     */
    override fun onBackPressed(): Boolean {
        if (hasUnsavedChanges()) {
            //数据有变更，给出未保存提示
            showUnsavedDialog()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = QuickTradeSettingBinding.inflate(inflater)
        return mBinding.root
    }

    /**
     * Binding is inflated in `onCreateView`, so `mBinding` is ready here before the view model and
     * views are wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
    }

    /**
     * "Don't save" finishes at once. "Save" only starts the save, and closing then waits for a
     * successful result in `onSaveResult`.
     */
    private fun showUnsavedDialog() {
        val dialog = DialogWidget(context)
        dialog.addNoTitleView(getString(R.string.remind_save_title), true)
        dialog.setLeftButton(getString(R.string.remind_nosave_btn)) {
            activity.finish()
        }
        dialog.setRightButton(getString(R.string.cm_btn_save)) {
            viewModel.saveQuickSetting(quickSetting)
        }
        dialog.show()
    }

    /**
     * 显示引导开通融资对话框
     */
    private fun showMarginGuideDialog() {
        // Both buttons dismiss the dialog; the right one also opens the margin-upgrade H5 page
        // from the app config.
        val dialogWidget = DialogWidget(getActivity())
        dialogWidget.addNoTitleView(getString(R.string.ts_quick_setting_margin_guide_msg), true)
        dialogWidget.setLeftButton(getString(R.string.cancel)) {
            dialogWidget.dismiss()
        }
        dialogWidget.setRightButton(getString(R.string.ts_upgrade)) {
            dialogWidget.dismiss()
            ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().marginUpgrade)
        }
        dialogWidget.show()
    }


    /**
     * Called after every merge, so the save text color tracks whether the working copy currently
     * differs.
     */
    private fun updateSaveButton() {
        hsTitleBar?.setRightTextColor(if (hasUnsavedChanges()) R.color.hs_text_primary else R.color.hs_text_gray_999999)
    }

    /**
     * 按类型替换、移除或追加设置项
     */
    private fun MutableList<SettingItem>?.mergeSettingItem(
        item: SettingItem,
        predicate: (String?) -> Boolean
    ): MutableList<SettingItem> {
        // A null receiver gets a fresh list. The result is then the new list, which is why callers
        // assign it back.
        val ret = if (this != null) {
            this
        } else {
            mutableListOf()
        }

        // Fast path for an empty list: a non-empty item is simply added. An empty item on an empty
        // list falls through and nothing is added.
        if (ret.isEmpty() && !item.isEmpty()) {
            ret.add(item)
            return ret
        }
        // Only the first entry matching the predicate is handled. Example: [buy, sell] with an
        // empty buy item gives [sell]; with a new buy value, index 0 is replaced in place.
        ret.forEachIndexed { index, settingItem ->
            if ((predicate(settingItem.settingType))) {
                if (item.isEmpty()) {
                    ret.remove(settingItem)
                } else {
                    ret[index] = item
                }
                // Returning right after `remove` keeps the loop from continuing over the list it
                // just changed.
                return ret
            }
        }
        // No entry of this type exists yet, so a non-empty item is appended, e.g. [sell] plus buy
        // becomes [sell, buy].
        if (!item.isEmpty()) {
            ret.add(item)
        }
        return ret

    }

    /**
     * Chooses how far below a group's top to scroll after a change. Example: blank value on a buy
     * view gives 150 dp in pixels, blank on a sell view gives 0, the custom text gives 0, and any
     * other value gives -1 (no scroll).
     */
    private fun computeScrollOffset(
        it: SettingItem,
        buyView: Boolean
    ): Int {
        // A blank type returns -1, the same value as `noScrollOffset`, so no scroll happens.
        if (it.settingType.isNullOrBlank()) return -1
        if (it.settingValue.isNullOrBlank()) {
            return if (buyView) {
                buyScrollOffset
            } else {
                sellScrollOffset
            }
        } else if (customValueText == it.settingValue) {
            // 点击“自定义”
            return sellScrollOffset
        }
        return noScrollOffset
    }

    /**
     * Logs a preset click only for fraction types, default values or the custom option. Blank
     * types and blank non-fraction values are skipped.
     */
    private fun trackSettingClick(type: String, settingItem: SettingItem) {
        if (settingItem.settingType.isNullOrBlank())
            return
        if (!SettingItem.isFractionType(settingItem.settingType) && settingItem.settingValue.isNullOrBlank()) {
            return //值为空时不上报
        }

        // A non-fraction value that is neither a default nor the custom text is not logged.
        if (!SettingItem.isFractionType(settingItem.settingType)
            && !SettingItem.isDefault(settingItem.settingValue ?: "")
            && settingItem.settingValue != ResourceUtils.getString(R.string.cm_custom)) {
            return
        }

        EventTracker2.track(
            "SetFlashTradingPreSet",
            "设置页预设下单数量点击",
            StatParam("type", type),
            StatParam("module_var", "仓位预设位"),
            StatParam(
                "positionName_var",
                if (SettingItem.isFractionType(settingItem.settingType)) {
                    SettingType.getName(settingItem.settingType)
                } else {
                    SettingType.getName(settingItem.settingType) + "_" + SettingType.convertValue(settingItem.settingValue)
                }
            )
        )
    }

    /**
     * Logs expand or collapse for a market. Callers pass the negation of the group's current
     * expanded flag.
     */
    private fun trackExpandClick(type: String, expand: Boolean) {
        EventTracker2.track(
            "SetFlashTradingPreSet",
            "设置页预设下单数量点击",
            StatParam("type", type),
            StatParam("module_var", "展开收起位"),
            StatParam("positionName_var", if (expand) "展开" else "收起")
        )
    }

    companion object {
        /**
         * Opens this fragment inside `CommonActivity`; this is the entry point other screens use
         * to show the page.
         */
        fun start(context: Context) {
            CommonActivity.start(context, QuickTradeSettingFragment::class.java)
        }
    }
}
