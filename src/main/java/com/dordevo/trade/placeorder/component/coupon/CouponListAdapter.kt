/*
 * Binds a sectioned coupon list in which header rows show a title and tips, and card rows show a
 * coupon's amount, dates, name and usage message. Two pieces of state drive the cards:
 * selectedCouponId marks the one checked coupon, and selectedIds holds every coupon whose message
 * is expanded. setSelectedId and toggleSelected change that state and send payload 0 or 1, so
 * convertPayloads redraws only the check icon or the message's expanded state instead of running
 * the full convert. Companion helpers build the minimum-amount tips and the usage message. When
 * the exchange is not opened, that message ends in a link; tapping it calls openAccount and then
 * passes the tapped view to the listener given to setOnItemClickListener.
 */
package com.dordevo.trade.placeorder.component.coupon

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.util.isAShare
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.biz.util.isHk
import com.hs.kmp.biz.util.isUs
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.format2Amount_stringext
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.limitSize
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.setAutoFontText
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.global.AppGlobals
import com.draledor.common.tools.UiUtil
import java.util.Date

class CouponListAdapter(
    // 需要交易的交易所
    private val exchangeType: String?,
    // 当前的货币类型
    private val currencyType: CurrencyType?,
) : BaseSectionQuickAdapter<CouponCardSection, BaseViewHolder>(
    R.layout.ts_item_coupon_card,
    R.layout.ts_item_coupon_card_section,
    null
) {

    /**
     * Id of the single checked coupon; updateCheckIcon and findSelectedSection compare it with
     * each card's id, and only setSelectedId refreshes the rows after it changes.
     */
    private var selectedCouponId: Long? = -1L

    // 用于记录当前展开的卡券ID列表
    private val selectedIds by lazy {
        // Keyed by coupon id rather than position, so several cards can be expanded at once and
        // each card keeps its state when positions change.
        mutableListOf<Long>()
    }

    // 卡券卡片的宽度
    private val cardWidth by lazy {
        // Screen width less a 30dp margin; convert caps the card background at a quarter of it,
        // e.g. 1080px minus 90px at 3x density gives 990px and a 247px cap.
        UiUtil.getScreenWidth(mContext) - 30.dpToPxInt()
    }

    /**
     * Receives the view of a tapped open-account link after openAccount has run.
     */
    private var clickListener: ((View) -> Unit)? = null

    /**
     * 切换卡券说明的展开状态.
     */
    fun toggleSelected(item: CouponCardSection?) {
        // Header sections have no coupon, so they are ignored.
        val couponId = item?.t?.id ?: return
        val index = data.indexOf(item)
        if (!selectedIds.contains(couponId)) {
            selectedIds.add(couponId)
            // Payload 1 makes convertPayloads call updateMessageExpand with isClick true, so only
            // the arrow animates and the line limit changes.
            notifyItemChanged(index, 1)
        } else {
            selectedIds.remove(couponId)
            notifyItemChanged(index, 1)
        }
    }

    override fun convertHead(helper: BaseViewHolder?, item: CouponCardSection?) {
        helper ?: return
        item ?: return
        helper.setText(R.id.tvHeaderCouponCard, item.header)
        helper.setText(R.id.tvTipsCouponCard, item.tips)
        // Registered as a child click, so taps on the tips reach the adapter's child-click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.tvTipsCouponCard)
    }

    fun findSelectedSection(): CouponCardSection? {
        // Returns null when no card carries the selected id.
        return data.firstOrNull { it.t != null && it.t?.id == selectedCouponId }
    }

    /**
     * 设置当前的卡券ID.
     */
    fun setSelectedId(couponId: Long?) {
        this.selectedCouponId = couponId
        if (data.isNotEmpty()) {
            // Payload 0 limits the rebind of every row to updateCheckIcon.
            notifyItemRangeChanged(0, data.size, 0)
        }
    }

    fun setOnItemClickListener(listener: ((View) -> Unit)?){
        this.clickListener = listener
    }
    /**
     * Full bind of a card row. Every visibility, alpha, background and text is set on each call,
     * because recycled holders keep values from the card they showed before.
     */
    override fun convert(holder: BaseViewHolder, item: CouponCardSection?) {
        item ?: return
        val couponBean = item.t ?: return
        // 卡券余额,卡片总背景
        val bgCardView = holder.getView<View>(R.id.bgCard)
        bgCardView.limitSize(maxHeight = (cardWidth / 4.0f).toInt())
        val tvCouponName = holder.getView<TextView>(R.id.tvName)
        val tvCouponMoney = holder.getView<TextView>(R.id.tvMoney)
        val tvCouponUnit = holder.getView<TextView>(R.id.tvUnit)
        val tvCouponStatus = holder.getView<TextView>(R.id.tvStatus)
        val ivCardCheck = holder.getView<ImageView>(R.id.ivCheck)
        val tvCardDate = holder.getView<TextView>(R.id.tvDate)
        tvCouponMoney.text = couponBean.giftValue.format2Amount_stringext()
        tvCouponUnit.text = couponBean.giftValueUnit?.unitShow
        // A null effectStatus counts as not yet effective, so the pending badge and the effective
        // date are shown.
        val effectStatus = couponBean.effectStatus == true
        tvCouponStatus.visibility = if (!effectStatus) View.VISIBLE else View.GONE
        if (effectStatus) {
            val expiredDate = couponBean.giftExpireDate ?: " "//有效期
            // An exact string match against today's date in yyyy-MM-dd; an expire date in any
            // other format shows the valid-until text instead.
            val strDate = if (expiredDate  == Date().formatDate("yyyy-MM-dd")) {
                ResourceToolExt.toResStr(R.string.ts_today_is_exoire_date)
            } else {
                null
            } ?: ResourceToolExt.toResStr(R.string.ts_coupon_valid_until_s, expiredDate)
            tvCardDate.text = strDate
        } else {
            tvCouponStatus.text = ResourceToolExt.toResStr(R.string.ts_pending)
            val effectDate = couponBean.giftEffectDate ?: " " //生效时间
            // Keeps the first 10 characters, the date part of a longer timestamp such as
            // "yyyy-MM-dd HH:mm:ss"; shorter values are shown unchanged.
            val strDate = if (effectDate.length > 10) {
                effectDate.substring(0, 10)
            } else {
                null
            } ?: effectDate
            tvCardDate.text = ResourceToolExt.toResStr(R.string.ts_effective_date, strDate)
        }
        val nameText = "${couponBean.giftNameShow}"
        // 是否有效记录
        if (item.type == 1) {
            tvCouponName.setAutoFontText(text = nameText + buildMinAmountTip(couponBean, currencyType))
            ivCardCheck.visibility = View.VISIBLE
            holder.getView<View>(R.id.bgCard).background = ResourceToolExt.toResDrawable(R.drawable.ts_bg_coupon_card_available, mContext)
            tvCouponName.alpha = 1.0f
            tvCouponMoney.alpha = 1.0f
            tvCouponUnit.alpha = 1.0f
            tvCouponStatus.alpha = 1.0f
            ivCardCheck.alpha = 1.0f
            tvCardDate.alpha = 1.0f
        } else {
            tvCouponName.setAutoFontText(text = nameText + buildUseRuleTip(couponBean, currencyType))
            ivCardCheck.visibility = View.GONE
            holder.getView<View>(R.id.bgCard).background = ResourceToolExt.toResDrawable(R.drawable.ts_bg_coupon_card_disable, mContext)
            tvCouponName.alpha = 0.5f
            tvCouponMoney.alpha = 0.5f
            tvCouponUnit.alpha = 0.5f
            // The status badge stays a little more visible than the rest of a dimmed card.
            tvCouponStatus.alpha = 0.7f
            ivCardCheck.alpha = 0.5f
            tvCardDate.alpha = 0.5f
        }
        //构建卡券使用提示相关信息,也包括当前账户开通状况提示.
        val sp = item.t?.run {
            buildMessage(this, exchangeType){ view ->
                this@CouponListAdapter.clickListener?.invoke(view)
            }
        }
        // The instructions group is shown only when the built message has visible text.
        holder.setGone(R.id.groupInstructions, !sp.isNullOrBlank())
        if (!sp.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tvMessage).apply {
                // Without LinkMovementMethod, the clickable span in the message would not respond
                // to taps.
                movementMethod = LinkMovementMethod.getInstance()
                text = sp
            }
        }
        // The arrow's icon is reset here, and updateMessageExpand then sets its rotation directly.
        holder.setImageResource(R.id.ivExpandCouponMsg, R.drawable.ts_ic_coupon_arrow_down)
        holder.addOnClickListener(R.id.ivExpandCouponMsg)
        updateCheckIcon(holder, item)
        // isClick false sets the rotation without animation, so recycled rows do not spin while
        // scrolling.
        updateMessageExpand(holder, item, false)
    }

    /**
     * 可以只处理部分可变控件。
     */
    override fun convertPayloads(holder: BaseViewHolder, item: CouponCardSection?, payloads: MutableList<Any>) {
        item ?: return
        // Payloads may be merged into one list, so each one is applied in turn; values other than
        // 0 and 1 are ignored.
        payloads.forEach { payload ->
            when (payload) {
                0 -> {
                    updateCheckIcon(holder, item)
                }

                1 -> {
                    updateMessageExpand(holder, item, true)
                }
            }
        }
    }

    private fun updateCheckIcon(holder: BaseViewHolder, item: CouponCardSection) {
        item.t ?: return
        val ivCheckImageView = holder.getView<ImageView>(R.id.ivCheck)
        if (selectedCouponId == item.t?.id) {
            ivCheckImageView?.setImageResource(R.drawable.ts_ic_coupon_checked)
        } else {
            ivCheckImageView?.setImageResource(R.drawable.ts_ic_coupon_uncheck)
        }
    }

    /**
     * An expanded card turns the arrow to 180 degrees and shows every line; a collapsed card
     * returns it to 0 and shows one line.
     */
    private fun updateMessageExpand(holder: BaseViewHolder, item: CouponCardSection, isClick: Boolean) {
        item.t ?: return
        val tvMessageScrollView = holder.getView<TextView>(R.id.tvMessage)
        val ivArrowImageView = holder.getView<ImageView>(R.id.ivExpandCouponMsg)
        val couponId = item.t?.id
        //当前展开的卡券,正常显示状态
        if (couponId != null && selectedIds.contains(couponId)) {
            if (isClick) {
                // Animates over 300 ms from the current angle, so repeated toggles reverse
                // smoothly.
                ivArrowImageView?.animate()?.rotation(180f)?.apply {
                    setDuration(300)
                    start()
                }
            } else {
                ivArrowImageView?.rotation = 180f
            }
            tvMessageScrollView?.maxLines = Int.MAX_VALUE
        } else {
            if (isClick) {
                ivArrowImageView?.animate()?.rotation(0f)?.apply {
                    setDuration(300)
                    start()
                }
            } else {
                ivArrowImageView?.rotation = 0f
            }
            tvMessageScrollView?.maxLines = 1
        }


    }

    companion object {

        /**
         * 获取当前交易交易所对应的账户开通状态
         * 为空,表示当前已开通
         * @param exchangeType 交易所类型
         * @param useRules 使用说明
         */
        private fun getUnavailableReason(exchangeType:String?,useRules:CouponUseRules?): String?{
            // A null or empty marketTypeList places no market limit on the coupon.
            val hasMarketLimit = !useRules?.marketTypeList.isNullOrEmpty()
            // The coupon is limited to other markets, so no open-account prompt is shown for this
            // exchange.
            if (hasMarketLimit && useRules?.marketTypeList?.contains(exchangeType) != true) {
                return null
            }
            if (HSAccountManager.isExchangeOpen(exchangeType)) {
                return null
            }
            // The first matching market family decides the text; any other exchange type gets no
            // reason and is treated as usable.
            return when {
                exchangeType.isAShare() -> ResourceToolExt.toResStr(R.string.trade_app_2_30)
                exchangeType.isHk() -> ResourceToolExt.toResStr(R.string.trade_app_2_31)
                exchangeType.isUs() -> ResourceToolExt.toResStr(R.string.trade_app_2_32)
                isCryptoHbl(exchangeType) -> ResourceToolExt.toResStr(R.string.trade_app_2_33)
                else -> null
            }
        }

        /**
         * 构建关于卡券使用的提示文本,对于卡券的最低使用金额使用提示.
         * @param bean  卡券bean
         * @param currencyType  当前使用的货币类型
         * @return 最终显示字符
         */
        private fun buildUseRuleTip(bean: CouponBean?, currencyType: CurrencyType?): String {
            val tradeAmount = bean?.useRules?.tradeAmount ?: return ""
            val minAmountTip = buildMinAmountTip(bean, currencyType)
            //最少使用金额不为空,直接显示最少使用金额.
            if (minAmountTip.isNotBlank()) {
                return minAmountTip
            }
            // 根据优先级获取对应货币的最小金额
            val amount = when {
                tradeAmount.hkd != null ->  "${TextFormatUtils.toGroupedTwoDecimals(tradeAmount.hkd)} HKD"
                tradeAmount.usd != null ->  "${TextFormatUtils.toGroupedTwoDecimals(tradeAmount.usd)} USD"
                tradeAmount.rmb != null ->  "${TextFormatUtils.toGroupedTwoDecimals(tradeAmount.rmb)} CNH"
                else -> return ""
            }
            return ResourceToolExt.toResStr(R.string.ts_coupon_money_use_rule_tips, amount)
        }

        //构建使用说明
        private fun buildMessage(
            bean: CouponBean,
            exchangeType: String?,
            onClickSpan: ((View) -> Unit),
        ): CharSequence {
            val reason = getUnavailableReason(exchangeType,bean.useRules)

            // 可使用：仅显示”互斥说明“
            if (reason == null) {
                return getMutexMessage(bean)
            }

            // 不可使用：显示原因 + 可点击跳转文本 + 互斥说明
            val action = ResourceToolExt.toResStr(R.string.ts_go_to_open_account_arrow)
            //互斥说明,使用说明,跳转文本.
            val messageSpan = SpannableString("$reason $action\n${getMutexMessage(bean)}".trim()).setSpannable(
                action,
                ResourceToolExt.toResColor(R.color.hs_link), false,
            ) {
                openAccount(exchangeType, onClickSpan,it)
            }

            return messageSpan
        }

        /**
         * 构建最低使用金额提示.
         */
        private fun buildMinAmountTip(bean: CouponBean?, currencyType: CurrencyType?): String {
            // getMinAmount yields an empty string when the current currency has no minimum, and no
            // tip is shown then.
            val tradeAmount = bean?.useRules?.tradeAmount ?: return ""
            // 获取当前货币类型对应的最小金额
            val minAmount = tradeAmount.getMinAmount(currencyType)
            if (minAmount.isEmpty()) return ""
            return ResourceToolExt.toResStr(R.string.ts_coupon_money_use_rule_tips, minAmount)
        }

        private fun getMutexMessage(bean: CouponBean): Spanned {
            // Uses the same language rule as CouponGiftValueUnit.descriptionShow; the HTML is
            // parsed into styled text.
            return if (!LanguageUtils.isSimplifiedChineseSelected() && !bean.mutexRuleMsgTc.isNullOrBlank()) {
                Html.fromHtml(bean.mutexRuleMsgTc)
            } else {
                Html.fromHtml(bean.mutexRuleMsg ?: "")
            }
        }


        private fun openAccount(exchangeType:String?,onClickSpan:(View)->Unit,it:View){
            // The permission check runs against the current activity before the tapped view is
            // forwarded to the adapter's listener.
            TransAccountManager.checkExchangePermission(
                AppGlobals.getCurrentAvailableActivity2(),
                exchangeType, 1
            )
            onClickSpan.invoke(it)
        }
    }

}
