/*
 * Holds two nullable flags for whether the profile and the screen name were updated.
 */
package com.draledor.stock.net.bean

import com.draledor.common.domain.IBean

data class PersonalInfoCompleteness(
        val updatedProfileFlag: Boolean?,
        val updatedScreenNameFlag: Boolean?
):IBean
