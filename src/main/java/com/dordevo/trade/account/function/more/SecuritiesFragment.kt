/*
 * Shows one account's function entries as grid sections filled from SecuritiesViewModel.
 * onCreateView copies the exchange type, target currency and simplified-capital flag from the
 * arguments into the view model before the view is built. onViewCreated draws the lists at once,
 * then asks the view model for rows that arrive later and redraws every section each time one
 * answers. Each redraw builds new adapters from the view model's current lists. The companion
 * opens the page in CommonActivity with the exchange type put into its bundle.
 */
package com.dordevo.trade.account.function.more

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.R
import com.draledor.activity.CommonActivity
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ext.createVM
import trade.binding.TransSecuritiesBinding

/**
 * 更多功能：the business functions of one account (trade, crypto, stock, capital, account,
 * corporate actions, settings), as [SecuritiesViewModel] lists them for its exchange type. A tap
 * goes through [OnItemClickListener].
 */
class SecuritiesFragment : BaseFragment() {

    /**
     * Held only while the view exists; showLists does nothing when it is null.
     */
    private var binding: TransSecuritiesBinding? = null
    private val viewModel: SecuritiesViewModel by lazy { createVM(this, SecuritiesViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        // With no arguments or no key the page uses the HK exchange type; the target currency is
        // only set when one is given.
        viewModel.exchangeType = args?.getString(ARG_EXCHANGE_TYPE) ?: ExchangeType.HK.code
        args?.getString(ARG_TARGET_CURRENCY)?.let { viewModel.targetCurrency = it }
        // The flag defaults to true both when the key is missing and when there are no arguments
        // at all.
        viewModel.setSimplifiedCapital(args?.getBoolean(ARG_SIMPLIFIED_CAPITAL, true) ?: true)
        return TransSecuritiesBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.ts_more)
        val b = binding ?: return
        b.tradeTitleTextView.setText(R.string.securities_section_trade)
        b.cryptoTitleTextView.setText(R.string.securities_section_crypto)
        b.stockTitleTextView.setText(R.string.securities_section_stock)
        b.capitalTitleTextView.setText(R.string.securities_section_capital)
        b.corporateActionTitleTextView.setText(R.string.securities_section_corporate_action)
        // The first draw uses the lists as they stand before any of the later rows arrive.
        showLists()
        // The whitelisted rows arrive later; each answer inserts its row, then the lists are shown again.
        val refresh: (Int, SecurityItem) -> Unit = { _, _ -> showLists() }
        // These callbacks ignore their index and item and simply redraw everything; an answer that
        // comes after the view is gone finds a null binding and draws nothing.
        viewModel.checkAddHkShortItem(refresh)
        viewModel.checkAddDividendItem(refresh)
        viewModel.checkCombinedOptionItem(refresh)
        // This observer is tied to the view lifecycle, and it is registered before the query goes
        // out.
        viewModel.suppleIdentityEntryLD.observe(viewLifecycleOwner) { showLists() }
        viewModel.querySuppleIdentityEntry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showLists() {
        val b = binding ?: return
        show(b.recyclerViewTrade, b.tradeCardView, viewModel.getOriTradeList())
        show(b.recyclerViewCrypto, b.cardViewCrypto, viewModel.getCryptoEntriesList())
        show(b.recyclerViewStock, b.cardViewStock, viewModel.getStockList())
        show(b.recyclerViewCapital, b.cardViewCapital, viewModel.getCapitalList())
        // The account and settings sections pass the RecyclerView itself as the section, so only
        // the list is hidden when it is empty.
        show(b.recyclerViewAccount, b.recyclerViewAccount, viewModel.getAccountList())
        show(b.recyclerViewCorporateAction, b.cardViewCorporateAction, viewModel.getCorporateActionList())
        show(b.recyclerViewSettings, b.recyclerViewSettings, viewModel.getSettingList())
    }

    /** An empty section is hidden whole. */
    private fun show(list: RecyclerView, section: View, items: List<SecurityItem>) {
        section.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        // The layout manager is set once per list with SPAN_COUNT (4) columns; later redraws only
        // swap the adapter.
        if (list.layoutManager == null) list.layoutManager = GridLayoutManager(list.context, SPAN_COUNT)
        // toList hands the adapter a copy, so the bound rows don't change if the view model's list
        // changes later.
        list.adapter = ItemAdapter(items.toList())
    }

    private inner class ItemAdapter(private val items: List<SecurityItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.trans_securities_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<ImageView>(R.id.securities_item_icon)?.setImageResource(item.iconId)
            view.findViewById<TextView>(R.id.securities_item_title)?.text = item.title
            // The dot is visible only for unread items.
            view.findViewById<View>(R.id.securities_item_dot)?.visibility = if (item.unread) View.VISIBLE else View.GONE
            // Each bind sets a new click listener built from the activity, the item and the view
            // model.
            view.setOnClickListener(OnItemClickListener(activity, item, viewModel))
        }

        override fun getItemCount(): Int = items.size
    }

    /** The openers its callers use; `launcher` names the companion, so both call forms reach them. */
    companion object launcher {
        private const val ARG_EXCHANGE_TYPE = "exchange_type"
        private const val ARG_TARGET_CURRENCY = "target_currency"
        private const val ARG_SIMPLIFIED_CAPITAL = "simplified_capital"
        private const val SPAN_COUNT = 4

        @JvmStatic
        fun startHK(activity: Activity?) = open(activity, ExchangeType.HK.code)

        @JvmStatic
        fun startUS(activity: Activity?) = open(activity, ExchangeType.US.code)

        @JvmStatic
        fun startA(activity: Activity?) = open(activity, ExchangeType.A.code)

        /**
         * Opens the same HK page as startHK.
         */
        @JvmStatic
        fun startForSecurities(activity: Activity?) = open(activity, ExchangeType.HK.code)

        @JvmStatic
        fun startForCrypto(activity: Activity?) = open(activity, ExchangeType.CRYPTO_HBL.code)

        /** The futures account: [simplifiedCapital] when currency exchange is on its menu, funds in [targetCurrency]. */
        @JvmStatic
        fun start(activity: Activity?, simplifiedCapital: Boolean, targetCurrency: String?) =
            open(activity, ExchangeType.FUTURE.code, Bundle().apply {
                // The futures extras go in first; open then adds the exchange type to the same
                // bundle.
                putBoolean(ARG_SIMPLIFIED_CAPITAL, simplifiedCapital)
                putString(ARG_TARGET_CURRENCY, targetCurrency)
            })

        /**
         * A null activity opens nothing. The exchange type is written last, so nothing in the
         * extra bundle can override it.
         */
        private fun open(activity: Activity?, exchangeType: String, extra: Bundle = Bundle()) {
            activity ?: return
            extra.putString(ARG_EXCHANGE_TYPE, exchangeType)
            CommonActivity.ActivityBuilder().setTargetClass(SecuritiesFragment::class.java).setBundle(extra).start(activity)
        }
    }
}
