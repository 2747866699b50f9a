/*
 * Pages a list of feature groups, where each page shows one inner list as a five-column grid. A
 * click on an item logs analytics and then passes through several gates. An empty token launches
 * login. An item that needs an account sends users without one to the trade module. An item that
 * needs a trade password waits for an async check and redirects only if it returns true. Otherwise
 * the item's redirect is dispatched, with redirectValue serialized to JSON.
 */
package com.draledor.stock.ui.usercenter.adapter

import analytics.events.IpoPageTracker
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import app.me.binding.MeItemCommonViewPagerBinding
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.dordevo.app.HsModule
import com.draledor.stock.bean.usercenter.BondFeatureBean
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.AnalyticsTracker
import app.launch.LoginLauncher
import router.ProviderHub

@Instrumented
class UserCenterCommonAdapter ( val viewLifecycleOwner: LifecycleOwner, val context: Context, val datas: List<List<BondFeatureBean>> ) : PagerAdapter() {


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The layout is inflated without a parent and attached to the container further down.
        val binding = MeItemCommonViewPagerBinding.inflate(LayoutInflater.from(context))
        val recyclerView = binding.viewPager
        // Five columns means, for example, 7 items fill one row of 5 and a second row of 2.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
        // Nested scrolling is disabled so the grid does not scroll on its own inside a scrolling
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = UserCenterCommonRecyclerAdapter()
        // This local datas shadows the property and holds only this page's items.
        val datas = datas[position] as? MutableList<BondFeatureBean>



        adapter.setNewData(datas)

        // Here position is the item index within this page's grid, not the pager position.
        adapter.setOnItemClickListener { adapter1, view, position ->
            val bean = datas?.get(position)
            //1.设置 banner 点击埋点数据
            trackIpoClick(bean)
            // The element position is 1-based, so the third item reports "3".
            AnalyticsTracker.trackMarketingAreaClick(elementPosition = (position + 1).toString(), elementContent = bean?.name, bannermissionID = null, bannermissionName = null)
            //2.处理登录状态
            if (LoginStateUtil.isTokenEmpty()){
                ProviderHub.getLoginActions().launchLoginToUp(true)
                return@setOnItemClickListener
            }
            //3.需要开户的功能先检查开户状态
            if (bean?.needOpenAccount == true){
                if (HSAccountManager.isOpenAccount()){
                    //检查交易密码
                    if ((bean?.needTradePwd) == true){
                        // The redirect runs only if the callback reports true.
                        ProviderHub.getTradeProvider().querySetInitTradePassword(viewLifecycleOwner, recyclerView.context, true) {
                            if (it) openRedirect(bean)
                        }
                    }else{
                        //不需要检查交易密码
                        openRedirect(bean)
                    }
                }else{
                    // Users without an account are sent to the trade module instead of the
                    // feature.
                    ProviderHub.openModule(recyclerView.context, HsModule.TRADE, "")
                }
            }else{
                openRedirect(bean)
            }
        }
        recyclerView.adapter = adapter
        container.addView(binding.root)
        return binding.root
    }


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // This is an identity check against the root view that instantiateItem returned.
        return view === obj
    }


    private fun trackIpoClick(bean: BondFeatureBean?) {
        // TextUtils.equals accepts null, so a null bean or code logs nothing.
        if (TextUtils.equals(bean?.code, "IPO")){
            IpoPageTracker.viewHkIpoPage("我的-新股认购入口")
        }
    }

    private fun openRedirect(bean : BondFeatureBean?) {
        // A null bean passes a null redirect type along with the serialized null value.
        ProviderHub.dispatchRedirect(context, bean?.redirectType, FastJsonInstrumentation.toJSONString(bean?.redirectValue))
    }
}
