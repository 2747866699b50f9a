package expansion

/**
 * <pre>
 * class description: 展开收起的回调接口 (Expand and collapse callback interfaces)
 *
 */
interface ExpandCallback {

    /**
     * 展开或收起时的回调方法 (callback method invoked on expand or collapse)
     */
    fun onExpandChanged(isExpand: Boolean)
}
