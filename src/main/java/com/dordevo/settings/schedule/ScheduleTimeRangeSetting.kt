/*
 * Shows five schedule time ranges as single-select rows and returns the chosen one to the caller.
 * start() passes the current index under "time_range", parseArgs reads it into timeRange, and
 * initView builds the rows with that index checked. A tap checks its row, stores the index in
 * pendingIndex and sends index + 1 to the view model. The updateData observer then either
 * re-checks the original row on a null result or finishes the host activity with pendingIndex.
 */
package com.dordevo.settings.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.vm.ScheduleSettingVM
import com.dordevo.settings.R
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.HsFragment
import app.settings.ui.QtFragmentScheduleSubSettingBinding

import java.util.Objects

@Instrumented
class ScheduleTimeRangeSetting : HsFragment() {

    private lateinit var mBinding: QtFragmentScheduleSubSettingBinding

    /**
     * Index into options that counts as the current choice; it is set from the "time_range"
     * argument and again just before the activity finishes.
     */
    private var timeRange               = 0

    /**
     * Row order fixes the index used everywhere: index 0 is the first string and index 4 the last.
     * The value sent to the view model is index + 1, so choosing index 2 sends "3".
     */
    private val options = arrayListOf(
        ResourceUtils.getStringById(R.string.qt_schedule_1d),
        ResourceUtils.getStringById(R.string.qt_schedule_3d),
        ResourceUtils.getStringById(R.string.qt_schedule_7d),
        ResourceUtils.getStringById(R.string.qt_schedule_15d),
        ResourceUtils.getStringById(R.string.qt_schedule_30d)
    )

    private val viewModel by viewModels<ScheduleSettingVM>()

    /**
     * Initialised when the fragment is constructed, before parseArgs can run on it, so it starts
     * at 0 rather than the argument value; only a row click changes it.
     */
    private var pendingIndex = timeRange

    /**
     * Checks the row at targetIndex and unchecks every other row; used to put the checkmark back
     * on timeRange when an update comes back null.
     */
    private fun updateSelection(targetIndex: Int) {
        val count = mBinding.llContent.childCount
        for (i in 0 until count) {
            mBinding.llContent.getChildAt(i).findViewById<ImageView>(R.id.iv_select)?.run {
                isSelected = targetIndex == i
            }
        }
    }

    /**
     * Same as updateSelection but matches rows by view identity, so a click handler can pass the
     * tapped view without knowing its index.
     */
    private fun selectView(target: View) {
        val count = mBinding.llContent.childCount
        for (i in 0 until count) {
            val view = mBinding.llContent.getChildAt(i)
            view.findViewById<ImageView>(R.id.iv_select)?.run {
                isSelected = view == target
            }
        }
    }

    /**
     * Copies the chosen index into timeRange and, while an activity is attached, finishes it with
     * RESULT_OK and the index under "time_range"; with no activity nothing is returned.
     */
    private fun finishWithResult(selectIndex: Int) {
        timeRange = selectIndex
        activity?.let {
            val data = Intent()
            data.putExtra("time_range", selectIndex)
            it.setResult(Activity.RESULT_OK, data)
            it.finish()
        }
    }

    private fun initView() {
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.me_schedule_remind))
        mBinding.llContent.run {
            removeAllViews()
            options.forEachIndexed { index, s ->
                val rootView = if (!Objects.nonNull(layoutInflater)) {
                    layoutInflater.inflate(R.layout.qt_item_setting_single_select, this, false)
                } else {
                    XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_setting_single_select, this, false)
                }
                rootView.tag = s
                rootView.findViewById<TextView>(R.id.tv_title)?.text = s
                // The initial checkmark comes from timeRange, so the row matching the parsed
                // argument starts selected.
                rootView.findViewById<ImageView>(R.id.iv_select).isSelected = timeRange == index
                onMultiClickWithDefaults(rootView) {
                    selectView(it)
                    pendingIndex = index
                    // 提交所选的时间范围
                    viewModel.updateStockEventPref(showTimeType = (pendingIndex + 1).toString())
                }
                addView(rootView)
            }
        }

        // 更新结果：为空时恢复原选中项，否则返回所选项
        viewModel.updateData.observe(viewLifecycleOwner) {
            if(it == null) {
                updateSelection(timeRange)
            } else {
                finishWithResult(pendingIndex)
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if(isFirst) {
            // The preference query runs only on the first time the fragment becomes visible, not
            // on later returns to the screen.
            viewModel.queryStockEventPref2()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = QtFragmentScheduleSubSettingBinding.inflate(inflater, container, false)
        initView()
        return mBinding.root
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing argument falls back to 0, the first option.
        timeRange = args.getInt("time_range", 0)
        return super.parseArgs(context,args)
    }

    companion object {
        fun start(fragment: Fragment?, rangeIndex: Int) {
            fragment?.let {
                val args = Bundle().apply {
                    putInt("time_range", rangeIndex)
                }

                // Opens this fragment in a CommonActivity with a title bar, using request code 0;
                // when fragment is null nothing is started.
                CommonActivity.ActivityBuilder()
                    .setTargetClass(ScheduleTimeRangeSetting::class.java)
                    .setTitleBar(true)
                    .setBundle(args)
                    .startFragmentForResult(it, 0)
            }
        }
    }
}
