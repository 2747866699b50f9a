/*
 * Fetches the IPO stock list for `attrType` and the title, joins the security codes with commas
 * and puts an `IPOStockListFragment` for those codes in the content container. The summary that
 * the child list reports is formatted into the title tips text. `Launcher.start` opens this screen
 * inside `CommonActivity` with the arguments that `parseArgs` reads. `requestStocks` uses
 * `attrType` and `fragmentTitle`, so those must be set before `onCreateView` runs.
 */
package com.dordevo.ipo.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ipo.ApiProvider
import base.presenter.Presenter
import com.dordevo.ipo.bean.StockBean
import com.dordevo.ipos.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.network.rx.ResultObserver
import ui.binding.FragmentIpoStocksBinding

class IPOStocksFragment:LazyFragment<Presenter<IView>>(){
    lateinit var binding: FragmentIpoStocksBinding
    private var fragmentTitle = ""
    private var dataType = 0
    private var tipsType = 1
    private var attrType = ""
    /**
     * A format string that takes total, highLow and a literal "%" as its three arguments.
     */
    private var tipsText = ""

    /**
     * The binding is created before the request, so the summary callback always has a binding to
     * write to. A request is made each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentIpoStocksBinding.inflate(inflater)
        requestStocks()
        return binding.root
    }
    /**
     * Example: codes A, B and C become "A,B,C", with no trailing comma. An empty result gives "",
     * and the child list then shows its empty state.
     */
    private fun requestStocks(){
        ApiProvider.getFinanceApi().ipoQueryStocks(attrType,fragmentTitle).subscribeOnMainThread(object : ResultObserver<ArrayList<StockBean>>(){
            override fun onResult(t: ArrayList<StockBean>) {
                var codes = ""
                if(!CollectionUtils2.isEmptyCollection(t)&&!CollectionUtils2.isEmptyCollection(t)){
                    val lastIndex = t.size - 1
                    for ((index , bean) in t.withIndex()) {
                        codes += if(index == lastIndex) bean.securityCode else "${bean.securityCode},"
                    }
                }
                showStockList(codes)
            }
            // After the default failure handling, the child list is still shown with no codes, so
            // the container is not left blank.
            override fun onFailed(code: String?, message: String?) {
                super.onFailed(code, message)
                showStockList("")
            }
        })
    }
    private fun showStockList(codes: String) {
        // The response can arrive after the fragment is detached or its view is gone. The
        // transaction is skipped in that case.
        if (!isAdded || view == null) return
        val beginTransaction = childFragmentManager.beginTransaction()
        // The Int data type is passed as a string, and the child converts it back when a row is
        // clicked.
        val ipoStockListFragment = IPOStockListFragment.create(dataType.toString(),codes,attrType,fragmentTitle,tipsType)
        ipoStockListFragment.setSummaryListener(object: IPOStockListFragment.SummaryListener{
            override fun onSummaryChanged(total: String?, highLow: String?) {
                binding.titleTips.text = String.format(tipsText,total,highLow,"%")
            }
        })
        // replace swaps out any earlier child list instead of stacking them.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        beginTransaction.replace(R.id.fl_ipos_content, ipoStockListFragment).commitAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is copied to a local so the null check smart-casts.
        val hsTitleBar = hsTitleBar
        if (hsTitleBar != null) {
            hsTitleBar.setTitleText(fragmentTitle)
        }
    }

    override fun parseArgs(context: Context?, arguments: Bundle): Boolean {
        // A missing data_type gives 0. tips_type defaults to 1 here: a value of 1 selects one
        // string resource, and any other value selects the other.
        dataType = arguments.getInt("data_type")
        attrType = arguments.getString("attr_type","")
        fragmentTitle = arguments.getString("name","")
        tipsType = arguments.getInt("tips_type",1)
        tipsText = if(tipsType == 1)ResourceUtils.getStringById(R.string.ipo_stocks_tips_under) else ResourceUtils.getStringById(R.string.ipo_stocks_tips_sponsor)
        return super.parseArgs(context, arguments)
    }
   /**
    * The bundle keys must match the ones read in parseArgs.
    */
   companion object Launcher{
       @JvmStatic
       fun start(context: Context?,dataType: Int,attrType: String?,name: String?,tipsType:Int){
            val bundle = Bundle()
            bundle.putInt("data_type",dataType)
            bundle.putString("attr_type",attrType)
            bundle.putString("name",name)
            bundle.putInt("tips_type",tipsType)
            CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTitleBar(true)
                .setTargetClass(IPOStocksFragment::class.java)
                .start3(context)
        }
    }
}
