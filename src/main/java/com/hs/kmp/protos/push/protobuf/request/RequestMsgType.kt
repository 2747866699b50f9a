/*
 * Maps each integer request-type number in a protobuf message to a named constant and back again.
 * The companion's lazily built values list is the only table that both lookups read: fromValue
 * scans it by number and fromName scans it by the declared name string. Equality and hashing use
 * only the number, so an unrecognized instance and a known singleton with the same number compare
 * equal. A new constant must be declared and also added to values, or neither lookup will ever
 * return it.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.Message

/**
 * Sealed enum for the protobuf request type. Each known wire number is one singleton object
 * carrying its number in `value` and its declared name in `name`. Numbers the code does not know
 * become UnrecognizedRequestMsgType, which has a null `name`.
 */
@Export
public sealed class RequestMsgType(public override val `value`: Int, public override val name:
        String? = null) : Message.Enum {
  /**
   * Number 0 is the protobuf default for an enum field, so a field left unset decodes to this
   * object. The second constructor argument, not the Kotlin identifier, is what fromName matches
   * and what toString prints.
   */
  public object
      StatisticsSubscribRequestMsgType : RequestMsgType(0, "StatisticsSubscribRequestMsgType")

  public object OptStockSaveRequestMsgType : RequestMsgType(1, "OptStockSaveRequestMsgType")

  public object OptStockDelRequestMsgType : RequestMsgType(2, "OptStockDelRequestMsgType")

  public object OptStockAddRequestMsgType : RequestMsgType(3, "OptStockAddRequestMsgType")

  public object OptStockQueryRequestMsgType : RequestMsgType(4, "OptStockQueryRequestMsgType")

  /**
   * The numbers run contiguously from 0 through 38, and each object's number is fixed by its
   * constructor argument. Changing a number changes what is written on the wire, and it also
   * changes which objects compare equal.
   */
  public object SocketInitRequestMsgType : RequestMsgType(5, "SocketInitRequestMsgType")

  public object InfoStockNewsRequestMsgType : RequestMsgType(6, "InfoStockNewsRequestMsgType")

  public object Lv2SwitchRequestMsgType : RequestMsgType(7, "Lv2SwitchRequestMsgType")

  public object Lv2QueryRequestMsgType : RequestMsgType(8, "Lv2QueryRequestMsgType")

  public object PushsubscribeRequestMsgType : RequestMsgType(9, "PushsubscribeRequestMsgType")

  public object PushunsubscribeRequestMsgType : RequestMsgType(10, "PushunsubscribeRequestMsgType")

  public object MsgRecordUnreadCountRequestMsgType : RequestMsgType(11, "MsgRecordUnreadCountRequestMsgType")

  public object MsgRecordListRequestMsgType : RequestMsgType(12, "MsgRecordListRequestMsgType")

  /**
   * The number is what identifies this constant on the wire and in equals. Where it sits in the
   * source affects only its position in values.
   */
  public object StockLoginRequestMsgType : RequestMsgType(13, "StockLoginRequestMsgType")

  public object StockApplyTradePermissionRequestMsgType : RequestMsgType(14, "StockApplyTradePermissionRequestMsgType")

  public object StockBatchCancelEntrustRequestMsgType : RequestMsgType(15, "StockBatchCancelEntrustRequestMsgType")

  public object StockChangeTradePwdRequestMsgType : RequestMsgType(16, "StockChangeTradePwdRequestMsgType")

  public object StockEntrustRequestMsgType : RequestMsgType(17, "StockEntrustRequestMsgType")

  public object StockLogoutRequestMsgType : RequestMsgType(18, "StockLogoutRequestMsgType")

  public object StockQueryBuyAmountRequestMsgType : RequestMsgType(19, "StockQueryBuyAmountRequestMsgType")

  public object StockQueryCancelListRequestMsgType : RequestMsgType(20, "StockQueryCancelListRequestMsgType")

  public object StockQueryHistoryDeliverListRequestMsgType : RequestMsgType(21, "StockQueryHistoryDeliverListRequestMsgType")

  public object StockQueryHistoryEntrustListRequestMsgType : RequestMsgType(22, "StockQueryHistoryEntrustListRequestMsgType")

  public object StockQueryHistoryFundJourListRequestMsgType : RequestMsgType(23, "StockQueryHistoryFundJourListRequestMsgType")

  public object StockQueryHoldsListRequestMsgType : RequestMsgType(24, "StockQueryHoldsListRequestMsgType")

  public object StockQueryMarginFundRequestMsgType : RequestMsgType(25, "StockQueryMarginFundRequestMsgType")

  public object StockQueryRealDeliverListRequestMsgType : RequestMsgType(26, "StockQueryRealDeliverListRequestMsgType")

  public object StockQueryRealEntrustListRequestMsgType : RequestMsgType(27, "StockQueryRealEntrustListRequestMsgType")

  public object StockQueryRealFundJourListRequestMsgType : RequestMsgType(28, "StockQueryRealFundJourListRequestMsgType")

  public object StockQuerySellAmountRequestMsgType : RequestMsgType(29, "StockQuerySellAmountRequestMsgType")

  public object StockCancelEntrustRequestMsgType : RequestMsgType(30, "StockCancelEntrustRequestMsgType")

  public object HqBasicDataQueryBasicRequestMsgType : RequestMsgType(31, "HqBasicDataQueryBasicRequestMsgType")

  public object HqBasicDataPullDataRequestMsgType : RequestMsgType(32, "HqBasicDataPullDataRequestMsgType")

  public object HqBasicDataQueryBasicSimplesRequestMsgType : RequestMsgType(33, "HqBasicDataQueryBasicSimplesRequestMsgType")

  public object HqHistoryQueryKlineRequestMsgType : RequestMsgType(34, "HqHistoryQueryKlineRequestMsgType")

  public object HqHistoryQueryMACDRequestMsgType : RequestMsgType(35, "HqHistoryQueryMACDRequestMsgType")

  public object HqHistoryQueryKDJRequestMsgType : RequestMsgType(36, "HqHistoryQueryKDJRequestMsgType")

  public object HqHistoryQueryRSIRequestMsgType : RequestMsgType(37, "HqHistoryQueryRSIRequestMsgType")

  public object HqPublicQueryIndexConsRequestMsgType : RequestMsgType(38, "HqPublicQueryIndexConsRequestMsgType")

  /**
   * This object is numbered 40, directly after 38. No object carries 39, so fromValue(39) scans
   * the whole list and returns a new UnrecognizedRequestMsgType(39).
   */
  public object HqPublicQueryLeadBlockRequestMsgType : RequestMsgType(40, "HqPublicQueryLeadBlockRequestMsgType")

  public object HqPublicQueryIndustrListRequestMsgType : RequestMsgType(41, "HqPublicQueryIndustrListRequestMsgType")

  public object HqPublicQueryConceptListRequestMsgType : RequestMsgType(42, "HqPublicQueryConceptListRequestMsgType")

  public object HqPublicQueryHKETFBlockRequestMsgType : RequestMsgType(43, "HqPublicQueryHKETFBlockRequestMsgType")

  public object HqPublicQueryUsETFBlockRequestMsgType : RequestMsgType(44, "HqPublicQueryUsETFBlockRequestMsgType")

  public object HqPublicQueryTradeStatusRequestMsgType : RequestMsgType(45, "HqPublicQueryTradeStatusRequestMsgType")

  public object HqPublicQueryUpLowListRequestMsgType : RequestMsgType(46, "HqPublicQueryUpLowListRequestMsgType")

  public object HqPublicQuerySwingListRequestMsgType : RequestMsgType(47, "HqPublicQuerySwingListRequestMsgType")

  public object HqPublicQuerySpeedListRequestMsgType : RequestMsgType(48, "HqPublicQuerySpeedListRequestMsgType")

  public object HqPublicQueryMainListRequestMsgType : RequestMsgType(49, "HqPublicQueryMainListRequestMsgType")

  public object HqPublicQueryGemListRequestMsgType : RequestMsgType(50, "HqPublicQueryGemListRequestMsgType")

  public object HqPublicQueryInfoRequestMsgType : RequestMsgType(51, "HqPublicQueryInfoRequestMsgType")

  public object HqPublicQueryTurnoverListRequestMsgType : RequestMsgType(52, "HqPublicQueryTurnoverListRequestMsgType")

  public object HqPublicQueryByIndustryCodeRequestMsgType : RequestMsgType(53, "HqPublicQueryByIndustryCodeRequestMsgType")

  public object HqPublicQueryByConceptCodeRequestMsgType : RequestMsgType(54, "HqPublicQueryByConceptCodeRequestMsgType")

  public object HqPublicQueryChinaConceptRequestMsgType : RequestMsgType(55, "HqPublicQueryChinaConceptRequestMsgType")

  public object HqPublicQueryUsMarketBlockRequestMsgType : RequestMsgType(56, "HqPublicQueryUsMarketBlockRequestMsgType")

  public object HqPublicQueryIndustryRankByCodeRequestMsgType : RequestMsgType(57, "HqPublicQueryIndustryRankByCodeRequestMsgType")

  public object HqPublicQueryIndustryCodeRequestMsgType : RequestMsgType(58, "HqPublicQueryIndustryCodeRequestMsgType")

  public object HqPublicQueryNoticeByMultiRequestMsgType : RequestMsgType(59, "HqPublicQueryNoticeByMultiRequestMsgType")

  public object HqRealTimeQueryByIndexCodeRequestMsgType : RequestMsgType(60, "HqRealTimeQueryByIndexCodeRequestMsgType")

  public object HqRealTimeQueryDetailBySecurityCodeRequestMsgType : RequestMsgType(61, "HqRealTimeQueryDetailBySecurityCodeRequestMsgType")

  public object HqRealTimeFluctuationDistributionRequestMsgType : RequestMsgType(62, "HqRealTimeFluctuationDistributionRequestMsgType")

  public object HqRealTimeQueryAllIndexInfoRequestMsgType : RequestMsgType(63, "HqRealTimeQueryAllIndexInfoRequestMsgType")

  public object HqRealTimeQueryWarrantDetailRequestMsgType : RequestMsgType(64, "HqRealTimeQueryWarrantDetailRequestMsgType")

  public object HqRealTimeQueryWarrantHKCodeRequestMsgType : RequestMsgType(65, "HqRealTimeQueryWarrantHKCodeRequestMsgType")

  public object HqRealTimeQueryDetailRequestMsgType : RequestMsgType(66, "HqRealTimeQueryDetailRequestMsgType")

  public object HqRealTimeQueryMinuteTimeRequestMsgType : RequestMsgType(67, "HqRealTimeQueryMinuteTimeRequestMsgType")

  public object HqRealTimeQueryFiveDayRequestMsgType : RequestMsgType(68, "HqRealTimeQueryFiveDayRequestMsgType")

  public object HqRealTimeQueryTenLevelRequestMsgType : RequestMsgType(69, "HqRealTimeQueryTenLevelRequestMsgType")

  public object HqRealTimeQueryWarrantsRequestMsgType : RequestMsgType(70, "HqRealTimeQueryWarrantsRequestMsgType")

  public object HqRealTimeRefreshWarrantsRequestMsgType : RequestMsgType(71, "HqRealTimeRefreshWarrantsRequestMsgType")

  public object HqRealTimeQueryHqTradeDataHKRequestMsgType : RequestMsgType(72, "HqRealTimeQueryHqTradeDataHKRequestMsgType")

  public object HqRealTimeQueryHqTradeDataUSRequestMsgType : RequestMsgType(73, "HqRealTimeQueryHqTradeDataUSRequestMsgType")

  public object HqRealTimeQuerySimplesRequestMsgType : RequestMsgType(74, "HqRealTimeQuerySimplesRequestMsgType")

  public object HqRealTimeQueryTradingBrokerRequestMsgType : RequestMsgType(75, "HqRealTimeQueryTradingBrokerRequestMsgType")

  public object StockQueryMarginBuyAmountRequestMsgType : RequestMsgType(76, "StockQueryMarginBuyAmountRequestMsgType")

  public object StockModifyEntrustRequestMsgType : RequestMsgType(77, "StockModifyEntrustRequestMsgType")

  public object StockQueryMarginRatioRequestMsgType : RequestMsgType(78, "StockQueryMarginRatioRequestMsgType")

  public object StockQueryHoldsFundInfoRequestMsgType : RequestMsgType(79, "StockQueryHoldsFundInfoRequestMsgType")

  public object HqBasicDataQueryCurrentSehkEpRequestMsgType : RequestMsgType(80, "HqBasicDataQueryCurrentSehkEpRequestMsgType")

  public object HqBasicDataQueryTotShrRequestMsgType : RequestMsgType(81, "HqBasicDataQueryTotShrRequestMsgType")

  public object StockQueryModifyEntrustBuyAmountRequestMsgType : RequestMsgType(82, "StockQueryModifyEntrustBuyAmountRequestMsgType")

  public object MemberPrefSetRequestMsgType : RequestMsgType(83, "MemberPrefSetRequestMsgType")

  public object MemberPrefGetRequestMsgType : RequestMsgType(84, "MemberPrefGetRequestMsgType")

  public object MemberPrefBatchGetRequestMsgType : RequestMsgType(85, "MemberPrefBatchGetRequestMsgType")

  /**
   * The declared name string is kept exactly as written. fromName only finds this object when it
   * is given that same spelling.
   */
  public object HqRealTimeUsPMinutMsgType : RequestMsgType(86, "HqRealTimeUsPMinutMsgType")

  public object MemberQueryKlineDrawRequestMsgType : RequestMsgType(87, "MemberQueryKlineDrawRequestMsgType")

  public object MemberAddKlineDrawRequestMsgType : RequestMsgType(88, "MemberAddKlineDrawRequestMsgType")

  public object MemberDeleteKlineDrawRequestMsgType : RequestMsgType(89, "MemberDeleteKlineDrawRequestMsgType")

  public object MemberSaveKlineDrawRequestMsgType : RequestMsgType(90, "MemberSaveKlineDrawRequestMsgType")

  public object MemberUpdateKLineRequestMsgType : RequestMsgType(91, "MemberUpdateKLineRequestMsgType")

  /**
   * This number (92) is separate from StockQueryHoldsListRequestMsgType (24). The two are
   * independent constants, and no lookup maps one to the other.
   */
  public object StockQueryHoldsListV2RequestMsgType : RequestMsgType(92, "StockQueryHoldsListV2RequestMsgType")

  public object CmsCommentLiveRequestMsgType : RequestMsgType(93, "CmsCommentLiveRequestMsgType")

  public object CmsCommentLiveValidtagRequestMsgType : RequestMsgType(94, "CmsCommentLiveValidtagRequestMsgType")

  /**
   * This number (95) is separate from SocketInitRequestMsgType (5). fromValue(95) returns only
   * this object.
   */
  public object B2BSocketInitRequestMsgType : RequestMsgType(95, "B2BSocketInitRequestMsgType")

  public object DelMemberDeviceRequestMsgType : RequestMsgType(96, "DelMemberDeviceRequestMsgType")

  public object ModifyMemberDeviceNameRequestMsgType : RequestMsgType(97, "ModifyMemberDeviceNameRequestMsgType")

  public object QryMemberDeviceListRequestMsgType : RequestMsgType(98, "QryMemberDeviceListRequestMsgType")

  public object QryDeviceBindStatusRequestMsgType : RequestMsgType(99, "QryDeviceBindStatusRequestMsgType")

  public object HqBasicDataQueryBasicBatchRequestMsgType : RequestMsgType(100, "HqBasicDataQueryBasicBatchRequestMsgType")

  public object StockPwdCheckRequestMsgType : RequestMsgType(101, "StockPwdCheckRequestMsgType")

  public object IsHasLV2RequestMsgType : RequestMsgType(102, "IsHasLV2RequestMsgType")

  public object MemberSetChangeRequestMsgType : RequestMsgType(103, "MemberSetChangeRequestMsgType")

  public object StockRemindSetRequestMsgType : RequestMsgType(104, "StockRemindSetRequestMsgType")

  public object StockRemindListRequestMsgType : RequestMsgType(105, "StockRemindListRequestMsgType")

  public object StockRemindDeleteRequestMsgType : RequestMsgType(106, "StockRemindDeleteRequestMsgType")

  public object StockRemindSignRequestMsgType : RequestMsgType(107, "StockRemindSignRequestMsgType")

  public object StockQueryBatchEntrustStatusRequestMsgType : RequestMsgType(108, "StockQueryBatchEntrustStatusRequestMsgType")

  public object StockRemindSettingSetRequestMsgType : RequestMsgType(109, "StockRemindSettingSetRequestMsgType")

  public object StockRemindSettingGetRequestMsgType : RequestMsgType(110, "StockRemindSettingGetRequestMsgType")

  public object StockRemindLogGetRequestMsgType : RequestMsgType(111, "StockRemindLogGetRequestMsgType")

  public object StockRemindModifyRequestMsgType : RequestMsgType(112, "StockRemindModifyRequestMsgType")

  public object StockCondOrderSetRequestMsgType : RequestMsgType(113, "StockCondOrderSetRequestMsgType")

  public object StockCondOrderPageGetRequestMsgType : RequestMsgType(114, "StockCondOrderPageGetRequestMsgType")

  public object StockCondOrderSwitchRequestMsgType : RequestMsgType(115, "StockCondOrderSwitchRequestMsgType")

  public object MemberNotifyAgreementSetRequestMsgType : RequestMsgType(116, "MemberNotifyAgreementSetRequestMsgType")

  public object MemberNotifyAgreementGetRequestMsgType : RequestMsgType(117, "MemberNotifyAgreementGetRequestMsgType")

  public object StockCondOrderDelRequestMsgType : RequestMsgType(118, "StockCondOrderDelRequestMsgType")

  public object HqRealTimeSortWarrantsRequestMsgType : RequestMsgType(119, "HqRealTimeSortWarrantsRequestMsgType")

  public object MemberCustomizedPanelSetRequestMsgType : RequestMsgType(120, "MemberCustomizedPanelSetRequestMsgType")

  public object MemberCustomizedAttributeBatchGetRequestMsgType : RequestMsgType(121, "MemberCustomizedAttributeBatchGetRequestMsgType")

  public object MemberCustomizedAttributeDelRequestMsgType : RequestMsgType(122, "MemberCustomizedAttributeDelRequestMsgType")

  /**
   * This number (123) is separate from HqRealTimeQueryMinuteTimeRequestMsgType (67). The V2
   * objects below (124, 125) likewise do not share numbers with the entries they resemble (68,
   * 34).
   */
  public object HqRealTimeQueryMinuteTimeRequestMsgTypeV2 : RequestMsgType(123, "HqRealTimeQueryMinuteTimeRequestMsgTypeV2")

  public object HqRealTimeQueryFiveDayRequestMsgTypeV2 : RequestMsgType(124, "HqRealTimeQueryFiveDayRequestMsgTypeV2")

  public object HqHistoryQueryKlineRequestMsgTypeV2 : RequestMsgType(125, "HqHistoryQueryKlineRequestMsgTypeV2")

  public object HqPublicQueryWarrantIssuerListRequestMsgType : RequestMsgType(126, "HqPublicQueryWarrantIssuerListRequestMsgType")

  public object MemberCustomizedPanelModifyRequestMsgType : RequestMsgType(127, "MemberCustomizedPanelModifyRequestMsgType")

  public object MemberCondOrderRiskDisclosureSignRequestMsgType : RequestMsgType(128, "MemberCondOrderRiskDisclosureSignRequestMsgType")

  public object MemberCondOrderRiskDisclosureStatusGetRequestMsgType : RequestMsgType(129, "MemberCondOrderRiskDisclosureStatusGetRequestMsgType")

  public object MemberCustomizedAttributeGetRequestMsgType : RequestMsgType(130, "MemberCustomizedAttributeGetRequestMsgType")

  public object MemberIsInWhiteListBatchRequestMsgType : RequestMsgType(131, "MemberIsInWhiteListBatchRequestMsgType")

  public object StockQueryFundAllInfoListRequestMsgType : RequestMsgType(132, "StockQueryFundAllInfoListRequestMsgType")

  public object MemberRiskDisclosureStatusGetRequestMsgType : RequestMsgType(133, "MemberRiskDisclosureStatusGetRequestMsgType")

  public object MemberRiskDisclosureStatusSetRequestMsgType : RequestMsgType(134, "MemberRiskDisclosureStatusSetRequestMsgType")

  public object DerivativesRiskRemindSetRequestMsgType : RequestMsgType(135, "DerivativesRiskRemindSetRequestMsgType")

  public object DerivativesRiskRemindGetRequestMsgType : RequestMsgType(136, "DerivativesRiskRemindGetRequestMsgType")

  public object MemberCustomizedAttributeSetRequestMsgType : RequestMsgType(137, "MemberCustomizedAttributeSetRequestMsgType")

  public object OptStockGroupQueryRequestMsgType : RequestMsgType(138, "OptStockGroupQueryRequestMsgType")

  public object OptStockGroupAddRequestMsgType : RequestMsgType(139, "OptStockGroupAddRequestMsgType")

  public object OptStockGroupDelRequestMsgType : RequestMsgType(140, "OptStockGroupDelRequestMsgType")

  public object OptStockGroupSortRequestMsgType : RequestMsgType(141, "OptStockGroupSortRequestMsgType")

  public object OptStockGroupUpdateNameRequestMsgType : RequestMsgType(142, "OptStockGroupUpdateNameRequestMsgType")

  public object OptStockGroupStocksAddRequestMsgType : RequestMsgType(143, "OptStockGroupStocksAddRequestMsgType")

  public object OptStockGroupStocksDelRequestMsgType : RequestMsgType(144, "OptStockGroupStocksDelRequestMsgType")

  public object MemberStockPickPlanSetRequestMsgType : RequestMsgType(145, "MemberStockPickPlanSetRequestMsgType")

  public object MemberStockPickPlanDelRequestMsgType : RequestMsgType(146, "MemberStockPickPlanDelRequestMsgType")

  public object MemberStockPickPlanSortRequestMsgType : RequestMsgType(147, "MemberStockPickPlanSortRequestMsgType")

  public object MemberStockPickPlanBatchGetRequestMsgType : RequestMsgType(148, "MemberStockPickPlanBatchGetRequestMsgType")

  public object OptStockGroupStocksSortRequestMsgType : RequestMsgType(149, "OptStockGroupStocksSortRequestMsgType")

  public object OptStockGroupStocksGetRequestMsgType : RequestMsgType(150, "OptStockGroupStocksGetRequestMsgType")

  public object OptStockGroupStocksGetBySysGroupRequestMsgType : RequestMsgType(151, "OptStockGroupStocksGetBySysGroupRequestMsgType")

  public object OptStockGroupStocksBatchMoveRequestMsgType : RequestMsgType(152, "OptStockGroupStocksBatchMoveRequestMsgType")

  public object InfoMineQueryListRequestMsgType : RequestMsgType(153, "InfoMineQueryListRequestMsgType")

  public object IPOStockListQueryRequestMsgType : RequestMsgType(154, "IPOStockListQueryRequestMsgType")

  public object IPOStockDeliveryListQueryRequestMsgType : RequestMsgType(155, "IPOStockDeliveryListQueryRequestMsgType")

  public object IPOStockDetailQueryRequestMsgType : RequestMsgType(156, "IPOStockDetailQueryRequestMsgType")

  /**
   * fromName matches the declared string character for character. Callers must pass this exact
   * spelling, or fromName throws IllegalArgumentException.
   */
  public object IPOStockNewsListQueryRequeatMsgType : RequestMsgType(157, "IPOStockNewsListQueryRequeatMsgType")

  public object SpTradeEntrustRequestMsgType : RequestMsgType(158, "SpTradeEntrustRequestMsgType")

  public object SpTradeQueryHoldsListRequestMsgType : RequestMsgType(159, "SpTradeQueryHoldsListRequestMsgType")

  public object SpTradeQueryFundInfoRequestMsgType : RequestMsgType(160, "SpTradeQueryFundInfoRequestMsgType")

  public object SpTradeCancelEntrustRequestMsgType : RequestMsgType(161, "SpTradeCancelEntrustRequestMsgType")

  public object SpTradeQueryRealEntrustListRequestMsgType : RequestMsgType(162, "SpTradeQueryRealEntrustListRequestMsgType")

  public object SpTradeQueryRealDeliverListRequestMsgType : RequestMsgType(163, "SpTradeQueryRealDeliverListRequestMsgType")

  public object SpTradeInactivateEntrustRequestMsgType : RequestMsgType(164, "SpTradeInactivateEntrustRequestMsgType")

  public object SpTradeInactivateAllEntrustListRequestMsgType : RequestMsgType(165, "SpTradeInactivateAllEntrustListRequestMsgType")

  public object SpTradeActivateEntrustRequestMsgType : RequestMsgType(166, "SpTradeActivateEntrustRequestMsgType")

  public object SpTradeQueryHistoryDeliverListRequestMsgType : RequestMsgType(167, "SpTradeQueryHistoryDeliverListRequestMsgType")

  public object SpTradeQueryHistoryEntrustListRequestMsgType : RequestMsgType(168, "SpTradeQueryHistoryEntrustListRequestMsgType")

  public object SpTradeQueryProductInfoRequestMsgType : RequestMsgType(169, "SpTradeQueryProductInfoRequestMsgType")

  /**
   * This object and the three that follow complete the low range at 173. The declared numbers then
   * jump to the 10000s.
   */
  public object StockQueryExtFundInfoRequestMsgType : RequestMsgType(170, "StockQueryExtFundInfoRequestMsgType")

  public object StockCondOrderConfigSetRequestMsgType : RequestMsgType(171, "StockCondOrderConfigSetRequestMsgType")

  public object StockCondOrderConfigGetRequestMsgType : RequestMsgType(172, "StockCondOrderConfigGetRequestMsgType")

  public object StockCondProfitLossOrderSetRequestMsgType : RequestMsgType(173, "StockCondProfitLossOrderSetRequestMsgType")

  /**
   * The high range starts here with 10076, declared ahead of 10009. The values list follows
   * declaration order rather than numeric order, so fromValue(10076) finds this entry at index
   * 173, right after the last low-range entry.
   */
  public object HqPublicQueryFinanceRequestMsgType : RequestMsgType(10076, "HqPublicQueryFinanceRequestMsgType")

  /**
   * This number (10009) is separate from HqPublicQueryIndustrListRequestMsgType (41). Likewise,
   * the ByIndustryCodeNew and ByConceptCodeNew entries (10010, 10012) are separate from 53 and 54.
   */
  public object HqPublicQueryIndustrListNewRequestMsgType : RequestMsgType(10009, "HqPublicQueryIndustrListNewRequestMsgType")

  public object HqPublicQueryByIndustryCodeNewRequestMsgType : RequestMsgType(10010, "HqPublicQueryByIndustryCodeNewRequestMsgType")

  public object HqPublicQueryUSConceptListRequestMsgType : RequestMsgType(10011, "HqPublicQueryUSConceptListRequestMsgType")

  public object HqPublicQueryByConceptCodeNewRequestMsgType : RequestMsgType(10012, "HqPublicQueryByConceptCodeNewRequestMsgType")

  public object HqPublicQueryTradeDateRequestMsgType : RequestMsgType(10013, "HqPublicQueryTradeDateRequestMsgType")

  public object HqPublicQueryBlockMinuteRequestMsgType : RequestMsgType(10014, "HqPublicQueryBlockMinuteRequestMsgType")

  public object HqPublicQueryBlockBasicRequestMsgType : RequestMsgType(10015, "HqPublicQueryBlockBasicRequestMsgType")

  public object HqPublicQueryBlockFiveDayRequestMsgType : RequestMsgType(10016, "HqPublicQueryBlockFiveDayRequestMsgType")

  public object HqPublicQueryBlockKlineRequestMsgType : RequestMsgType(10017, "HqPublicQueryBlockKlineRequestMsgType")

  public object HqPublicQueryBlockMinuteLineRequestMsgType : RequestMsgType(10018, "HqPublicQueryBlockMinuteLineRequestMsgType")

  public object HqPublicQueryBlockRelationRequestMsgType : RequestMsgType(10019, "HqPublicQueryBlockRelationRequestMsgType")

  public object HqPublicQueryBlockUpAvgDownRequestMsgType : RequestMsgType(10020, "HqPublicQueryBlockUpAvgDownRequestMsgType")

  public object HqPublicQueryBlockListRequestMsgType : RequestMsgType(10021, "HqPublicQueryBlockListRequestMsgType")

  public object HqPublicQueryBlockInfoRequestMsgType : RequestMsgType(10022, "HqPublicQueryBlockInfoRequestMsgType")

  public object HqSecurityStatusRequestMsgType : RequestMsgType(10023, "HqSecurityStatusRequestMsgType")

  public object HqPublicQueryAllListRequestMsgType : RequestMsgType(10024, "HqPublicQueryAllListRequestMsgType")

  public object HqRealTimeQueryBlockDetailRequestMsgType : RequestMsgType(10025, "HqRealTimeQueryBlockDetailRequestMsgType")

  public object HqRealTimeQueryUsMinuteTimeRequestMsgType : RequestMsgType(10026, "HqRealTimeQueryUsMinuteTimeRequestMsgType")

  public object HqRealTimeUsMinuteCheckChangeRequestMsgType : RequestMsgType(10027, "HqRealTimeUsMinuteCheckChangeRequestMsgType")

  public object HqPublicQuerySecurityChangeRequestMsgType : RequestMsgType(10028, "HqPublicQuerySecurityChangeRequestMsgType")

  public object HqPublicQueryMultiFundFlowRequestMsgType : RequestMsgType(10029, "HqPublicQueryMultiFundFlowRequestMsgType")

  public object HqPublicFundDistributionRequestMsgType : RequestMsgType(10030, "HqPublicFundDistributionRequestMsgType")

  public object HqPublicFundFlowMinuteTimeRequestMsgType : RequestMsgType(10031, "HqPublicFundFlowMinuteTimeRequestMsgType")

  public object HqPublicQuerySecurityConnRequestMsgType : RequestMsgType(10032, "HqPublicQuerySecurityConnRequestMsgType")

  public object HqPublicQueryFundFlowListRequestMsgType : RequestMsgType(10033, "HqPublicQueryFundFlowListRequestMsgType")

  public object HqPublicQueryStockUpAvgDownRequestMsgType : RequestMsgType(10034, "HqPublicQueryStockUpAvgDownRequestMsgType")

  public object HqPublicQueryBlockConceptRequestMsgType : RequestMsgType(10035, "HqPublicQueryBlockConceptRequestMsgType")

  public object HqPublicQueryBlockIndustryRequestMsgType : RequestMsgType(10036, "HqPublicQueryBlockIndustryRequestMsgType")

  public object HqRealTimeQueryAdrInfoRequestMsgType : RequestMsgType(10037, "HqRealTimeQueryAdrInfoRequestMsgType")

  public object HqPublicQueryPUpLowListRequestMsgType : RequestMsgType(10038, "HqPublicQueryPUpLowListRequestMsgType")

  public object HqPublicQueryTradeDateListRequestMsgType : RequestMsgType(10039, "HqPublicQueryTradeDateListRequestMsgType")

  /**
   * This number (10040) is separate from HqHistoryMinuteMsgType (10002). Decoding one never yields
   * the other.
   */
  public object HqHistoryMinuteMsgTypeV2 : RequestMsgType(10040, "HqHistoryMinuteMsgTypeV2")

  public object HqRealTimeQueryHqTradeDataAShareRequestMsgType : RequestMsgType(10041, "HqRealTimeQueryHqTradeDataAShareRequestMsgType")

  public object HqBasicDataQueryCurrentPreIpoEpRequestMsgType : RequestMsgType(10042, "HqBasicDataQueryCurrentPreIpoEpRequestMsgType")

  public object HqPublicQueryPreIpoListRequestMsgType : RequestMsgType(10043, "HqPublicQueryPreIpoListRequestMsgType")

  public object HqRealTimeQueryPreIpoMinuteTimeRequestMsgType : RequestMsgType(10044, "HqRealTimeQueryPreIpoMinuteTimeRequestMsgType")

  public object HqPublicQueryAShareAllListRequestMsgType : RequestMsgType(10045, "HqPublicQueryAShareAllListRequestMsgType")

  public object HqRealTimeQueryHkStockDetailRequestMsgType : RequestMsgType(10046, "HqRealTimeQueryHkStockDetailRequestMsgType")

  public object HqRealTimeQueryUsStockDetailRequestMsgType : RequestMsgType(10047, "HqRealTimeQueryUsStockDetailRequestMsgType")

  public object HqRealTimeQueryHqTradeDataHKFutureRequestMsgType : RequestMsgType(10048, "HqRealTimeQueryHqTradeDataHKFutureRequestMsgType")

  public object StockPickerConditionsGetRequestMsgType : RequestMsgType(10049, "StockPickerConditionsGetRequestMsgType")

  public object StockPickerQueryListRequestMsgType : RequestMsgType(10050, "StockPickerQueryListRequestMsgType")

  public object HqPublicQueryBrokerRequestMsgType : RequestMsgType(10051, "HqPublicQueryBrokerRequestMsgType")

  public object HqQueryAhkDetailRequestMsgType : RequestMsgType(10052, "HqQueryAhkDetailRequestMsgType")

  public object HqQueryAhkListRequestMsgType : RequestMsgType(10053, "HqQueryAhkListRequestMsgType")

  public object HqRealTimeQueryMinuteTimeListRequestMsgType : RequestMsgType(10054, "HqRealTimeQueryMinuteTimeListRequestMsgType")

  /**
   * This number (10055) is separate from InfoMineQueryListRequestMsgType (153), even though the
   * names overlap.
   */
  public object HqInfoMineQueryListRequestMsgType : RequestMsgType(10055, "HqInfoMineQueryListRequestMsgType")

  public object HqWarrantsPickerQueryListRequestMsgType : RequestMsgType(10056, "HqWarrantsPickerQueryListRequestMsgType")

  public object HqQueryOutstandingSpreadRequestMsgType : RequestMsgType(10057, "HqQueryOutstandingSpreadRequestMsgType")

  public object HqQueryOutstandingDetailRequestMsgType : RequestMsgType(10058, "HqQueryOutstandingDetailRequestMsgType")

  public object HqQueryRecentlyStockPreIpoRequestMsgType : RequestMsgType(10059, "HqQueryRecentlyStockPreIpoRequestMsgType")

  public object HqQueryStockIpoDetailRequestMsgType : RequestMsgType(10060, "HqQueryStockIpoDetailRequestMsgType")

  public object HqPublicQueryAdrRankRequestMsgType : RequestMsgType(10061, "HqPublicQueryAdrRankRequestMsgType")

  public object HqQueryStockIpoPerfListRequestMsgType : RequestMsgType(10062, "HqQueryStockIpoPerfListRequestMsgType")

  public object HqQueryStockIpoIncomeListRequestMsgType : RequestMsgType(10063, "HqQueryStockIpoIncomeListRequestMsgType")

  public object HqStockIpoBrokenStatisticRequestMsgType : RequestMsgType(10064, "HqStockIpoBrokenStatisticRequestMsgType")

  public object HqStockIpoUpDownStatisticRequestMsgType : RequestMsgType(10065, "HqStockIpoUpDownStatisticRequestMsgType")

  public object HqRealTimeRefreshWarrantsFilterRequestMsgType : RequestMsgType(10066, "HqRealTimeRefreshWarrantsFilterRequestMsgType")

  public object HqQueryWarrantTypeRatioRequestMsgType : RequestMsgType(10067, "HqQueryWarrantTypeRatioRequestMsgType")

  public object NotInCCASSChangeListRequestMsgType : RequestMsgType(10068, "NotInCCASSChangeListRequestMsgType")

  public object ShareholdingChangeListRequestMsgType : RequestMsgType(10069, "ShareholdingChangeListRequestMsgType")

  public object ShareBrokerListRequestMsgType : RequestMsgType(10070, "ShareBrokerListRequestMsgType")

  /**
   * This number (10071) is separate from ShareConcentrationListRequestMsgType (10079). Each lookup
   * returns only the object whose number or name matches exactly.
   */
  public object ConcentrationListRequestMsgType : RequestMsgType(10071, "ConcentrationListRequestMsgType")

  public object ShareSummaryRequestMsgType : RequestMsgType(10072, "ShareSummaryRequestMsgType")

  public object BrokerShareholdingListRequestMsgType : RequestMsgType(10073, "BrokerShareholdingListRequestMsgType")

  public object BrokerShareholdingTopListRequestMsgType : RequestMsgType(10074, "BrokerShareholdingTopListRequestMsgType")

  public object AllBrokerCodeNameListRequestMsgType : RequestMsgType(10075, "AllBrokerCodeNameListRequestMsgType")

  public object MemberHoldTransferTipsRequestMsgType : RequestMsgType(10077, "MemberHoldTransferTipsRequestMsgType")

  public object ShareBrokerTopListRequestMsgType : RequestMsgType(10078, "ShareBrokerTopListRequestMsgType")

  public object ShareConcentrationListRequestMsgType : RequestMsgType(10079, "ShareConcentrationListRequestMsgType")

  public object BrokerShareTradeInfoRequestMsgType : RequestMsgType(10080, "BrokerShareTradeInfoRequestMsgType")

  /**
   * This number (10081) is separate from HqPublicQueryTradeDateListRequestMsgType (10039).
   */
  public object TradeDateListRequestMsgType : RequestMsgType(10081, "TradeDateListRequestMsgType")

  public object BrokerShareholdingPageRequestMsgType : RequestMsgType(10082, "BrokerShareholdingPageRequestMsgType")

  public object HqRealTimeRefreshStockDetailFilterRequestMsgType : RequestMsgType(10083, "HqRealTimeRefreshStockDetailFilterRequestMsgType")

  public object HqHistoryQueryDayKlineListRequestMsgType : RequestMsgType(10084, "HqHistoryQueryDayKlineListRequestMsgType")

  public object NotInCCASSLatestChangeRequestMsgType : RequestMsgType(10085, "NotInCCASSLatestChangeRequestMsgType")

  public object ShortSellListRequestMsgType : RequestMsgType(10086, "ShortSellListRequestMsgType")

  public object NotClosePositionShortSellListRequestMsgType : RequestMsgType(10087, "NotClosePositionShortSellListRequestMsgType")

  /**
   * This block fills 10001 through 10008, which are declared here after 10087 and in mixed order.
   * Their positions in values follow this source order, so fromValue scans past all earlier
   * entries before it reaches them.
   */
  public object HqHistoryHistoryMinuteRequestMsgType : RequestMsgType(10006, "HqHistoryHistoryMinuteRequestMsgType")

  public object HqHistoryMinuteKDJMsgType : RequestMsgType(10003, "HqHistoryMinuteKDJMsgType")

  public object HqHistoryMinuteMACDMsgType : RequestMsgType(10005, "HqHistoryMinuteMACDMsgType")

  public object HqHistoryMinuteMsgType : RequestMsgType(10002, "HqHistoryMinuteMsgType")

  public object HqHistoryMinuteRSIMsgType : RequestMsgType(10004, "HqHistoryMinuteRSIMsgType")

  public object HqRealTimeTradeStaticsRequestMsgType : RequestMsgType(10001, "HqRealTimeTradeStaticsRequestMsgType")

  public object HqPublicQueryBelongBlockRequestMsgType : RequestMsgType(10007, "HqPublicQueryBelongBlockRequestMsgType")

  /**
   * This object (10008) and HqPublicQueryIndexConsRequestMsgType (38) differ by one letter in
   * their names. fromName tells them apart only by the exact string.
   */
  public object HqPublicQueryIndexConxRequestMsgType : RequestMsgType(10008, "HqPublicQueryIndexConxRequestMsgType")

  /**
   * The objects from 10096 through 10105 are declared before 10088 through 10095, which appear
   * last. Together the high-range numbers cover 10001 through 10105 with each number appearing
   * once.
   */
  public object ShortSellDateRequestMsgType : RequestMsgType(10096, "ShortSellDateRequestMsgType")

  public object HkShareNameRequestMsgType : RequestMsgType(10097, "HkShareNameRequestMsgType")

  public object HqRealTimeCriticalRequestMsgType : RequestMsgType(10098, "HqRealTimeCriticalRequestMsgType")

  public object BrokerDealingTop10RequestMsgType : RequestMsgType(10099, "BrokerDealingTop10RequestMsgType")

  public object HqOptionChainBaseFrameUsRequestMsgType : RequestMsgType(10100, "HqOptionChainBaseFrameUsRequestMsgType")

  public object HqListOptionChainDataUsRequestMsgType : RequestMsgType(10101, "HqListOptionChainDataUsRequestMsgType")

  public object HqRealTimeQueryAshareStockDetailRequestMsgType : RequestMsgType(10102, "HqRealTimeQueryAshareStockDetailRequestMsgType")

  public object HqPublicQueryListRequestMsgType : RequestMsgType(10103, "HqPublicQueryListRequestMsgType")

  public object HqRealTimeQueryDetailListRequestMsgType : RequestMsgType(10104, "HqRealTimeQueryDetailListRequestMsgType")

  public object SocketExtAttrRequestMsgType : RequestMsgType(10105, "SocketExtAttrRequestMsgType")

  /**
   * The remaining numbers, 10088 through 10095, are declared out of numeric order. Lookups go by
   * number, so this order only affects iteration order and how far a scan runs.
   */
  public object HkBuyBackListRequestMsgType : RequestMsgType(10088, "HkBuyBackListRequestMsgType")

  public object HkBuyBackCountRequestMsgType : RequestMsgType(10094, "HkBuyBackCountRequestMsgType")

  public object HkBuyBackStatRequestMsgType : RequestMsgType(10095, "HkBuyBackStatRequestMsgType")

  public object HqWarrantMarketTurnoverListRequestMsgType : RequestMsgType(10091, "HqWarrantMarketTurnoverListRequestMsgType")

  public object HqWarrantMarketTurnoverRequestMsgType : RequestMsgType(10089, "HqWarrantMarketTurnoverRequestMsgType")

  public object HqWarrantTurnoverHistoryListRequestMsgType : RequestMsgType(10092, "HqWarrantTurnoverHistoryListRequestMsgType")

  public object HqWarrantTurnoverStatisticRequestMsgType : RequestMsgType(10090, "HqWarrantTurnoverStatisticRequestMsgType")

  public object HqWarrantTurnoverTopListRequestMsgType : RequestMsgType(10093, "HqWarrantTurnoverTopListRequestMsgType")

  /**
   * This is a class rather than an object, so fromValue builds a new instance for each unknown
   * number it is asked for. The raw number is kept in value, and equals and hashCode work on that
   * number, so two instances for 9999 compare equal and hash alike. Because name is null, fromName
   * never returns an instance of this class, and toString prints UNRECOGNIZED.
   */
  public class UnrecognizedRequestMsgType(`value`: Int) : RequestMsgType(value, null)

  /**
   * The companion provides the lookups by number and by name that Message.Enum.Companion requires.
   * Both lookups read the values list below.
   */
  public companion object : Message.Enum.Companion<RequestMsgType> {
    // The list is built on first access rather than when the companion is initialized. This keeps
    // companion setup from forcing every nested object to initialize at once, since each of those
    // objects is itself a subclass of this class.
    public val values: List<RequestMsgType> by lazy {
      // Entries appear in declaration order, so an index is not a wire number. For example,
      // values[38].value is 38, but values[39].value is 40 because 39 has no object, and
      // values[173].value is 10076. An object left out of this list cannot be reached by fromValue
      // or fromName.
      listOf(
        StatisticsSubscribRequestMsgType,
        OptStockSaveRequestMsgType,
        OptStockDelRequestMsgType,
        OptStockAddRequestMsgType,
        OptStockQueryRequestMsgType,
        SocketInitRequestMsgType,
        InfoStockNewsRequestMsgType,
        Lv2SwitchRequestMsgType,
        Lv2QueryRequestMsgType,
        PushsubscribeRequestMsgType,
        PushunsubscribeRequestMsgType,
        MsgRecordUnreadCountRequestMsgType,
        MsgRecordListRequestMsgType,
        StockLoginRequestMsgType,
        StockApplyTradePermissionRequestMsgType,
        StockBatchCancelEntrustRequestMsgType,
        StockChangeTradePwdRequestMsgType,
        StockEntrustRequestMsgType,
        StockLogoutRequestMsgType,
        StockQueryBuyAmountRequestMsgType,
        StockQueryCancelListRequestMsgType,
        StockQueryHistoryDeliverListRequestMsgType,
        StockQueryHistoryEntrustListRequestMsgType,
        StockQueryHistoryFundJourListRequestMsgType,
        StockQueryHoldsListRequestMsgType,
        StockQueryMarginFundRequestMsgType,
        StockQueryRealDeliverListRequestMsgType,
        StockQueryRealEntrustListRequestMsgType,
        StockQueryRealFundJourListRequestMsgType,
        StockQuerySellAmountRequestMsgType,
        StockCancelEntrustRequestMsgType,
        HqBasicDataQueryBasicRequestMsgType,
        HqBasicDataPullDataRequestMsgType,
        HqBasicDataQueryBasicSimplesRequestMsgType,
        HqHistoryQueryKlineRequestMsgType,
        HqHistoryQueryMACDRequestMsgType,
        HqHistoryQueryKDJRequestMsgType,
        HqHistoryQueryRSIRequestMsgType,
        HqPublicQueryIndexConsRequestMsgType,
        HqPublicQueryLeadBlockRequestMsgType,
        HqPublicQueryIndustrListRequestMsgType,
        HqPublicQueryConceptListRequestMsgType,
        HqPublicQueryHKETFBlockRequestMsgType,
        HqPublicQueryUsETFBlockRequestMsgType,
        HqPublicQueryTradeStatusRequestMsgType,
        HqPublicQueryUpLowListRequestMsgType,
        HqPublicQuerySwingListRequestMsgType,
        HqPublicQuerySpeedListRequestMsgType,
        HqPublicQueryMainListRequestMsgType,
        HqPublicQueryGemListRequestMsgType,
        HqPublicQueryInfoRequestMsgType,
        HqPublicQueryTurnoverListRequestMsgType,
        HqPublicQueryByIndustryCodeRequestMsgType,
        HqPublicQueryByConceptCodeRequestMsgType,
        HqPublicQueryChinaConceptRequestMsgType,
        HqPublicQueryUsMarketBlockRequestMsgType,
        HqPublicQueryIndustryRankByCodeRequestMsgType,
        HqPublicQueryIndustryCodeRequestMsgType,
        HqPublicQueryNoticeByMultiRequestMsgType,
        HqRealTimeQueryByIndexCodeRequestMsgType,
        HqRealTimeQueryDetailBySecurityCodeRequestMsgType,
        HqRealTimeFluctuationDistributionRequestMsgType,
        HqRealTimeQueryAllIndexInfoRequestMsgType,
        HqRealTimeQueryWarrantDetailRequestMsgType,
        HqRealTimeQueryWarrantHKCodeRequestMsgType,
        HqRealTimeQueryDetailRequestMsgType,
        HqRealTimeQueryMinuteTimeRequestMsgType,
        HqRealTimeQueryFiveDayRequestMsgType,
        HqRealTimeQueryTenLevelRequestMsgType,
        HqRealTimeQueryWarrantsRequestMsgType,
        HqRealTimeRefreshWarrantsRequestMsgType,
        HqRealTimeQueryHqTradeDataHKRequestMsgType,
        HqRealTimeQueryHqTradeDataUSRequestMsgType,
        HqRealTimeQuerySimplesRequestMsgType,
        HqRealTimeQueryTradingBrokerRequestMsgType,
        StockQueryMarginBuyAmountRequestMsgType,
        StockModifyEntrustRequestMsgType,
        StockQueryMarginRatioRequestMsgType,
        StockQueryHoldsFundInfoRequestMsgType,
        HqBasicDataQueryCurrentSehkEpRequestMsgType,
        HqBasicDataQueryTotShrRequestMsgType,
        StockQueryModifyEntrustBuyAmountRequestMsgType,
        MemberPrefSetRequestMsgType,
        MemberPrefGetRequestMsgType,
        MemberPrefBatchGetRequestMsgType,
        HqRealTimeUsPMinutMsgType,
        MemberQueryKlineDrawRequestMsgType,
        MemberAddKlineDrawRequestMsgType,
        MemberDeleteKlineDrawRequestMsgType,
        MemberSaveKlineDrawRequestMsgType,
        MemberUpdateKLineRequestMsgType,
        StockQueryHoldsListV2RequestMsgType,
        CmsCommentLiveRequestMsgType,
        CmsCommentLiveValidtagRequestMsgType,
        B2BSocketInitRequestMsgType,
        DelMemberDeviceRequestMsgType,
        ModifyMemberDeviceNameRequestMsgType,
        QryMemberDeviceListRequestMsgType,
        QryDeviceBindStatusRequestMsgType,
        HqBasicDataQueryBasicBatchRequestMsgType,
        StockPwdCheckRequestMsgType,
        IsHasLV2RequestMsgType,
        MemberSetChangeRequestMsgType,
        StockRemindSetRequestMsgType,
        StockRemindListRequestMsgType,
        StockRemindDeleteRequestMsgType,
        StockRemindSignRequestMsgType,
        StockQueryBatchEntrustStatusRequestMsgType,
        StockRemindSettingSetRequestMsgType,
        StockRemindSettingGetRequestMsgType,
        StockRemindLogGetRequestMsgType,
        StockRemindModifyRequestMsgType,
        StockCondOrderSetRequestMsgType,
        StockCondOrderPageGetRequestMsgType,
        StockCondOrderSwitchRequestMsgType,
        MemberNotifyAgreementSetRequestMsgType,
        MemberNotifyAgreementGetRequestMsgType,
        StockCondOrderDelRequestMsgType,
        HqRealTimeSortWarrantsRequestMsgType,
        MemberCustomizedPanelSetRequestMsgType,
        MemberCustomizedAttributeBatchGetRequestMsgType,
        MemberCustomizedAttributeDelRequestMsgType,
        HqRealTimeQueryMinuteTimeRequestMsgTypeV2,
        HqRealTimeQueryFiveDayRequestMsgTypeV2,
        HqHistoryQueryKlineRequestMsgTypeV2,
        HqPublicQueryWarrantIssuerListRequestMsgType,
        MemberCustomizedPanelModifyRequestMsgType,
        MemberCondOrderRiskDisclosureSignRequestMsgType,
        MemberCondOrderRiskDisclosureStatusGetRequestMsgType,
        MemberCustomizedAttributeGetRequestMsgType,
        MemberIsInWhiteListBatchRequestMsgType,
        StockQueryFundAllInfoListRequestMsgType,
        MemberRiskDisclosureStatusGetRequestMsgType,
        MemberRiskDisclosureStatusSetRequestMsgType,
        DerivativesRiskRemindSetRequestMsgType,
        DerivativesRiskRemindGetRequestMsgType,
        MemberCustomizedAttributeSetRequestMsgType,
        OptStockGroupQueryRequestMsgType,
        OptStockGroupAddRequestMsgType,
        OptStockGroupDelRequestMsgType,
        OptStockGroupSortRequestMsgType,
        OptStockGroupUpdateNameRequestMsgType,
        OptStockGroupStocksAddRequestMsgType,
        OptStockGroupStocksDelRequestMsgType,
        MemberStockPickPlanSetRequestMsgType,
        MemberStockPickPlanDelRequestMsgType,
        MemberStockPickPlanSortRequestMsgType,
        MemberStockPickPlanBatchGetRequestMsgType,
        OptStockGroupStocksSortRequestMsgType,
        OptStockGroupStocksGetRequestMsgType,
        OptStockGroupStocksGetBySysGroupRequestMsgType,
        OptStockGroupStocksBatchMoveRequestMsgType,
        InfoMineQueryListRequestMsgType,
        IPOStockListQueryRequestMsgType,
        IPOStockDeliveryListQueryRequestMsgType,
        IPOStockDetailQueryRequestMsgType,
        IPOStockNewsListQueryRequeatMsgType,
        SpTradeEntrustRequestMsgType,
        SpTradeQueryHoldsListRequestMsgType,
        SpTradeQueryFundInfoRequestMsgType,
        SpTradeCancelEntrustRequestMsgType,
        SpTradeQueryRealEntrustListRequestMsgType,
        SpTradeQueryRealDeliverListRequestMsgType,
        SpTradeInactivateEntrustRequestMsgType,
        SpTradeInactivateAllEntrustListRequestMsgType,
        SpTradeActivateEntrustRequestMsgType,
        SpTradeQueryHistoryDeliverListRequestMsgType,
        SpTradeQueryHistoryEntrustListRequestMsgType,
        SpTradeQueryProductInfoRequestMsgType,
        StockQueryExtFundInfoRequestMsgType,
        StockCondOrderConfigSetRequestMsgType,
        StockCondOrderConfigGetRequestMsgType,
        StockCondProfitLossOrderSetRequestMsgType,
        HqPublicQueryFinanceRequestMsgType,
        HqPublicQueryIndustrListNewRequestMsgType,
        HqPublicQueryByIndustryCodeNewRequestMsgType,
        HqPublicQueryUSConceptListRequestMsgType,
        HqPublicQueryByConceptCodeNewRequestMsgType,
        HqPublicQueryTradeDateRequestMsgType,
        HqPublicQueryBlockMinuteRequestMsgType,
        HqPublicQueryBlockBasicRequestMsgType,
        HqPublicQueryBlockFiveDayRequestMsgType,
        HqPublicQueryBlockKlineRequestMsgType,
        HqPublicQueryBlockMinuteLineRequestMsgType,
        HqPublicQueryBlockRelationRequestMsgType,
        HqPublicQueryBlockUpAvgDownRequestMsgType,
        HqPublicQueryBlockListRequestMsgType,
        HqPublicQueryBlockInfoRequestMsgType,
        HqSecurityStatusRequestMsgType,
        HqPublicQueryAllListRequestMsgType,
        HqRealTimeQueryBlockDetailRequestMsgType,
        HqRealTimeQueryUsMinuteTimeRequestMsgType,
        HqRealTimeUsMinuteCheckChangeRequestMsgType,
        HqPublicQuerySecurityChangeRequestMsgType,
        HqPublicQueryMultiFundFlowRequestMsgType,
        HqPublicFundDistributionRequestMsgType,
        HqPublicFundFlowMinuteTimeRequestMsgType,
        HqPublicQuerySecurityConnRequestMsgType,
        HqPublicQueryFundFlowListRequestMsgType,
        HqPublicQueryStockUpAvgDownRequestMsgType,
        HqPublicQueryBlockConceptRequestMsgType,
        HqPublicQueryBlockIndustryRequestMsgType,
        HqRealTimeQueryAdrInfoRequestMsgType,
        HqPublicQueryPUpLowListRequestMsgType,
        HqPublicQueryTradeDateListRequestMsgType,
        HqHistoryMinuteMsgTypeV2,
        HqRealTimeQueryHqTradeDataAShareRequestMsgType,
        HqBasicDataQueryCurrentPreIpoEpRequestMsgType,
        HqPublicQueryPreIpoListRequestMsgType,
        HqRealTimeQueryPreIpoMinuteTimeRequestMsgType,
        HqPublicQueryAShareAllListRequestMsgType,
        HqRealTimeQueryHkStockDetailRequestMsgType,
        HqRealTimeQueryUsStockDetailRequestMsgType,
        HqRealTimeQueryHqTradeDataHKFutureRequestMsgType,
        StockPickerConditionsGetRequestMsgType,
        StockPickerQueryListRequestMsgType,
        HqPublicQueryBrokerRequestMsgType,
        HqQueryAhkDetailRequestMsgType,
        HqQueryAhkListRequestMsgType,
        HqRealTimeQueryMinuteTimeListRequestMsgType,
        HqInfoMineQueryListRequestMsgType,
        HqWarrantsPickerQueryListRequestMsgType,
        HqQueryOutstandingSpreadRequestMsgType,
        HqQueryOutstandingDetailRequestMsgType,
        HqQueryRecentlyStockPreIpoRequestMsgType,
        HqQueryStockIpoDetailRequestMsgType,
        HqPublicQueryAdrRankRequestMsgType,
        HqQueryStockIpoPerfListRequestMsgType,
        HqQueryStockIpoIncomeListRequestMsgType,
        HqStockIpoBrokenStatisticRequestMsgType,
        HqStockIpoUpDownStatisticRequestMsgType,
        HqRealTimeRefreshWarrantsFilterRequestMsgType,
        HqQueryWarrantTypeRatioRequestMsgType,
        NotInCCASSChangeListRequestMsgType,
        ShareholdingChangeListRequestMsgType,
        ShareBrokerListRequestMsgType,
        ConcentrationListRequestMsgType,
        ShareSummaryRequestMsgType,
        BrokerShareholdingListRequestMsgType,
        BrokerShareholdingTopListRequestMsgType,
        AllBrokerCodeNameListRequestMsgType,
        MemberHoldTransferTipsRequestMsgType,
        ShareBrokerTopListRequestMsgType,
        ShareConcentrationListRequestMsgType,
        BrokerShareTradeInfoRequestMsgType,
        TradeDateListRequestMsgType,
        BrokerShareholdingPageRequestMsgType,
        HqRealTimeRefreshStockDetailFilterRequestMsgType,
        HqHistoryQueryDayKlineListRequestMsgType,
        NotInCCASSLatestChangeRequestMsgType,
        ShortSellListRequestMsgType,
        NotClosePositionShortSellListRequestMsgType,
        HqHistoryHistoryMinuteRequestMsgType,
        HqHistoryMinuteKDJMsgType,
        HqHistoryMinuteMACDMsgType,
        HqHistoryMinuteMsgType,
        HqHistoryMinuteRSIMsgType,
        HqRealTimeTradeStaticsRequestMsgType,
        HqPublicQueryBelongBlockRequestMsgType,
        HqPublicQueryIndexConxRequestMsgType,
        ShortSellDateRequestMsgType,
        HkShareNameRequestMsgType,
        HqRealTimeCriticalRequestMsgType,
        BrokerDealingTop10RequestMsgType,
        HqOptionChainBaseFrameUsRequestMsgType,
        HqListOptionChainDataUsRequestMsgType,
        HqRealTimeQueryAshareStockDetailRequestMsgType,
        HqPublicQueryListRequestMsgType,
        HqRealTimeQueryDetailListRequestMsgType,
        SocketExtAttrRequestMsgType,
        HkBuyBackListRequestMsgType,
        HkBuyBackCountRequestMsgType,
        HkBuyBackStatRequestMsgType,
        HqWarrantMarketTurnoverListRequestMsgType,
        HqWarrantMarketTurnoverRequestMsgType,
        HqWarrantTurnoverHistoryListRequestMsgType,
        HqWarrantTurnoverStatisticRequestMsgType,
        HqWarrantTurnoverTopListRequestMsgType
      )
    }

    // Scans values from the start and returns the first entry whose number equals the argument.
    // For example, fromValue(5) stops at the sixth entry and returns the SocketInitRequestMsgType
    // singleton. An unknown number such as 39 or a negative number finds nothing, so the scan
    // covers the whole list and the call returns a fresh UnrecognizedRequestMsgType that keeps the
    // number.
    public override fun fromValue(`value`: Int): RequestMsgType = values.find { it.value == value }
        ?: UnrecognizedRequestMsgType(value)

    // Compares the argument with each entry's declared name string, and the match is
    // case-sensitive. fromName("SocketInitRequestMsgType") returns that singleton, while a
    // lowercase spelling, or the text UNRECOGNIZED, matches nothing and throws
    // IllegalArgumentException naming the input. Unrecognized instances are never in values and
    // have a null name, so this method cannot return one.
    public override fun fromName(name: String): RequestMsgType = values.find { it.name == name }
        ?: throw IllegalArgumentException("No RequestMsgType with name: $name")
  }

  public
      /**
       * Compares only the number and ignores the concrete subclass and the name. As a result,
       * UnrecognizedRequestMsgType(5) equals SocketInitRequestMsgType, and so does any other
       * instance whose value is 5.
       */
      override fun equals(other: Any?): Boolean = other is RequestMsgType && other.`value` == this.`value`

  /**
   * Hashes the number alone, which keeps hashCode consistent with equals. Any two instances that
   * compare equal, singleton or unrecognized, land in the same bucket when used as map or set
   * keys.
   */
  public override fun hashCode(): Int = this.`value`.hashCode()

  /**
   * Prints the declared name, or UNRECOGNIZED when the name is null, followed by the number. For
   * example, SocketInitRequestMsgType prints as RequestMsgType.SocketInitRequestMsgType(value=5),
   * and fromValue(39) prints as RequestMsgType.UNRECOGNIZED(value=39).
   */
  public override fun toString(): String = "RequestMsgType.${name ?: "UNRECOGNIZED"}(value=${`value`})"
}
