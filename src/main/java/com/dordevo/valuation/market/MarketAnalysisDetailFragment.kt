/*
 * Hosts a market list inside a screen with a back button and a title bar. Arguments read in
 * parseArgs are copied into a new bundle for the child MarketListFragment when the view is
 * created, so they must be parsed before onCreateView runs. onViewCreated then pads the top bar
 * for the status bar and sets up the click handlers. The back button finishes the activity, and a
 * double tap on the title scrolls the list to the top.
 */
package com.dordevo.valuation.market

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.dordevo.valuation.R
import com.draledor.base.view.IView
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import market.binding.MarketAnalysisDetailBinding

class MarketAnalysisDetailFragment : LazyFragment<Presenter<IView>>(), View.OnClickListener {

    /**
     * Forwarded to the child list as "val_index", and 0 when the argument is absent.
     */
    private var valIndex: Int = 0

    lateinit var binding: MarketAnalysisDetailBinding

    // 上次点击时间戳
    private var lastClickTime: Long = 0L

    private var stockType: Int = 10006

    /**
     * One child instance per fragment, which the title handler also reads to find the list to
     * scroll.
     */
    private var listFragment = MarketListFragment()

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener(this)

        // Two taps within 300 ms count as a double tap. Resetting lastClickTime to 0 stops a quick
        // third tap from counting as another double tap.
        binding.tvTitle.setOnClickListener {
            // 判断是否为双击
            if (System.currentTimeMillis() - lastClickTime < 300) {
                lastClickTime = 0
                val view = listFragment.getScrollableView()
                // Scrolling happens only when the child exposes a RecyclerView, and any other view
                // is left alone.
                if(view is RecyclerView) view.smoothScrollToPosition(0)
            } else {
                lastClickTime = System.currentTimeMillis()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                activity.finish()
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing "stock_type" keeps the 10006
        // default.
        stockType = args.getInt("stock_type", stockType)
        valIndex = args.getInt("val_index")
        return super.parseArgs(context, args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MarketAnalysisDetailBinding.inflate(inflater)
        val bundle = Bundle().apply {
            putInt("stock_type", stockType)
            putInt("val_index", valIndex)
        }
        // The arguments are set before replaceChildFragment attaches the child.
        listFragment.arguments = bundle
        replaceChildFragment(
            R.id.fl_market_analysis_detail_content,
            listFragment,
            null,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top bar is adjusted for the status bar only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.topBar)
        }
        // Listeners are bound here because they reference views from the binding, which is
        // inflated in onCreateView.
        bindClickListeners()
    }
}
