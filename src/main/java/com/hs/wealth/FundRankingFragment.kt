/*
 * Hosts a five-tab fund ranking screen, with one child list per fund category, and opens on the
 * tab chosen by an injected product type. ARouter fills selectProductType when the fragment
 * attaches. onCreateView then inflates the layout, wires the pager adapter to the tab strip and
 * maps the product type to a page index. The companion start method passes the same key in a
 * Bundle when it launches the screen inside CommonActivity.
 */
package com.hs.wealth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.wealth.FundRankingBinding
import base.presenter.Presenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.annotation.Redirect
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment

/**
 * The router path and the redirect mapping make this fragment reachable by route name, with a
 * string "tab" parameter taken from redirect data.
 */
@Route(path = "/fund/fundRank")
@Redirect(androidType = "/fund/fundRank", redirectType = ["""
            fundRankingCenter
            基金排行
            {
                "tab": ""
            }
          androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "tab",
                        "value": "#{tab}"
                    }
                ]
            }
        """])
class FundRankingFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var binding: FundRankingBinding
    private lateinit var pagerAdapter: MyPagerAdapter

    /**
     * ARouter injects this from the argument key "selectProductType", the same key start() writes;
     * when the key is missing it stays 0, which opens the first tab.
     */
    @JvmField @Autowired(name = "selectProductType") var selectProductType: Int = 0

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the field is set before onCreateView reads it
        // in initView.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FundRankingBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    private fun initView() {
        pagerAdapter = MyPagerAdapter(childFragmentManager)
        // A limit of 5 is at least the four neighbours of any of the five pages, so every page
        // stays alive while the user switches tabs.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setViewPager(binding.viewPager)
        // The title order must match the fragment order in MyPagerAdapter, or the labels will sit
        // over the wrong lists.
        binding.tabLayout.setTabs(
            ResourceUtils.getStringById(R.string.txt_all),
            ResourceUtils.getStringById(R.string.ts_mixed),
            ResourceUtils.getStringById(R.string.ts_stock),
            ResourceUtils.getStringById(R.string.ts_bond),
            ResourceUtils.getStringById(R.string.ts_monetar))

        // The pages hold types 0, 4, 1, 2 and then the monetary list, so each type jumps to its
        // page; for example 1 opens index 2 and 3 opens index 4, the monetary tab, whose view
        // model uses ranking type 3. Any other value opens index 0.
        when(selectProductType){
            1 -> binding.viewPager.currentItem = 2
            2 -> binding.viewPager.currentItem = 3
            3 -> binding.viewPager.currentItem = 4
            4 -> binding.viewPager.currentItem = 1
            else -> binding.viewPager.currentItem = 0
        }
    }

    private class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * The list is built once in init, and getItem returns these same instances rather than new
         * ones.
         */
        private val fragments: MutableList<Fragment> = mutableListOf()

        init {
            fragments.add(FundRankingTypeFragment.newInstance(0))
            fragments.add(FundRankingTypeFragment.newInstance(4))
            fragments.add(FundRankingTypeFragment.newInstance(1))
            fragments.add(FundRankingTypeFragment.newInstance(2))
            fragments.add(FundRankingMonetaryTypeFragment.newInstance())
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    companion object {

        fun start(context: Context,selectProductType : Int) {
            val bundle = Bundle()
            bundle.putInt("selectProductType",selectProductType)
            CommonActivity.ActivityBuilder()
                .setTargetClass(FundRankingFragment::class.java)
                .setTitleBar(false)
                .setBundle(bundle)
                .start3(context)
        }
    }
}
