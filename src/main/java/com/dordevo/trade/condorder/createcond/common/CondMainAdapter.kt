/*
 * Configures the create-condition-order screen for one condition type. It fills the trigger,
 * entrust and other containers with the matching child fragments and creates the matching
 * parameter bean and validator. It also supplies per-type codes, titles, hints and submit texts.
 * createValidator casts the bean it receives, so it needs the bean that createCondParam produced
 * for the same condType. Tip text is requested asynchronously at construction, and whichever
 * arrives last, the remote text or the TextView from showTips, triggers fillTips, with a local
 * string array used when the remote text is blank.
 */
package com.dordevo.trade.condorder.createcond.common

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.bracketcond.BracketCondParamBean
import com.dordevo.trade.condorder.createcond.bracketcond.BracketCondValidator
import com.dordevo.trade.condorder.createcond.bracketcond.BracketEntrustFragment
import com.dordevo.trade.condorder.createcond.bracketcond.BracketTriggerFragment
import com.dordevo.trade.condorder.createcond.combination.childcond.entrustordercond.EntrustOrderCondValidator
import com.dordevo.trade.condorder.createcond.combination.childcond.purepricecond.PurePriceCondValidator
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.base.CondBaseAdapter
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.gridcond.GridCondParamBean
import com.dordevo.trade.condorder.createcond.gridcond.GridCondValidator
import com.dordevo.trade.condorder.createcond.gridcond.GridEntrustFragment
import com.dordevo.trade.condorder.createcond.gridcond.GridTriggerFragment
import com.dordevo.trade.condorder.createcond.peggedcond.PeggedCondParamBean
import com.dordevo.trade.condorder.createcond.peggedcond.PeggedCondValidator
import com.dordevo.trade.condorder.createcond.peggedcond.PeggedTriggerFragment
import com.dordevo.trade.condorder.createcond.pricecond.PriceCondParamBean
import com.dordevo.trade.condorder.createcond.pricecond.PriceCondValidator
import com.dordevo.trade.condorder.createcond.pricecond.PriceTriggerFragment
import com.dordevo.trade.condorder.createcond.timecond.TimeCondParamBean
import com.dordevo.trade.condorder.createcond.timecond.TimeCondValidator
import com.dordevo.trade.condorder.createcond.timecond.TimeTriggerFragment
import com.dordevo.trade.condorder.createcond.trailingstopbuycond.TrailingStopBuyCondValidator
import com.dordevo.trade.condorder.createcond.trailingstopbuycond.TrailingStopBuyTriggerFragment
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopCondParamBean
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopCondValidator
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopTriggerFragment
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ext.setVisible

/**
 * combinationChildCond marks the form as a child of a combination order: the tips are hidden, the
 * submit text becomes save and submit mode is on.
 */
class CondMainAdapter(private val mFragment: BaseFragment, condType:Int, private val combinationChildCond:Boolean):CondBaseAdapter(condType) {

    /**
     * Remote tip content; when it is blank, fillTips falls back to the string array.
     */
    private var contentTips: String? = null
    /**
     * Kept so that the async callback can fill the view if it arrives after showTips.
     */
    private var tips: TextView? = null

    init {
        // The callback may fire before or after showTips. If it fires first, tips is still null,
        // and showTips later applies the stored content.
        InvestTipProvider.getInstance().queryTip(InvestTipProvider.COND_ORDER_TIP) { detailBean: ADImgesBean.DataBean? ->
            contentTips = detailBean?.content
            if(StringUtils2.isNonBlank(contentTips)){
                tips?.apply { fillTips(this) }
            }
        }
    }

    private fun replaceFragment(frameId:Int, fragment: BaseFragment) {
        // commitAllowingStateLoss lets the transaction commit even after the host has saved its
        // state, though the change may be lost if that state is restored. replace removes whatever
        // fragment the container held.
        mFragment.childFragmentManager.beginTransaction().replace(frameId, fragment).commitAllowingStateLoss()
    }

