/*
 * Shows a settings menu of rows, each titled from a string resource and opening its own settings
 * fragment through CommonActivity when its more-button is tapped. While the fragment is at least
 * started, it collects DetailSetUtil.allDay and hands each value to SubTitleCollector, which
 * writes the subtitle of the usType row through the shared binding. parseArgs passes the fragment
 * to FontManager before the base class parses the arguments.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.binding8.QtFragmentSetBinding
import com.dordevo.quotes.R
import com.dordevo.quotes.util.DetailSetUtil
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.coroutine.launchRepeatOnLifecycle
import com.draledor.stock.ui.market.set.MainChartHeightSetFragment

/**
 * 名称：更多设置
 *
 */
class SetFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Internal rather than private because SubTitleCollector reads binding.usType from outside the
     * fragment. It is assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: QtFragmentSetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QtFragmentSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.qt_k_more_set_more))

        binding.mainClick.setTittleText(ResourceUtils.getStringById(R.string.qt_main_click))
        // Each row follows the same pattern: set the title text, then attach a listener that
        // builds an activity hosting the target fragment class with a title bar and starts it from
        // the current activity.
        binding.mainClick.setOnMoreClickListener { CommonActivity.ActivityBuilder().setTargetClass(ClickSetFragment::class.java).setTitleBar(true).start3(activity) }
        binding.mainIndex.setTittleText(ResourceUtils.getStringById(R.string.main_icon))
        binding.mainIndex.setOnMoreClickListener {
            CommonActivity.ActivityBuilder().setTargetClass(MainIndexSetFragment::class.java).setTitleBar(true).start3(activity)
        }
        binding.secondIndex.setTittleText(ResourceUtils.getStringById(R.string.vice_icon))
        binding.secondIndex.setOnMoreClickListener {
            CommonActivity.ActivityBuilder().setTargetClass(SecondIndexSetFragment::class.java).setTitleBar(true).start3(activity)
        }
        binding.mainHeight.setTittleText(ResourceUtils.getStringById(R.string.qt_main_height))
        binding.mainHeight.setOnMoreClickListener {
            // Unlike the other rows, this builder does not call setTitleBar(true).
            CommonActivity.ActivityBuilder().setTargetClass(MainChartHeightSetFragment::class.java).start3(activity)
        }
        binding.usType.setTittleText(ResourceUtils.getStringById(R.string.qt_us_pre_image))
        binding.usType.setOnMoreClickListener {
            CommonActivity.ActivityBuilder().setTargetClass(UsTypeSetFragment::class.java).setTitleBar(true).start3(activity)
        }
        binding.usMinSelect.setTittleText(ResourceUtils.getStringById(R.string.qt_us_min_select))
        binding.usMinSelect.setOnMoreClickListener {
            CommonActivity.ActivityBuilder().setTargetClass(UsMinSelectFragment::class.java).setTitleBar(true).start3(activity)
        }
        binding.companySelect.setTittleText(ResourceUtils.getStringById(R.string.qt_company_action_point))
        binding.companySelect.setOnMoreClickListener {
            CommonActivity.ActivityBuilder().setTargetClass(CompanyActionSetFragment::class.java).setTitleBar(true).start3(activity)
        }
        // Collection runs only while the lifecycle is at least STARTED and restarts each time the
        // fragment returns to STARTED. It is launched here, after the binding has been assigned,
        // so the collector finds the views in place.
        launchRepeatOnLifecycle(Lifecycle.State.STARTED) {
            DetailSetUtil.allDay.collect(SubTitleCollector(this@SetFragment))
        }
    }


    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Runs before super.parseArgs, so the font call happens whatever the base parsing returns.
        FontManager.changeAllQuoteActivityForbid(this)
        return super.parseArgs(context, args)
    }
}
