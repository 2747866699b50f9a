/*
 * Shows one explore ranking as a full-screen list. start() packs the market, type and module name
 * into the arguments, and onViewCreated reads them back, subscribes to the presenter's UI state
 * and asks for the list page. Each emitted state goes through render, which refreshes the title,
 * picks up to two detail columns into fields, copies the rows into rows and sets the loading view.
 * The adapter reads rows and fields on every bind, so render replaces both before notifying it.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankItem
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequestFactory
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType
import com.hs.kmp.biz.quote.explore.ranking.presentation.ExploreRankingUIState
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.widget.StockBaseInfoView
import kotlinx.coroutines.launch
import router.ProviderHub

/**
 * Full list of one ranking, opened from the ranking card's header: the market and type chosen on
 * the card, every row the presenter loads, and the first two detail columns of the type.
 */
class ExploreRankingDetailFragment : LazyFragment<Presenter<IView>>() {
    private val viewModel by viewModels<ExploreRankingViewModel>()
    /**
     * Copy of the latest state's rows; the adapter reads only this list.
     */
    private val rows = ArrayList<ExploreRankItem>()
    /**
     * Up to two columns to show, shared by the headers and each row's value cells.
     */
    private var fields: List<ExploreRankFieldKey> = emptyList()

    /**
     * Reuses the ranking card's content layout, so the card's type selector is present and its
     * arrow is hidden below.
     */
    override fun getLayoutRes(): Int = R.layout.explore_ranking_card_content

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("module_name")?.let { getHsTitleBar()?.setTitleText(it) }
        // The type is fixed on this page, so only the selector's text is kept, as a title naming
        // the market and the type.
        view.findViewById<View>(R.id.rankingTypeSelectorArrow).visibility = View.GONE
        val recycler = view.findViewById<RecyclerView>(R.id.ranking_recycler_view)
        val loading = view.findViewById<LoadingStatusView>(R.id.ranking_loading_view)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        // A tap on the failure view asks the presenter to load the same request again.
        loading.setOnLoadingFailedListener { viewModel.presenter.reload() }
        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, and it starts again on each
            // return to STARTED, which renders the current state once more.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.presenter.uiState.collect { render(view, loading, it) }
            }
        }
        // A missing argument falls back to HK or GAINERS; a name that matches no constant makes
        // valueOf throw.
        val market = arguments?.getString("market")?.let { ExploreRankMarket.valueOf(it) } ?: ExploreRankMarket.HK
        val type = arguments?.getString("type")?.let { ExploreRankType.valueOf(it) } ?: ExploreRankType.GAINERS
        viewModel.presenter.refresh(ExploreRankRequestFactory.listPage(market, type))
    }

    private fun render(view: View, loading: LoadingStatusView, state: ExploreRankingUIState) {
        view.findViewById<android.widget.TextView>(R.id.rankingTypeSelectorText).text =
            ExploreRankingText.marketTitle(state.currentMarket) + " " + ExploreRankingText.rankTypeTitle(state.currentType)
        // NAME_CODE is drawn by the stock cell, so it is dropped before taking two. For example,
        // [NAME_CODE, A, B, C] gives [A, B], and [NAME_CODE, A] leaves the second header empty.
        fields = state.detailFields.filterNot { it == ExploreRankFieldKey.NAME_CODE }.take(2)
        view.findViewById<android.widget.TextView>(R.id.ranking_header_first).text =
            fields.getOrNull(0)?.let { ExploreRankingText.fieldTitle(it) }.orEmpty()
        view.findViewById<android.widget.TextView>(R.id.ranking_header_second).text =
            fields.getOrNull(1)?.let { ExploreRankingText.fieldTitle(it) }.orEmpty()
        rows.clear()
        rows.addAll(state.rows)
        adapter.notifyDataSetChanged()
        // Rows already on screen win over loading and error. A reload with 20 rows shown renders
        // success, and the failure view appears only when there are no rows.
        when {
            state.isLoading && state.rows.isEmpty() -> loading.loading()
            state.errorMessage != null && state.rows.isEmpty() -> loading.failedWithoutReload()
            state.isEmpty -> loading.empty()
            else -> loading.success()
        }
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_explore_ranking_card, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = rows[position]
            val dataType = TextFormatUtils.parseIntOrZero(item.dataType)
            holder.itemView.findViewById<StockBaseInfoView>(R.id.stock_base)
                .setStockBaseInfo(stockName = item.name, stockCode = item.securityCode, dataType = dataType)
            // Value cell i shows fields[i]; a missing field or a blank value shows "--".
            listOf(R.id.ranking_first_value, R.id.ranking_second_value).forEachIndexed { i, id ->
                val tv = holder.itemView.findViewById<RiseFallTextView>(id)
                val field = fields.getOrNull(i)
                tv.text = ExploreRankingText.valueOf(item, field)?.takeIf { it.isNotBlank() } ?: "--"
                tv.setTextColorByRefer(ExploreRankingText.colorRefer(item, field))
            }
            holder.itemView.setOnClickListener {
                // Opens the quote page with the same name, code and parsed data type that the row
                // shows.
                ProviderHub.openQuotesDetail(requireContext(), StockBaseInfo(item.name, item.securityCode, dataType))
            }
        }
    }

    companion object {
        /**
         * The enums travel as their names, which onViewCreated turns back into constants with
         * valueOf.
         */
        fun start(
            context: Context,
            initialMarket: ExploreRankMarket,
            initialType: ExploreRankType,
            moduleName: String?,
            moduleCode: String?
        ) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(ExploreRankingDetailFragment::class.java)
                .setTitleBar(true)
                .setDecorViewBackground(R.color.hs_background)
                .setBundle(Bundle().apply {
                    putString("market", initialMarket.name)
                    putString("type", initialType.name)
                    putString("module_name", moduleName)
                    putString("module_code", moduleCode)
                })
                .start3(context)
        }
    }
}
