/*
 * Runs a stock picker screen that has a two-tab pager and a search overlay. The first tab is the
 * grid stock pool and the second is the watchlist. The overlay holds a search child fragment,
 * appears when the search box gains focus and hides on cancel. Arguments are read in onAttach,
 * before any view exists, and onViewCreated then wires up the pager, tabs, search child and
 * listeners in that order. Both tab pages call switchStock, which returns RESULT_OK, opens the
 * back-test screen for the chosen stock with the isFromOrder flag and finishes the host activity.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import trade.binding.GridBackTestSearchStockBinding
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestSearchStockSearchVM
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ui.widget.SimpleTextWatcher

class GridBackTestSearchStockFragment : HsInitLoadFragment<GridBackTestSearchStockSearchVM>() {

    companion object {

        /**
         * Opens the picker in a CommonActivity with a title bar and no arguments, so isFromOrder
         * stays false.
         */
        fun start(context: Context) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(GridBackTestSearchStockFragment::class.java)
                .setTitleBar(true)
                .start(context)
        }

        /**
         * Use this when the caller waits for a result; the flag stored under "is_from_order" is
         * later passed on by switchStock.
         */
        fun startActivityForResult(fragment: Fragment, requestCode: Int, isFromOrder: Boolean) {
            val activityBuilder = CommonActivity.ActivityBuilder()
                .setTargetClass(GridBackTestSearchStockFragment::class.java)
                .setTitleBar(true)
            val bundle = Bundle()
            bundle.putBoolean("is_from_order", isFromOrder)
            activityBuilder
                .setBundle(bundle)
                .startFragmentForResult(fragment, requestCode)
        }
    }

    private lateinit var binding: GridBackTestSearchStockBinding

    private lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * Set in initData from the arguments; it is false when started through start or when the
     * arguments are missing.
     */
    private var isFromOrder = false

    /**
     * Created in initData and attached in initView; the text watcher forwards input to it, so it
     * must exist before initListeners runs.
     */
    private lateinit var stockSearchFragment: GridBackTestSearchStockSearchFragment

    private fun initListeners() {
        // Each text change, including clearing the box, triggers a search with the whole current
        // text.
        binding.searchEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                stockSearchFragment.search(charSequence.toString())
            }
        })

        // Only gaining focus changes visibility; losing focus leaves the panel shown until cancel
        // hides it.
        binding.searchEditText.setOnSearchFocusChangedListener { focused ->
            if (focused) {
                binding.searchStockContainer.visibility = View.VISIBLE
            }
        }

        binding.searchEditText.setOnCancelListener {
            binding.searchStockContainer.visibility = View.GONE
        }
    }

    private fun initData() {
        // A null arguments bundle and a missing key both yield false.
        isFromOrder = arguments?.getBoolean("is_from_order") ?: false
        // Built on the child manager, so the tab pages live as children of this fragment.
        pagerAdapter = MyPagerAdapter(childFragmentManager)

        stockSearchFragment = GridBackTestSearchStockSearchFragment.Companion.newInstance()
    }

    private fun initView() {
        // If hsTitleBar is null, the title is simply not set.
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.ts_change_stock_two))

        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setViewPager(binding.viewPager)
        // The tab titles must stay in the adapter's page order: grid pool at index 0, watchlist at
        // index 1.
        binding.tabLayout.setTabs(
            ResourceUtils.getStringById(R.string.ts_grid_stock),
            ResourceUtils.getStringById(R.string.ts_watchlists)
        )
        // Puts the search child into the overlay container; the listeners above control only the
        // container's visibility.
        replaceChildFragment(R.ViewIds.fl_search_stock_container, stockSearchFragment, null, false)
    }

    /**
     * initData runs before super.onAttach, so the arguments, adapter and search fragment are ready
     * before any later lifecycle callback.
     */
    override fun onAttach(context: Context) {
        initData()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GridBackTestSearchStockBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListeners()
    }

    override fun initViewModel(): GridBackTestSearchStockSearchVM {
        return ViewModelProvider(this).get(GridBackTestSearchStockSearchVM::class.java)
    }

    /**
     * Called by both tab pages. It sets the result first, starts the back-test screen with the
     * stored isFromOrder flag, and finishes the activity so the picker is not left on the back
     * stack.
     */
    fun switchStock(stockCode: String, stockName: String, dataType: Int) {
        activity.setResult(Activity.RESULT_OK)
        GridBackTestFragment.Companion.start(
            activity,
            stockCode,
            stockName,
            dataType,
            isFromOrder
        )
        activity.finish()
    }

    /**
     * Both pages are created once in init, and getItem hands back those same instances, so the
     * count is fixed at two.
     */
    private class MyPagerAdapter(
        fm: FragmentManager,
    ) : FragmentPagerAdapter(fm) {
        private val fragments = mutableListOf<Fragment>()

        init {
            fragments.add(GridBackTestSearchStockGridFragment.Companion.newInstance())
            fragments.add(GridBackTestSearchStockOptionFragment.Companion.newInstance())
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

}
