/*
 * Collects a share info, a dismiss callback and a start action through chained calls that each
 * return the same instance. Each value stays null until its setter runs, and it can be read but
 * not reassigned from outside.
 */
package com.dordevo.share_business.template.two

class ShareSupportTwo : IShareSupportTwo<ShareSupportTwo> {

    var shareInfo: IShareInfoTwo? = null
        private set
    var dismissCallBack: Runnable? = null
        private set
    var startAction: Runnable? = null
        private set
    override fun customShareInfo(shareInfo: IShareInfoTwo): ShareSupportTwo {
        this.shareInfo = shareInfo
        return this
    }

    override fun withDismissCallBack(dismissCallBack: Runnable): ShareSupportTwo {
        this.dismissCallBack = dismissCallBack
        return this
    }

    override fun withStartAction(startAction: Runnable): ShareSupportTwo {
        this.startAction = startAction
        return this
    }

}
