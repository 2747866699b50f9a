package com.dordevo.trade.order.orderdetail.vm

import api2.TradeApiFactory
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.common.bean.fillDataTypes
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.coroutine.convertOfOld
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class OrderDetailVM{
    /*
* 数字货币的实现
*
* 操作流程
* 1、先拉委托详情（里面有含有dataType）
* 2、然后拉明细（orderList）
* 3、然后拉交割手续费（deliverFare）。今日委托无交割手续费（有些委托虽然是已委托状态，但并不一定实际委托出去了），无论返回succ还是fail，都将数据设置为null
* 4、然后拉优惠券信息（couponDetail）。无论返回succ还是fail，都将数据设置为null
*
* 页面数据由orderIdLD驱动拉取，应该在进入页面时设置
* 委托详情的展示和缓存还依赖一个参数exchangeTypeOrDisplayLD，在入口查询后或进入详情的时候需要根据具体情况来设置，可以设置为exchangeTypeOrDisplayLD.value
* 如果非今日委托，还有交割费用和优惠券，需要tradeDateLD
* */
    inner class CryptoDataQuery{
        suspend fun query(isRefresh:Boolean,exchangeType:String?,flag:Int?,tradeDate:Int?,scene:String?){
            // Each early return@coroutineScope skips every later query, so those LiveData keep
            // their previous values.
            coroutineScope {
                val entrustOrderId=orderIdLD.value
                // The detail is fetched again only when it is absent or isRefresh is set;
                // otherwise the cached detail is kept.
                if(entrustDetailLD.value==null||isRefresh){
                    //委托详情
                    val bean=TradeApiFactory.portfolioApi().queryEntrustDetail(exchangeType,entrustOrderId,flag,tradeDate,1,scene)
                        .convertOf()?.apply {
                            fillDataTypes(listOf(this),exchangeType)
                        }
                    withContext(Dispatchers.Main){
                        // LiveData is written on the main thread; this runs before the later steps
                        // read the detail's dataType.
                        entrustDetailLD.setValueAnyway(bean)
                    }
                }
                //因为需要最终的exchangeTypeOrDisplay,所以所有的交易所都是从这里开始获取
                val realExchangeTypeOrDisplay=getExchangeTypeOrDisplay()?:return@coroutineScope
                //明细列表
                val bean=TradeApiFactory.portfolioApi().queryEntrustDetailList(realExchangeTypeOrDisplay,entrustOrderId,flag,scene)
                    .convertOf()
                withContext(Dispatchers.Main){
                    entrustDetailListLD.setValueAnyway(bean)
                }
                //交割费用(即last和today)
                if(entrustOrderId.isNullOrEmpty()||sceneLD.value=="today"){//非历史委托(无tradeDate)都不走这下面的
                    withContext(Dispatchers.Main){
                        // Null clears any fare from an earlier order when the order id is missing
                        // or the scene is today.
                        deliverFareLD.setValueAnyway(null)
                    }
                }else{
                    val resp=TradeApiFactory.tradeFinanceApi().queryCryptoDeliverFare(realExchangeTypeOrDisplay,entrustOrderId).convertOfOld()
                    withContext(Dispatchers.Main){
                        deliverFareLD.setValueAnyway(resp)
                    }
                }
                //优惠券
                if(entrustOrderId==null) return@coroutineScope
                // dataType may come from a cached detail when not refreshing.
                val couponDetailResp=TradeApiFactory.transVipApi().giftOrderQuery(entrustOrderId,entrustDetailLD.value?.dataType?.toString()).convertOf()
                withContext(Dispatchers.Main){
                    couponDetailLD.setValueAnyway(couponDetailResp?.giftInfo)
                }
            }
        }
    }

    /*
    * 期货数据处理
    * */
    class FuturesDataQuery{
        class DataBeanCallback(private val continuation:CancellableContinuation<ADImgesBean.DataBean>):InvestTipProvider.TipCallback{
            override fun onTip(result: ADImgesBean.DataBean) {
                // Resuming twice throws, so onTip must fire at most once per continuation.
                continuation.resume(result)
            }
        }
    }
}
