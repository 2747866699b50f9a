/*
 * Draws the option strategy's top profit/loss chart and reports its results. Parameters arrive
 * from a view model's live data and go through onParamChanged into PLADataHelper. The helper's
 * listener then feeds TopHelper, switches the empty view, redraws the chart and reports max
 * profit, min profit and balance to the PLADataCallback. Touching the chart shows a two-column
 * grid of exp, plate and price values for the touched index. loadOptions and startRequest build
 * comma-joined codes and trade directions and ask the view model to query. onViewCreated wires all
 * of this, and onDestroyView undoes it.
 */
package com.dordevo.pla

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.pla.callbacks.ChartTouchCallback
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.option.bean.OptionBean
import com.dordevo.pla.bean.PLAParamBean
import com.dordevo.pla.bean.PLAPopData
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.helper.PLADataHelper
import com.dordevo.pla.helper.TopCallbackNotifier
import com.dordevo.pla.helper.TopHelper
import com.dordevo.router.provider.callback.PLADataCallback
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.CustomTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.tellera.PlaTopBinding
import base.presenter.Presenter

class PLATopFragment : LazyFragment<Presenter<IView>>() {
    // data
    private var plaParam: PLAParamBean? = null
    /**
     * Set from outside through setDataCallback and called after every chart redraw in onUpdated;
     * it may stay null.
     */
    private var dataCallback: PLADataCallback? = null
    /**
     * Created in onViewCreated and reset in onDestroyView, so calls made before the view exists go
     * nowhere because of the safe calls.
     */
    private var optionViewModel: OptionPlaVM? = null

    // view
    lateinit var binding: PlaTopBinding
    /**
     * Stays null when there is no context at setup time, and updatePopData then returns without
     * doing anything.
     */
    private var popAdapter: HeaderFooterAdapter<PLAPopData>? = null
    private val topHelper: TopHelper = TopHelper()
    private val dataHelper: PLADataHelper = PLADataHelper()
    /**
     * Becomes the adapter's data list, so updatePopData's inserts and removals change this same
     * list.
     */
    private val popDataList: java.util.ArrayList<PLAPopData> = java.util.ArrayList<PLAPopData>()

    // data
    private val expDes = ResourceUtils.getStringById(R.string.qt_pla_exp_pl)
    private val plateDes = ResourceUtils.getStringById(R.string.qt_pla_plate_pl)
    private val priceDes = ResourceUtils.getStringById(R.string.qt_pla_price)

    /**
     * These three rows are single reused objects: updatePopData overwrites their value and adds or
     * removes these same instances, found with contains.
     */
    private val expData: PLAPopData = PLAPopData(expDes, "340.00", "EXP")
    private val plateData: PLAPopData = PLAPopData(plateDes, "340.00", "PLATE")
    private val priceData: PLAPopData =
        PLAPopData(priceDes, "1,019.33", "PRICE")

    // adapter
    private class PlaTopPopAdapter(context: Context, resId: Int) : HeaderFooterAdapter<PLAPopData>(context, resId) {
        override fun convert(helper: ItemViewHolder?, item: PLAPopData?) {
            val label = helper?.findView(R.id.tv_pla_pop_des) as CustomTextView?
            val value = helper?.findView(R.id.tv_pla_pop_des_value) as CustomTextView?
            if (item != null) {
                label?.text = StringUtils2.orDoubleDash(item.des)
                value?.text = StringUtils2.orDoubleDash(item.value)
            }
        }
    }

    private fun createPopAdapter(context: Context): HeaderFooterAdapter<PLAPopData> =
        PlaTopPopAdapter(context, R.layout.item_pla_pop_content)

