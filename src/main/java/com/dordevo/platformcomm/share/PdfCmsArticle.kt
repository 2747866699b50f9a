/*
 * A CmsArticle that also carries a drawable resource id for the share image.
 */
package com.dordevo.platformcomm.share

import com.draledor.stock.weibo.bean.CmsArticle

class PdfCmsArticle : CmsArticle() {
    /**分享图的id*/
    var drawableId=0
}