    private fun fillTips(tips: TextView) {
        if (StringUtils2.isNonBlank(contentTips)) {
            tips.text = contentTips
        } else {
            // The fallback numbered list needs at least five entries: entries 1 to 3 are
            // type-specific and entries from 4 on are shared. Example: type 3 with six entries
            // yields "title:\n1.e0\n2.e1\n3.e4\n4.e5". Type 10 skips e0 and starts with "1.e3".
            val tipsArray = ResourceUtils.getStringArray2(R.array.ts_condition_tips)
            if (!CollectionUtils2.isEmptyArray(tipsArray) && tipsArray.size >= 5) {
                val sb = StringBuilder()
                var serial = 1
                // 10:网格条件单
                if(condType == 10){
                    serial = 1
                } else{
                    sb.append("\n")
                    sb.append(serial)
                    sb.append(".")
                    sb.append(tipsArray[0])
                    ++serial
                }

                if(condType == 3){
                    sb.append("\n")
                    sb.append(serial)
                    sb.append(".")
                    sb.append(tipsArray[1])
                    ++serial
                }

                if(
                    condType == 5
                ){
                    sb.append("\n")
                    sb.append(serial)
                    sb.append(".")
                    sb.append(tipsArray[2])
                    ++serial
                }

                if(
                    condType == 10
                ){
                    sb.append("\n")
                    sb.append(serial)
                    sb.append(".")
                    sb.append(tipsArray[3])
                    ++serial
                }

                var index = 4
                val size = tipsArray.size

                // Every entry from index 4 to the end is appended, and the serial number continues
                // from the type-specific items.
                while (index < size) {
                    sb.append("\n")
                    sb.append(serial)
                    sb.append(".")
                    sb.append(tipsArray[index])
                    ++index
                    ++serial
                }

                if (sb.isNotEmpty()) {
                    // The title and colon go before the first newline, so each numbered tip starts
                    // on its own line below the title.
                    sb.insert(
                        0,
                        ResourceUtils.getStringById(R.string.txt_update_tip_title) + ":"
                    )
                    tips.text = sb
                }
            }
        }
    }

