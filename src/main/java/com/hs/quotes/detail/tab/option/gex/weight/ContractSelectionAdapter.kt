/*
 * Drives a RecyclerView that mixes three row kinds, using each ContractItem's type as its view
 * type: a quick-options row of Gamma, Call and Put Wall cards, section headers, and price rows. It
 * keeps two separate selections. selectedPosition marks one price row with a check icon, and
 * selectedQuickOption marks one wall card. Both are read only while binding, so every setter calls
 * notifyItemChanged to re-bind the rows it affects. Clicks go to the OnItemClickListener
 * registered through setOnItemClickListener. setGexData swaps the wall values shown on the cards,
 * and the card row is refreshed only when it sits at index 0.
 */
package com.hs.quotes.detail.tab.option.gex.weight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.bean.GexDataBean
import com.hs.kmp.biz.quote.option.gex.GexStrategyStrikePriceType
import com.hs.quotes.detail.R

@Instrumented
class ContractSelectionAdapter(
    private val items: MutableList<ContractItem>,
    quickItemsData: GexDataBean?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no price row is checked, and selectPosition uses it to skip the notify for an
     * absent previous row.
     */
    private var selectedPosition = -1
    private var listener: OnItemClickListener? = null
    /**
     * bindCard compares this with == against the type it builds from the current data, so a card
     * shows as selected only while its value still equals the stored one.
     */
    private var selectedQuickOption: GexStrategyStrikePriceType? = null
    /**
     * Supplies the wall strings. When it is null, every card binds with an empty value and so
     * shows "--", dimmed and unclickable.
     */
    private var gexData: GexDataBean? = quickItemsData

    interface OnItemClickListener {
        fun onPriceItemClick(position: Int, price: String)
        fun onQuickOptionClick(optionType: GexStrategyStrikePriceType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ContractItem.ITEM_TYPE_QUICK_OPTIONS -> {
                val view = XMLParseInstrumentation.inflate(
                    inflater,
                    R.layout.item_quick_options,
                    parent,
                    false
                )
                QuickOptionsViewHolder(view)
            }

            ContractItem.ITEM_TYPE_SECTION_HEADER -> {
                val view = XMLParseInstrumentation.inflate(
                    inflater,
                    R.layout.item_section_header,
                    parent,
                    false
                )
                SectionHeaderViewHolder(view)
            }

            ContractItem.ITEM_TYPE_PRICE_OPTION -> {
                val view = XMLParseInstrumentation.inflate(
                    inflater,
                    R.layout.item_price_option,
                    parent,
                    false
                )
                PriceOptionViewHolder(view)
            }

            else -> {
                val view = View(parent.context)
                PriceOptionViewHolder(view)
            }
        }
    }

    /**
     * The holder class chosen in onCreateViewHolder decides which bind method runs. The item at
     * position supplies the text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is QuickOptionsViewHolder -> bindQuickOptions(holder, item)
            is SectionHeaderViewHolder -> bindSectionHeader(holder, item)
            is PriceOptionViewHolder -> bindPriceOption(holder, item, position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    private fun bindQuickOptions(
        holder: QuickOptionsViewHolder,
        item: ContractItem
    ) {

        // A null bean or a null field becomes "", which bindCard treats as no strike. For example,
        // a missing callWall leaves only the Call Wall card disabled.
        val data = getGexData()
        bindCard(
            holder.cardGammaWall,
            "Gamma Wall",
            GexStrategyStrikePriceType.GammaWall(data?.gammaWall ?: "")
        )
        bindCard(
            holder.cardCallWall,
            "Call Wall",
            GexStrategyStrikePriceType.CallWall(data?.callWall ?: "")
        )
        bindCard(
            holder.cardPutWall1,
            "Put Wall",
            GexStrategyStrikePriceType.PutWall(data?.putWall ?: "")
        )
    }

    private fun bindSectionHeader(holder: SectionHeaderViewHolder, item: ContractItem) {
        holder.tvSectionTitle.text = item.title
    }

    private fun getGexData(): GexDataBean? {
        return gexData
    }

    private fun bindCard(
        cardView: View,
        title: String,
        optionType: GexStrategyStrikePriceType
    ) {
        try {
            // 设置标题
            val tvTitle = cardView.findViewById<TextView>(R.id.tv_card_title)
            tvTitle?.text = title

            // 设置副标题
            val tvSubtitle = cardView.findViewById<TextView>(R.id.tv_card_subtitle)
            // The subtitle is chosen by the subclass of optionType. Any other subclass gets an
            // empty subtitle.
            tvSubtitle?.text = when (optionType) {
                is GexStrategyStrikePriceType.PutWall -> toLocal(MR.strings.trade_app_6_58)
                is GexStrategyStrikePriceType.GammaWall -> toLocal(MR.strings.trade_app_6_56)
                is GexStrategyStrikePriceType.CallWall -> toLocal(MR.strings.trade_app_6_57)
                else -> ""
            }

            // 设置价格值
            val value = optionType.value
            val tvValue = cardView.findViewById<TextView>(R.id.tv_card_value)

            // An empty value means no strike: the card shows "--", is dimmed to half alpha and
            // takes no clicks. It is also shown as not selected.
            val hasData = value.isNotEmpty()

            if (!hasData) {
                tvValue?.text = "--"
                cardView.isEnabled = false
                cardView.alpha = 0.5f
                cardView.isSelected = false
                cardView.setOnClickListener(null)
                return
            }

            tvValue?.text = value
            cardView.isEnabled = true
            cardView.alpha = 1.0f

            // 设置点击事件
            cardView.setOnClickListener {
                listener?.onQuickOptionClick(optionType)
            }

            // 选中状态：根据 selectedQuickOption 判断
            val isSelected = selectedQuickOption == optionType
            cardView.isSelected = isSelected
        } catch (e: Exception) {

        }
    }


    /**
     * The check icon is set to visible or gone on every bind because recycled holders keep the
     * visibility from their previous row.
     */
    private fun bindPriceOption(holder: PriceOptionViewHolder, item: ContractItem, position: Int) {
        holder.tvPrice.text = item.price

        // 设置选中状态
        val isSelected = position == selectedPosition
        holder.ivCheck.visibility = if (isSelected) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            // Rows whose price is null ignore taps. The selection moves before the listener runs,
            // so the listener sees the row already checked.
            item.price?.let {
                selectPosition(position)
                listener?.onPriceItemClick(position, it)
            }
        }
    }

    /**
     * The old and new rows are re-bound so only one check icon shows. For example, moving from 3
     * to 5 notifies 3 and then 5. Reselecting 5 notifies it twice, and passing -1 just clears the
     * old row.
     */
    fun selectPosition(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position

        // 刷新之前选中的项（取消选中状态）
        if (previousSelected != -1) {
            notifyItemChanged(previousSelected)
        }

        // 刷新当前选中的项（设置选中状态）
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Only the card row is re-bound. Price rows and their check icon are unaffected.
     */
    fun setQuickOptionSelected(optionType: GexStrategyStrikePriceType) {
        selectedQuickOption = optionType
        // 只刷新第一个快速选项项（索引0）
        if (items.isNotEmpty() && items[0].type == ContractItem.ITEM_TYPE_QUICK_OPTIONS) {
            notifyItemChanged(0)
        }
    }

    fun setGexData(data: GexDataBean?) {
        gexData = data
        // 只刷新第一个快速选项项（索引0）
        if (items.isNotEmpty() && items[0].type == ContractItem.ITEM_TYPE_QUICK_OPTIONS) {
            notifyItemChanged(0)
        }
    }

    /**
     * The list passed to the constructor is cleared and refilled in place, and then every row is
     * re-bound. selectedPosition is not reset, so the check stays at the same index in the new
     * list.
     */
    fun updateItems(newItems: List<ContractItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * The three card roots are looked up once per holder, and bindCard later fills their child
     * views.
     */
    class QuickOptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardGammaWall: View = itemView.findViewById(R.id.card_gamma_wall)
        val cardCallWall: View = itemView.findViewById(R.id.card_call_wall)
        val cardPutWall1: View = itemView.findViewById(R.id.card_put_wall_1)
    }

    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSectionTitle: TextView = itemView.findViewById(R.id.tv_section_title)
    }

    class PriceOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
    }
}
