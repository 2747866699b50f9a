/*
 * Hosts one child page for a grid back-test tab, either the result page or the edit page, in
 * ViewIds.container. newInstance stores the arguments under the same keys that the @Autowired
 * fields name. ARouter injection in onAttach copies those arguments into the fields before
 * onCreateView reads them. resultPage picks the first child page. Later, showResultPage or
 * showEditTab replace that child in place.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import trade.binding.GridBackTestStrategyTabBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.R.ViewIds
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestStockBaseInfoBean
import com.draledor.fragment.LazyFragment
import kotlin.jvm.JvmField
import base.presenter.Presenter

class GridBackTestStrategyTabFragment : LazyFragment<Presenter<*>?>() {

    /**
     * These defaults apply only until the injection in onAttach runs.
     */
    @JvmField
    @Autowired(name = "result_page")
    var resultPage: Boolean = true
    @JvmField
    @Autowired(name = "recommend_strategy")
    var recommendStrategy: Boolean = true
    @JvmField
    @Autowired(name = "back_test_result_bean")
    var backTestResultBean: BackTestResultBean = BackTestResultBean()
    @JvmField
    @Autowired(name = "is_from_order")
    var isFromOrder: Boolean = false

    /**
     * This field has no default, so it must be supplied in the arguments; showResultTab reading it
     * before injection would throw UninitializedPropertyAccessException.
     */
    @Autowired(name = "stock_base_info_bean")
    lateinit var stockBaseInfoBean: BackTestStockBaseInfoBean

    private lateinit var mBinding:GridBackTestStrategyTabBinding

    companion object{
        fun newInstance(stockBaseInfoBean:BackTestStockBaseInfoBean,
                        backTestResultBean:BackTestResultBean,
                        resultPage:Boolean,
                        recommendStrategy:Boolean,
                        isFromOrder:Boolean):GridBackTestStrategyTabFragment{
            // Each key must match its @Autowired name, or the field keeps its default.
            return GridBackTestStrategyTabFragment().apply {
                val bundle=Bundle()
                bundle.putBoolean("result_page",resultPage)
                bundle.putBoolean("recommend_strategy",recommendStrategy)
                bundle.putParcelable("back_test_result_bean",backTestResultBean)
                bundle.putParcelable("stock_base_info_bean",stockBaseInfoBean)
                bundle.putBoolean("is_from_order",isFromOrder)
                arguments=bundle
            }
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so the fields are filled in before any child page is
        // chosen.
        ARouter.getInstance().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The child page is chosen only when the view is first inflated; a recreated view keeps
        // the binding and whatever child was placed last.
        if(!::mBinding.isInitialized){
            mBinding=GridBackTestStrategyTabBinding.inflate(inflater,container,false)
            if(resultPage) {
                showResultTab()
            }else{
                showEditTab()
            }
        }
        return mBinding.root
    }

    fun showResultPage(backTestResultBean: BackTestResultBean){
        // The bean is stored so that a later showEditTab also receives this newest result.
        this.backTestResultBean=backTestResultBean
        showResultTab()
    }

    private fun showResultTab(){
        replaceChildFragment(
            ViewIds.container,
            GridBackTestResultFragment.newInstance(stockBaseInfoBean,
                backTestResultBean,recommendStrategy,isFromOrder),
            null,
            false
        )
    }

    fun showEditTab(){
        replaceChildFragment(ViewIds.container,
            GridBackTestEditFragment.newInstance(backTestResultBean),
            null,
            false)
    }
}
