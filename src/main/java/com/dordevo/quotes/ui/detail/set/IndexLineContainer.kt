/*
 * Hosts an IndexLineSetFragment for editing one chart indicator's lines, shows an optional
 * reference text, and saves the checked lines when paused. parseArgs runs first: it reads the type
 * (default VWAP) and the reference text and keeps the bundle, which onViewCreated then hands to
 * the child fragment. On pause, saveIndexLine reads the child's checked map. Only for VWAP does it
 * store the value as JSON in ChartIndicatorPrefs and pass it to StockRemindApi.setGraphIndex, and
 * it then clears the IndicatorModel cache for any type.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.market.StockRemindApi
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.IndicatorModel
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.kChart.entity.index.VWAPBean
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs
import java.util.TreeMap
import net.valnelor.JsonResponseCallback

@Instrumented
class IndexLineContainer : LazyFragment<Presenter<IView>>() {

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_index_line_container
    }

    lateinit var args: Bundle
    private lateinit var indexLineSetFragment: IndexLineSetFragment


    override fun onPause() {
        super.onPause()
        // Relies on indexLineSetFragment having been assigned in onViewCreated.
        saveIndexLine()
    }

    /**
     * Replaced only by a non-blank TYPE argument; it is also used as the title and as the type
     * checked in saveIndexLine.
     */
    private var type = "VWAP"
    private var indexReference = ""

    lateinit var referenceValue: TextView
    lateinit var referenceTittle: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(type)
        hsTitleBar?.addTextForRight(R.string.restore_default) {
            // Restore default calls checkAll on the child fragment, and the result is saved on the
            // next pause.
            indexLineSetFragment.checkAll()
        }
        indexLineSetFragment = IndexLineSetFragment()
        indexLineSetFragment.arguments = args
        replaceChildFragment(
            R.id.index_line,
            indexLineSetFragment,
            null,
            false
        )
        //保存变量
        referenceValue = view.findViewById(R.id.reference_value)
        referenceTittle = view.findViewById(R.id.reference_tittle)
        // Blank when index_reference was missing or blank in the arguments, so both reference
        // views are hidden.
        if (indexReference.isBlank()) {
            referenceValue.setVisible(false)
            referenceTittle.setVisible(false)
        } else {
            referenceValue.setVisible(true)
            referenceTittle.setVisible(true)
            referenceValue.text = indexReference
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        args.getString("TYPE")?.run {
            if (isNotBlank()) {
                type = this
            }
        }
        args.getString("index_reference")?.run {
            if (isNotBlank()) {
                indexReference = this
            }
        }
        this.args = args
        return super.parseArgs(context, args)
    }

    fun saveIndexLine() {
        val map: TreeMap<String, Int> = indexLineSetFragment.getCheckedIndex()
        if (type == "VWAP") {
            val vwap = VWAPBean()
            // When VWAP is absent from the checked map, it is saved as 0.
            vwap.VWAP = map["VWAP"] ?: 0
            val json = FastJsonInstrumentation.toJSONString(vwap)
            ChartIndicatorPrefs.writeString("vwap_bean", json)
            StockRemindApi.setGraphIndex(23, type, json, SaveCallback())
        }
        // Runs for every type, not only VWAP.
        IndicatorModel.sInstance.clearCache()

    }

    class SaveCallback : JsonResponseCallback<BaseBean>() {
        /**
         * Does nothing with the response, so neither success nor failure of setGraphIndex is acted
         * on.
         */
        override fun onResult(bean: BaseBean?) {
        }
    }

}
