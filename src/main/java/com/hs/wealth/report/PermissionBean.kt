/*
 * Holds the nullable flag that checkUser posts to userPermission observers.
 */
package com.hs.wealth.report

import com.draledor.common.domain.IBean

data class PermissionBean(
        /**
         * true 有权访问；false 无权访问
         */
        val isPermission : Boolean?
) : IBean
