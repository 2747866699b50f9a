/*
 * Keeps the coupon list for an order screen, splits it into usable and unusable coupons for the
 * current order input, and picks a recommended coupon for each entrance type. Coupons come from
 * queryGiftCardList, which is also kept in a companion-level list that new instances start from,
 * and, for an existing order, from giftOrderQuery, whose bound coupon is merged into that list.
 * Callers push order input through updateCouponListByParam, which filters with isCouponUsable,
 * orders with compareCoupons, publishes sections and updates the selected-coupon LiveData. After
 * submission, the public bindCoupon compares the selection with the bound coupon and then binds,
 * rebinds or unbinds it.
 */
package com.dordevo.trade.placeorder.component.coupon

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import api2.TradeApiFactory
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResQuantityStr
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM
import events.ModelEvent
import events.EventBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CopyOnWriteArrayList

class CouponVM(application: Application) : BaseVM(application) {

    private var entrustOrder: EntrustOrderNewBean? = null
    /**
     * Starts as the same CopyOnWriteArrayList object held in the companion cache, so
     * insertBoundCoupon adding to it also changes the cached list until requestGiftCardList
     * replaces the reference.
     */
    private var couponList: MutableList<CouponBean>? = cachedGiftList
    /**
     * Set by requestGiftCardList's finished callback and read by queryOrderCoupon's, so the
     * list-finished signal fires only after both loads have ended; nothing in this class sets it
     * back to false.
     */
    private var isCardListLoaded = false
    /**
     * Counterpart of isCardListLoaded for the order's bound-coupon query; it is only set once a
     * giftOrderQuery request was actually made.
     */
    private var isGiftLoaded = false

    /**
     * 是否已自动选中
     */
    private var isAutoSelected = false
    /**
     * When this is null or returns false, canShowCouponEntrance is false for every entrance type.
     */
    private var couponEnabledChecker: (() -> Boolean)? = null

    private val tag = "CouponVM"

    companion object {
        /**
         * Shared by all instances; it is filled by requestListAndCache and refreshed by
         * requestGiftCardList, and it becomes null when the response has no giftList.
         */
        private var cachedGiftList: CopyOnWriteArrayList<CouponBean>? = null
        fun clearCachedGiftList() {
            cachedGiftList = null
        }

        /**
         * Fire-and-forget preload in the global scope, so a CouponVM created afterwards starts
         * with a non-empty couponList before its own request returns.
         */
        fun requestListAndCache() {
            ScopeConfig.globalLaunch {
                cachedGiftList = TradeApiFactory.transVipApi().queryGiftCardList().convertOf<CouponGiftList>()?.giftList?.let { list ->
                    CopyOnWriteArrayList(list)
                }
            }
        }
    }

    // 下单、改单场景的分段数据
    private val availableSectionsLD = MutableLiveData<List<CouponCardSection>>()

    // 校验弹窗场景的分段数据
    private val verifySectionsLD = MutableLiveData<List<CouponCardSection>>()

    // 第一个代表选择的数据，第二个代表用户是否不选择，true：默认状态，false：选择"暂不使用卡券"
    // 此liveData只能用于下单、改单两个场景， verifySelectedCouponLD 用于校验场景
    private val selectedCouponLD = MutableLiveData<Pair<CouponBean?, Boolean>>(null to true)

    // verifySelectedCouponLD 是待确认订单弹窗里的状态，与下单、改单中的不互通
    private val verifySelectedCouponLD = MutableLiveData<Pair<CouponBean?, Boolean>>(null to true)

    private val boundCouponMutable = MutableLiveData<CouponBean?>()
    /**
     * Holds the coupon bound to the order loaded by queryOrderCoupon, or null when the query says
     * no coupon is bound.
     */
    val bindCouponLD = boundCouponMutable.asLiveData()

    /**
     * 通知卡券入口显示状态变化
     */
    private val entranceShowValue = MutableLiveData(0)
    /**
     * Only 0 is ever posted, so the value carries no data; observers treat each post as a
     * "re-check whether to show the entrance" signal.
     */
    val notifyEntranceShowChangeLD = entranceShowValue.asLiveData()

    /**
     * 通知卡券入口可点击状态变化
     */
    private val entranceClickableValue = MutableLiveData(0)
    /**
     * Posted only at the start of queryOrderCoupon, before any early return, so the signal fires
     * even for a null order.
     */
    val notifyEntranceClickableChangeLD = entranceClickableValue.asLiveData()

    private val queryListFinishValue = MutableLiveData<Int>()
    /**
     * Posted with 0 once the needed loads are done: the card list alone for entrance 1, or the
     * card list plus the order query otherwise.
     */
    val notifyQueryCouponListFinishLD = queryListFinishValue.asLiveData()

    // 记录参数，信息
    val inputInfo = InputInfoBean()

