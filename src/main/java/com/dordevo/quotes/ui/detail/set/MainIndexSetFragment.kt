/*
 * Lists the main-chart indicators and opens a settings screen for each one when its more button is
 * tapped. onViewCreated looks up the six indicator rows and wires each click: MA and EMA start
 * BaseIndexSetFragment in CommonActivity with a TYPE extra, BBI and VWAP build a one-element
 * switch state and go through IndexSetUtil, and BOLL and SAR pass fixed argument limits and
 * defaults to showIndexSetting. showIndexSetting packs these into an IndexSetBean and hands it to
 * IndexSetUI.actionStart. Current values are read when a button is tapped, not when the view is
 * created.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.View

import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.IndicatorModel
import com.dordevo.widget.TittleImageView
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.market.hq.IndexSetBean
import com.draledor.stock.ui.market.BaseIndexSetFragment
import com.draledor.stock.ui.market.IndexSetUI
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig

import stock.analysis.ListConverter
import base.presenter.Presenter

class MainIndexSetFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Nullable because they are found only in onViewCreated; each is used with ?., so a row absent
     * from the layout just gets no click handler.
     */
    private var maView: TittleImageView? = null
    private var bollView: TittleImageView? = null
    private var emaView: TittleImageView? = null
    private var sarView: TittleImageView? = null
    private var bbiView: TittleImageView? = null
    private var vwapView: TittleImageView? = null


    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_set_main_index
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        maView = view.findViewById(R.ViewIds.index_MA)
        bollView = view.findViewById(R.ViewIds.index_BOLL)
        emaView = view.findViewById(R.ViewIds.index_EMA)
        sarView = view.findViewById(R.ViewIds.index_SAR)
        bbiView = view.findViewById(R.ViewIds.index_BBI)
        vwapView = view.findViewById(R.ViewIds.index_VWAP)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.main_icon))
        // MA and EMA share this path and differ only in the TYPE string placed in the bundle for
        // BaseIndexSetFragment.
        maView?.setOnMoreClickListener {
            val bundle = Bundle()
            bundle.putString("TYPE", "MA")
            CommonActivity.ActivityBuilder()
                .setTargetClass(BaseIndexSetFragment::class.java)
                .setTitleBar(false)
                .setBundle(bundle).start(getActivity())
        }
        bbiView?.setOnMoreClickListener {
            // switchState always has exactly one entry: "BBI" when the stored map holds "1" for
            // it, otherwise an empty string, so a map value of "0" gives [""]. The map itself is
            // passed on beside the default map from IndexSetUtil.getDefaultMap.
            val map = IndicatorModel.sInstance.bbi()
            val switchState: ArrayList<String> = ArrayList()
            if (map["BBI"] == "1") {
                switchState.add("BBI")
            } else {
                switchState.add("")
            }
            IndexSetUtil.turnToIndexListContainerFragment(
                activity,
                "BBI",
                "MA",
                ResourceUtils.getStringById(R.string.qt_bbi_set),
                map,
                IndexSetUtil.getDefaultMap("BBI"),
                arrayListOf(""),
                arrayListOf(""),
                switchState,
                arrayListOf("BBI")
            )
        }
        vwapView?.setOnMoreClickListener {
            val switchState: ArrayList<String> = ArrayList()
            // VWAP reads an integer field instead of a map entry: 1 adds "VWAP" and any other
            // value adds an empty string. No current or default map is passed for this indicator.
            if ((IndicatorModel.sInstance.vwap().VWAP == 1)) {
                switchState.add("VWAP")
            } else {
                switchState.add("")
            }
            IndexSetUtil.turnToIndexLineContainerFragment(
                activity,
                "VWAP",
                ResourceUtils.getStringById(R.string.qt_vwap_set),
                arrayListOf(""),
                arrayListOf(""),
                switchState,
                arrayListOf("VWAP")
            )
        }
        bollView?.setOnMoreClickListener {
            // BOLL has two parameters, cycle and deviation multiple, so only the first two min and
            // max slots are set: cycle 2 to 999 with default 20, multiple 0 to 100 with default 2.
            // Current cycles come from IndicatorConfig as strings, and the default lines are MID,
            // UPPER and LOWER.
            val bb = getString(R.string.index_calculate_cycle)
            val dev = getString(R.string.index_deviation_multiple)
            val cycleArgList = ListConverter.toStringList(IndicatorConfig.getBollCycles())
            val argBollList = ArrayList(listOf(20, 2))
            val boolList: MutableList<String> = IndicatorConfig.getBollNames()
            val boolDefaultList = ArrayList(listOf("MID", "UPPER", "LOWER"))
            showIndexSetting(
                "BOLL",
                bb,
                dev,
                null,
                null,
                cycleArgList,
                argBollList,
                "2",
                "0",
                null,
                null,
                "999",
                "100",
                null,
                null,
                boolList,
                boolDefaultList
            )

        }
        emaView?.setOnMoreClickListener {
            val bundle = Bundle()
            bundle.putString("TYPE", "EMA")
            CommonActivity.ActivityBuilder()
                .setTargetClass(BaseIndexSetFragment::class.java)
                .setTitleBar(false)
                .setBundle(bundle).start(getActivity())
        }
        sarView?.setOnMoreClickListener {
            // SAR fills three slots, with ranges 2 to 100, 1 to 100 and 1 to 100, defaults 4, 2
            // and 20, and the single default line BB.
            val sar = getString(R.string.index_calculate_cycle)
            val step = getString(R.string.index_step_cycle)
            val maxStep = getString(R.string.index_limit_cycle)
            val cycleArgList = ListConverter.toStringList(IndicatorConfig.getSarCycles())
            val argSarList = ArrayList(listOf(4, 2, 20))
            val boolList: MutableList<String> = IndicatorConfig.getSarNames()
            val boolDefaultList = ArrayList(listOf("BB"))
            showIndexSetting(
                "SAR",
                sar,
                step,
                maxStep,
                null,
                cycleArgList,
                argSarList,
                "2",
                "1",
                "1",
                null,
                "100",
                "100",
                "100",
                null,
                boolList,
                boolDefaultList
            )
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Fonts are changed before the base parsing runs, and the result of super.parseArgs is
        // returned unchanged.
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Copies the title, current values and lines straight into a new IndexSetBean and compacts
     * each four-slot group into a list, skipping null or blank slots. A skipped slot leaves no
     * gap, so later entries move forward: argTypes, minValues and maxValues line up by index only
     * when the same slots are filled in each group, as with BOLL, which fills slots 1 and 2 in all
     * three. The default lines and values bypass the bean and go to IndexSetUI.actionStart
     * directly.
     */
    private fun showIndexSetting(
        title: String?, argType1: String,
        argType2: String,
        argType3: String?, argType4: String?,
        values: List<String>,
        defaultValues: ArrayList<Int>?,
        minValue1: String?,
        minValue2: String?,
        minValue3: String?,
        minValue4: String?,
        maxValue1: String?,
        maxValue2: String?,
        maxValue3: String?,
        maxValue4: String?,
        lines: List<String>,
        defaultLines: ArrayList<String>?
    ) {
        val indexSetBean = IndexSetBean()
        indexSetBean.title = title
        val argTypes: MutableList<String> = ArrayList()
        // argType1 and argType2 are non-null but still dropped when blank, for example an empty string
        // resource.
        if (TextFormatUtils.isNonBlank(argType1)) {
            argTypes.add(argType1)
        }
        if (TextFormatUtils.isNonBlank(argType2)) {
            argTypes.add(argType2)
        }
        if (TextFormatUtils.isNonBlank(argType3)) {
            argTypes.add(argType3!!)
        }
        if (TextFormatUtils.isNonBlank(argType4)) {
            argTypes.add(argType4!!)
        }
        indexSetBean.argTypes = argTypes
        indexSetBean.values = values
        // Min values follow the same rule; for SAR this gives ["2", "1", "1"].
        val mins: MutableList<String> = ArrayList()
        if (TextFormatUtils.isNonBlank(minValue1)) {
            mins.add(minValue1!!)
        }
        if (TextFormatUtils.isNonBlank(minValue2)) {
            mins.add(minValue2!!)
        }
        if (TextFormatUtils.isNonBlank(minValue3)) {
            mins.add(minValue3!!)
        }
        if (TextFormatUtils.isNonBlank(minValue4)) {
            mins.add(minValue4!!)
        }
        indexSetBean.minValues = mins
        // Max values likewise; for BOLL this gives ["999", "100"].
        val maxs: MutableList<String> = ArrayList()
        if (TextFormatUtils.isNonBlank(maxValue1)) {
            maxs.add(maxValue1!!)
        }
        if (TextFormatUtils.isNonBlank(maxValue2)) {
            maxs.add(maxValue2!!)
        }
        if (TextFormatUtils.isNonBlank(maxValue3)) {
            maxs.add(maxValue3!!)
        }
        if (TextFormatUtils.isNonBlank(maxValue4)) {
            maxs.add(maxValue4!!)
        }
        indexSetBean.maxValues = maxs
        indexSetBean.indexLines = lines
        IndexSetUI.actionStart(activity, indexSetBean, defaultLines, defaultValues)
    }
}
