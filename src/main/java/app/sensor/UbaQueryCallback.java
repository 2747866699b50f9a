/*
 * Stores the data from the delayed keyword query in AppSession.keywordList. A non-null value makes
 * later startup calls skip the query.
 */
package app.sensor;

import com.draledor.stock.bean.UbaQueryBean;
import com.draledor.stock.config.AppSession;

import net.valnelor.JsonResponseCallback;

class UbaQueryCallback extends JsonResponseCallback<UbaQueryBean> {
    @Override
    public void onResult(UbaQueryBean ubaQueryBean) {
        AppSession.keywordList = ubaQueryBean.data;
    }

}
