/*
 * Declares the market-monitor calls under /stareChange: reading and writing alert switches,
 * listing plates, and listing unusual-movement items for the general and option feeds.
 */
package app.api.monitor;

import com.dordevo.marketmonitor.bean.IntelligentSwitch;
import com.dordevo.marketmonitor.bean.MonitorListBean;
import com.dordevo.marketmonitor.bean.PlateBean;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;
import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * setSwitches sends each map entry as its own multipart part named by the entry's key, so the
 * caller chooses the field names; getSwitches takes no parts at all. The two list calls take a
 * sinceId and a limit instead of an offset. The secuCode argument of queryMonitorList goes out
 * under the part name code.
 */
@BizLine(3)
public interface StareChangeApi {

    /**
     * 设置开关
     */
    @Multipart
    @POST("/stareChange/setSwiths")
    MainThreadObservable<Rs<BaseBean>> setSwitches(@PartMap Map<String, Integer> params);

    /**
     * 板块列表
     */
    @Multipart
    @POST("/stareChange/plate")
    MainThreadObservable<Rs<List<PlateBean>>> queryPlates(
            @Part("marketType") String marketType,
            @Part("type") int type
    );

    /**
     * 期权数据
     */
    @Multipart
    @POST("/stareChange/option/list")
    MainThreadObservable<Rs<List<MonitorListBean>>> queryOptionList(
            @Part("groupId") String groupId,
            @Part("sinceId") String sinceId,
            @Part("limit") int limit
    );

    /**
     * 异动列表
     */
    @Multipart
    @POST("/stareChange/list")
    MainThreadObservable<Rs<List<MonitorListBean>>> queryMonitorList(
            @Part("marketType") String marketType,
            @Part("type") int type,
            @Part("code") String secuCode,
            @Part("sinceId") String sinceId,
            @Part("limit") int limit
    );

    /**
     * 获取开关列表
     */
    @POST("/stareChange/getSwiths")
    MainThreadObservable<Rs<List<IntelligentSwitch>>> getSwitches();
}
