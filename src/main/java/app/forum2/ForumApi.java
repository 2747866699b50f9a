/*
 * Declares two forum endpoints as multipart POST requests whose results arrive as
 * MainThreadObservable wrappers around Rs.
 */
package app.forum2;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@BizLine(4)
public interface ForumApi {
    /**
     * Sends the member ID, exchange type and a begin/end date range as string parts; the part name
     * memeberId is sent exactly as written here.
     */
    @Multipart
    @POST("/forum-v2/app/getHoldTradeFlag")
    MainThreadObservable<Rs<String>> getHoldTradeFlag(@Part("memeberId") String memeberId, @Part("exchangeType") String exchangeType, @Part("beginDate") String beginDate, @Part("endDate") String endDate);

    /**
     * Files a report as seven string parts; pictures travel as the single accusationPics string
     * rather than as file parts.
     */
    @Multipart
    @POST("/forum-v2/status/accusation")
    MainThreadObservable<Rs<BaseBean>> sendReport(@Part("id") String id, @Part("forumuserId") String forumuserId
            , @Part("remark") String remark, @Part("type") String type, @Part("source") String source,
                                                         @Part("accusationDetail") String accusationDetail, @Part("accusationPics") String accusationPics);
}