    /**
     * 绑定卡券
     */
    private fun bindCoupon(
        transBuyParam: PlaceOrderVerifyBean?,
        orderId: String?,
        giftId: String?,
        onFinish: (() -> Unit)?
    ) {
        // This returns without launching anything, so onFinish is not called and the caller's
        // ModelEvent post and selection reset do not happen.
        if (giftId == null || transBuyParam == null) {
            return
        }
        // Any exception from the request is caught; only NetworkFailedException shows its message
        // as a toast, and other failures are just logged.
        ScopeConfig.launchOnUI {
            runCatching {
                TradeApiFactory.transVipApi().giftBindCreate(
                        stockCode = transBuyParam.stockBean?.windCode.orEmpty(),  //标的代码
                        entrustPrice = transBuyParam.originalEntrustPrice.orEmpty(),  //委托价格
                        entrustAmount = transBuyParam.entrustQuantity.toString(),         //委托数量
                        entrustBs = transBuyParam.finalClickBS.toString(),           //委托方向
                        entrustType = transBuyParam.entrustTypeEnum.typeInt.toString(),  //委托类型
                        exchangeType = transBuyParam.exchangeType,          //市场地点
                        orderId = orderId.orEmpty(),                    //当日委托订单号
                        giftId = giftId,              //赠送卡ID
                        dataType = transBuyParam.stockBean?.dataType?.toString() ?: 10000.toString(),                 //品种类型
                    ).convert()
            }.onFailure { e ->
                HSKLog.info(tag, "下单绑定卡券失败：${e.message}", isMustShow = true)
                if (e is NetworkFailedException) {
                    ToastUtil.showShortText(e.msg)
                }
            }
            // Runs after both success and failure, so the public bindCoupon always posts its event
            // and resets the flags once the call ends.
            onFinish?.invoke()
        }
    }

    /**
     * 根据当前filter判断某个卡券是否可用
     */
    private fun isCouponUsable(entranceType: Int, inputInfoBean: InputInfoBean, couponCard: CouponBean): Boolean {
        // 在最外层过滤不符合使用规则的
        if (couponCard.conformRule != true) {
            // conformRule must be exactly true; null counts as not usable, unlike
            // checkOrderCouponAvailable, which rejects only false.
            return false
        }
        // 不适用的状态
        if (couponCard.effectStatus != true) {
            return false
        }
        // 是否满足条件
        val useRules = couponCard.useRules ?: return true
        // All rules must hold. The direction rule only applies for entrance 2, entrance 5 or a US
        // option compose stock; elsewhere, direction is ignored. An empty rule list means no
        // restriction. With a threshold of 1000 in the stock's currency, an amount of null, 0 or
        // 800 fails and 1000 passes, and a missing threshold passes. The stock code rule checks
        // relativeStockCode first and falls back to windCode.
        val insideFilter =
            // 满足方向规则
            (!(entranceType == 2 || entranceType == 5 || MarketTypeChecker.isUsOptionCompose(inputInfoBean.getStockDataType())) || useRules.entrustBsList.isEmpty() || useRules.entrustBsList.contains(
                inputInfoBean.entrustBs
            ))
                    // 满足金额规则：有门槛时，委托金额需大于0且不小于门槛
                    && (useRules.tradeAmount?.getCurrentCurrency(inputInfoBean.stockCurrencyType)?.let { minAmount ->
                inputInfoBean.entrustAmount.let { amount -> amount != null && amount != 0.0 && amount >= minAmount }
            } ?: true)
                    // 满足市场类型
                    && (useRules.marketTypeList.isEmpty() || useRules.marketTypeList.contains(
                inputInfoBean.exchangeType
            ))
                    // 满足品种类型
                    && (useRules.dataTypeList.isEmpty() || useRules.dataTypeList.contains(
                inputInfoBean.stockBean?.dataType
            ))
                    // 满足标的代码限制
                    && (useRules.stockNameList.isEmpty() || useRules.stockNameList.contains(
                inputInfoBean.relativeStockCode ?: inputInfoBean.stockBean?.windCode
            ))
                    // 入参品种类型允许开户，返回对应币种，才可使用该卡券
                    && (couponCard.isBackCurrencyOpenAccount(inputInfoBean.stockBean?.dataType?.toString()))

        return insideFilter
    }

