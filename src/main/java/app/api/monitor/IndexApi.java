package app.api.monitor;

import com.dordevo.marketmonitor.bean.MonitorIndexBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * @Description: 异动接口
 */

@BizLine(2)
public interface IndexApi {

    /**
     * 异动获取指数
     */
    @Multipart
    @POST("/hq/queryCommonIndexes")
    MainThreadObservable<Rs<List<MonitorIndexBean>>> queryCommonIndexes(
            @Part("dataType") int dataType
    );

}
