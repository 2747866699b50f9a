/*
 * Shows an agency's daily holding changes as a short list. The data comes from the holdChange
 * LiveData of an AgencyDetailVM owned by the parent fragment. queryAgencyAction refreshes it on
 * each visibility notice and on each pull-to-refresh. At most five rows are shown, with a "more"
 * group that opens AgencyHoldDetailFragment. The whole fragment view is hidden while the data is
 * null or empty.
 */
package com.dordevo.stock.staragency.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.agency.binding.AgencyDailyBinding
import app.refresh.RefreshListener
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.HoldChange
import com.dordevo.stock.staragency.viewmodel.AgencyDetailVM
import com.dordevo.stock.staragency.widget.HoldChangedView
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

/**
 * @function - 机构上榜个股日报
 */
class AgencyDailyFragment(
    /**
     * 机构id
     */
    private val investorId: String? = "",
    /**
     * 机构名称
     */
    private val investorName: String? = ""
) : LazyFragment<Presenter<IView>>(), RefreshListener {

    private lateinit var binding: AgencyDailyBinding

    /**
     * Scoped to the parent fragment, so fragments under the same parent share this instance and
     * its holdChange data. requireParentFragment throws if this fragment is not nested in another
     * fragment.
     */
    private val detailVM: AgencyDetailVM by viewModels(ownerProducer = { requireParentFragment() })

    private lateinit var mAdapter: HeaderFooterAdapter<HoldChange>

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Queries on every notifyVisible call, whatever isFirst is, so data is reloaded each time.
        detailVM.queryAgencyAction(investorId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and is first set here; onViewCreated depends on it.
        binding = AgencyDailyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRefresh() {
        detailVM.queryAgencyAction(investorId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(activity)
        // mAdapter must be assigned before the observer below is registered, because the observer
        // writes into it.
        mAdapter = HoldChangeAdapter(activity, R.layout.qt_item_agency_change)
        binding.recycler.adapter = mAdapter
        // The icon and the "more" view both open the same detail page with the same investor.
        binding.iconMore.onMultiClickWithDefaults {
            AgencyHoldDetailFragment.start(activity, investorId, investorName)
        }
        binding.viewMore.onMultiClickWithDefaults {
            AgencyHoldDetailFragment.start(activity, investorId, investorName)
        }
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        detailVM.holdChange.observe(viewLifecycleOwner) { data ->
            if (data?.isNotEmpty() == true) {
                this@AgencyDailyFragment.view?.visibility = View.VISIBLE
                // With 8 items, rows 0 to 4 are shown and the "more" group appears. With exactly 5
                // items, all are shown and the group is hidden.
                if (data.size > 5) {
                    mAdapter.setData(
                        data.subList(
                            0,
                            5
                        )
                    )
                    binding.groupMore.visibility = View.VISIBLE
                } else {
                    mAdapter.setData(data)
                    binding.groupMore.visibility = View.GONE
                }
            } else {
                // Hides the whole fragment root, not just the list; a later non-empty result shows
                // it again.
                this@AgencyDailyFragment.view?.visibility = View.GONE
            }
        }
    }

    class HoldChangeAdapter(activity: FragmentActivity?, layoutId: Int) :
        HeaderFooterAdapter<HoldChange>(activity, layoutId) {

        /**
         * Each item view is cast to HoldChangedView, so the item layout's root must be that type.
         */
        override fun convert(helper: ItemViewHolder, item: HoldChange) {
            (helper.itemView as HoldChangedView).updateItem(item, true)
        }

    }
}