    /**
     * 构建可选分段数据
     */
    private fun buildCouponSections(
        entranceType: Int,
        sortAvailableCouponList: List<CouponBean>,
        sortDisableCouponList: List<CouponBean>
    ) {
        // Layout is a header, then type-1 rows for usable coupons, then a header and type-2 rows
        // for unusable ones. For example, 3 usable and 1 unusable coupon give 6 entries, and a
        // header is left out when its group is empty.
        val data = mutableListOf<CouponCardSection>()
        if (sortAvailableCouponList.isNotEmpty()) {
            val availableCount = R.plurals.ts_coupon_available_s.toResQuantityStr(
                sortAvailableCouponList.size,
                sortAvailableCouponList.size
            )
            data.add(CouponCardSection(availableCount))
            sortAvailableCouponList.forEach { couponCard ->
                data.add(CouponCardSection(1, couponCard))
            }
        }
        if (sortDisableCouponList.isNotEmpty()) {
            val disableCount = R.plurals.ts_coupon_disable_s.toResQuantityStr(
                sortDisableCouponList.size,
                sortDisableCouponList.size
            )
            data.add(CouponCardSection(disableCount))
            sortDisableCouponList.forEach { couponCard ->
                data.add(CouponCardSection(2, couponCard))
            }
        }
        // Types 3 and 4 publish nothing here; updateCouponListByParam already filters out
        // everything but 1, 2 and 5.
        when (entranceType) {
            5 -> verifySectionsLD.setValueAnyway(data)
            1, 2 -> availableSectionsLD.setValueAnyway(data)
        }
    }

    /**
     * 获取某个场景对应的选中卡券数据
     * @param isUseCouponInVerifyDialog 是否在待确认弹窗中选择卡券，改单情况下不使用
     */
    private fun pickSelectedCouponLD(
        entranceType: Int,
        isUseCouponInVerifyDialog: Boolean = false
    ): MutableLiveData<Pair<CouponBean?, Boolean>>? {
        // Types 1 and 2 share the order-page selection and 5 uses the dialog one. Types 3 and 4
        // follow the flag, and any other type gets null, so callers silently do nothing.
        return when (entranceType) {
            1, 2 -> selectedCouponLD
            5 -> verifySelectedCouponLD
            3, 4 -> {
                if (isUseCouponInVerifyDialog) {
                    verifySelectedCouponLD
                } else {
                    selectedCouponLD
                }
            }

            else -> null
        }
    }

    /**
     * Chooses the LiveData by the dialog flag alone, without an entrance type, and is used at
     * submission time in the public bindCoupon.
     */
    private fun getSelectedCoupon(isUseCouponInVerifyDialog: Boolean): CouponBean? {
        val liveData = if (isUseCouponInVerifyDialog) {
            verifySelectedCouponLD
        } else {
            selectedCouponLD
        }
        return liveData.value?.first
    }

    private fun isCouponListEmpty(): Boolean {
        return couponList.isNullOrEmpty()
    }

    /**
     * Puts the bound coupon at the front of the list when no coupon with the same id is already
     * present, so an order's coupon stays listed even if the user list lacks it; with no bound
     * coupon, nothing changes.
     */
    private fun insertBoundCoupon() {
        val boundCoupon = boundCouponMutable.value ?: return
        if (couponList.isNullOrEmpty()) {
            couponList = mutableListOf(boundCoupon)
        } else {
            val find = couponList?.find {
                it.id == boundCoupon.id
            }
            if (find == null) {
                couponList?.add(0, boundCoupon)
            }
        }
    }

    /**
     * Entrance 2 is usable only while isOrderInFinalStatus is false; 3, 4 and unknown types are
     * never usable.
     */
    fun isUsableEntrance(entranceType: Int): Boolean {
        when (entranceType) {
            1 -> {
                return true
            }

            2 -> {
                return !isOrderInFinalStatus()
            }

            3, 4 -> {
                return false
            }

            5 -> {
                return true
            }
        }

        return false
    }

    /**
     * 获取可用的卡券数量
     */
    fun getAvailableCouponCount(entranceType: Int, isUseCouponInVerifyDialog: Boolean): Int {
        // Reads the last published sections, so it returns 0 until updateCouponListByParam has
        // built them for the matching entrance.
        val sections = when (entranceType) {
            1,
            2 -> availableSectionsLD

            5 -> verifySectionsLD
            3, 4 -> {
                if (isUseCouponInVerifyDialog) {
                    verifySectionsLD
                } else {
                    availableSectionsLD
                }
            }

            else -> null
        }?.value
        // Counts only type-1 rows, the usable coupons added by buildCouponSections.
        return sections?.count {
            it.type == 1
        } ?: 0
    }

    fun getSelectedCouponForEntrance(entranceType: Int, isUseCouponInVerifyDialog: Boolean = false): CouponBean? {
        return pickSelectedCouponLD(entranceType, isUseCouponInVerifyDialog)?.value?.first
    }

    fun hasBoundCoupon(): Boolean {
        return boundCouponMutable.value != null
    }

    fun hasNoCoupons(entranceType: Int, isUseCouponInVerifyDialog: Boolean): Boolean =
        getAvailableCouponCount(entranceType, isUseCouponInVerifyDialog) == 0

    /**
     * Any non-null status other than "0" to "3" counts as final; a missing order or status is
     * treated as not final.
     */
    fun isOrderInFinalStatus(): Boolean {
        val status = entrustOrder?.status
        if (status != null) {
            if (status != "0" && status != "1" && status != "2" && status != "3") {
                return true
            }
        }
        return false
    }

