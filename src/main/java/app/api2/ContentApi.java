/*
 * Retrofit interface for two multipart POST endpoints: each String argument becomes a named form
 * part, and each result comes back as a MainThreadObservable of an Rs-wrapped share-content bean
 * or notice list.
 */
package app.api2;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.ShareContentBean;
import com.draledor.stock.bean.information.NoticeBean;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(5)
public interface ContentApi {
    @POST("/cms/college/financeWordContent")
    @Multipart
    MainThreadObservable<Rs<ShareContentBean>> fetchFinanceWordContent(@Part("contentId") String contentId);

    @POST("/cms/push/notice/list")
    @Multipart
    MainThreadObservable<Rs<List<NoticeBean>>> fetchNoticeList(@Part("remindId") String remindId, @Part("pageNo") String pageNo, @Part("pageSize") String pageSize);
}
