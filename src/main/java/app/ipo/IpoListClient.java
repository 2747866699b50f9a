/*
 * Fetches one page of the IPO list through a private singleton client whose base URL comes from
 * AppConfig.quoteBaseUrl. The static method builds the query parameters and passes them, with the
 * caller's callback, to the inherited request method.
 */
package app.ipo;

import com.dordevo.ipo.model.IPOListBean;

import java.util.List;

import app.api2.BaseApi;
import app.network.ResponseCallback;
import app.quotes.AppConfig;

public final class IpoListClient extends BaseApi {
    private static final IpoListClient instance = new IpoListClient();

    /**
     * 获取IPO列表
     * @param dataType  数据类型
     * @param status    状态
     * @param pageNo    页码
     * @param pageSize  单页数据量
     * @param callback  数据回调
     */
    public static void queryIpoList(int dataType, int status, int pageNo, int pageSize,
                                    ResponseCallback<List<IPOListBean>> callback) {

        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create()
                .put("dataType", dataType)
                .put("status", status)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize);

        instance.sendRequestForWithParams(true, "/ipostock/queryIPOList", paramsBuilder.getParams(), callback);

    }

    /**
     * This override is what ties this client to AppConfig.quoteBaseUrl, not the hqBaseUrl that
     * IpoSponsorClient uses.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.quoteBaseUrl;
    }
}
