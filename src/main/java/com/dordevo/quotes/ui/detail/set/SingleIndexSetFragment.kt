/*
 * Shows the name and description of a single chart indicator, where the indicator comes from the
 * TYPE argument and defaults to VWAP. parseArgs stores the type. onViewCreated then writes it into
 * the title bar and the name view, and fills the reference text only for VWAP.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dordevo.quotes.R
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment

/**
 * 名称：单个指标说明
 */
class SingleIndexSetFragment : LazyFragment<Presenter<IView>>() {

    companion object

    /**
     * Also the fallback when no TYPE argument is given, so with no arguments the screen shows
     * VWAP.
     */
    private var indexType = "VWAP"

    lateinit var mTvIndexName1: TextView
    lateinit var referenceValue: TextView

    private fun initView(view: View) {
        getHsTitleBar()?.setTitleText(indexType)
        mTvIndexName1 = view.findViewById(R.id.index_vice_name1)
        mTvIndexName1.text = indexType
        referenceValue = view.findViewById(R.id.reference_value)
        // For any other type, reference_value keeps whatever text the layout gives it.
        if (indexType == "VWAP") {
            referenceValue.text = ResourceUtils.getStringById(R.string.qt_vwap_set)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_single_index_set
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        indexType = args.getString("TYPE", "VWAP")
        return super.parseArgs(context, args)
    }
}
