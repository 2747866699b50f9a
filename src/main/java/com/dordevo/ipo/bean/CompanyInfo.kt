package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 * 公司概况数据
 */
data class CompanyInfo(
        // 公司简述
        val companyDesc: String?,
        // 公司名称
        val companyName: String?,
        // 公司官网
        val companyUrl: String?,
        // 公司图标
        val iconUrl: String?,
        // 注册地址
        val registered: String?,
        // 股份承办
        val registrar: String?,
        // 股份承办电话
        val registrarTele: String?
): IBean
