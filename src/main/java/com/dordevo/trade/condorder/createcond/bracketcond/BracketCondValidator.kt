/*
 * Validates a bracket conditional order with an up trigger and a down trigger before submission,
 * then builds the request for it. The base validator is handed the activity and the param bean,
 * and calls the overridden hooks. Some hooks return non-empty message lists, most return true on
 * failure and show their own dialog, and the build hooks turn the checked fields into OneCondition
 * entries and a CondSubmitParamBean. Every check reads condParamBean, and the live price comes
 * from condBaseVM. Whether the order is a combination child and whether it uses a base price
 * decides which price comparisons apply.
 */
package com.dordevo.trade.condorder.createcond.bracketcond

import android.app.Activity
import android.text.TextUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2

/**
 * 梯形条件单校验
 */
class BracketCondValidator(
    activity: Activity,
    condParamBean: BracketCondParamBean,
    private val condBaseVM: CondBaseVM
) : BaseValidator<BracketCondParamBean>(activity, condParamBean) {

    // 以(第一阶段)或者(没有基准价)的时候才需要检查(当前价格)
    override fun getExtraMessages(): ArrayList<String>? {

        // Returns warning texts from comparing the real trigger values with the latest price. The
        // list is empty when nothing is wrong or the comparison is skipped. It holds at most one
        // up message and one down message.
        val messages = java.util.ArrayList<String>()

        // 第一阶段的时候才判断~!!!
        if (condParamBean.combinationChildCond && !condParamBean.firstStage && !condParamBean.waitTriggerStage)
            // A combination child that is past both the first stage and the wait-trigger stage
            // gets no price check at all. This includes the zero-price guard below.
            return messages


        // The price is parsed with parseDoubleOrZero, so a missing or unparsable price becomes 0.0
        // and hits the guard below.
        val lastStr =  condBaseVM.getLastPriceForUS()
        val lastPrice = StringUtils2.parseDoubleOrZero(lastStr)

        // 实时价格为0,不让继续下单
        if (lastPrice == 0.0) {
            // With no usable latest price, only this error is returned and no trigger comparison
            // runs.
            messages.add(ResourceUtils.getStringById(R.string.trans_condition_err_msg))
            return messages
        }
        // 有基准价,或者不在第一阶段/等待触发阶段时,不和最新价比较
        if (condParamBean.combinationChildCond && (condParamBean.isBasicPrice() || (!condParamBean.firstStage && !condParamBean.waitTriggerStage))) return messages

        //1.1  【上调】触发价不应小于等于最新价
        val validTriggerCondType1 = condParamBean.realTriggerCondValue

        // An up trigger must sit above the latest price. For example, with last 10.00, an up value
        // of 10.00 or 9.80 adds a message and 10.20 does not. A null real value skips the check.
        if (condParamBean.realTriggerCondValue != null && (validTriggerCondType1 ?: 0.0) <= lastPrice
            ) {
            // The message text follows the up trigger type: 1 is percent, 2 is spread, and any
            // other value, including null, gets the price wording.
            when (condParamBean.triggerCondType) {
                1 -> messages.add(ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_up_trigger_price_less_equal_last_price))
                2 -> messages.add(ResourceUtils.getStringById(R.string.ts_check_surplus_up))
                else -> messages.add(ResourceUtils.getStringById(R.string.ts_check_full_stop_price_up))
            }
        }

        //1.2  【下调】触发价不应大于等于最新价
        val validTriggerCondType2 = condParamBean.realTriggerCondValue2


        // 下调值要比现在高,就会认为是有问题的
        if (condParamBean.realTriggerCondValue2 != null &&  (validTriggerCondType2 ?: 0.0) >= lastPrice) {
            // A down trigger must sit below the latest price. For example, with last 10.00, a real
            // down value of 10.00 or 10.50 adds a message. Both up and down messages can end up in
            // the list.
            when (condParamBean.triggerCondType2) {
                1 -> { // 如果是按百分比
                    messages.add(ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_down_trigger_price_than_equal_last_price))
                    // Returning here yields the same list as the final return, because nothing is
                    // added after this block.
                    return messages
                }

                2 -> {
                    messages.add(ResourceUtils.getStringById(R.string.ts_check_loss_down))
                    return messages
                }
                else -> {
                    messages.add(ResourceUtils.getStringById(R.string.ts_check_full_stop_price_down))
                }
            }
        }
        // Reached when both checks pass, when the latest price is non-zero but neither real value
        // is set, or after the else branch above.
        return messages
    }



    /**
     * 校验梯形条单的自定义规则
     * @return true-校验不通过 false-校验通过
     */

    override fun checkCustomRule(): Boolean {

        // This is true only for a combination child priced from a base price. It turns on the
        // base-price presence check and picks which wording is used when both triggers are empty.
        val forCondCheck = condParamBean.combinationChildCond && condParamBean.isBasicPrice()

        if(forCondCheck){
            //有基准价
            val basicPriceStr = condParamBean.basicPrice
            // A null, empty or whitespace-only base price fails, and nothing after this runs.
            if (basicPriceStr == null || basicPriceStr.isBlank()) {
                CondDialogUtil.showMessageDialog(
                    activity, ResourceUtils.getStringById(R.string.ts_base_price_no_seq), false, condParamBean
                )
                return true
            }
        }

            //1.triggerCondValue & triggerCondValue2 两个价格 必有一个
            val triggerCondValue = condParamBean.triggerCondValue
            val triggerCondValue2 = condParamBean.triggerCondValue2
            // This block fails only when both trigger strings are null or blank. One filled side
            // is enough to continue.
            if (null == triggerCondValue || triggerCondValue.isBlank()) {
                if (null == triggerCondValue2 || triggerCondValue2.isBlank()) {
                    //2.triggerCondValue & triggerCondValue2 都为空，弹框报错
                    if (forCondCheck) {
                        CondDialogUtil.showMessageDialog(
                            activity,
                            ResourceUtils.getStringById(R.string.ts_base_price_no_trigger_price_tip),
                            false, condParamBean
                        )
                    } else {
                        // When neither trigger is filled, the wording follows only the up trigger
                        // type. The down type is not consulted.
                        when (condParamBean.triggerCondType) {
                            2 -> { // [上调]，触发方式为点差
                                CondDialogUtil.showMessageDialog(
                                    activity,
                                    ResourceUtils.getStringById(R.string.ts_cond_price_enter_tip_speads),
                                    false, condParamBean
                                )
                            }
                            1 -> { // [上调]，触发方式为百分比
                                CondDialogUtil.showMessageDialog(
                                    activity,
                                    ResourceUtils.getStringById(R.string.ts_cond_price_enter_tip_percentage),
                                    false, condParamBean
                                )
                            }
                            else -> {
                                CondDialogUtil.showMessageDialog(
                                    activity,
                                    ResourceUtils.getStringById(R.string.ts_cond_price_enter_tip),
                                    false, condParamBean
                                )
                            }
                        }

                    }
                    // Returning true means the rule failed. A dialog has already been shown on
                    // every path that reaches here.
                    return true
                }
            }

            // 3.上调、下调条件有值时，对应的委托价格必须大于0（跟价为无时除外）
            if(triggerCondValue != null && ! triggerCondValue.isBlank()){
                // A filled up side needs an entrust price above 0. For example, 0.0 fails unless
                // isNotFollowNone is set, in which case no price is sent for that side.
                if (condParamBean.entrustPriceD <= 0.0 && !condParamBean.isNotFollowNone) {
                    CondDialogUtil.showMessageDialog(
                        activity,
                        ResourceUtils.getStringById(R.string.ts_check_input_price_up),
                        false, condParamBean
                    )
                    return true
                }
            }

            if(triggerCondValue2 != null && ! triggerCondValue2.isBlank()){
                // This mirrors the up-side rule, using entrustPriceD2 and isNotFollowNone2 for the
                // down side.
                if (condParamBean.entrustPriceD2 <= 0.0 && !condParamBean.isNotFollowNone2) {
                    CondDialogUtil.showMessageDialog(
                        activity,
                        ResourceUtils.getStringById(R.string.ts_check_input_price_down),
                        false, condParamBean
                    )
                    return true
                }
            }

        // All custom rules passed, so false is returned.
        return false
    }
    
    /**
     * 构建条件列表
     *
     * 校验通过后，构建提交所需的条件列表
     */
    override fun buildConditionList(): MutableList<CondSubmitParamBean.OneCondition>? {

        // Builds one entry per filled trigger string, so the list has zero, one or two items. A
        // blank side is left out rather than sent empty.
        val conditionList = ArrayList<CondSubmitParamBean.OneCondition>()

        // 主条件 参数（如无，不传）
        val triggerCondValue = condParamBean.triggerCondValue
        if (triggerCondValue != null && !triggerCondValue.isBlank()) {
            val cond = CondSubmitParamBean.OneCondition().apply{
                // The up side is always seq 1 and condType 1. The down block below uses 2 for
                // both.
                seq = 1
                condType = 1
                condValue = condParamBean.triggerCondValue
                condPriceType = condParamBean.entrustPriceType
                // When isNotFollowNone is set, the price is sent as null while the price type is
                // still passed through.
                condPrice =
                    if (condParamBean.isNotFollowNone) null else condParamBean.entrustPrice
                condAndOr = "0"
                // The trigger type integer is sent as text, for example 2 becomes "2", and a null
                // type stays null.
                condTrackType =
                    if (condParamBean.triggerCondType == null) null
                    else StringUtils2.toStringOrEmpty(condParamBean.triggerCondType)
            }
            conditionList.add(cond)
        }

        // 副条件 参数（如无，不传）
        val triggerCondValue2 = condParamBean.triggerCondValue2
        if (triggerCondValue2 != null && !triggerCondValue2.isBlank()) {
            val cond = CondSubmitParamBean.OneCondition().apply {
                seq = 2
                condType = 2
                condValue = condParamBean.triggerCondValue2
                condPriceType = condParamBean.entrustPriceType2
                condPrice =
                    if (condParamBean.isNotFollowNone2) null else condParamBean.entrustPrice2
                condAndOr = "0"
                condTrackType =
                    if (condParamBean.triggerCondType2 == null) null
                    else StringUtils2.toStringOrEmpty(condParamBean.triggerCondType2)
            }
            conditionList.add(cond)
        }
        // With both trigger strings blank, the list is empty.
        return conditionList
    }


    // 等到提交之前构建提交参数的时候 如果是梯形单 就不要委托价了
    override fun buildSubmitParam(): CondSubmitParamBean? {

        // The generic parameters come from the base class. If it returns null, null is returned
        // and nothing below is applied.
        val submitParamBean = super.buildSubmitParam()

        // Any order-level price the base set is cleared, so only the per-condition prices from
        // buildConditionList are sent, and the base-price pair is added from the param bean.
        return submitParamBean?.apply {
            // 所有梯形条件单都不需要下单价
            condPrice = null
            condPriceType = null
            // 梯形条件单额外提交基准价类型和基准价
            basicPriceType = condParamBean.basicPriceType
            basicPrice = condParamBean.basicPrice
        }
    }





    /**
     * Returns true and shows a dialog when the stock is missing or the quantity is not positive.
     */
    override fun checkBasicInput(): Boolean {

        //1.0 校验 股票
        condParamBean.stockBean ?: run{
            // 校验 股票
            CondDialogUtil.showMessageDialog(
                activity, ResourceUtils.getStringById(R.string.ts_cond_order_verify_2_1),
                condParamBean, R.drawable.warning
            )
            // This return leaves checkBasicInput itself, because run is inline, so the count check
            // is skipped.
            return true
        }


        //1.1 校验 基本信息 数量
        val count = condParamBean.entrustCount
        // A null count passes here. Only a set count of 0 or less, for example 0 or -5, is
        // rejected.
        if (count != null) {
            // 必须大于0
            if (count <= 0) {
                CondDialogUtil.showMessageDialog(
                    activity,
                    ResourceUtils.getStringById(R.string.ts_check_input_count),
                    condParamBean
                )
                return true
            }
        }
        return false

    }


    override fun checkMainStockMarket(): Boolean {
        // Orders on stock that is not held are rejected. The wording depends on whether this is a
        // combination child. Held stock falls through to the base class check.
        if (!condParamBean.isHoldStock) {
            if (condParamBean.combinationChildCond) {
                CondDialogUtil.showMessageDialog(
                    activity, ResourceUtils.getStringById(R.string.ts_please_select_in_combination_or_holding_stocks),
                    false, condParamBean
                )
                return true
            } else {
                CondDialogUtil.showMessageDialog(
                    activity, ResourceUtils.getStringById(R.string.ts_cond_order_verify_3_7),
                    false, condParamBean
                )
                return true
            }
        }
        // Only held stock reaches the base implementation.
        return super.checkMainStockMarket()
    }

    /**
     * 校验上调/下调触发值、基准价以及期货跳价
     * @return true 表示验证不通过； false表示验证通过
     */
    override fun checkExtraWarnings(): Boolean {
        // 当condParamBean.combinationChildCond的时候,只有按指定价才对比触发值,按基准价或者最新价时无法对比
        if (!condParamBean.combinationChildCond || condParamBean.isSpecifiedPrice()) {

            // 上调触发值必须大于下调触发值
            if (condParamBean.realTriggerCondValue  != null &&  condParamBean.realTriggerCondValue2 !=null &&
                condParamBean.realTriggerCondValue  ?: 0.0 <= condParamBean.realTriggerCondValue2 ?: 0.0) {
                // Inside the gate above, which is skipped only for combination children not priced
                // by a specified price, the up value must be strictly above the down value. For
                // example, up 11.0 with down 12.0 fails, and so does 10.0 with 10.0.
                CondDialogUtil.showMessageDialog(
                    activity,
                    ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_up_need_than_down),
                    false,
                    condParamBean
                )
                return true
            }
            // 上调触发方式为百分比的时候
            when (condParamBean.triggerCondType) {
                // A percentage trigger needs a positive base price. For example, a null, blank or
                // "0" basic price parses to 0.0 and fails.
                1 -> { // 百分比
                    // 检查基准价<= 0 => 不让下单
                    if (StringUtils2.parseDoubleOrZero(condParamBean.basicPrice) <= 0.0) {
                        CondDialogUtil.showMessageDialog(
                            activity,
                            ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_costprice_less_equal_zer0_up),
                            false,
                            condParamBean
                        )
                        return true
                    }
                }
            }

            // This applies the same base-price rule to the down side. Only the up check above can
            // fire first, since it returns.
            when (condParamBean.triggerCondType2) {
                1 -> { // 百分比
                    // 检查基准价<= 0 => 不让下单
                    if (StringUtils2.parseDoubleOrZero(condParamBean.basicPrice) <= 0.0) {
                        CondDialogUtil.showMessageDialog(
                            activity,
                            ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_costprice_less_equal_zer0_down),
                            false,
                            condParamBean
                        )
                        return true
                    }
                }
            }

            // 触发1 (上调判断)
            // 验证 realTriggerCondValue上调
            val realValidTriggerCondValue = condParamBean.realTriggerCondValue
            // A set real up value of zero or less is reported only for trigger types 3 and 2.
            // Other types, including 1, continue without a message here.
            if (realValidTriggerCondValue != null && (realValidTriggerCondValue  ?: 0.0 ) <= 0) {
                when(condParamBean.triggerCondType) {
                    // Type 3 uses the price wording.
                    3 ->{
                        CondDialogUtil.showMessageDialog(
                            activity,
                            ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_up_trigger_price_need_than_zer0_for_price),
                            false,
                            condParamBean
                        )
                        return true
                    }
                    // Type 2 uses the spread wording.
                    2 ->{
                        CondDialogUtil.showMessageDialog(
                            activity,
                            ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_up_trigger_price_need_than_zer0_for_spread),
                            false,
                            condParamBean
                        )
                        return true
                    }
                }
            }


            // 触发2 (下调判断)
            // 验证 realTriggerCondValue2 下调
            val realValidTriggerCondValue2 = condParamBean.realTriggerCondValue2
            // A set real down value of zero or less is checked by down trigger type. Each
            // reporting branch returns true.
            if (realValidTriggerCondValue2 != null && (realValidTriggerCondValue2 ?: 0.0) <= 0) {
                when(condParamBean.triggerCondType2) {
                    1 ->{ // 百分比
                        // For a percentage down trigger, this message is shown only when the base
                        // price parses above 0. Otherwise this branch continues without a message.
                        if (StringUtils2.parseDoubleOrZero(condParamBean.basicPrice) > 0) {
                            CondDialogUtil.showMessageDialog(
                                activity,
                                ResourceUtils.getStringById(R.string.ts_bracket_cond_percent_down_trigger_price_need_than_zer0_for_percent),
                                false,
                                condParamBean
                            )
                            return true
                        }
                    }
                    2 ->{ // 点差
                            // For a spread down trigger, the message depends on whether the base
                            // price is positive. Either way the check fails.
                            if (StringUtils2.parseDoubleOrZero(condParamBean.basicPrice) > 0) {
                                CondDialogUtil.showMessageDialog(
                                    activity,
                                    ResourceUtils.getStringById(R.string.ts_check_full_stop_condvalue_error),
                                    false,
                                    condParamBean
                                )
                                return true
                            }else {
                                CondDialogUtil.showMessageDialog(
                                    activity,
                                    ResourceUtils.getStringById(R.string.ts_check_full_stop_costprice_error),
                                    false,
                                    condParamBean
                                )
                                return true
                            }
                    }
                    else -> {
                        // Any other down type, including null, fails with the generic non-positive
                        // wording.
                        CondDialogUtil.showMessageDialog(
                            activity,
                            ResourceUtils.getStringById(R.string.ts_check_stop_loss_than_0),
                            false,
                            condParamBean
                        )
                        return true
                    }
                }
            }
        }

        // The futures tick check runs whether or not the gated block above was applied.
        if (condParamBean.stockType != null && condParamBean.stockType!!.isFutures) {
            // 期货价格跳价
            val jumpPrice = condParamBean.futuresDrameTra
            // Without a tick size, futures orders skip the tick check.
            if (jumpPrice != null) {
                // 上调
                val validUp = if (condParamBean.triggerCondValue.isNullOrBlank() ||
                    condParamBean.isNotFollowNone) {
                    true
                } else {
                    // A side that is blank or set to no price is treated as valid. Otherwise its
                    // entrust price must leave a remainder of exactly 0.0 against the tick. For
                    // example, 10.50 with tick 0.5 passes, and 10.25 does not.
                    0.0 == (DecimalUtils.remainder2(condParamBean.entrustPrice, jumpPrice))
                }
                // 下调
                val validDown = if (condParamBean.triggerCondValue2.isNullOrBlank() ||
                    condParamBean.isNotFollowNone2) {
                    true
                }else {
                    0.0 == (DecimalUtils.remainder2(condParamBean.entrustPrice2, jumpPrice))
                }

                // One message covers both sides. Either side being off-tick fails the whole order.
                if (!(validUp && validDown)) {
                    // The tick size is passed twice as format arguments into the message.
                    CondDialogUtil.showMessageDialog(
                        activity,
                        ResourceToolExt.toResStr(R.string.ts_cond_order_verify_1_13, jumpPrice, jumpPrice),
                        condParamBean
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * 2.2 CheckNoChangeInput 校验与原始单没有变化，不可提交
     */
    override fun checkNoChangeInput(): Boolean {
        // 分字段记录每个字段是否与原单相同,全部相同则不让提交
        if (condParamBean.isChangeBuy && !condParamBean.combinationChildCond) {

            // This check applies only when modifying an existing non-combination order. Without
            // the original order info, it passes.
            val condInfoBean = condParamBean.condInfoBean ?: return false

            val conditionItemBean = condInfoBean.orderBean

            // 标识条件是否与原单相同
            var isEntrustPriceOneChange =  true
            // Despite the names, each flag is true when the edited value equals the original. The
            // order is rejected only if every flag stays true.
            var isTriggerCondTypeChange =  true
            var isEntrustPriceTwoChange =  true
            var isEntrustPriceTwoChangeParam2 =  true

            // This compares the trigger values, trigger types and, for combination children, the
            // base price pair against the original order.
            val isTriggerCondValue1Change = verifyTriggerCondChange(condInfoBean)

            // 价格方式(修改)
            condParamBean.triggerCondValue ?.let {
                // 上调条件的委托价格类型
                val cond1Type = StringUtils2.parseIntOrZero(condParamBean.entrustPriceType)
                // The original order stores the up condition in whichever slot has cond type "1".
                // The edited price type is compared with that slot's follow type. If neither slot
                // matches, both flags stay true.
                if (TextUtils.equals(conditionItemBean.cond1Type, "1")) {
                    isTriggerCondTypeChange = cond1Type == conditionItemBean.followType1
                    // The price is compared only when the price type is 1. Other types count as
                    // unchanged here regardless of price. For example, type 1 with 10.0 against
                    // original "10" is equal.
                    isEntrustPriceOneChange = cond1Type != 1 ||
                        StringUtils2.parseDoubleOrZero(condParamBean.entrustPrice) == StringUtils2.parseDoubleOrZero(
                            conditionItemBean.cond1Price
                        )
                } else if (TextUtils.equals(conditionItemBean.cond2Type, "1")) {
                    isTriggerCondTypeChange = cond1Type == conditionItemBean.followType2
                    isEntrustPriceOneChange = cond1Type != 1 ||
                        StringUtils2.parseDoubleOrZero(condParamBean.entrustPrice) == StringUtils2.parseDoubleOrZero(
                            conditionItemBean.cond2Price
                        )
                }
            }

            // 下调条件的委托价格类型
            condParamBean.triggerCondValue2 ?.let {
                // The block runs whenever the down trigger is non-null, even if it is blank, and
                // looks for the slot whose cond type is "2".
                val cond2Type = StringUtils2.parseIntOrZero(condParamBean.entrustPriceType2)
                if (TextUtils.equals(conditionItemBean.cond1Type, "2")) {

                    isEntrustPriceTwoChange = cond2Type == conditionItemBean.followType1
                    isEntrustPriceTwoChangeParam2 = cond2Type != 1 ||
                        StringUtils2.parseDoubleOrZero(condParamBean.entrustPrice2) == StringUtils2.parseDoubleOrZero(
                            conditionItemBean.cond1Price
                        )

                } else if (TextUtils.equals(conditionItemBean.cond2Type, "2")) {

                    isEntrustPriceTwoChange = cond2Type == conditionItemBean.followType2
                    isEntrustPriceTwoChangeParam2 = cond2Type != 1 ||
                        StringUtils2.parseDoubleOrZero(condParamBean.entrustPrice2) == StringUtils2.parseDoubleOrZero(
                            conditionItemBean.cond2Price
                        )
                }
            }

            // 委托类型
            val isEntrustBsChange = condParamBean.entrustBS == condInfoBean.buyOrSellInt

            // 委托数量变化
            val isEntrustCountChange =condParamBean.entrustCount ?.toDouble() ==  StringUtils2.parseDoubleOrZero(conditionItemBean.volume)

            // Buy or sell, quantity and entrust flag are compared directly. The expiry counts as
            // unchanged only when validDays parses to 0, so any other value lets the order
            // through.
            val entrustFlagChange = condParamBean.entrustFlag == condParamBean.condInfoBean!!.entrustFlag
            // 有效期是否变化
            val isExpireTimeChange = StringUtils2.parseIntOrZero(condParamBean.validDays) == 0


            // 都与原单相同的时候才提示
            if (isTriggerCondTypeChange &&  isEntrustPriceOneChange &&  isEntrustPriceTwoChange &&  isEntrustPriceTwoChangeParam2 &&
                isEntrustBsChange && isEntrustCountChange && entrustFlagChange && isExpireTimeChange && isTriggerCondValue1Change) {
                        // Every field matches the original, so submission is blocked with the
                        // no-change message.
                        CondDialogUtil.showMessageDialog(
                            activity, ResourceUtils.getStringById(R.string.ts_check_no_change_input_info_conditions),
                            condParamBean
                        )
                    return true
                }
        }
        // Something differs, the order is not a modification, or there is no original info.
        return false
    }

    /**
     * 验证触发条件（条件价格数值） 是否变化
     */
    override fun verifyTriggerCondChange(condInfoBean: CondInfoBean): Boolean {

        // 验证触发条件条件是否变化
        val cond_type_1 = StringUtils2.parseIntOrZero(condInfoBean.orderBean.cond1Type)
        // The original's two slots are mapped onto up and down by their cond type. For example,
        // cond1Type "2" with cond1ValueStr "9.5" fills the down value 9.5 and leaves the up value
        // at 0.0.
        val cond_type_2 = StringUtils2.parseIntOrZero(condInfoBean.orderBean.cond2Type)
        var cond_value_1 = 0.0
        var cond_value_2 = 0.0
        var cond_track_type_1 = 0
        var cond_track_type_2 = 0
        var isTriggerCondValue1Change = true
        var isTriggerCondValue2Change = true
        var isTriggerCondTrack1Change = true
        var isTriggerCondTrack2Change = true
        var isCondBasicPriceAndType = true

        // If a slot's type is neither 1 nor 2, its value is ignored and the matching side stays at
        // 0.0 and track type 0.
        when (cond_type_1) {
            1 -> {
                cond_value_1 = StringUtils2.parseDoubleOrZero(condInfoBean.orderBean.cond1ValueStr)
                cond_track_type_1 = StringUtils2.parseIntOrZero(condInfoBean.orderBean.cond1TrackType)
            }
            2 -> {
                cond_value_2 = StringUtils2.parseDoubleOrZero(condInfoBean.orderBean.cond1ValueStr)
                cond_track_type_2 = StringUtils2.parseIntOrZero(condInfoBean.orderBean.cond1TrackType)
            }
        }

        // If both slots have the same type, slot 2 overwrites slot 1 for that side.
        when (cond_type_2) {
            1 -> {
                cond_value_1 = StringUtils2.parseDoubleOrZero(condInfoBean.orderBean.cond2ValueStr)
                cond_track_type_1 = StringUtils2.parseIntOrZero(condInfoBean.orderBean.cond2TrackType)
            }
            2 -> {
                cond_value_2 = StringUtils2.parseDoubleOrZero(condInfoBean.orderBean.cond2ValueStr)
                cond_track_type_2 = StringUtils2.parseIntOrZero(condInfoBean.orderBean.cond2TrackType)
            }
        }

        // A blank or null edited value parses to 0.0. So an empty up side matches an original with
        // no up condition, because both are 0.0.
        isTriggerCondValue1Change = StringUtils2.parseDoubleOrZero(condParamBean.triggerCondValue) == cond_value_1

        isTriggerCondValue2Change = StringUtils2.parseDoubleOrZero(condParamBean.triggerCondValue2) == cond_value_2

        isTriggerCondTrack1Change = (condParamBean.triggerCondType ?: 0) == cond_track_type_1

        isTriggerCondTrack2Change = (condParamBean.triggerCondType2 ?: 0) == cond_track_type_2

        // 梯形的逻辑
        if (condParamBean.combinationChildCond) {
            // Only combination children compare the base price type and base price. For other
            // orders this part is treated as equal.
            isCondBasicPriceAndType = condInfoBean.orderBean.basicPriceType == condParamBean.basicPriceType &&
                    condInfoBean.orderBean.basicPrice == condParamBean.basicPrice
        }

        // The result is true only when all value, track type and base-price comparisons match the
        // original.
        return isTriggerCondValue1Change && isTriggerCondValue2Change && isTriggerCondTrack1Change && isTriggerCondTrack2Change && isCondBasicPriceAndType
    }
}
