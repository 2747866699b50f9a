package com.dordevo.share_business.template.two

/**
 * Each setter returns T so calls can be chained on the implementing type.
 */
interface IShareSupportTwo<T> {
    /**
     * @param dismissCallBack 关闭类回调
     */
    fun withDismissCallBack(dismissCallBack: Runnable): T

    /**
     * 开始分享回调
     * @param startAction 开始类回调
     */
    fun withStartAction(startAction: Runnable): T

    /**
     * 分享信息
     * @param shareInfo 分享信息
     */
    fun customShareInfo(shareInfo: IShareInfoTwo): T
}
