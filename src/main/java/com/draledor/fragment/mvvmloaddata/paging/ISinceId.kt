package com.draledor.fragment.mvvmloaddata.paging

/**
 * 分页加载接口：需要根据搜索字段的中的某个特定 Id，用这个 Id 作为搜索起点，取出之后的数据(包括sinceId)，再重新赋值给mSinceId，进行新的分页搜索；
 */
interface ISinceId {
    /**
     * The value from the last item of a page becomes the next request's currNo.
     */
    fun getISinceId(): String
}
