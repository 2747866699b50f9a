/*
 * Shows a two-column grid of ranking entries for one stock. newInstance stores the stock code and
 * data type in the arguments, and onCreate reads them back. onCreateView then inflates the layout,
 * wires up the grid, starts the query through the view model and observes its live data. An empty
 * list shows the empty image and text and hides the grid. Any other list is handed to the adapter.
 */
package com.draledor.stock.ui.rankings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.UiUtil
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.recyclerView.GridSpacingDecoration
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import java.util.Objects

@Instrumented
class StockRankingsFragment : LazyFragment<Presenter<IView>>() {
    companion object {
        /**
         * stockType is stored under the "dataType" key, which is later sent to the server and
         * passed on from item clicks.
         */
        fun newInstance(stockCode: String, stockType: Int): StockRankingsFragment {
            val fragment = StockRankingsFragment()
            val bundle = Bundle()
            bundle.putString("stockCode", stockCode)
            bundle.putInt("dataType", stockType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only in onCreate when arguments exist. Without arguments, reading it in onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mStockCode: String
    /**
     * Falls back to 10000 when the argument is absent. It can be read from outside because the
     * adapter's click handler passes it on.
     */
    var dataType = 10000
        private set
    private val viewModel: StockRankingsViewModel by viewModels()
    /**
     * Built on first use in onCreateView, after the fragment has a context.
     */
    private val adapter by lazy {
        StockRankingsAdapter(this, context, R.layout.quotes_detail_rankings_adapter_item)
    }
    private lateinit var mIvEmpty: ImageView
    private lateinit var mTxtEmpty: TextView
    private lateinit var mRecyclerView: HsRecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            mStockCode = args.getString("stockCode", "")
            dataType = args.getInt("dataType", 10000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-null inflater makes Objects.nonNull true, so the instrumented inflate branch runs.
        val contentView = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.quotes_detail_rankings_fragment, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.quotes_detail_rankings_fragment, container, false)
        }
        contentView.findViewById<HsRecyclerView>(R.id.recyclerview).also {
            mRecyclerView = it
        }.also { recyclerview ->
            recyclerview.layoutManager = GridLayoutManager(context, 2)
            // The span count of 2 matches the GridLayoutManager above, and the 14 dp spacing is
            // converted to pixels.
            recyclerview.addItemDecoration(
                GridSpacingDecoration(
                    2,
                    UiUtil.dipToPxInt(14),
                    false,
                    false
                )
            )
            recyclerview.adapter = adapter
        }
        mIvEmpty = contentView.findViewById<ImageView>(R.id.iv_empty).also { mIvEmpty = it }
        mTxtEmpty = contentView.findViewById<TextView>(R.id.tv_empty).also { mTxtEmpty = it }

        // Runs on every view creation, so a view rebuilt from the back stack fetches again.
        // Results arrive through the observer below.
        viewModel.queryRankings(mStockCode, dataType.toString())

        // Tied to the view lifecycle, so updates stop once the view is destroyed. The view model
        // keeps its last list, so a rebuilt view first shows that list and then the new one. A
        // failed request posts an empty list, which also ends in the empty state.
        viewModel.mRankingsLiveData.observe(viewLifecycleOwner) { dataList ->
            if (dataList.isEmpty()) {
                mTxtEmpty.visibility = View.VISIBLE
                mIvEmpty.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
                return@observe
            }
            mTxtEmpty.visibility = View.GONE
            mIvEmpty.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
            adapter.setData(dataList)
        }

        return contentView
    }

}
