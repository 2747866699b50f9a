/*
 * Hosts a view whose inflated binding is shared by three helpers: an option helper, a chart helper
 * and a form helper. The option helper raises events through two callbacks. Data-set changes fan
 * out to the chart and form helpers, while data-type switches and day selections go to the outside
 * listener. The binding exists only once onCreateView has run, so the helper setup in
 * onViewCreated and any updateTime call depend on that order.
 */
package com.draledor.stock.ui.market.optionchain.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding8.EvoFragmentBinding
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.market.option.TradeDayItemBean
import com.draledor.stock.ui.market.optionchain.helper.DataSetOPCallback
import com.draledor.stock.ui.market.optionchain.helper.DayCallback
import com.draledor.stock.ui.market.optionchain.helper.v1.BottomDataHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.EvoChartHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.EvoFormHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.EvoOPHelper

class EvoFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Set in onCreateView, so reading it earlier, as updateTime would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: EvoFragmentBinding
    private val optionHelper = EvoOPHelper()
    private val chartHelper = EvoChartHelper()
    private val formHelper = EvoFormHelper()
    /**
     * Nullable, so data-type switches and day selections raised while it is unset are dropped.
     */
    var listener: EvoFragmentListener? = null

    /**
     * Only forwards to the option helper and does not read the binding.
     */
    fun updateTradeDays(data: ArrayList<TradeDayItemBean>?) {
        optionHelper.setTradeDays(data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EvoFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every helper is given the binding before the callbacks below are attached.
        optionHelper.init(binding)
        chartHelper.init(binding)
        formHelper.init(binding)
        optionHelper.dataSetCallback = (object : DataSetOPCallback {
            override fun switchDataType2() {
                listener?.onDataSetChange()
            }

            // One data-set view updates both the chart and the form tab, so the two stay in step.
            override fun updateDataSet(dataSet: View) {
                chartHelper.updateDataSet(dataSet)
                formHelper.updateTab(dataSet)
            }
        })

        optionHelper.dateChangeListener = (object : DayCallback {
            override fun onDaySelected(day: String?) {
                listener?.onDaySelected(day)
            }
        })
    }

    /**
     * The same bottom-data helper feeds both the chart and the form.
     */
    fun updateData(helper: BottomDataHelper) {
        chartHelper.updateData(helper)
        formHelper.updateData(helper)
    }

    fun updateTime(text: String) {
        binding.evoDate.text = text
    }

    interface EvoFragmentListener {
        fun onDataSetChange()
        fun onDaySelected(day: String?)
    }
}
