/*
 * Holds one Android page target (class path, child page path, title and loading flags, type and
 * key/type/value parameters); deepClone gives a copy that can be changed without touching the
 * source.
 */
package com.dordevo.router.redirect.bean

import com.draledor.common.domain.IBean

/**
 * Android页面单体数据
 */
class AndroidValueBean : IBean {

    /**
     * 父页面完整路径
     */
    var classTo: String? = null

    /**
     * 标志目标页面是否需要标题栏
     */
    var hasTitle: Boolean = true

    /**
     * 要跳转的Fragment
     */
    var childCommonActivityPath: String? = null

    /**
     * 传给接下来要显示的页面的各种参数
     */
    var params: List<ParamBean>? = null

    /**
     * 跳转目标页面普通参数
     */
    class ParamBean(
        var key: String? = null,
        var classType: String? = null,
        var value: String? = null
    ) : IBean

    /**
     * 配置的androidType
     */
    var androidType: String? = null

    /**
     * 是否显示Loading
     */
    var showLoading: Boolean = true


    /**
     * Builds a fresh instance and copies each field; params is rebuilt with new ParamBean objects,
     * so editing the copy's list or entries leaves this one unchanged, and null params stays null.
     */
    fun deepClone(): AndroidValueBean? {

        val andrBean = AndroidValueBean()
        andrBean.classTo = this.classTo
        andrBean.hasTitle = this.hasTitle
        andrBean.childCommonActivityPath = this.childCommonActivityPath
        andrBean.showLoading = this.showLoading
        andrBean.androidType = this.androidType
        if (this.params != null) {
            val newParams = ArrayList<ParamBean>()
            for (p in this.params!!) {
                newParams.add(ParamBean(p.key, p.classType, p.value))
            }
            andrBean.params = newParams
        }
        return andrBean
    }

}
