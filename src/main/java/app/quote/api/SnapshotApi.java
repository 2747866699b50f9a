package app.quote.api;

import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 静态行情API
 */
@BizLine(2)
public interface SnapshotApi {

    /**
     * 获取快照数据
     */
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    MainThreadObservable<Rs<List<SimpleSnapshotResp>>> querySimpleSnapshot(@Part("securityCodes") String getSecurityCodes);
}
