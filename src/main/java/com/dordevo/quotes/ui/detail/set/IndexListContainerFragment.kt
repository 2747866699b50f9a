/*
 * Hosts the settings screen for one chart indicator by placing two child fragments, a parameter
 * list and a line selector, into their slots. Both children receive the same argument bundle.
 * parseArgs must have run before the view is created, because it sets the lateinit args and the
 * title and reference text that onViewCreated reads. On every pause, the checked state of both
 * children is merged into one map and turned into JSON. That JSON is written to chart preferences,
 * the cached indicator model data is cleared, and the same JSON is sent to the server.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.market.StockRemindApi
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.IndicatorModel
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs
import net.valnelor.JsonResponseCallback
import base.presenter.Presenter

class IndexListContainerFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Title shown when the bundle has no TYPE or only a blank one.
     */
    private var indexType = "EMA"
    private var indexReference = ""
    private lateinit var indexListFragment: IndexListFragment
    private lateinit var indexLineSetFragment: IndexLineSetFragment
    lateinit var args: Bundle
    lateinit var referenceValue: TextView
    lateinit var referenceTittle: TextView
    override fun getLayoutRes() = R.layout.qt_fragment_index_list_container


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.run {
            setTitleText(indexType)
            // The restored state is persisted only when saveCheckedIndexes runs on the next pause.
            addTextForRight(R.string.restore_default) {
                indexListFragment.reset()
                indexLineSetFragment.checkAll()
            }

        }

        indexListFragment = IndexListFragment().also { it.arguments = args }
        replaceChildFragment(R.id.index_list, indexListFragment, null, false)
        indexLineSetFragment = IndexLineSetFragment().also { it.arguments = args }
        replaceChildFragment(R.id.index_line, indexLineSetFragment, null, false)
        referenceValue = view.findViewById(R.id.reference_value)
        referenceTittle = view.findViewById(R.id.reference_tittle)
        // With no reference text, both the title and the value are hidden rather than showing an
        // empty value.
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
        // Blank or missing values keep the defaults, so a null TYPE passed in by IndexSetUtil
        // leaves the title as "EMA".
        args.getString("TYPE")?.run {
            if (isNotBlank()) {
                indexType = this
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

    override fun onPause() {
        super.onPause()
        saveCheckedIndexes()
    }

    fun saveCheckedIndexes() {
        val checkedIndexes = indexListFragment.getCheckedMap()
        // Line-set entries are added on top of the list map, so a key present in both keeps the
        // line-set value.
        checkedIndexes.putAll(indexLineSetFragment.getCheckedIndex())

        val checkedJsonString = FastJsonInstrumentation.toJSONString(checkedIndexes)
        ChartIndicatorPrefs.writeString("bbi_bean", checkedJsonString)
        IndicatorModel.sInstance.clearCache()
        // The same JSON stored locally under "bbi_bean" is uploaded together with the indicator
        // type.
        StockRemindApi.setGraphIndex(23, indexType, checkedJsonString, IndexSaveCallback())
    }

    class IndexSaveCallback : JsonResponseCallback<BaseBean>() {

        /**
         * The response is not acted on, so the local write in saveCheckedIndexes stands whether or
         * not the upload succeeds.
         */
        override fun onResult(bean: BaseBean?) {
        }
    }
}
