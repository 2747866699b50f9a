/*
 * Declares Retrofit endpoints for financial report info and calendars, counts of newly available
 * IPO stocks, fund product info and seven-day income, stock reminders and stock reports. Each
 * method is a multipart POST to a fixed path whose arguments become form parts, and it yields a
 * MainThreadObservable. All methods but getFundProductInfo wrap their result in Rs.
 */
package app.api.market;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.FinancialBean;
import com.draledor.stock.bean.NewAvailableStockBean;
import com.draledor.stock.bean.StockReportBean;
import com.draledor.stock.bean.remind.RemindInfoBean;
import com.draledor.stock.bean.trans.FundProductInfoBean;
import com.draledor.stock.bean.trans.SevenDayIncomeList;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FinanceApi2 {
    /**
     * Both arguments are strings, including the day count, so the caller formats them.
     */
    @Multipart
    @POST("/forum-v2/financialReport/getInfoAndCalendar")
    MainThreadObservable<Rs<FinancialBean>> getFinancialInfo(
            @Part("marketCode") String marketCode,
            @Part("recentDaysNum") String recentDaysNum
    );

    /**
     * Sends three separate time strings, one unsuffixed and one each suffixed Hk and Us, so each
     * can be tracked on its own.
     */
    @Multipart
    @POST("/ipostock/queryNewAvaliableCount")
    MainThreadObservable<Rs<NewAvailableStockBean>> queryNewAvailableCount(
            @Part("preOperateTime") String preOperateTime,
            @Part("preOperateTimeHk") String preOperateTimeHk,
            @Part("preOperateTimeUs") String preOperateTimeUs
    );

    /**
     * Returns FundProductInfoBean directly rather than inside Rs.
     */
    @Multipart
    @POST("/fund/product/info")
    MainThreadObservable<FundProductInfoBean> getFundProductInfo(@Part("productId") String productId);

    /**
     * Posts to the same path that StockRemindApi.queryRemindPath names, with the same two fields,
     * but as an observable instead of a callback.
     */
    @Multipart
    @POST("/stockRemind/queryStockRemind")
    MainThreadObservable<Rs<List<RemindInfoBean>>> queryStockRemind(
            @Part("stockCode") String stockCode,
            @Part("dataType") String dataType
    );

    /**
     * The date range is sent as two plain strings, so the caller chooses the format.
     */
    @Multipart
    @POST("/fund/officeNav/sevenDayIncome")
    MainThreadObservable<Rs<SevenDayIncomeList>> getSevenDayIncome(@Part("productId") String productId, @Part("startDate") String startDate, @Part("endDate") String endDate);

    @Multipart
    @POST("/forum-v2/financialReport/getAnnOrPublishStockReport")
    MainThreadObservable<Rs<StockReportBean>> getStockReports(@Part("stockCode") String stockCode, @Part("dataType") String dataType, @Part("annAfterDays") String annAfterDays, @Part(value = "publishBeforeDays") String publishBeforeDays);
}
