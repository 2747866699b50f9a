/*
 * Shows one pager page for each entry in the list held by the activity-scoped view model, each
 * page a CompanyExecutiveCardFragment given its position under "gsgg_index". Two text buttons step
 * the pager back or forward and carry the names of the neighbouring entries. A page-change
 * callback, registered in onViewCreated and removed in onDetach, keeps the button labels and
 * visibility in step with the selected page. The pager opens at the view model's pageIndex.
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.fragment.TabFragment2
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.GSGGViewModel

@Instrumented
class CompanyExecutiveCardTabFragment : TabFragment2() {
    private lateinit var leftBtn: TextView
    private lateinit var rightBtn: TextView
    private val viewModel: GSGGViewModel by activityViewModels()

    /**
     * A list that is not set yet gives zero pages.
     */
    override fun getPageCount(): Int = viewModel.dataList.value?.size ?: 0

    /**
     * The position is the only value placed in the page's arguments.
     */
    override fun getItem(position: Int): Fragment = CompanyExecutiveCardFragment().apply {
        arguments = bundleOf("gsgg_index" to position)
    }

    override fun getTabText(position: Int): CharSequence? = ""

    override fun getLayoutRes(): Int = R.layout.qt_fragment_company_executive_tab

    override fun onDetach() {
        super.onDetach()
        mViewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftBtn = view.findViewById(R.id.tv_left)
        leftBtn.setOnClickListener {
            // The pager does not step back from the first page.
            if (mViewPager.currentItem > 0) {
                mViewPager.currentItem = mViewPager.currentItem - 1
            }
        }
        rightBtn = view.findViewById(R.id.tv_right)
        rightBtn.setOnClickListener {
            // With 3 pages at position 2, 2 + 1 < 3 is false, so the last page stays put.
            if (mViewPager.currentItem + 1 < (mViewPager.adapter?.itemCount ?: 0)) {
                mViewPager.currentItem = mViewPager.currentItem + 1
            }
        }
        mViewPager.registerOnPageChangeCallback(pageChangeListener)
        mViewPager.setCurrentItem(viewModel.pageIndex, false)
    }

    /**
     * Property initializers run at construction, so this callback already exists when
     * onViewCreated registers it.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateButtons(position)
        }
    }

    /**
     * Each label names the entry beside the page. At position 0 the left button is hidden, and at
     * the last position the right one is. An entry or name that is missing shows as empty text.
     */
    private fun updateButtons(position: Int) {
        if (position > 0) {
            leftBtn.visibility = View.VISIBLE
            val leftName = viewModel.dataList.value?.get(position - 1)?.name ?: ""
            leftBtn.text = leftName
        } else {
            leftBtn.visibility = View.GONE
        }

        // The bound is the adapter's item count, not the list size.
        if (position + 1 < (mViewPager.adapter?.itemCount ?: 0)) {
            rightBtn.visibility = View.VISIBLE
            val rightName = viewModel.dataList.value?.get(position + 1)?.name ?: ""
            rightBtn.text = rightName
        } else {
            rightBtn.visibility = View.GONE
        }
    }

    companion object
}
