/*
 * Shows one of two chart child fragments in a container and switches between them with a radio
 * group, while a title follows a currency value from a view model. The stock info read in
 * parseArgs is passed to both charts, which are built lazily. The business chart is added when the
 * tab first becomes visible. Later selections hide the current child and either add or show the
 * chosen one. Pull-to-refresh is passed on to whichever child is current.
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.ZYGCTabViewModel
import `in`.srain.cube.views.ptr.PtrRefresh
import app.binding8.QtFragmentProfileZygcTabBinding

class Profile_zygc_TabFragment : HsFragment(), PtrRefresh, Observer<String> {
    private lateinit var stockBaseInfo: StockBaseInfo
    private lateinit var mBinding: QtFragmentProfileZygcTabBinding
    private var currentFragment: Fragment? = null
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this type
     * shares the same instance.
     */
    private val viewModel: ZYGCTabViewModel by activityViewModels()
    /**
     * Built on first access and reads stockBaseInfo then, so it must not be touched before
     * parseArgs has run.
     */
    private val businessChartFragment: Profile_zygc_ChartFragment by lazy { createBusinessChartFragment() }

    private val regionChartFragment: Profile_zygc_ChartFragment by lazy { createRegionChartFragment() }

    // chart_type 0: composition by business
    private fun createBusinessChartFragment(): Profile_zygc_ChartFragment {
        val args = Bundle().apply {
            putParcelable("stock_base_info", stockBaseInfo)
            putInt("chart_type", 0)
        }
        return Profile_zygc_ChartFragment().apply { arguments = args }
    }

    // chart_type 1: composition by region
    private fun createRegionChartFragment(): Profile_zygc_ChartFragment {
        val args = Bundle().apply {
            putParcelable("stock_base_info", stockBaseInfo)
            putInt("chart_type", 1)
        }
        return Profile_zygc_ChartFragment().apply { arguments = args }
    }


    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The !! throws if the arguments lack this key.
        stockBaseInfo = args.getParcelable<StockBaseInfo>("stock_base_info")!!
        return super.parseArgs(context, args)
    }

    private fun addInitialFragment() {
        childFragmentManager.beginTransaction()
            .add(R.id.fl_container, businessChartFragment)
            .commitAllowingStateLoss()
        currentFragment = businessChartFragment
    }


    private fun switchFragment(targetFragment: Fragment) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Runs queued transactions first, so that isAdded is accurate after a quick earlier switch
        // whose commit has not run yet.
        fragmentManager.executePendingTransactions()
        if (!targetFragment.isAdded) {
            // With no current child, for example before onFirstVisible, nothing is committed, but
            // the target still becomes current below.
            currentFragment?.let {
                transaction
                    .hide(it)
                    .add(R.id.fl_container, targetFragment)
                    .commit()
            }
        } else {
            currentFragment?.let {
                transaction
                    .hide(it)
                    .show(targetFragment)
                    .commit()
            }
        }

        // Kept for the next switch and for onPtrRefresh.
        currentFragment = targetFragment
    }


    override fun onFirstVisible() {
        addInitialFragment()
    }

    override fun onChanged(value: String) {
        // Puts the currency value into the formatted composition title.
        mBinding.title.text = String.format(ResourceUtils.getString(R.string.qt_consult_composition), value ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = QtFragmentProfileZygcTabBinding.inflate(inflater, container, false)

        mBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_business -> {
                    switchFragment(businessChartFragment)
                    // Fake bold marks the selected tab; the other one is reset.
                    mBinding.businessButton.paint.isFakeBoldText = true
                    mBinding.regionButton.paint.isFakeBoldText = false
                }
                R.id.rb_region -> {
                    switchFragment(regionChartFragment)
                    mBinding.regionButton.paint.isFakeBoldText = true
                    mBinding.businessButton.paint.isFakeBoldText = false
                }
            }
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.currency.observe(viewLifecycleOwner, this@Profile_zygc_TabFragment)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.currency.removeObserver(this)
    }

    override fun onPtrRefresh() {
        // Only children that implement PtrRefresh are refreshed; otherwise the call does nothing.
        if (currentFragment is PtrRefresh) {
            (currentFragment as PtrRefresh).onPtrRefresh()
        }
    }

    companion object
}