    /**
     * A null bean keeps the last parameters and shows the empty view only if no bean has been
     * received yet.
     */
    private fun onParamChanged(plaData: PLAParamBean?) {
        if (plaData == null) {
            if (plaParam == null) {
                binding.iclTopEmpty.root.visibility = View.VISIBLE
            }
            return
        }
        plaParam = plaData
        var checkDate = false
        val optionList = plaData.optionList
        if (optionList != null) {
            val length = optionList.size
            // The loop scans every option, but checkDate lets only the first dated one set the
            // shared expire date; for dates [null, "A", "B"] the result is "A".
            for (s in 0..<length) {
                val option = optionList.getOrNull(s)
                if (option != null) {
                    val expireDate = option.expireDate
                    // only the first option with an expire date is used
                    if (expireDate != null && !checkDate) {
                        PLAFragment.opParam.expireDate = expireDate
                        checkDate = true
                    }
                }
            }
        }
        // This is the only place the helper gets new parameters; the listener from setupListeners
        // reacts to its updates.
        dataHelper.updateData(plaData)
    }

    private fun setupListeners() {
        topHelper.setCallback(object : TopHelper.TopCallback {
            override fun onExpState(empty: Boolean) {
                // `this` here is the anonymous TopCallback object, not the fragment.
                TopCallbackNotifier.notifyLoaded(this, empty)
            }

            override fun onAllUse() {
                topHelper.updateShadows()
                topHelper.refreshChart()
            }

            override fun onIntraDayState(empty: Boolean) {
                TopCallbackNotifier.notifyError(this, empty)
            }

            override fun onSelectionCleared() {
                TopCallbackNotifier.notifyStarted(this)
            }
        })

        // Setup chart touch callback
        topHelper.setChartCallback(object : ChartTouchCallback {
            override fun onTouchStart() {
            }

            // The popup stays visible only between a selection and onTouchEnd, and its content
            // comes from the entity at the touched index.
            override fun onTouchSelect(entries: ArrayList<ChartEntry>?, index: Int, x: Float, y: Float) {
                binding.rvPlaPopContent.visibility = View.VISIBLE
                val entity = topHelper.getTouchEntity(index)
                updatePopData(entity)
            }

            override fun onTouchEnd() {
                binding.rvPlaPopContent.visibility = View.GONE
            }
        })
        dataHelper.listener = (object : PLADataHelper.Listener {
            override fun onPreUpdate() {
                topHelper.updateData(dataHelper)
                // visible
                if (!dataHelper.isEnabledFor(true) && !dataHelper.isEnabledFor(false)) {
                    binding.iclTopEmpty.root.visibility = View.VISIBLE
                } else {
                    binding.iclTopEmpty.root.visibility = View.GONE
                }
            }

            // The chart is redrawn before the callback, so the callback sees the same helper
            // values the chart just used.
            override fun onUpdated() {
                topHelper.redrawChart()
                topHelper.refreshChart()
                // call back
                dataCallback?.onDataResult(dataHelper.getMaxProfit(), dataHelper.getMinProfit(), dataHelper.getBalance())
            }
        })
    }

    private fun setupPopList() {
        // put data into list
        popDataList.clear()
        popDataList.add(expData)
        popDataList.add(plateData)
        popDataList.add(priceData)

        val cxt = this.context
        if (cxt != null) {
            popAdapter = createPopAdapter(cxt)
            popAdapter?.data = popDataList
            // Two columns, so the three rows lay out as two on the first line and one on the
            // second.
            binding.rvPlaPopContent.layoutManager = GridLayoutManager(cxt, 2)
            binding.rvPlaPopContent.adapter = popAdapter
        }
    }