    /**
     * Types 1 to 4 also need a non-empty coupon list, type 5 needs only the checker, and any other
     * type is never shown.
     */
    fun canShowCouponEntrance(entranceType: Int): Boolean {
        return couponEnabledChecker?.invoke() == true && (if (entranceType == 1 ||
            entranceType == 2 || entranceType == 3 || entranceType == 4
        ) !couponList.isNullOrEmpty() else entranceType == 5)
    }

    /**
     * Posts the same 0 signal as the loaders so observers re-check entrance visibility.
     */
    fun resetNotifyEntranceShow() {
        entranceShowValue.setValueAnyway(0)
    }

    /**
     * 绑定卡券
     */
    fun bindCoupon(placeOrderVerifyBean: PlaceOrderVerifyBean, entrustId: String?) {
        // 确认卡券
        val selectedCouponBean = getSelectedCoupon(placeOrderVerifyBean.isUseCouponInVerifyDialog())
        val boundCouponBean = bindCouponLD.value

        // Shared completion step: it notifies other screens through the event bus and restores the
        // "use coupon" flag on both selections while keeping the chosen coupons.
        fun onFinish() {
            EventBusHelper.post(ModelEvent())
            resetSelectedCoupons(false)
        }

        when {
            // -->绑定卡券
            boundCouponBean == null && selectedCouponBean != null -> {
                // No coupon is bound yet but one is selected, so a new binding is created for the
                // order id.
                bindCoupon(
                    transBuyParam = placeOrderVerifyBean,
                    orderId = entrustId,
                    giftId = selectedCouponBean.id.toString()
                ) {
                    onFinish()
                }
            }
            // -->更改卡券
            boundCouponBean != null && selectedCouponBean != null -> {
                // 如果卡券已绑定，但卡券已退回，则直接改绑
                if (selectedCouponBean.id == boundCouponBean.id && !boundCouponBean.isReturned()) {
                    // 不处理
                } else {
                    // This runs when a different coupon is selected, or the same one whose binding
                    // was returned. For example, bound id 7 with selected id 7 that is not
                    // returned does nothing, while selected id 9 rebinds. With neither a bound nor
                    // a selected coupon, no branch runs and onFinish is not called.
                    updateCoupon(
                        placeOrderVerifyBean,
                        entrustId, selectedCouponBean.id.toString()
                    ) {
                        onFinish()
                    }
                }
            }
            // -->解绑卡券
            boundCouponBean != null && selectedCouponBean == null -> {
                // Unbinds using the current bound coupon id and the bean's data type when the user
                // cleared the selection.
                val boundCouponBeanId = boundCouponMutable.value?.id?.toString()
                // 解绑卡券
                unbindCoupon(
                    entrustId, boundCouponBeanId,
                    placeOrderVerifyBean.getDataType().toString()
                ) {
                    onFinish()
                }
            }
        }
    }

    /**
     * Stores the order first so isOrderInFinalStatus reflects it for the rest of this call and
     * later rebuilds.
     */
    fun queryOrderCoupon(dayEntrustBean: EntrustOrderNewBean?, isQuickModify: Boolean = false) {
        this.entrustOrder = dayEntrustBean
        entranceClickableValue.setValueAnyway(0)
        dayEntrustBean ?: return
        val entrustId = dayEntrustBean.entrustId
        // With a blank entrustId no query is made, so isGiftLoaded stays false and only entrance-1
        // list loads can raise the finish signal.
        if (entrustId.isNullOrBlank()) {
            return
        }
        // For a quick modify of an order already in final status, no request is made, so none of
        // the callbacks below run.
        val observable = if (isQuickModify && isOrderInFinalStatus()) {
            null
        } else {
            TradeApiFactory.transVipApi().giftOrderQuery(
                orderId = entrustId,
                dataType = dayEntrustBean.dataType.parseIntValue().toString()
            )
        }
        // An unbound giftInfo is cleared so bindCouponLD becomes null. The bound coupon is then
        // merged into the list and the entrance-2 sections are rebuilt with the current inputInfo.
        // The finish signal fires only if the card list has also loaded.
        observable?.request(AndroidSchedulers.mainThread(), onFailedCallback = { code, msg ->
            HSKLog.info(tag, "查询订单绑定的卡券失败：$msg", isMustShow = true)
        }, onResult = {
            if (it.giftInfo?.isBind() != true) {
                it.giftInfo = null
            }
            boundCouponMutable.setValueAnyway(it.giftInfo)
            insertBoundCoupon()
            entranceShowValue.setValueAnyway(0)
            updateCouponListByParam(2, updateParam = null)
        }, onFinishedCallback = {
            isGiftLoaded = true
            if (isCardListLoaded) {
                queryListFinishValue.setValueAnyway(0)
            }
        })
    }

