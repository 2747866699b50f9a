package com.hs.kmp.biz.functionConfig.domain.model

/**
 * 功能项及其徽章信息。
 *
 * @property id 功能ID
 * @property functionCode 功能唯一标识码
 * @property name 功能名称
 * @property iconUrl 图标URL
 * @property iconDarkUrl 暗色模式图标URL
 * @property badgeType 徽章类型
 * @property badgeText 徽章内容文本
 * @property badgeTriggerMode 触发模式
 * @property badgeTriggerType 触发类型（可选）
 * @property badgeVersion 徽章版本号
 * @property redirectType 跳转类型
 * @property redirectValue 跳转值
 * @property hasUnreadBadge 是否有未读徽章
 */
data class FunctionItem(
  val id: Long?,
  val functionCode: String?,
  val name: String?,
  val iconUrl: String?,
  val iconDarkUrl: String?,
  val badgeType: Int,
  val badgeText: String?,
  val badgeTriggerMode: Int?,
  val badgeTriggerType: String? = null,
  var badgeVersion: Int?,
  val redirectType: String,
  val redirectValue: String,
  var hasUnreadBadge: Boolean = false
)
