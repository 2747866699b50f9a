/*
 * Groups memberType, the acOpening flag and three nullable, mutable feature lists into one
 * Java-serializable data class.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean
import java.io.Serializable

/**
 * Every argument is required, so absent values must be passed as null.
 */
data class UserCenterFuncsBean(var memberType: Int?,
                               var acOpening: Boolean?,
                               var bondFeatures: MutableList<BondFeatureBean>?,
                               var toolFeatures: MutableList<ToolFeatureBean>?,
                               var activityFeatures: MutableList<ActivityFeatureBean>?)
    : IBean, Serializable