    /**
     * An absent or empty direction list allows every direction, including a null entrustBs.
     */
    fun checkCouponSupportDirection(entrustBs: Int?, couponCard: CouponBean): Boolean {
        return couponCard.useRules?.entrustBsList.isNullOrEmpty() || couponCard.useRules?.entrustBsList?.contains(
            entrustBs
        ) == true
    }

    /**
     * This is more lenient than isCouponUsable. A null coupon or a null amount passes, only an
     * explicit conformRule of false fails, and otherwise the amount must reach the threshold in
     * the given currency; with a threshold of 500, 499.99 fails.
     */
    fun checkOrderCouponAvailable(
        newEntrustSum: Double?,
        exchangeType: String,
        couponCard: CouponBean?,
        currencyType: CurrencyType?
    ): Boolean {
        return when {
            couponCard == null -> true
            couponCard.conformRule == false -> false
            newEntrustSum == null -> true
            else -> couponCard.useRules?.tradeAmount?.getCurrentCurrency(currencyType)
                ?.let { newEntrustSum >= it } ?: true
        }
    }

    /**
     * The dialog flag maps to entrance 5 and otherwise to 1. The checks go in order, so an empty
     * list wins over an existing selection.
     */
    fun getStatisticsStr(isUseCouponInVerifyDialog: Boolean): String {
        val entranceType = if (isUseCouponInVerifyDialog) {
            5
        } else {
            1
        }
        return when {
            isCouponListEmpty() -> "无卡券：查无卡券或接口异常"
            getSelectedCouponForEntrance(entranceType, isUseCouponInVerifyDialog) != null -> "已选中"
            hasNoCoupons(entranceType, isUseCouponInVerifyDialog) -> "暂无可用"
            else -> "未选中"
        }
    }

    /**
     * On success it replaces the list, merges the bound coupon, signals the entrance and rebuilds
     * for this entrance type. It then stores a copy of the merged list, including the bound
     * coupon, in the shared cache.
     */
    fun requestGiftCardList(entranceType: Int) {
        TradeApiFactory.transVipApi().queryGiftCardList().request(AndroidSchedulers.mainThread(), onFailedCallback = { code, msg ->
            HSKLog.info(tag, "查询用户卡券列表失败:$msg", isMustShow = true)
        }, onResult = {
            couponList = it.giftList?.toMutableList()
            insertBoundCoupon()
            entranceShowValue.setValueAnyway(0)
            updateCouponListByParam(entranceType, updateParam = null)
            cachedGiftList = couponList?.let { list ->
                CopyOnWriteArrayList(list)
            }
        }, onFinishedCallback = {
            isCardListLoaded = true
            if (entranceType == 1 || isGiftLoaded) {
                // Entrance 1 does not wait for the order query; other types also need
                // isGiftLoaded.
                queryListFinishValue.setValueAnyway(0)
            }
        })
    }

    /**
     * Returns false when no non-zero amount has been entered; otherwise it defers to the coupon's
     * own comparison in the stock currency.
     */
    fun isEntrustAmountLessThanCouponAmount(selectedCouponBean: CouponBean): Boolean {
        return inputInfo.entrustAmount != null && inputInfo.entrustAmount != 0.0 && selectedCouponBean.amountLessThanValue(
            inputInfo.stockCurrencyType, inputInfo.entrustAmount
        )
    }

    fun updateCouponListByParam(
        entranceType: Int,
        onlyAssignment: Boolean = false,
        updateParam: ((InputInfoBean) -> Unit)?
    ) {
        // Only entrance types 1, 2 and 5 are rebuilt; other types do not even apply updateParam.
        if (!(entranceType == 1 || entranceType == 2 || entranceType == 5)) {
            return
        }
        updateParam?.invoke(inputInfo)
        // With onlyAssignment, the new input is stored but sections and selection stay as they are
        // until the next full call.
        if (onlyAssignment) {
            return
        }
        val availableCouponList = mutableListOf<CouponBean>()
        val disableCouponList = mutableListOf<CouponBean>()
        // Each coupon lands in exactly one of the two lists, decided by isCouponUsable against the
        // updated inputInfo.
        couponList?.forEach { couponCard ->
            if (isCouponUsable(entranceType, inputInfo, couponCard)) {
                availableCouponList.add(couponCard)
                HSKLog.info(tag, "卡券可用：id = ${couponCard.id}", isMustShow = true)
            } else {
                disableCouponList.add(couponCard)
                HSKLog.info(tag, "卡券不可用：id = ${couponCard.id}", isMustShow = true)
            }
        }
        // 根据规则优先级，对卡券进行排序
        val sortAvailableCouponList = sortCoupons(inputInfo, availableCouponList)
        // Both groups use the same priority order, and then the sections and recommendation are
        // published from them.
        val sortDisableCouponList = sortCoupons(inputInfo, disableCouponList)
        buildCouponSections(entranceType = entranceType, sortAvailableCouponList, sortDisableCouponList)
        updateRecommendedCoupon(entranceType, inputInfo, sortAvailableCouponList)
    }

