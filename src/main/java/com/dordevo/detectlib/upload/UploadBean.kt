/*
 * Merge response: the BaseBean fields plus an optional data block holding the merged video's hash.
 */
package com.dordevo.detectlib.upload

import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.IBean

class UploadBean : BaseBean() {
    var data: DataBean? = null

    class DataBean : IBean {
        var hash: String? = null
    }
}
