/*
 * Declares the Stock Connect fund-flow calls: minute data, active-security lists, cycle totals and
 * their history, and the trade-day list. Most calls are multipart POSTs keyed by tradeType, and
 * every response is wrapped in Rs.
 */
package app.api.market;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.hsgt.AhkMinutesListBean;
import com.draledor.stock.bean.market.hsgt.FundCycleBean;
import com.draledor.stock.bean.market.hsgt.SecurityDataBean;
import com.draledor.stock.bean.market.hsgt.UndCycleHistoryBean;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.FundCycleHistoryV2;
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.ZAhkMinutesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Two pairs of calls share a path. queryAhkMinutes and queryAhkMinutesByDeal both post to
 * /hq/listAhkMinutes: the first sends an int tradeType and reads AhkMinutesListBean, the second
 * sends string tradeType and dealType and reads ZAhkMinutesBean. queryActiveSecurities and
 * queryActiveSecurityByCode both post to /hq/listFundActiveSecurity, and the second adds a
 * secucode part. queryFundCycleHistoryV2 sends every argument as a String, limit included.
 * queryAhkTradeDays is the only call with no parts; it returns a map from string keys to lists of
 * strings.
 */
@BizLine(2)
public interface HsgtApi {

    /**
     * 沪深港通分钟数据 listAhkMinutes
     */
    @Multipart
    @POST("/hq/listAhkMinutes")
    MainThreadObservable<Rs<AhkMinutesListBean>> queryAhkMinutes(
            @Part("tradeType") int tradeType
    );


    /**
     * 沪深港通资金流向 listFundActiveSecurity
     */
    @Multipart
    @POST("/hq/listFundActiveSecurity")
    MainThreadObservable<Rs<List<SecurityDataBean>>> queryActiveSecurities(
            @Part("tradeDate") String tradeDate,
            @Part("tradeType") int tradeType
    );


    /**
     * 沪深港通资金流向 listFundActiveSecurity
     *
     * @param secucode  指定股票代码
     */
    @Multipart
    @POST("/hq/listFundActiveSecurity")
    MainThreadObservable<Rs<List<SecurityDataBean>>> queryActiveSecurityByCode(
            @Part("tradeDate") String tradeDate,
            @Part("tradeType") int tradeType,
            @Part("secucode") String secucode
    );


    /**
     * 沪深港通周期资金历史数据 fundCycleHistory
     */
    @Multipart
    @POST("/hq/fundCycleHistory")
    MainThreadObservable<Rs<UndCycleHistoryBean>> queryFundCycleHistory(
            @Part("tradeType") int tradeType,
            @Part("cycType") int cycType
    );


    /**
     * 沪深港通周期资金 fundCycle
     */
    @Multipart
    @POST("/hq/fundCycle")
    MainThreadObservable<Rs<FundCycleBean>> queryFundCycle(
            @Part("tradeType") int tradeType
    );


    /**
     * 沪深港通分钟数据 listAhkMinutes
     */
    @Multipart
    @POST("/hq/listAhkMinutes")
    MainThreadObservable<Rs<ZAhkMinutesBean>> queryAhkMinutesByDeal(
            @Part("tradeType") String tradeType,
            @Part("dealType") String dealType
    );

    /**
     * 交易日列表 listAhkTradeDay
     */
    @POST("/hqBasic/listAhkTradeDay")
    MainThreadObservable<Rs<Map<String, ArrayList<String>>>> queryAhkTradeDays();

    /**
     * 沪深港通周期资金历史数据 fundCycleHistoryV2
     */
    @Multipart
    @POST("/hq/fundCycleHistoryV2")
    MainThreadObservable<Rs<FundCycleHistoryV2>> queryFundCycleHistoryV2(
            @Part("tradeType") String tradeType,
            @Part("dealType") String dealType,
            @Part("cycType") String cycType,
            @Part("startTime") String startTime,
            @Part("limit") String limit,
            @Part("queryDirection") String queryDirection
    );

}