    /**
     * Keeps the chosen coupons but sets the flag back to true, which clears a "don't use coupon"
     * choice; with onlyClearVerify set, the page selection is left untouched.
     */
    fun resetSelectedCoupons(onlyClearVerify: Boolean) {
        if (!onlyClearVerify) {
            val value = selectedCouponLD.value
            selectedCouponLD.setValueAnyway(value?.first to true)
        }
        // 取消勾选-使用卡券，不清空选中
        val verifyValue = verifySelectedCouponLD.value
        verifySelectedCouponLD.setValueAnyway(verifyValue?.first to true)
    }

    fun observeSelectedCoupon(
        entranceType: Int,
        isUseCouponInVerifyDialog: Boolean,
        owner: LifecycleOwner,
        observer: Observer<Pair<CouponBean?, Boolean>>
    ) {
        // An unknown entrance type registers no observer.
        pickSelectedCouponLD(entranceType, isUseCouponInVerifyDialog)?.observe(owner, observer)
    }

    /**
     * Types 3 and 4 get no section observer here, even though getAvailableCouponCount can read
     * sections for them.
     */
    fun observeSortCouponList(entranceType: Int, owner: LifecycleOwner, observer: Observer<List<CouponCardSection>>) {
        when (entranceType) {
            1, 2 -> {
                availableSectionsLD.observe(owner, observer)
            }

            5 -> {
                verifySectionsLD.observe(owner, observer)
            }
        }
    }

    /**
     * This always uses the page LiveData for types 3 and 4, because the dialog flag defaults to
     * false. A null useCoupon keeps the previous flag, or true if there is none; for example, a
     * current (A, false) followed by setSelectedCoupon(type, B) gives (B, false).
     */
    fun setSelectedCoupon(entranceType: Int, coupon: CouponBean?, useCoupon: Boolean? = null) {
        pickSelectedCouponLD(entranceType)?.run {
            val coupons = coupon to (useCoupon ?: value?.second ?: true)
            setValueAnyway(coupons)
        }
    }

