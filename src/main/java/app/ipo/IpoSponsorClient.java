/*
 * Wraps three sponsor and newly-listed-stock queries under /hq behind static methods that share
 * one private instance, and resolves every request against AppConfig.hqBaseUrl. Each method packs
 * its arguments into a ParamsBuilder2 and hands the params and the callback to
 * sendRequestWithParams. Results arrive only through the callback.
 */
package app.ipo;

import com.dordevo.ipo.model.IPOListedBean;
import com.dordevo.ipo.model.SponsorInfoBean;
import com.dordevo.ipo.model.SponsorRankBean;

import java.util.List;

import app.api2.BaseApi;
import app.network.ResponseCallback;
import app.quotes.AppConfig;
import net.valnelor.JsonResponseCallback;

public final class IpoSponsorClient extends BaseApi {
    private static final IpoSponsorClient instance = new IpoSponsorClient();

    /**
     * Paging here uses offset and limit, not pageNo and pageSize as in IpoListClient. Key and
     * order are passed through as given.
     */
    public static void queryNewListedStock(int dataType, int limit, int offset, String key, String order,
                                           ResponseCallback<List<IPOListedBean>> callback) {
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create()
                .put("dataType", dataType)
                .put("limit", limit)
                .put("offset", offset)
                .put("key", key)
                .put("order", order);

        instance.sendRequestWithParams("/hq/newListedStock", paramsBuilder.getParams(), callback);
    }

    public static void querySponsorInfo(int dataType, String sponsorName, int limit, int offset, String key, String order,
                                        ResponseCallback<SponsorInfoBean> callback) {
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create()
                .put("dataType", dataType)
                .put("sponsorName", sponsorName)
                .put("limit", limit)
                .put("offset", offset)
                .put("key", key)
                .put("order", order);

        instance.sendRequestWithParams("/hq/querySponsorInfo", paramsBuilder.getParams(), callback);
    }

    /**
     * 查询保荐机构排名数据
     * @param dataType	数据类型
     * @param sponsorName	保荐机构名称
     */
    public static void querySponsorRank(int dataType, String sponsorName,
                                        JsonResponseCallback<SponsorRankBean> callback) {
        // Unlike the other two queries, this one sends no paging or sort fields, and its callback
        // is a JsonResponseCallback rather than a ResponseCallback.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create()
                .put("dataType", dataType)
                .put("sponsorName", sponsorName);

        instance.sendRequestWithParams("/hq/querySponsorRank", paramsBuilder.getParams(), callback);
    }

    /**
     * Tied to hqBaseUrl, so these endpoints resolve against a different base than the IPO list
     * client does.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.hqBaseUrl;
    }
}
