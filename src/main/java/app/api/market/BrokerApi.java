/*
 * Declares the broker-seat and short-selling endpoints under /ccass as POST calls, each naming its
 * form parts after the Java parameters. The seat list and daily short-sell calls page by pageNo
 * and pageSize and wrap their results in Rs of a List. The top-ten, max-holding-date and
 * short-sell-open calls return a bean directly. The broker name list is the only call with no
 * parts and no @Multipart, and the only one that sends an App-Cache header.
 */
package app.api.market;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.hq.BrokerDetailBean;
import com.draledor.stock.bean.market.hq.BrokerHoldingBean;
import com.draledor.stock.bean.market.hq.BrokerHoldingDateBean;
import com.draledor.stock.bean.market.hq.BrokerNameBean;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.stock.bean.market.hq.OpenShortBean;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(3)
public interface BrokerApi {

    /**
     * 券商排行
     */
    @Multipart
    @POST("/ccass/broker/queryDealingTop10")
    MainThreadObservable<BrokerHoldingBean> queryDealingTop10(
            @Part("stockCode") String stockCode,
            @Part("days") int days
    );

    /**
     * 席位最大日期
     */
    @Multipart
    @POST("/ccass/broker/queryMaxHoldingDate")
    MainThreadObservable<BrokerHoldingDateBean> queryMaxHoldingDate(
            @Part("stockCode") String stockCode
    );

    /**
     * 券商席位列表
     */
    @Multipart
    @POST("/ccass/broker/queryDefiniteHoldingList")
    MainThreadObservable<Rs<List<BrokerDetailBean>>> queryDefiniteHoldingList(
            @Part("stockCode") String stockCode,
            @Part("brokerCode") String brokerCode,
            @Part("pageNo") int pageNo,
            @Part("pageSize") int pageSize
    );

    /**
     * 沽空数据
     */
    @Multipart
    @POST("/ccass/shortSell/daily")
    MainThreadObservable<Rs<List<DailyOpenDetailBean>>> queryDailyShortSell(
            @Part("stockCode") String stockCode,
            @Part("pageNo") int pageNo,
            @Part("pageSize") int pageSize
    );

    /**
     * Returns a bare OpenShortBean rather than an Rs wrapper, so callers read its fields without
     * unwrapping.
     */
    @Multipart
    @POST("/ccass/shortSell/open")
    MainThreadObservable<OpenShortBean> queryShortSellOpen(
            @Part("stockCode") String stockCode
    );

    /**
     * 所有券商名称
     */
    @Headers("App-Cache: 3")
    @POST("/ccass/broker/queryAllBrokerNameV2")
    MainThreadObservable<Rs<List<BrokerNameBean>>> queryAllBrokerNames();
}