    /**
     * 更新卡券选中状态
     * @param entranceType 场景
     * @param sortCouponList 已排序卡券列表
     */
    private fun updateRecommendedCoupon(
        entranceType: Int,
        inputInfo: InputInfoBean,
        sortCouponList: List<CouponBean>
    ) {
        // For entrance 1, each rebuild replaces the selection with the recommendation, so a coupon
        // picked earlier is overwritten unless the user opted out.
        val selectedCoupon = when (entranceType) {
            // 下单页
            1 -> {
                if (selectedCouponLD.value?.second?.not() == true) {
                    HSKLog.info(tag, "下单页卡券入口-卡券推荐：用户选择暂不使用卡券，不推荐卡券", isMustShow = true)
                    null
                } else if (inputInfo.hasEntrustAmount()) {
                    // 用户填写了委托金额
                    if (!MarketTypeChecker.isUsOptionCompose(inputInfo.getStockDataType()) && sortCouponList.any {
                            it.useRules?.entrustBsList?.isNotEmpty() == true
                        }) {
                        HSKLog.info(
                            tag,
                            "下单页卡券入口-卡券推荐：卡券列表中存在带方向的卡券，不推荐卡券",
                            isMustShow = true
                        )
                        null
                    } else {
                        // The list is already sorted by priority, so this takes the
                        // highest-priority coupon whose value the entered amount covers.
                        sortCouponList.find {
                            !it.amountLessThanValue(inputInfo.stockCurrencyType, inputInfo.entrustAmount)
                        }.apply {
                            if (this == null) {
                                HSKLog.info(
                                    tag,
                                    "下单页卡券入口-卡券推荐：委托金额大于0，但委托金额<返现金额，不推荐卡券",
                                    isMustShow = true
                                )
                            } else {
                                HSKLog.info(
                                    tag,
                                    "下单页卡券入口-卡券推荐：委托金额大于0，取第一个委托金额>=返现金额的卡券，id = ${this.id}",
                                    isMustShow = true
                                )
                            }
                        }
                    }
                } else {
                    HSKLog.info(tag, "下单页卡券入口-卡券推荐：委托金额不大于0，不推荐卡券", isMustShow = true)
                    null
                }
            }

            // 改单页
            2 -> {
                // The checks run in order. A final-status order keeps its bound coupon even if it
                // is now unusable, an opt-out clears the selection, a manual choice is kept only
                // while it stays usable, and otherwise the bound coupon may be promoted once.
                val currentSelected = selectedCouponLD.value?.first
                when {
                    // 改单情况
                    // 判断部分成交后绑定卡券还要不要再修改
                    isOrderInFinalStatus() && hasBoundCoupon() -> {
                        HSKLog.info(tag, "改单页卡券入口-卡券推荐：部分成交且绑定了卡券，不能修改卡券", isMustShow = true)
                        boundCouponMutable.value
                    }
                    // 用户取消勾选过卡券
                    selectedCouponLD.value?.second?.not() == true -> {
                        HSKLog.info(tag, "改单页卡券入口-卡券推荐：用户选择暂不使用卡券，不推荐卡券", isMustShow = true)
                        null
                    }

                    currentSelected != null -> {
                        if (isCouponUsable(entranceType, inputInfo, currentSelected)) {
                            HSKLog.info(
                                tag,
                                "改单页卡券入口-卡券推荐：用户选择的卡券可用，继续保持，id = ${currentSelected.id}",
                                isMustShow = true
                            )
                            currentSelected
                        } else {
                            HSKLog.info(tag, "改单页卡券入口-卡券推荐：用户选择的卡券不可用，置空选择卡券，不推荐卡券", isMustShow = true)
                            null
                        }
                    }
                    // 没有选择卡券，检查已绑定的卡券是否可作为当前选中
                    else -> {
                        val boundCoupon = boundCouponMutable.value
                        // The isAutoSelected guard means that if the user later clears this
                        // choice, a rebuild will not select the bound coupon again.
                        if (boundCoupon != null && isCouponUsable(entranceType, inputInfo, boundCoupon) && !isAutoSelected) {
                            HSKLog.info(
                                tag,
                                "改单页卡券入口-卡券推荐：用户没有选择卡券，但订单绑定了卡券&可用&未设置过绑定卡券为选中卡券，设置绑定卡券为选择卡券",
                                isMustShow = true
                            )
                            isAutoSelected = true
                            boundCoupon
                        } else {
                            HSKLog.info(
                                tag,
                                "改单页卡券入口-卡券推荐：用户没有选择卡券且订单也没有绑定可用的卡券，不推荐卡券",
                                isMustShow = true
                            )
                            null
                        }
                    }
                }
            }

            // 下单校验弹窗
            5 -> {
                // 用户取消勾选过卡券
                if (verifySelectedCouponLD.value?.second?.not() == true) {
                    HSKLog.info(tag, "下单（不包含改单）校验时的交易现金券不可用弹窗中的卡券入口-卡券推荐：用户选择暂不使用卡券，不推荐卡券", isMustShow = true)
                    null
                } else {
                    // Unlike entrance 1, there is no direction check here, because isCouponUsable
                    // already enforces direction rules for entrance 5.
                    if (inputInfo.hasEntrustAmount()) {
                        // 用户填写了委托金额
                        sortCouponList.find {
                            it.amountLessThanValue(inputInfo.stockCurrencyType, inputInfo.entrustAmount).not()
                        }.apply {
                            if (this == null) {
                                HSKLog.info(
                                    tag,
                                    "下单（不包含改单）校验时的交易现金券不可用弹窗中的卡券入口-卡券推荐：委托金额大于0，但委托金额<返现金额，不推荐卡券",
                                    isMustShow = true
                                )
                            } else {
                                HSKLog.info(
                                    tag,
                                    "下单（不包含改单）校验时的交易现金券不可用弹窗中的卡券入口-卡券推荐：委托金额大于0，取第一个委托金额>=返现金额的卡券，id = ${this.id}",
                                    isMustShow = true
                                )
                            }
                        }
                    } else {
                        HSKLog.info(tag, "下单（不包含改单）校验时的交易现金券不可用弹窗中的卡券入口-卡券推荐：委托金额不大于0，不推荐卡券", isMustShow = true)
                        null
                    }
                }
            }

            else -> return
        }
        // Other entrance types return before this, so their selection is never changed; the
        // previous use flag is preserved.
        setSelectedCoupon(entranceType, selectedCoupon)
    }

    /**
     * Stored without being called; it is only invoked from canShowCouponEntrance.
     */
    fun setCouponEnabledChecker(checker: (() -> Boolean)?) {
        this.couponEnabledChecker = checker
    }

