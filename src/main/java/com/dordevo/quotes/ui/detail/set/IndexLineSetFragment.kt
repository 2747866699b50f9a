/*
 * Shows up to four rows of chart lines, each with a name, an optional min~max range and a check
 * box, and reports which rows are ticked. parseArgs reads the line names and a saved IndexSetBean
 * from the arguments. onViewCreated then binds the sixteen views and fills the rows by position,
 * so slot i of every view list belongs to allLines[i]. refreshLines reads both lateinit fields, so
 * parseArgs must set them before the view is created. getCheckedIndex turns the check boxes back
 * into a map of 1 or 0 per name, and checkAll ticks every box.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.market.hq.IndexSetBean
import com.draledor.stock.ext.setVisible
import base.presenter.Presenter
import java.util.TreeMap

class IndexLineSetFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Line names in display order; the position of a name picks its row, check box and range
     * entry.
     */
    lateinit var allLines: ArrayList<String>

    override fun getLayoutRes(): Int = R.layout.qt_fragment_index_line_set

    lateinit var mCbVice1: CheckBox
    lateinit var mIndexViceName1: TextView
    lateinit var mTvViceRange1: TextView
    lateinit var mLlViceRoot1: LinearLayout
    lateinit var mCbVice2: CheckBox
    lateinit var mIndexViceName2: TextView
    lateinit var mTvViceRange2: TextView
    lateinit var mLlViceRoot2: LinearLayout
    lateinit var mCbVice3: CheckBox
    lateinit var mIndexViceName3: TextView
    lateinit var mTvViceRange3: TextView
    lateinit var mLlViceRoot3: LinearLayout
    lateinit var mCbVice4: CheckBox
    lateinit var mIndexViceName4: TextView
    lateinit var mTvViceRange4: TextView
    lateinit var mLlViceRoot4: LinearLayout
    /**
     * Saved settings: minValues and maxValues line up by position with allLines, and indexLines
     * holds the names that start out checked.
     */
    lateinit var mIndexSetBean: IndexSetBean

    /**
     * These lazy lists group the per-slot views by position, so their first use must come after
     * initView has assigned the lateinit fields.
     */
    val container: List<LinearLayout> by lazy {
        mutableListOf(
            mLlViceRoot1, mLlViceRoot2, mLlViceRoot3,
            mLlViceRoot4
        )
    }
    val name: List<TextView> by lazy {
        mutableListOf(
            mIndexViceName1, mIndexViceName2, mIndexViceName3,
            mIndexViceName4
        )
    }
    val range: List<TextView> by lazy {
        mutableListOf(
            mTvViceRange1, mTvViceRange2, mTvViceRange3,
            mTvViceRange4
        )
    }
    val checkBox: List<CheckBox> by lazy {
        mutableListOf(
            mCbVice1, mCbVice2, mCbVice3, mCbVice4
        )
    }

    /**
     * Pairs each name with the check box at the same position. The TreeMap sorts by name, not
     * slot; for example, lines ["MACD","KDJ"] with only the first box ticked give {KDJ=0, MACD=1}.
     * If a name appears twice, the later slot's value wins.
     */
    fun getCheckedIndex(): TreeMap<String, Int> {
        val indexSetBean = TreeMap<String, Int>()
        allLines.forEachIndexed { index, line ->
            if (checkBox[index].isChecked) {
                indexSetBean[line] = 1
            } else {
                indexSetBean[line] = 0
            }
        }
        return indexSetBean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because the lazy view lists read the fields it assigns.
        initView(view)
        refreshLines()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        mIndexSetBean = args.getParcelable("index_set_bean")!!
        allLines = args.getStringArrayList("index_all_line") as ArrayList<String>
        return super.parseArgs(context, args)
    }

    private fun refreshLines() {
        // All four rows are hidden first, so only the first allLines.size rows become visible
        // again; for example, two names show rows 1 and 2.
        container.forEach { mView ->
            mView.setVisibility(View.GONE)
        }
        allLines ?: return
        if (allLines.isEmpty()) return
        allLines.forEachIndexed { index, line ->
            container[index].setVisible(true)
            name[index].text = line
            //初始化最大最小数值
            if (mIndexSetBean.minValues != null && mIndexSetBean.minValues.size > index) {
                // A range is set only when minValues has an entry at this position; otherwise the
                // range view keeps the text it already has.
                setRangeText(
                    range[index], mIndexSetBean.minValues[index],
                    mIndexSetBean.maxValues[index]
                )
            }
            //是否初始化选中副图线
            mIndexSetBean.indexLines ?: return@forEachIndexed
            // If indexLines is null, the return@forEachIndexed above skips to the next slot and
            // leaves this box unchanged. Otherwise the box is set in both branches, so an earlier
            // state never carries over.
            if (mIndexSetBean.indexLines.contains(line)) {
                // The box is checked when this slot's line is among the saved lines.
                checkBox[index].isChecked = true
            } else {
                checkBox[index].isChecked = false
            }
        }
    }

    /**
     * Writes "min~max", for example "0~100". If either bound is blank the text is cleared, and a
     * null view is ignored.
     */
    private fun setRangeText(tvRange: TextView?, minValue: String, maxValue: String) {
        if (tvRange == null) return
        if (StringUtils2.isBlank(minValue) || StringUtils2.isBlank(maxValue)) {
            tvRange.setText("")
            return
        }
        tvRange.setText(minValue + "~" + maxValue)
    }

    private fun initView(view: View) {
        mCbVice1 = view.findViewById<CheckBox>(R.id.cb_vice1)
        mIndexViceName1 = view.findViewById<TextView>(R.id.index_vice_name1)
        mTvViceRange1 = view.findViewById<TextView>(R.id.tv_vice_range1)
        mLlViceRoot1 = view.findViewById<LinearLayout>(R.id.ll_vice_root1)
        mCbVice2 = view.findViewById<CheckBox>(R.id.cb_vice2)
        mIndexViceName2 = view.findViewById<TextView>(R.id.index_vice_name2)
        mTvViceRange2 = view.findViewById<TextView>(R.id.tv_vice_range2)
        mLlViceRoot2 = view.findViewById<LinearLayout>(R.id.ll_vice_root2)
        mCbVice3 = view.findViewById<CheckBox>(R.id.cb_vice3)
        mIndexViceName3 = view.findViewById<TextView>(R.id.index_vice_name3)
        mTvViceRange3 = view.findViewById<TextView>(R.id.tv_vice_range3)
        mLlViceRoot3 = view.findViewById<LinearLayout>(R.id.ll_vice_root3)
        mCbVice4 = view.findViewById<CheckBox>(R.id.cb_vice4)
        mIndexViceName4 = view.findViewById<TextView>(R.id.index_vice_name4)
        mTvViceRange4 = view.findViewById<TextView>(R.id.tv_vice_range4)
        mLlViceRoot4 = view.findViewById<LinearLayout>(R.id.ll_vice_root4)
    }

    /**
     * Ticks all four boxes, including rows hidden because allLines is shorter.
     */
    fun checkAll() {
        checkBox.forEach { it.isChecked = true }
    }
}