    /**
     * Types 1 to 5, 10 and 11 fill all three containers. Type 12 hides the entrust title and
     * leaves that container empty, and type 13 hides the trigger title and leaves that container
     * empty. Any other type binds nothing.
     */
    fun bindModule(triggerTitleView:View, entrustTitleView:View){
        when(condType){
            1->{
                replaceFragment(R.id.trigger_container, PriceTriggerFragment.newInstance())
                replaceFragment(R.id.entrust_container, CondEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            2 -> {
                replaceFragment(R.id.trigger_container, TimeTriggerFragment.newInstance())
                replaceFragment(R.id.entrust_container, CondEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            3 -> {
                replaceFragment(R.id.trigger_container, BracketTriggerFragment.newInstance())
                replaceFragment(R.id.entrust_container, BracketEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            4 -> {
                replaceFragment(R.id.trigger_container, PeggedTriggerFragment.newInstance())
                replaceFragment(R.id.entrust_container, CondEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            5 -> {
                replaceFragment(R.id.trigger_container, TrailingStopTriggerFragment.newInstance())
                replaceFragment(R.id.entrust_container, CondEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            11->{
                replaceFragment(R.id.trigger_container, TrailingStopBuyTriggerFragment.newInstance())
                replaceFragment(R.id.entrust_container, CondEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            10 ->{
                replaceFragment(R.id.trigger_container, GridTriggerFragment.newInstance())
                replaceFragment(R.id.entrust_container, GridEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            12 ->{//只有触发条件（价格触发）的条件单
                entrustTitleView.setVisible(false)
                replaceFragment(R.id.trigger_container, PriceTriggerFragment.newInstance())
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
            13 ->{//只有下单委托（下单信息）的条件单
                triggerTitleView.setVisible(false)
                replaceFragment(R.id.entrust_container, CondEntrustFragment.newInstance(condType))
                replaceFragment(R.id.other_container, CondOtherFragment.newInstance(condType))
            }
        }
    }
    /**
     * Types 11 and 12 reuse the beans of types 5 and 1, and type 13 and unknown types get the base
     * bean. The casts in createValidator rely on this mapping.
     */
    fun createCondParam(): CondParamBean {
        return when (condType) {
            1 -> PriceCondParamBean()
            2 -> TimeCondParamBean()
            3 -> BracketCondParamBean()
            4 -> PeggedCondParamBean()
            5 -> TrailingStopCondParamBean()
            10 -> GridCondParamBean()
            11 -> TrailingStopCondParamBean()
            12 -> PriceCondParamBean()
            13 -> CondParamBean()
            else -> CondParamBean()
        }
    }

    /**
     * Each branch casts condParamBean to the class that createCondParam builds for the same type,
     * so a mismatched bean throws ClassCastException. Types 2 and 13 and the default branch take
     * no viewModel.
     */
    fun createValidator(activity: Activity, condParamBean: CondParamBean, viewModel: CondBaseVM): BaseValidator<*> {

        return when (condType) {
            1 -> PriceCondValidator(
                activity,
                condParamBean as PriceCondParamBean,
                viewModel
            )
            2 -> TimeCondValidator(activity, condParamBean as TimeCondParamBean)
            3 -> BracketCondValidator(
                activity,
                condParamBean as BracketCondParamBean,
                viewModel
            )
            4 -> PeggedCondValidator(activity, condParamBean as PeggedCondParamBean, viewModel)
            5 -> TrailingStopCondValidator(
                activity,
                condParamBean as TrailingStopCondParamBean,
                viewModel
            )
            10 -> GridCondValidator(activity, condParamBean as GridCondParamBean, viewModel)
            11 -> TrailingStopBuyCondValidator(
                activity,
                condParamBean as TrailingStopCondParamBean,
                viewModel
            )
            12 -> PurePriceCondValidator(
                activity,
                condParamBean as PriceCondParamBean,
                viewModel
            )
            13 -> EntrustOrderCondValidator(
                activity,
                condParamBean
            )
            else -> BaseValidator(activity, condParamBean)
        }
    }
    fun isReadOnly(): Boolean {
        return false
    }

    /**
     * Fixed code per type; types 12, 13 and unlisted types return 0.
     */
    fun getCondCode():Int{
        return when(condType){
            1 -> 69
            2 -> 70
            3 -> 71
            4 -> 73
            5 -> 72
            10 -> 83
            11-> 105
            else -> 0
        }
    }


    /**
     * Only the holding-based types 3 and 5 (see isHoldingCond) return a hint; every other type
     * returns null.
     */
    fun getHoldingHint():String?{
        return when(condType){
            3 -> ResourceUtils.getStringById(R.string.ts_non_holding_stocks_bracket)
            5 -> ResourceUtils.getStringById(R.string.ts_non_holding_stocks_trailing)
            else -> null
        }
    }

    fun getCondTitle(modifyOrder: Boolean):String{
        return CondModelUtil.getCondTitle(condType, modifyOrder)
    }

    fun getCondTypeCnName() = CondStatisticsUtil.getCondNameForStatistics(condType)


    fun getSubmitTextRes(way:Int) =
        when{
            combinationChildCond -> R.string.cm_btn_save
            condType == 10 -> R.string.cm_submit
            SubmitButtonUtils.isBuyType(way) -> R.string.ts_buy_commit
            else -> R.string.ts_sell_commit
        }

    /**
     * Types 3 and 5, the same ones that get a holding hint here and position-dependent option
     * rules in the buy/sell button.
     */
    fun isHoldingCond() = condType == 3 || condType == 5

    /** Type 12 only watches a price and places no order, so its stock search covers every type. */
    fun isConditionSearch() = condType == 12

    /**
     * True for grid orders and combination children, the same cases whose submit text does not
     * depend on the buy or sell direction.
     */
    fun isSubmitMode() = condType == 10 || combinationChildCond

    fun showTips(tipsView:TextView){
        // The view is stored first so that a tip arriving later can still fill it; combination
        // children hide it and skip filling here.
        this@CondMainAdapter.tips = tipsView
        if (combinationChildCond) {
            tipsView.setVisible(false)
            return
        }
        fillTips(tipsView)
    }
}