    /**
     * 两个卡券按规则比较优先级
     * @return > 0 表示 c2 优先级比 c1 高
     */
    private fun compareCoupons(inputInfo: InputInfoBean, c1: CouponBean?, c2: CouponBean?): Int {
        // 守卫条件
        if (c1 == null && c2 == null) {
            // A negative result puts c1 first in sortedWith, so a null coupon sorts before a
            // non-null one.
            return 0; // 两个都为null则比较结果为0
        }
        if (c1 == null) {
            return -1; // c1小于c2
        }

        if (c2 == null) {
            return 1; // c1大于<c2
        }

        // 规则排序权益取值比较
        val value1 = c1.valueForHKD
        val value2 = c2.valueForHKD
        when {
            value2 > value1 -> return 1
            value1 > value2 -> return -1
        }

        // At equal value, a coupon with rules sorts before one without.
        if (c2.useRules == null) return -1
        if (c1.useRules == null) return 1

        //  规则排序门槛取值比较
        val currentCurrency1 = c1.useRules.tradeAmount?.getCurrentCurrency(inputInfo.stockCurrencyType) ?: 0.0
        val currentCurrency2 = c2.useRules.tradeAmount?.getCurrentCurrency(inputInfo.stockCurrencyType) ?: 0.0
        when {
            currentCurrency2 > currentCurrency1 -> return 1
            currentCurrency1 > currentCurrency2 -> return -1
        }

        // 规则排序标的代码数量
        var sum1 = 0;
        var sum2 = 0
        if (c1.useRules.stockOnly.isNullOrEmpty().not()) {
            sum1 += 2
        }
        if (c1.useRules.tradeQuoteType != null) sum1 += 1
        if (c2.useRules.stockOnly.isNullOrEmpty().not()) {
            sum2 += 2
        }
        if (c2.useRules.tradeQuoteType != null) sum2 += 1
        when {
            sum2 > sum1 -> return 1
            sum1 > sum2 -> return -1
        }

        // 规则排序地点数量
        val sumOfExchangeTypes1 = if (c1.useRules.marketType.isNullOrBlank()) 0 else 1
        val sumOfExchangeTypes2 = if (c2.useRules.marketType.isNullOrBlank()) 0 else 1
        when {
            sumOfExchangeTypes2 > sumOfExchangeTypes1 -> return 1
            sumOfExchangeTypes1 > sumOfExchangeTypes2 -> return -1
        }

        // 判断哪个卡券的结束时间早
        val endTime1 = c1.giftExpireDateDate?.time ?: Long.MAX_VALUE
        val endTime2 = c2.giftExpireDateDate?.time ?: Long.MAX_VALUE
        when {
            endTime2 < endTime1 -> return 1
            endTime2 > endTime1 -> return -1
            else -> {
                // 如果结束时间相同，比较createdDateLong的大小
                return c1.createdDateLong.compareTo(c2.createdDateLong)
            }
        }
    }

    private fun sortCoupons(inputInfoBean: InputInfoBean, couponList: List<CouponBean>): List<CouponBean> {
        // sortedWith returns a new list and keeps the input order for equal elements.
        return couponList.sortedWith { c1, c2 -> compareCoupons(inputInfoBean, c1, c2) }
    }


    /**
     * 解绑卡券
     */
    private fun unbindCoupon(
        orderId: String?,
        giftId: String?,
        dataType: String?,
        onFinish: (() -> Unit)?
    ) {
        // Failures are handled as in the binding call, and onFinish runs afterwards in every case.
        ScopeConfig.launchOnUI {
            runCatching {
                TradeApiFactory.transVipApi().giftUnbind(orderId.orEmpty(), giftId, dataType).convert()
            }.onFailure { e ->
                HSKLog.info(tag, "解绑卡券失败：${e.message}", isMustShow = true)
                if (e is NetworkFailedException) {
                    ToastUtil.showShortText(e.msg)
                }
            }
            onFinish?.invoke()
        }
    }

    /**
     * 改单更换卡券
     */
    private fun updateCoupon(
        transBuyParam: PlaceOrderVerifyBean,
        orderId: String?,
        giftId: String?,
        onFinish: (() -> Unit)?
    ) {
        // Unlike the private bindCoupon, a null giftId is sent as an empty string instead of
        // skipping the request.
        ScopeConfig.launchOnUI {
            runCatching {
                TradeApiFactory.transVipApi().giftBindUpdate(
                        stockCode = transBuyParam.stockBean?.windCode.orEmpty(),  //标的代码
                        entrustPrice = transBuyParam.originalEntrustPrice.orEmpty(),  //委托价格
                        entrustAmount = transBuyParam.entrustQuantity.toString(),         //委托数量
                        entrustBs = transBuyParam.finalClickBS.toString(),           //委托方向
                        entrustType = transBuyParam.entrustTypeEnum.typeInt.toString(),  //委托类型
                        exchangeType = transBuyParam.exchangeType,          //市场地点
                        orderId = orderId.orEmpty(),                    //当日委托订单号
                        giftId = giftId.orEmpty(),              //赠送卡ID
                        dataType = transBuyParam.stockBean?.dataType?.toString() ?: 10000.toString(),                 //品种类型
                    ).convert()
            }.onFailure { e ->
                HSKLog.info(tag, "改单更换卡券失败：${e.message}", isMustShow = true)
                if (e is NetworkFailedException) {
                    ToastUtil.showShortText(e.msg)
                }
            }
            // Runs regardless of outcome, so the caller's ModelEvent post and flag reset always
            // follow.
            onFinish?.invoke()
        }
    }

}
