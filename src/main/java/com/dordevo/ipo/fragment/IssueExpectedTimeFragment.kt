/*
 * Draws an IPO timeline: one item per node, with an icon, a name and a date, and dotted or solid
 * line segments between the items, plus a note on the subscription period with cash and financing
 * end times. Data is read once from a view model scoped to the parent fragment, and a null time
 * axis hides the whole view. renderExpectedTime builds the items and fills in node statuses that
 * are unset. It then posts width measurements, and after those it posts applyItemLayout, which
 * uses the widths to space the items and size the segments. After the first render, the view's
 * height is passed to the parent IssueInfoFragment.
 */
package com.dordevo.ipo.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.ipo.bean.BaseInfo
import com.dordevo.ipo.bean.ExceptTimeAxis
import com.dordevo.ipo.bean.IpoIssueBasicItem
import com.dordevo.ipo.util.BgSpan
import com.dordevo.ipo.util.getResColor
import com.dordevo.ipo.viewmodel.IPOIssueBasicInfoModel
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.ipos.R
import com.draledor.base.view.IView
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import ui.binding.IpoExpectedLineBinding
import ui.binding.IpoExpectedTimeItemBinding
import ui.binding.IpoIssueExpectedTimeBinding

@Instrumented
class IssueExpectedTimeFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView. Every later method reads it, so none may run before the view
     * exists.
     */
    private lateinit var timeBinding: IpoIssueExpectedTimeBinding
    /**
     * A snapshot taken in onViewCreated. Null means there is nothing to show and the root is
     * hidden.
     */
    private var exceptTimeAxis: ExceptTimeAxis? = null
    private var baseInfo: BaseInfo? = null

    /**
     * The owner producer is the parent fragment, so this view model instance is the one held in
     * the parent's scope rather than a new one for this fragment.
     */
    private val viewModelDelegate: IPOIssueInfoViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        timeBinding = IpoIssueExpectedTimeBinding.inflate(inflater)
        return timeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the current values once and does not observe them, so later changes in the view
        // model do not redraw this fragment.
        exceptTimeAxis = getViewModel().ipoExceptTimeAxis.value
        baseInfo = getViewModel().ipoBasicInfo.value
        if (null == exceptTimeAxis) {
            timeBinding.root.visibility = View.GONE
            return
        }
        renderExpectedTime()
        // Posted so that the root has been laid out and has a real height before the parent is
        // told about it.
        timeBinding.root.post {
            reportChildHeight()
        }
        timeBinding.timeQuestion.setOnClickListener {
            val dialog = IpoFinanceEndDialog()
            dialog.setConfirmCallback(ConfirmDismissListener(dialog))
            dialog.show(activity.supportFragmentManager, "ipoFinanceEnd")
        }
    }

    /**
     * A named callback that holds the dialog it closes, so that confirming simply dismisses it.
     */
    private class ConfirmDismissListener(private val dialog: IpoFinanceEndDialog) :
        IpoFinanceEndDialog.ConfirmCallback {
        override fun confirm() {
            dialog.dismiss()
        }
    }

    private fun renderExpectedTime() {
        // Maps the data type to the timeline variant that getExpectedTime receives. "10000" takes
        // listingType "1" to "3" as 1 to 3, and any other listingType as 0. "10002" gives 4,
        // "10005" gives 5, and anything else gives 0. For example, dataType "10000" with
        // listingType "2" gives 2. A result of 0 hides both timeline rows, but the nodes are still
        // built.
        val codeType = if (TextUtils.equals("10000", baseInfo?.dataType)) {
            when (baseInfo?.listingType) {
                "1" -> {
                    1
                }
                "2" -> {
                    2
                }
                "3" -> {
                    3
                }
                else -> {
                    0
                }
            }
        } else if (TextUtils.equals("10002", baseInfo?.dataType)) {
            4
        } else if (TextUtils.equals("10005", baseInfo?.dataType)) {
            5
        } else {
            0
        }
        timeBinding.timeContent.isVisible = codeType != 0
        timeBinding.lineContent.isVisible = codeType != 0
        val expectedTime = IPOIssueBasicInfoModel.getExpectedTime(codeType, exceptTimeAxis)
        // When listingStatus is 6, every node gets the completed icon and colours, whatever its
        // own status.
        val isFinish = exceptTimeAxis?.listingStatus == 6
        val timeCount = expectedTime.size
        val lineWidth = ArrayList<Int>()
        timeBinding.timeContent.removeAllViews()
        timeBinding.lineContent.removeAllViews()
        // These three indexes come from the statuses as received, before any unset status is
        // filled in. The scan stops at the first PROCESS node, so the other two indexes only
        // reflect the nodes before it. waitingIndex is the first WAITING node, and finishedIndex
        // is the last FINISH node. For example, statuses [5,5,0,3,0] give process -1, waiting 3
        // and finished 1.
        var processIndex = -1
        var waitingIndex = -1
        var finishedIndex = -1
        for (index in expectedTime.indices) {
            val basicItem = expectedTime[index]
            if (basicItem.nodeStatus == STATE_PROCESS) {
                processIndex = index
                break
            }
            if (basicItem.nodeStatus == STATE_WAITING && waitingIndex == -1) {
                waitingIndex = index
            }
            if (basicItem.nodeStatus == STATE_FINISH) {
                finishedIndex = index
            }
        }

        var contentWidth = 0
        for (index in expectedTime.indices) {
            val basicItem = expectedTime[index]
            val itemBinding = IpoExpectedTimeItemBinding.inflate(layoutInflater)
            timeBinding.timeContent.addView(itemBinding.root)
            // Nodes without a status take one relative to the current progress
            if (basicItem.nodeStatus == STATE_DEFAULT) {
                // Precedence is PROCESS, then WAITING, then FINISH. With [5,5,0,3,0], waitingIndex
                // 3 turns index 2 into FINISH and index 4 into WAITING. If no index was found, the
                // node stays at STATE_DEFAULT and falls into the not-started icon and grey colours
                // below. This writes to the item objects in the list that getExpectedTime
                // returned.
                when {
                    processIndex != -1 -> {
                        when {
                            index < processIndex -> {
                                basicItem.nodeStatus = STATE_FINISH
                            }
                            index == processIndex -> {
                                basicItem.nodeStatus = STATE_PROCESS
                            }
                            index > processIndex -> {
                                basicItem.nodeStatus = STATE_WAITING
                            }
                        }
                    }
                    waitingIndex != -1 -> {
                        when {
                            index < waitingIndex -> {
                                basicItem.nodeStatus = STATE_FINISH
                            }
                            index >= waitingIndex -> {
                                basicItem.nodeStatus = STATE_WAITING
                            }
                        }
                    }
                    finishedIndex != -1 -> {
                        when {
                            index <= finishedIndex -> {
                                basicItem.nodeStatus = STATE_FINISH
                            }
                            index > finishedIndex -> {
                                basicItem.nodeStatus = STATE_WAITING
                            }
                        }
                    }
                }
            }
            // A completed status gets the completed icon and a processing status gets the
            // processing icon. Waiting, default and any other value all get the not-started icon.
            itemBinding.ipoTimeItemIv.setImageResource(
                if (isFinish) R.drawable.ipo_icon_completed else {
                    when (basicItem.nodeStatus) {
                        STATE_FINISH -> {
                            R.drawable.ipo_icon_completed
                        }
                        STATE_PROCESS -> {
                            R.drawable.ipo_icon_processing
                        }
                        else -> {
                            R.drawable.ipo_icon_not_start
                        }
                    }
                }
            )
            itemBinding.ipoTimeItemName.text = basicItem.itemKey
            // Waiting and every unlisted status share the unchecked colour. Only the node in
            // progress gets the highlight colour.
            itemBinding.ipoTimeItemName.setTextColor(
                if (isFinish) R.color.ipo_follow_color_stock.getResColor() else {
                    when (basicItem.nodeStatus) {
                        STATE_WAITING -> {
                            R.color.ipo_follow_time_uncheck.getResColor()
                        }
                        STATE_PROCESS -> {
                            R.color.cm_color_FF6600.getResColor()
                        }
                        STATE_FINISH -> {
                            R.color.ipo_follow_color_stock.getResColor()
                        }
                        else -> {
                            R.color.ipo_follow_time_uncheck.getResColor()
                        }
                    }
                }
            )
            // Names use a smaller text size when English is selected.
            itemBinding.ipoTimeItemName.textSize = if (LanguageUtils.isEnglishSelected()) {
                11F
            } else {
                14F
            }
            itemBinding.ipoTimeItemDate.text = basicItem.itemValue
            itemBinding.ipoTimeItemDate.setTextColor(
                if (isFinish) ResourceUtils.getColor(R.color.ipo_follow_color_stock) else {
                    when (basicItem.nodeStatus) {
                        STATE_WAITING -> {
                            ResourceUtils.getColor(R.color.ipo_follow_time_uncheck)
                        }
                        STATE_PROCESS -> {
                            ResourceUtils.getColor(R.color.cm_color_FF6600)
                        }
                        STATE_FINISH -> {
                            ResourceUtils.getColor(R.color.ipo_follow_color_stock)
                        }
                        else -> {
                            ResourceUtils.getColor(R.color.ipo_follow_time_uncheck)
                        }
                    }
                }
            )
            // An item's width is known only after layout, so it is read in a posted callback. Both
            // contentWidth and lineWidth are filled only when these callbacks run, and lineWidth
            // keeps the order in which they run.
            itemBinding.root.post {
                contentWidth += itemBinding.root.width
                lineWidth.add(itemBinding.root.width)
            }
        }
        // This is posted after every item's width callback has been posted. By the time it runs,
        // the width list and the total it receives have been filled.
        timeBinding.timeContent.post {
            applyItemLayout(
                lineWidth, contentWidth, timeCount, expectedTime,
                isFinish, processIndex, waitingIndex, finishedIndex
            )
        }
        // listingStatus 4 hides every subscription detail and 3 shows them. Any other value hides
        // only the period row and leaves the cash, finance and question views as they are.
        when (exceptTimeAxis?.listingStatus) {
            4 -> {
                timeBinding.timeSubPeriod.visibility = View.GONE
                timeBinding.timeCashEnd.visibility = View.GONE
                timeBinding.timeFinanceEnd.visibility = View.GONE
                timeBinding.timeQuestion.visibility = View.GONE
            }
            3 -> {
                // An applyStatus of "3" hides the period row. Because this block ends the method,
                // returning here only skips the remaining detail setup.
                if (TextUtils.equals("3", baseInfo?.applyStatus)) {
                    timeBinding.timeSubPeriod.visibility = View.GONE
                    return
                }
                // The period row appears if either a cash end time or a leverage value exists.
                // Each child row then checks its own field.
                timeBinding.timeSubPeriod.isVisible =
                    !exceptTimeAxis?.cashApplyEndTime.isNullOrEmpty() || !exceptTimeAxis?.leverage.isNullOrEmpty()
                timeBinding.timeCashEnd.isVisible = !exceptTimeAxis?.cashApplyEndTime.isNullOrEmpty()
                // The timestamp is rewritten from the "yyyy-MM-dd HH:mm:ss" pattern to "MM-dd
                // HH:mm" before it goes into the string resource.
                timeBinding.timeCashEnd.text = ResourceUtils.getFormattedString(
                    R.string.ipo_cash_sub_end, DateUtil2.reformatDate(
                        exceptTimeAxis?.cashApplyEndTime,
                        "yyyy-MM-dd HH:mm:ss",
                        "MM-dd HH:mm"
                    )
                )
                timeBinding.timeFinanceEnd.setVisible(!exceptTimeAxis?.leverage.isNullOrEmpty())

                val leverageStr = ResourceUtils.getFormattedString(
                    R.string.ipo_finance_sub_end,
                    DateUtil2.reformatDate(
                        exceptTimeAxis?.financeApplyEndTime,
                        "yyyy-MM-dd HH:mm:ss",
                        "MM-dd HH:mm"
                    )
                )
                // A leverage of "0" shows the zero-principal text. Any other value, including null
                // passed as "", goes into the max-leverage format string.
                val maxLeverage = if (exceptTimeAxis?.leverage == "0") {
                    ResourceUtils.getStringById(R.string.ipo_zero_principal)
                } else {
                    ResourceUtils.getFormattedString(
                        R.string.ipo_max_leverage,
                        exceptTimeAxis?.leverage ?: ""
                    )
                }
                val leverageContent = "$leverageStr $maxLeverage"
                val leverageSpan = BgSpan(
                    ResourceUtils.getColor(R.color.ipo_leverage),
                    ResourceUtils.getColor(R.color.cm_color_FF6600), dpToPx(10F),
                    dpToPx(2F), dpToPxInt(2), dpToPxInt(4), 0
                )
                val leverageSpannableString = SpannableStringBuilder(leverageContent)
                // The span covers only the leverage text that follows the end-time text, so the
                // BgSpan styling applies to that part alone.
                val spanStartIndex = leverageContent.indexOf(maxLeverage)
                leverageSpannableString.setSpan(
                    leverageSpan,
                    spanStartIndex,
                    spanStartIndex + maxLeverage.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                timeBinding.timeFinanceEnd.text = leverageSpannableString
                // The question icon, which opens IpoFinanceEndDialog, shows only when there is a
                // leverage value.
                timeBinding.timeQuestion.setVisible(
                    !exceptTimeAxis?.leverage.isNullOrEmpty()
                )
            }
            else -> {
                timeBinding.timeSubPeriod.visibility = View.GONE
            }
        }
    }

    /**
     * Spaces the measured items across the screen and draws one segment per gap. It returns early
     * if the fragment is no longer added or if no width has been recorded.
     */
    private fun applyItemLayout(
        contentWidthArr: ArrayList<Int>,
        contentWidth: Int, timeCount: Int,
        dateList: List<IpoIssueBasicItem>, isFinish: Boolean, processIndex: Int, waitingIndex: Int,
        finishedIndex: Int
    ) {
        if (!isAdded || contentWidthArr.isEmpty()) return
        // Spread the remaining screen width evenly between the items
        val availableWidth =
            (UiUtil.getScreenWidth(AppGlobals.getContext()) - UiUtil.dipToPxInt(32) - contentWidth) / (timeCount - 1)
        for (child in 0 until timeBinding.timeContent.childCount) {
            val target = timeBinding.timeContent.getChildAt(child)
            val params = target.layoutParams as LinearLayout.LayoutParams
            // The first item has no left margin. Every later item gets the gap as its left margin.
            if (child != 0) {
                params.setMargins(availableWidth, 0, 0, 0)
            }
            target.layoutParams = params
        }

        // Half of the first item's width and half of the last item's width become the side
        // padding, so the line runs from the centre of the first item to the centre of the last.
        timeBinding.lineContent.setPadding(
            contentWidthArr[0] / 2,
            UiUtil.dipToPxInt(12),
            contentWidthArr[contentWidthArr.size - 1] / 2, UiUtil.dipToPxInt(12)
        )
        // A list of n nodes gets n - 1 segments, because no segment follows the last node.
        for (index in dateList.indices) {
            if (index == dateList.size - 1) {
                break
            }
            val lineBinding = IpoExpectedLineBinding.inflate(layoutInflater)
            timeBinding.lineContent.addView(lineBinding.root)
            if (isFinish) {
                lineBinding.ipoTimeLineDot.visibility = View.GONE
                lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
            } else {
                when {
                    // With a node in progress, segments before it are solid and segments from it
                    // onward are dotted.
                    processIndex != -1 -> {
                        if (index < processIndex) {
                            lineBinding.ipoTimeLineDot.visibility = View.GONE
                            lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                        } else {
                            lineBinding.ipoTimeLineDot.visibility = View.VISIBLE
                            lineBinding.ipoTimeLineSolid.visibility = View.GONE
                        }
                    }
                    // With no node in progress, waiting or finished, every segment is dotted.
                    waitingIndex == -1 && finishedIndex == -1 -> {
                        lineBinding.ipoTimeLineDot.visibility = View.VISIBLE
                        lineBinding.ipoTimeLineSolid.visibility = View.GONE
                    }
                    // Here the first waiting node comes straight after the last finished one. The
                    // segment leaving the finished node shows both views, earlier segments are
                    // solid and later ones are dotted. For example, with finished 1 and waiting 2,
                    // segment 0 is solid, segment 1 shows both, and segments 2 onward are dotted.
                    waitingIndex - finishedIndex == 1 -> {
                        if (index == finishedIndex) {
                            lineBinding.ipoTimeLineDot.visibility = View.VISIBLE
                            lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                        } else if (index < finishedIndex) {
                            lineBinding.ipoTimeLineDot.visibility = View.GONE
                            lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                        } else {
                            lineBinding.ipoTimeLineDot.visibility = View.VISIBLE
                            lineBinding.ipoTimeLineSolid.visibility = View.GONE
                        }
                    }
                    else -> {
                        if (index < finishedIndex) {
                            lineBinding.ipoTimeLineDot.visibility = View.GONE
                            lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                        } else if (index == finishedIndex) {
                            // Checks whether the next node has no real date: empty, "--", or the
                            // period string filled with "--" twice. If the first waiting node is
                            // two steps ahead, this segment is drawn fully solid; otherwise it
                            // shows both views.
                            if (finishedIndex + 1 < timeCount && (dateList[finishedIndex + 1].itemValue.isNullOrEmpty() || dateList[finishedIndex + 1].itemValue == "--" || dateList[finishedIndex + 1].itemValue == ResourceUtils.getFormattedString(
                                    R.string.ipo_sub_period_to,
                                    "--",
                                    "--"
                                ))
                            ) {
                                if (index + 2 == waitingIndex) {
                                    lineBinding.ipoTimeLineDot.visibility = View.GONE
                                    lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                                } else {
                                    lineBinding.ipoTimeLineDot.visibility = View.VISIBLE
                                    lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                                }
                            } else {
                                lineBinding.ipoTimeLineDot.visibility = View.GONE
                                lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                            }
                        } else {
                            // Between the last finished node and the first waiting node, segments
                            // are solid up to the one just before waiting, which shows both views.
                            // For example, with finished 1 and waiting 4, segment 2 is solid,
                            // segment 3 shows both and segment 4 is dotted. With finishedIndex -1
                            // and waitingIndex 0, every segment lands in the dotted branch.
                            if (index < waitingIndex - 1) {
                                lineBinding.ipoTimeLineDot.visibility = View.GONE
                                lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                            } else if (index == waitingIndex - 1) {
                                lineBinding.ipoTimeLineDot.visibility = View.VISIBLE
                                lineBinding.ipoTimeLineSolid.visibility = View.VISIBLE
                            } else {
                                lineBinding.ipoTimeLineDot.visibility = View.VISIBLE
                                lineBinding.ipoTimeLineSolid.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            // Each segment spans half of its own item, plus the gap, plus half of the next item,
            // which is centre to centre. For example, items of 200 px and 180 px with a 192 px gap
            // give 100 + 90 + 192 = 382 px.
            val itemParams = lineBinding.root.layoutParams as LinearLayout.LayoutParams
            itemParams.width =
                contentWidthArr[index] / 2 + contentWidthArr[index + 1] / 2 + availableWidth
        }
    }

    /**
     * Reports the height to the parent under the "ipo_issue_expected_time" key. If there is no
     * parent fragment, the safe call skips the report.
     */
    private fun reportChildHeight() {
        (parentFragment as IssueInfoFragment?)?.setChildHeight(
            "ipo_issue_expected_time", timeBinding.root.height
        )
    }

    private fun getViewModel(): IPOIssueInfoViewModel = viewModelDelegate

    companion object {
        /**
         * These are the nodeStatus codes that the render code checks. The value 0 marks a status
         * that is unset, which renderExpectedTime fills in from the surrounding progress.
         */
        private const val STATE_DEFAULT = 0
        private const val STATE_WAITING = 3
        private const val STATE_PROCESS = 4
        private const val STATE_FINISH = 5
    }
}