    /**
     * Keeps the order exp, plate, price while dropping empty rows. With exp empty and plate "12",
     * the list becomes [plate, price]. If the next touch has exp "5", exp goes in at index 0,
     * giving [exp, plate, price]. Price is never removed; only its value is replaced.
     */
    private fun updatePopData(entity: PLAPopEntity) {
        val adapter = popAdapter ?: return
        // exp
        if (TextUtils.isEmpty(entity.exp)) {
            if (adapter.data.contains(expData)) {
                adapter.data.remove(expData)
            }
        } else {
            expData.value = entity.exp
            if (!adapter.data.contains(expData)) {
                adapter.data.add(0, expData)
            }
        }
        // plate
        if (TextUtils.isEmpty(entity.plate)) {
            if (adapter.data.contains(plateData)) {
                adapter.data.remove(plateData)
            }
        } else {
            plateData.value = entity.plate
            if (!adapter.data.contains(plateData)) {
                // Plate goes right after exp when exp is present, otherwise at the head.
                if (adapter.data.contains(expData)) {
                    adapter.data.add(1, plateData)
                } else {
                    adapter.data.add(0, plateData)
                }
            }
        }
        // price
        priceData.value = entity.price
        adapter.notifyDataSetChanged()
    }

    fun getDataCallback(): PLADataCallback? = dataCallback

    /**
     * The security and type are set on the helper even when plaData is null. A request starts
     * whenever optionList is non-null, even when no code is collected and codes is empty. Null
     * options and null codes are skipped, so codes A, null, B give "A,B".
     */
    fun loadOptions(plaData: PLAParamBean?, dataType: Int, originalCode: String?) {
        dataHelper.setSecurityAndType(originalCode, dataType)
        if (plaData != null) {
            val optionList = plaData.optionList
            if (optionList != null) {
                // params
                val length = optionList.size
                var builder = ""
                for (i in 0..<length) {
                    val option = optionList.getOrNull(i)
                    if (option != null) {
                        val securityCode = option.securityCode
                        if (securityCode != null) {
                            if (builder.isNotEmpty()) {
                                builder += ","
                            }
                            builder += securityCode
                        }
                    }
                }
                startRequest(builder, originalCode)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PlaTopBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Resets the view model and helper and clears the helper listener before super, so later
     * helper updates no longer touch this view's binding.
     */
    override fun onDestroyView() {
        optionViewModel?.reset()
        dataHelper.reset()
        dataHelper.listener = (null)
        plaParam = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment but observed with viewLifecycleOwner, so each new view adds a
        // fresh observer that ends with that view.
        optionViewModel = ViewModelProvider(this).get(OptionPlaVM::class.java)
        optionViewModel?.optionPlaData?.observe(viewLifecycleOwner) { t: PLAParamBean? -> onParamChanged(t) }
        // The compose_datatype argument defaults to 0 when it or the arguments bundle is missing.
        topHelper.init(binding.tvPlaLegend1, binding.tvPlaLegend2, binding.lvPlaTop, binding.ivPlaTips, arguments?.getInt("compose_datatype") ?: 0)
        // setupPopList must come before any touch, because updatePopData needs popAdapter.
        setupPopList()
        setupListeners()
    }

    fun setDataCallback(callback: PLADataCallback?) {
        dataCallback = callback
    }

    /**
     * Builds one direction per value of the map returned for originalCode, in map order; the codes
     * string passes through unchanged. For trade directions B then S the result is "ASK,BID".
     */
    fun startRequest(codes: String, originalCode: String?) {
        val optionPrice: LinkedHashMap<String, OptionBean> = OptionStrategyUtil.optionCodes(originalCode)
        var optionTradeDir = ""
        val lastIndex = optionPrice.values.size - 1
        var optionPriceIndex = 0
        val iterator: Iterator<OptionBean> = optionPrice.values.iterator()

        while (iterator.hasNext()) {
            val option: OptionBean = iterator.next()
            // buy legs use the ask side, all others the bid side
            val tradeDir = if (TextUtils.equals(option.tradeDir, "B")) "ASK" else "BID"
            optionTradeDir += tradeDir
            // The index check against lastIndex places a comma only between entries, so there is
            // no trailing comma.
            if (optionPriceIndex < lastIndex) {
                optionTradeDir += ","
            }
            ++optionPriceIndex
        }

        // The parameters are updated before queryData so that the query runs with these codes and
        // directions.
        optionViewModel?.updateParam(codes, optionTradeDir)
        optionViewModel?.queryData()
    }

    companion object
}
