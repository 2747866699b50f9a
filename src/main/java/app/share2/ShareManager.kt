/*
 * Sends a share-statistics event to the forum API only when a login token exists. The BaseBean
 * that comes back is received but not used.
 */
package app.share2

import app.api2.ApiProvider
import callback.BaseBeanObserver
import com.draledor.common.domain.BaseBean
import com.draledor.stock.tool.LoginStateUtil

object ShareManager {

    /**
     * targetId may be null and is passed on unchanged.
     */
    fun share(targetId: String?, shareType: Int) {
        if (LoginStateUtil.isTokenEmpty()) {
            return
        }
        ApiProvider.getForumApi().shareStatistics(targetId, shareType)
            .subscribe(object : BaseBeanObserver<BaseBean>() {
                override fun onResult(data: BaseBean) {
                }
            })
    }
}
