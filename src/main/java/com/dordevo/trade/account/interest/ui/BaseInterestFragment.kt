/*
 * Base for pull-to-load fragments that list interest records. Arguments built by getArgs are
 * copied into the shared InterestViewModel in onCreate, before any view exists. A subclass
 * supplies the RecyclerView and its own view setup. initRecyclerView then builds the adapter from
 * the view model's settings and observes the list LiveData. On the first non-empty list it adds
 * the header and reports success.
 */
package com.dordevo.trade.account.interest.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.R
import com.dordevo.trade.account.interest.vm.InterestViewModel
import com.draledor.controls.ViewHelper
import com.draledor.fragment.HsPullLoadFragment

abstract class BaseInterestFragment : HsPullLoadFragment<InterestViewModel>() {

    /**
     * Assigned only in initRecyclerView; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mAdapter: InterestAdapter

    /**
     * The header is added only once per view, on the first non-empty list, so later emissions do not add it
     * again.
     */
    private var headerPending = true

    companion object {

        private const val KEY_TYPE = "stockType"

        private const val KEY_YM = "searchTime"

        private const val KEY_FLAG = "marginOrShortFlag"

        private const val KEY_SEARCH_LAST = "searchLastDayInMonth"

        /**
         * Fragment 参数
         */
        @JvmStatic
        fun getArgs(
            stockType: String?,
            marginOrShortFlag: Int,
            searchTime: Long,
            searchLastDayInMonth: Boolean,
        ): Bundle {
            return Bundle().apply {
                putString(KEY_TYPE, stockType)
                putInt(KEY_FLAG, marginOrShortFlag)
                putLong(KEY_YM, searchTime)
                putBoolean(KEY_SEARCH_LAST, searchLastDayInMonth)
            }
        }
    }

    /**
     * Runs before onViewCreated, so the stock type and flag are set before initRecyclerView reads
     * them. A missing stock type becomes "", and a missing flag or time becomes 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            viewModel.setStockType(bundle.getString(KEY_TYPE, ""))
            viewModel.setInterestFlag(bundle.getInt(KEY_FLAG))
            viewModel.setDate(
                bundle.getLong(KEY_YM),
                bundle.getBoolean(KEY_SEARCH_LAST)
            )
        }
    }

    protected abstract fun getRecyclerView(): RecyclerView?

    protected abstract fun onInit(rootView: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit(view)
    }

    /**
     * Nothing happens if the subclass has no RecyclerView. Flag 2 shows the stock-name column and
     * flag 1 shows the image; any other flag hides both.
     */
    private fun addHeaderView() {
        val recyclerView = getRecyclerView() ?: return
        val headerView: View = layoutInflater.inflate(
            R.layout.header_interest_list,
            view as? ViewGroup,
            false
        )
        val tvStockName: View = headerView.findViewById(R.id.tvStockName)
        tvStockName.visibility =
            if (viewModel.getInterestFlag() == 2) View.VISIBLE else View.GONE
        val imgInterest: View = headerView.findViewById(R.id.imgInterest)
        imgInterest.visibility =
            if (viewModel.getInterestFlag() == 1) View.VISIBLE else View.GONE
        ViewHelper.setupRecyclerView(headerView, recyclerView)
    }

    protected fun initRecyclerView(recyclerView: RecyclerView) {
        // The fragment can outlive its view, so the flag is reset here and a recreated view gets
        // its header again.
        headerPending = true
        mAdapter = InterestAdapter(context, R.layout.item_interest_list)
        mAdapter.stockType = viewModel.getStockType()
        mAdapter.setDisplayMode(viewModel.getInterestFlag())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and is
        // not doubled on recreation.
        viewModel.getInterestListLD().observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty() && headerPending) {
                headerPending = false
                addHeaderView()
                // showSuccess is called only here, on the first non-empty list; a null or empty
                // list never triggers it from this observer.
                showSuccess()
            }
            // Every emission reaches the adapter, including null or empty lists.
            mAdapter.setData(list)
        }
    }
}
