package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.Message

/**
 * Sealed enum for the protobuf request type. Each known wire number is one singleton object
 * carrying its number in `value` and its declared name in `name`. Numbers the code does not know
 * become UnrecognizedRequestMsgType, which has a null `name`. Every member is `actual`, so adding,
 * renaming or removing an entry also needs the matching `expect` declaration in common code, or
 * the multiplatform build will not compile.
 */
@Export
public actual sealed class RequestMsgType(public actual override val `value`: Int, public actual override val name:
        String? = null) : Message.Enum {
  public actual object
      /**
       * Number 0 is the value protobuf gives a proto3 enum field that is absent on the wire. A
       * message whose type was never set therefore decodes to this entry, not to an unrecognized
       * value.
       */
      StatisticsSubscribRequestMsgType : RequestMsgType(0, "StatisticsSubscribRequestMsgType")

  public actual object OptStockSaveRequestMsgType : RequestMsgType(1, "OptStockSaveRequestMsgType")

  public actual object OptStockDelRequestMsgType : RequestMsgType(2, "OptStockDelRequestMsgType")

  public actual object OptStockAddRequestMsgType : RequestMsgType(3, "OptStockAddRequestMsgType")

  public actual object OptStockQueryRequestMsgType : RequestMsgType(4, "OptStockQueryRequestMsgType")

  public actual object SocketInitRequestMsgType : RequestMsgType(5, "SocketInitRequestMsgType")

  public actual object InfoStockNewsRequestMsgType : RequestMsgType(6, "InfoStockNewsRequestMsgType")

  public actual object Lv2SwitchRequestMsgType : RequestMsgType(7, "Lv2SwitchRequestMsgType")

  public actual object Lv2QueryRequestMsgType : RequestMsgType(8, "Lv2QueryRequestMsgType")

  public actual object PushsubscribeRequestMsgType : RequestMsgType(9, "PushsubscribeRequestMsgType")

  public actual object PushunsubscribeRequestMsgType : RequestMsgType(10, "PushunsubscribeRequestMsgType")

  public actual object MsgRecordUnreadCountRequestMsgType : RequestMsgType(11, "MsgRecordUnreadCountRequestMsgType")

  public actual object MsgRecordListRequestMsgType : RequestMsgType(12, "MsgRecordListRequestMsgType")

  public actual object StockLoginRequestMsgType : RequestMsgType(13, "StockLoginRequestMsgType")

  public actual object StockApplyTradePermissionRequestMsgType : RequestMsgType(14, "StockApplyTradePermissionRequestMsgType")

  public actual object StockBatchCancelEntrustRequestMsgType : RequestMsgType(15, "StockBatchCancelEntrustRequestMsgType")

  public actual object StockChangeTradePwdRequestMsgType : RequestMsgType(16, "StockChangeTradePwdRequestMsgType")

  public actual object StockEntrustRequestMsgType : RequestMsgType(17, "StockEntrustRequestMsgType")

  public actual object StockLogoutRequestMsgType : RequestMsgType(18, "StockLogoutRequestMsgType")

  public actual object StockQueryBuyAmountRequestMsgType : RequestMsgType(19, "StockQueryBuyAmountRequestMsgType")

  public actual object StockQueryCancelListRequestMsgType : RequestMsgType(20, "StockQueryCancelListRequestMsgType")

  public actual object StockQueryHistoryDeliverListRequestMsgType : RequestMsgType(21, "StockQueryHistoryDeliverListRequestMsgType")

  public actual object StockQueryHistoryEntrustListRequestMsgType : RequestMsgType(22, "StockQueryHistoryEntrustListRequestMsgType")

  public actual object StockQueryHistoryFundJourListRequestMsgType : RequestMsgType(23, "StockQueryHistoryFundJourListRequestMsgType")

  public actual object StockQueryHoldsListRequestMsgType : RequestMsgType(24, "StockQueryHoldsListRequestMsgType")

  public actual object StockQueryMarginFundRequestMsgType : RequestMsgType(25, "StockQueryMarginFundRequestMsgType")

  public actual object StockQueryRealDeliverListRequestMsgType : RequestMsgType(26, "StockQueryRealDeliverListRequestMsgType")

  public actual object StockQueryRealEntrustListRequestMsgType : RequestMsgType(27, "StockQueryRealEntrustListRequestMsgType")

  public actual object StockQueryRealFundJourListRequestMsgType : RequestMsgType(28, "StockQueryRealFundJourListRequestMsgType")

  public actual object StockQuerySellAmountRequestMsgType : RequestMsgType(29, "StockQuerySellAmountRequestMsgType")

  public actual object StockCancelEntrustRequestMsgType : RequestMsgType(30, "StockCancelEntrustRequestMsgType")

  public actual object HqBasicDataQueryBasicRequestMsgType : RequestMsgType(31, "HqBasicDataQueryBasicRequestMsgType")

  public actual object HqBasicDataPullDataRequestMsgType : RequestMsgType(32, "HqBasicDataPullDataRequestMsgType")

  public actual object HqBasicDataQueryBasicSimplesRequestMsgType : RequestMsgType(33, "HqBasicDataQueryBasicSimplesRequestMsgType")

  public actual object HqHistoryQueryKlineRequestMsgType : RequestMsgType(34, "HqHistoryQueryKlineRequestMsgType")

  public actual object HqHistoryQueryMACDRequestMsgType : RequestMsgType(35, "HqHistoryQueryMACDRequestMsgType")

  public actual object HqHistoryQueryKDJRequestMsgType : RequestMsgType(36, "HqHistoryQueryKDJRequestMsgType")

  public actual object HqHistoryQueryRSIRequestMsgType : RequestMsgType(37, "HqHistoryQueryRSIRequestMsgType")

  public actual object HqPublicQueryIndexConsRequestMsgType : RequestMsgType(38, "HqPublicQueryIndexConsRequestMsgType")

  /**
   * Number 39 is skipped: 38 is followed by 40. fromValue(39) finds no entry and returns
   * UnrecognizedRequestMsgType(39), so a peer sending 39 is not mapped onto a neighbouring type.
   */
  public actual object HqPublicQueryLeadBlockRequestMsgType : RequestMsgType(40, "HqPublicQueryLeadBlockRequestMsgType")

  public actual object HqPublicQueryIndustrListRequestMsgType : RequestMsgType(41, "HqPublicQueryIndustrListRequestMsgType")

  public actual object HqPublicQueryConceptListRequestMsgType : RequestMsgType(42, "HqPublicQueryConceptListRequestMsgType")

  public actual object HqPublicQueryHKETFBlockRequestMsgType : RequestMsgType(43, "HqPublicQueryHKETFBlockRequestMsgType")

  public actual object HqPublicQueryUsETFBlockRequestMsgType : RequestMsgType(44, "HqPublicQueryUsETFBlockRequestMsgType")

  public actual object HqPublicQueryTradeStatusRequestMsgType : RequestMsgType(45, "HqPublicQueryTradeStatusRequestMsgType")

  public actual object HqPublicQueryUpLowListRequestMsgType : RequestMsgType(46, "HqPublicQueryUpLowListRequestMsgType")

  public actual object HqPublicQuerySwingListRequestMsgType : RequestMsgType(47, "HqPublicQuerySwingListRequestMsgType")

  public actual object HqPublicQuerySpeedListRequestMsgType : RequestMsgType(48, "HqPublicQuerySpeedListRequestMsgType")

  public actual object HqPublicQueryMainListRequestMsgType : RequestMsgType(49, "HqPublicQueryMainListRequestMsgType")

  public actual object HqPublicQueryGemListRequestMsgType : RequestMsgType(50, "HqPublicQueryGemListRequestMsgType")

  public actual object HqPublicQueryInfoRequestMsgType : RequestMsgType(51, "HqPublicQueryInfoRequestMsgType")

  public actual object HqPublicQueryTurnoverListRequestMsgType : RequestMsgType(52, "HqPublicQueryTurnoverListRequestMsgType")

  public actual object HqPublicQueryByIndustryCodeRequestMsgType : RequestMsgType(53, "HqPublicQueryByIndustryCodeRequestMsgType")

  public actual object HqPublicQueryByConceptCodeRequestMsgType : RequestMsgType(54, "HqPublicQueryByConceptCodeRequestMsgType")

  public actual object HqPublicQueryChinaConceptRequestMsgType : RequestMsgType(55, "HqPublicQueryChinaConceptRequestMsgType")

  public actual object HqPublicQueryUsMarketBlockRequestMsgType : RequestMsgType(56, "HqPublicQueryUsMarketBlockRequestMsgType")

  public actual object HqPublicQueryIndustryRankByCodeRequestMsgType : RequestMsgType(57, "HqPublicQueryIndustryRankByCodeRequestMsgType")

  public actual object HqPublicQueryIndustryCodeRequestMsgType : RequestMsgType(58, "HqPublicQueryIndustryCodeRequestMsgType")

  public actual object HqPublicQueryNoticeByMultiRequestMsgType : RequestMsgType(59, "HqPublicQueryNoticeByMultiRequestMsgType")

  public actual object HqRealTimeQueryByIndexCodeRequestMsgType : RequestMsgType(60, "HqRealTimeQueryByIndexCodeRequestMsgType")

  public actual object HqRealTimeQueryDetailBySecurityCodeRequestMsgType : RequestMsgType(61, "HqRealTimeQueryDetailBySecurityCodeRequestMsgType")

  public actual object HqRealTimeFluctuationDistributionRequestMsgType : RequestMsgType(62, "HqRealTimeFluctuationDistributionRequestMsgType")

  public actual object HqRealTimeQueryAllIndexInfoRequestMsgType : RequestMsgType(63, "HqRealTimeQueryAllIndexInfoRequestMsgType")

  public actual object HqRealTimeQueryWarrantDetailRequestMsgType : RequestMsgType(64, "HqRealTimeQueryWarrantDetailRequestMsgType")

  public actual object HqRealTimeQueryWarrantHKCodeRequestMsgType : RequestMsgType(65, "HqRealTimeQueryWarrantHKCodeRequestMsgType")

  public actual object HqRealTimeQueryDetailRequestMsgType : RequestMsgType(66, "HqRealTimeQueryDetailRequestMsgType")

  public actual object HqRealTimeQueryMinuteTimeRequestMsgType : RequestMsgType(67, "HqRealTimeQueryMinuteTimeRequestMsgType")

  public actual object HqRealTimeQueryFiveDayRequestMsgType : RequestMsgType(68, "HqRealTimeQueryFiveDayRequestMsgType")

  public actual object HqRealTimeQueryTenLevelRequestMsgType : RequestMsgType(69, "HqRealTimeQueryTenLevelRequestMsgType")

  public actual object HqRealTimeQueryWarrantsRequestMsgType : RequestMsgType(70, "HqRealTimeQueryWarrantsRequestMsgType")

  public actual object HqRealTimeRefreshWarrantsRequestMsgType : RequestMsgType(71, "HqRealTimeRefreshWarrantsRequestMsgType")

  public actual object HqRealTimeQueryHqTradeDataHKRequestMsgType : RequestMsgType(72, "HqRealTimeQueryHqTradeDataHKRequestMsgType")

  public actual object HqRealTimeQueryHqTradeDataUSRequestMsgType : RequestMsgType(73, "HqRealTimeQueryHqTradeDataUSRequestMsgType")

  public actual object HqRealTimeQuerySimplesRequestMsgType : RequestMsgType(74, "HqRealTimeQuerySimplesRequestMsgType")

  public actual object HqRealTimeQueryTradingBrokerRequestMsgType : RequestMsgType(75, "HqRealTimeQueryTradingBrokerRequestMsgType")

  public actual object StockQueryMarginBuyAmountRequestMsgType : RequestMsgType(76, "StockQueryMarginBuyAmountRequestMsgType")

  public actual object StockModifyEntrustRequestMsgType : RequestMsgType(77, "StockModifyEntrustRequestMsgType")

  public actual object StockQueryMarginRatioRequestMsgType : RequestMsgType(78, "StockQueryMarginRatioRequestMsgType")

  public actual object StockQueryHoldsFundInfoRequestMsgType : RequestMsgType(79, "StockQueryHoldsFundInfoRequestMsgType")

  public actual object HqBasicDataQueryCurrentSehkEpRequestMsgType : RequestMsgType(80, "HqBasicDataQueryCurrentSehkEpRequestMsgType")

  public actual object HqBasicDataQueryTotShrRequestMsgType : RequestMsgType(81, "HqBasicDataQueryTotShrRequestMsgType")

  public actual object StockQueryModifyEntrustBuyAmountRequestMsgType : RequestMsgType(82, "StockQueryModifyEntrustBuyAmountRequestMsgType")

  public actual object MemberPrefSetRequestMsgType : RequestMsgType(83, "MemberPrefSetRequestMsgType")

  public actual object MemberPrefGetRequestMsgType : RequestMsgType(84, "MemberPrefGetRequestMsgType")

  public actual object MemberPrefBatchGetRequestMsgType : RequestMsgType(85, "MemberPrefBatchGetRequestMsgType")

  /**
   * The name string here has no "Request" part. fromName only matches the string exactly as
   * written, so callers must pass "HqRealTimeUsPMinutMsgType".
   */
  public actual object HqRealTimeUsPMinutMsgType : RequestMsgType(86, "HqRealTimeUsPMinutMsgType")

  public actual object MemberQueryKlineDrawRequestMsgType : RequestMsgType(87, "MemberQueryKlineDrawRequestMsgType")

  public actual object MemberAddKlineDrawRequestMsgType : RequestMsgType(88, "MemberAddKlineDrawRequestMsgType")

  public actual object MemberDeleteKlineDrawRequestMsgType : RequestMsgType(89, "MemberDeleteKlineDrawRequestMsgType")

  public actual object MemberSaveKlineDrawRequestMsgType : RequestMsgType(90, "MemberSaveKlineDrawRequestMsgType")

  public actual object MemberUpdateKLineRequestMsgType : RequestMsgType(91, "MemberUpdateKLineRequestMsgType")

  public actual object StockQueryHoldsListV2RequestMsgType : RequestMsgType(92, "StockQueryHoldsListV2RequestMsgType")

  public actual object CmsCommentLiveRequestMsgType : RequestMsgType(93, "CmsCommentLiveRequestMsgType")

  public actual object CmsCommentLiveValidtagRequestMsgType : RequestMsgType(94, "CmsCommentLiveValidtagRequestMsgType")

  public actual object B2BSocketInitRequestMsgType : RequestMsgType(95, "B2BSocketInitRequestMsgType")

  public actual object DelMemberDeviceRequestMsgType : RequestMsgType(96, "DelMemberDeviceRequestMsgType")

  public actual object ModifyMemberDeviceNameRequestMsgType : RequestMsgType(97, "ModifyMemberDeviceNameRequestMsgType")

  public actual object QryMemberDeviceListRequestMsgType : RequestMsgType(98, "QryMemberDeviceListRequestMsgType")

  public actual object QryDeviceBindStatusRequestMsgType : RequestMsgType(99, "QryDeviceBindStatusRequestMsgType")

  public actual object HqBasicDataQueryBasicBatchRequestMsgType : RequestMsgType(100, "HqBasicDataQueryBasicBatchRequestMsgType")

  public actual object StockPwdCheckRequestMsgType : RequestMsgType(101, "StockPwdCheckRequestMsgType")

  public actual object IsHasLV2RequestMsgType : RequestMsgType(102, "IsHasLV2RequestMsgType")

  public actual object MemberSetChangeRequestMsgType : RequestMsgType(103, "MemberSetChangeRequestMsgType")

  public actual object StockRemindSetRequestMsgType : RequestMsgType(104, "StockRemindSetRequestMsgType")

  public actual object StockRemindListRequestMsgType : RequestMsgType(105, "StockRemindListRequestMsgType")

  public actual object StockRemindDeleteRequestMsgType : RequestMsgType(106, "StockRemindDeleteRequestMsgType")

  public actual object StockRemindSignRequestMsgType : RequestMsgType(107, "StockRemindSignRequestMsgType")

  public actual object StockQueryBatchEntrustStatusRequestMsgType : RequestMsgType(108, "StockQueryBatchEntrustStatusRequestMsgType")

  public actual object StockRemindSettingSetRequestMsgType : RequestMsgType(109, "StockRemindSettingSetRequestMsgType")

  public actual object StockRemindSettingGetRequestMsgType : RequestMsgType(110, "StockRemindSettingGetRequestMsgType")

  public actual object StockRemindLogGetRequestMsgType : RequestMsgType(111, "StockRemindLogGetRequestMsgType")

  public actual object StockRemindModifyRequestMsgType : RequestMsgType(112, "StockRemindModifyRequestMsgType")

  public actual object StockCondOrderSetRequestMsgType : RequestMsgType(113, "StockCondOrderSetRequestMsgType")

  public actual object StockCondOrderPageGetRequestMsgType : RequestMsgType(114, "StockCondOrderPageGetRequestMsgType")

  public actual object StockCondOrderSwitchRequestMsgType : RequestMsgType(115, "StockCondOrderSwitchRequestMsgType")

  public actual object MemberNotifyAgreementSetRequestMsgType : RequestMsgType(116, "MemberNotifyAgreementSetRequestMsgType")

  public actual object MemberNotifyAgreementGetRequestMsgType : RequestMsgType(117, "MemberNotifyAgreementGetRequestMsgType")

  public actual object StockCondOrderDelRequestMsgType : RequestMsgType(118, "StockCondOrderDelRequestMsgType")

  public actual object HqRealTimeSortWarrantsRequestMsgType : RequestMsgType(119, "HqRealTimeSortWarrantsRequestMsgType")

  public actual object MemberCustomizedPanelSetRequestMsgType : RequestMsgType(120, "MemberCustomizedPanelSetRequestMsgType")

  public actual object MemberCustomizedAttributeBatchGetRequestMsgType : RequestMsgType(121, "MemberCustomizedAttributeBatchGetRequestMsgType")

  public actual object MemberCustomizedAttributeDelRequestMsgType : RequestMsgType(122, "MemberCustomizedAttributeDelRequestMsgType")

  /**
   * The V2 entries are separate wire numbers (123, 124, 125), not aliases of 67, 68 and 34.
   * fromValue(67) yields the older object, and the two are never equal to each other.
   */
  public actual object HqRealTimeQueryMinuteTimeRequestMsgTypeV2 : RequestMsgType(123, "HqRealTimeQueryMinuteTimeRequestMsgTypeV2")

  public actual object HqRealTimeQueryFiveDayRequestMsgTypeV2 : RequestMsgType(124, "HqRealTimeQueryFiveDayRequestMsgTypeV2")

  public actual object HqHistoryQueryKlineRequestMsgTypeV2 : RequestMsgType(125, "HqHistoryQueryKlineRequestMsgTypeV2")

  public actual object HqPublicQueryWarrantIssuerListRequestMsgType : RequestMsgType(126, "HqPublicQueryWarrantIssuerListRequestMsgType")

  public actual object MemberCustomizedPanelModifyRequestMsgType : RequestMsgType(127, "MemberCustomizedPanelModifyRequestMsgType")

  public actual object MemberCondOrderRiskDisclosureSignRequestMsgType : RequestMsgType(128, "MemberCondOrderRiskDisclosureSignRequestMsgType")

  public actual object MemberCondOrderRiskDisclosureStatusGetRequestMsgType : RequestMsgType(129, "MemberCondOrderRiskDisclosureStatusGetRequestMsgType")

  public actual object MemberCustomizedAttributeGetRequestMsgType : RequestMsgType(130, "MemberCustomizedAttributeGetRequestMsgType")

  public actual object MemberIsInWhiteListBatchRequestMsgType : RequestMsgType(131, "MemberIsInWhiteListBatchRequestMsgType")

  public actual object StockQueryFundAllInfoListRequestMsgType : RequestMsgType(132, "StockQueryFundAllInfoListRequestMsgType")

  public actual object MemberRiskDisclosureStatusGetRequestMsgType : RequestMsgType(133, "MemberRiskDisclosureStatusGetRequestMsgType")

  public actual object MemberRiskDisclosureStatusSetRequestMsgType : RequestMsgType(134, "MemberRiskDisclosureStatusSetRequestMsgType")

  public actual object DerivativesRiskRemindSetRequestMsgType : RequestMsgType(135, "DerivativesRiskRemindSetRequestMsgType")

  public actual object DerivativesRiskRemindGetRequestMsgType : RequestMsgType(136, "DerivativesRiskRemindGetRequestMsgType")

  public actual object MemberCustomizedAttributeSetRequestMsgType : RequestMsgType(137, "MemberCustomizedAttributeSetRequestMsgType")

  public actual object OptStockGroupQueryRequestMsgType : RequestMsgType(138, "OptStockGroupQueryRequestMsgType")

  public actual object OptStockGroupAddRequestMsgType : RequestMsgType(139, "OptStockGroupAddRequestMsgType")

  public actual object OptStockGroupDelRequestMsgType : RequestMsgType(140, "OptStockGroupDelRequestMsgType")

  public actual object OptStockGroupSortRequestMsgType : RequestMsgType(141, "OptStockGroupSortRequestMsgType")

  public actual object OptStockGroupUpdateNameRequestMsgType : RequestMsgType(142, "OptStockGroupUpdateNameRequestMsgType")

  public actual object OptStockGroupStocksAddRequestMsgType : RequestMsgType(143, "OptStockGroupStocksAddRequestMsgType")

  public actual object OptStockGroupStocksDelRequestMsgType : RequestMsgType(144, "OptStockGroupStocksDelRequestMsgType")

  public actual object MemberStockPickPlanSetRequestMsgType : RequestMsgType(145, "MemberStockPickPlanSetRequestMsgType")

  public actual object MemberStockPickPlanDelRequestMsgType : RequestMsgType(146, "MemberStockPickPlanDelRequestMsgType")

  public actual object MemberStockPickPlanSortRequestMsgType : RequestMsgType(147, "MemberStockPickPlanSortRequestMsgType")

  public actual object MemberStockPickPlanBatchGetRequestMsgType : RequestMsgType(148, "MemberStockPickPlanBatchGetRequestMsgType")

  public actual object OptStockGroupStocksSortRequestMsgType : RequestMsgType(149, "OptStockGroupStocksSortRequestMsgType")

  public actual object OptStockGroupStocksGetRequestMsgType : RequestMsgType(150, "OptStockGroupStocksGetRequestMsgType")

  public actual object OptStockGroupStocksGetBySysGroupRequestMsgType : RequestMsgType(151, "OptStockGroupStocksGetBySysGroupRequestMsgType")

  public actual object OptStockGroupStocksBatchMoveRequestMsgType : RequestMsgType(152, "OptStockGroupStocksBatchMoveRequestMsgType")

  public actual object InfoMineQueryListRequestMsgType : RequestMsgType(153, "InfoMineQueryListRequestMsgType")

  public actual object IPOStockListQueryRequestMsgType : RequestMsgType(154, "IPOStockListQueryRequestMsgType")

  public actual object IPOStockDeliveryListQueryRequestMsgType : RequestMsgType(155, "IPOStockDeliveryListQueryRequestMsgType")

  public actual object IPOStockDetailQueryRequestMsgType : RequestMsgType(156, "IPOStockDetailQueryRequestMsgType")

  /**
   * fromName must be given this name spelled exactly as in the string,
   * "IPOStockNewsListQueryRequeatMsgType". A differently spelled name throws
   * IllegalArgumentException.
   */
  public actual object IPOStockNewsListQueryRequeatMsgType : RequestMsgType(157, "IPOStockNewsListQueryRequeatMsgType")

  public actual object SpTradeEntrustRequestMsgType : RequestMsgType(158, "SpTradeEntrustRequestMsgType")

  public actual object SpTradeQueryHoldsListRequestMsgType : RequestMsgType(159, "SpTradeQueryHoldsListRequestMsgType")

  public actual object SpTradeQueryFundInfoRequestMsgType : RequestMsgType(160, "SpTradeQueryFundInfoRequestMsgType")

  public actual object SpTradeCancelEntrustRequestMsgType : RequestMsgType(161, "SpTradeCancelEntrustRequestMsgType")

  public actual object SpTradeQueryRealEntrustListRequestMsgType : RequestMsgType(162, "SpTradeQueryRealEntrustListRequestMsgType")

  public actual object SpTradeQueryRealDeliverListRequestMsgType : RequestMsgType(163, "SpTradeQueryRealDeliverListRequestMsgType")

  public actual object SpTradeInactivateEntrustRequestMsgType : RequestMsgType(164, "SpTradeInactivateEntrustRequestMsgType")

  public actual object SpTradeInactivateAllEntrustListRequestMsgType : RequestMsgType(165, "SpTradeInactivateAllEntrustListRequestMsgType")

  public actual object SpTradeActivateEntrustRequestMsgType : RequestMsgType(166, "SpTradeActivateEntrustRequestMsgType")

  public actual object SpTradeQueryHistoryDeliverListRequestMsgType : RequestMsgType(167, "SpTradeQueryHistoryDeliverListRequestMsgType")

  public actual object SpTradeQueryHistoryEntrustListRequestMsgType : RequestMsgType(168, "SpTradeQueryHistoryEntrustListRequestMsgType")

  public actual object SpTradeQueryProductInfoRequestMsgType : RequestMsgType(169, "SpTradeQueryProductInfoRequestMsgType")

  public actual object StockQueryExtFundInfoRequestMsgType : RequestMsgType(170, "StockQueryExtFundInfoRequestMsgType")

  public actual object StockCondOrderConfigSetRequestMsgType : RequestMsgType(171, "StockCondOrderConfigSetRequestMsgType")

  public actual object StockCondOrderConfigGetRequestMsgType : RequestMsgType(172, "StockCondOrderConfigGetRequestMsgType")

  public actual object StockCondProfitLossOrderSetRequestMsgType : RequestMsgType(173, "StockCondProfitLossOrderSetRequestMsgType")

  /**
   * From here on, numbers above 10000 are not declared in numeric order. This entry is 10076, the
   * next is 10009, and the block from 10001 to 10008 appears much later. The `values` list copies
   * declaration order, so code must not assume the list is sorted by `value` or that an index
   * equals a number.
   */
  public actual object HqPublicQueryFinanceRequestMsgType : RequestMsgType(10076, "HqPublicQueryFinanceRequestMsgType")

  public actual object HqPublicQueryIndustrListNewRequestMsgType : RequestMsgType(10009, "HqPublicQueryIndustrListNewRequestMsgType")

  public actual object HqPublicQueryByIndustryCodeNewRequestMsgType : RequestMsgType(10010, "HqPublicQueryByIndustryCodeNewRequestMsgType")

  public actual object HqPublicQueryUSConceptListRequestMsgType : RequestMsgType(10011, "HqPublicQueryUSConceptListRequestMsgType")

  public actual object HqPublicQueryByConceptCodeNewRequestMsgType : RequestMsgType(10012, "HqPublicQueryByConceptCodeNewRequestMsgType")

  public actual object HqPublicQueryTradeDateRequestMsgType : RequestMsgType(10013, "HqPublicQueryTradeDateRequestMsgType")

  public actual object HqPublicQueryBlockMinuteRequestMsgType : RequestMsgType(10014, "HqPublicQueryBlockMinuteRequestMsgType")

  public actual object HqPublicQueryBlockBasicRequestMsgType : RequestMsgType(10015, "HqPublicQueryBlockBasicRequestMsgType")

  public actual object HqPublicQueryBlockFiveDayRequestMsgType : RequestMsgType(10016, "HqPublicQueryBlockFiveDayRequestMsgType")

  public actual object HqPublicQueryBlockKlineRequestMsgType : RequestMsgType(10017, "HqPublicQueryBlockKlineRequestMsgType")

  public actual object HqPublicQueryBlockMinuteLineRequestMsgType : RequestMsgType(10018, "HqPublicQueryBlockMinuteLineRequestMsgType")

  public actual object HqPublicQueryBlockRelationRequestMsgType : RequestMsgType(10019, "HqPublicQueryBlockRelationRequestMsgType")

  public actual object HqPublicQueryBlockUpAvgDownRequestMsgType : RequestMsgType(10020, "HqPublicQueryBlockUpAvgDownRequestMsgType")

  public actual object HqPublicQueryBlockListRequestMsgType : RequestMsgType(10021, "HqPublicQueryBlockListRequestMsgType")

  public actual object HqPublicQueryBlockInfoRequestMsgType : RequestMsgType(10022, "HqPublicQueryBlockInfoRequestMsgType")

  public actual object HqSecurityStatusRequestMsgType : RequestMsgType(10023, "HqSecurityStatusRequestMsgType")

  public actual object HqPublicQueryAllListRequestMsgType : RequestMsgType(10024, "HqPublicQueryAllListRequestMsgType")

  public actual object HqRealTimeQueryBlockDetailRequestMsgType : RequestMsgType(10025, "HqRealTimeQueryBlockDetailRequestMsgType")

  public actual object HqRealTimeQueryUsMinuteTimeRequestMsgType : RequestMsgType(10026, "HqRealTimeQueryUsMinuteTimeRequestMsgType")

  public actual object HqRealTimeUsMinuteCheckChangeRequestMsgType : RequestMsgType(10027, "HqRealTimeUsMinuteCheckChangeRequestMsgType")

  public actual object HqPublicQuerySecurityChangeRequestMsgType : RequestMsgType(10028, "HqPublicQuerySecurityChangeRequestMsgType")

  public actual object HqPublicQueryMultiFundFlowRequestMsgType : RequestMsgType(10029, "HqPublicQueryMultiFundFlowRequestMsgType")

  public actual object HqPublicFundDistributionRequestMsgType : RequestMsgType(10030, "HqPublicFundDistributionRequestMsgType")

  public actual object HqPublicFundFlowMinuteTimeRequestMsgType : RequestMsgType(10031, "HqPublicFundFlowMinuteTimeRequestMsgType")

  public actual object HqPublicQuerySecurityConnRequestMsgType : RequestMsgType(10032, "HqPublicQuerySecurityConnRequestMsgType")

  public actual object HqPublicQueryFundFlowListRequestMsgType : RequestMsgType(10033, "HqPublicQueryFundFlowListRequestMsgType")

  public actual object HqPublicQueryStockUpAvgDownRequestMsgType : RequestMsgType(10034, "HqPublicQueryStockUpAvgDownRequestMsgType")

  public actual object HqPublicQueryBlockConceptRequestMsgType : RequestMsgType(10035, "HqPublicQueryBlockConceptRequestMsgType")

  public actual object HqPublicQueryBlockIndustryRequestMsgType : RequestMsgType(10036, "HqPublicQueryBlockIndustryRequestMsgType")

  public actual object HqRealTimeQueryAdrInfoRequestMsgType : RequestMsgType(10037, "HqRealTimeQueryAdrInfoRequestMsgType")

  public actual object HqPublicQueryPUpLowListRequestMsgType : RequestMsgType(10038, "HqPublicQueryPUpLowListRequestMsgType")

  public actual object HqPublicQueryTradeDateListRequestMsgType : RequestMsgType(10039, "HqPublicQueryTradeDateListRequestMsgType")

  public actual object HqHistoryMinuteMsgTypeV2 : RequestMsgType(10040, "HqHistoryMinuteMsgTypeV2")

  public actual object HqRealTimeQueryHqTradeDataAShareRequestMsgType : RequestMsgType(10041, "HqRealTimeQueryHqTradeDataAShareRequestMsgType")

  public actual object HqBasicDataQueryCurrentPreIpoEpRequestMsgType : RequestMsgType(10042, "HqBasicDataQueryCurrentPreIpoEpRequestMsgType")

  public actual object HqPublicQueryPreIpoListRequestMsgType : RequestMsgType(10043, "HqPublicQueryPreIpoListRequestMsgType")

  public actual object HqRealTimeQueryPreIpoMinuteTimeRequestMsgType : RequestMsgType(10044, "HqRealTimeQueryPreIpoMinuteTimeRequestMsgType")

  public actual object HqPublicQueryAShareAllListRequestMsgType : RequestMsgType(10045, "HqPublicQueryAShareAllListRequestMsgType")

  public actual object HqRealTimeQueryHkStockDetailRequestMsgType : RequestMsgType(10046, "HqRealTimeQueryHkStockDetailRequestMsgType")

  public actual object HqRealTimeQueryUsStockDetailRequestMsgType : RequestMsgType(10047, "HqRealTimeQueryUsStockDetailRequestMsgType")

  public actual object HqRealTimeQueryHqTradeDataHKFutureRequestMsgType : RequestMsgType(10048, "HqRealTimeQueryHqTradeDataHKFutureRequestMsgType")

  public actual object StockPickerConditionsGetRequestMsgType : RequestMsgType(10049, "StockPickerConditionsGetRequestMsgType")

  public actual object StockPickerQueryListRequestMsgType : RequestMsgType(10050, "StockPickerQueryListRequestMsgType")

  public actual object HqPublicQueryBrokerRequestMsgType : RequestMsgType(10051, "HqPublicQueryBrokerRequestMsgType")

  public actual object HqQueryAhkDetailRequestMsgType : RequestMsgType(10052, "HqQueryAhkDetailRequestMsgType")

  public actual object HqQueryAhkListRequestMsgType : RequestMsgType(10053, "HqQueryAhkListRequestMsgType")

  public actual object HqRealTimeQueryMinuteTimeListRequestMsgType : RequestMsgType(10054, "HqRealTimeQueryMinuteTimeListRequestMsgType")

  public actual object HqInfoMineQueryListRequestMsgType : RequestMsgType(10055, "HqInfoMineQueryListRequestMsgType")

  public actual object HqWarrantsPickerQueryListRequestMsgType : RequestMsgType(10056, "HqWarrantsPickerQueryListRequestMsgType")

  public actual object HqQueryOutstandingSpreadRequestMsgType : RequestMsgType(10057, "HqQueryOutstandingSpreadRequestMsgType")

  public actual object HqQueryOutstandingDetailRequestMsgType : RequestMsgType(10058, "HqQueryOutstandingDetailRequestMsgType")

  public actual object HqQueryRecentlyStockPreIpoRequestMsgType : RequestMsgType(10059, "HqQueryRecentlyStockPreIpoRequestMsgType")

  public actual object HqQueryStockIpoDetailRequestMsgType : RequestMsgType(10060, "HqQueryStockIpoDetailRequestMsgType")

  public actual object HqPublicQueryAdrRankRequestMsgType : RequestMsgType(10061, "HqPublicQueryAdrRankRequestMsgType")

  public actual object HqQueryStockIpoPerfListRequestMsgType : RequestMsgType(10062, "HqQueryStockIpoPerfListRequestMsgType")

  public actual object HqQueryStockIpoIncomeListRequestMsgType : RequestMsgType(10063, "HqQueryStockIpoIncomeListRequestMsgType")

  public actual object HqStockIpoBrokenStatisticRequestMsgType : RequestMsgType(10064, "HqStockIpoBrokenStatisticRequestMsgType")

  public actual object HqStockIpoUpDownStatisticRequestMsgType : RequestMsgType(10065, "HqStockIpoUpDownStatisticRequestMsgType")

  public actual object HqRealTimeRefreshWarrantsFilterRequestMsgType : RequestMsgType(10066, "HqRealTimeRefreshWarrantsFilterRequestMsgType")

  public actual object HqQueryWarrantTypeRatioRequestMsgType : RequestMsgType(10067, "HqQueryWarrantTypeRatioRequestMsgType")

  public actual object NotInCCASSChangeListRequestMsgType : RequestMsgType(10068, "NotInCCASSChangeListRequestMsgType")

  public actual object ShareholdingChangeListRequestMsgType : RequestMsgType(10069, "ShareholdingChangeListRequestMsgType")

  public actual object ShareBrokerListRequestMsgType : RequestMsgType(10070, "ShareBrokerListRequestMsgType")

  public actual object ConcentrationListRequestMsgType : RequestMsgType(10071, "ConcentrationListRequestMsgType")

  public actual object ShareSummaryRequestMsgType : RequestMsgType(10072, "ShareSummaryRequestMsgType")

  public actual object BrokerShareholdingListRequestMsgType : RequestMsgType(10073, "BrokerShareholdingListRequestMsgType")

  public actual object BrokerShareholdingTopListRequestMsgType : RequestMsgType(10074, "BrokerShareholdingTopListRequestMsgType")

  public actual object AllBrokerCodeNameListRequestMsgType : RequestMsgType(10075, "AllBrokerCodeNameListRequestMsgType")

  /**
   * 10077 sits between 10075 and 10078 because 10076 is already taken by
   * HqPublicQueryFinanceRequestMsgType. Two entries with one number would compare equal, and
   * fromValue would always return whichever comes first in `values`.
   */
  public actual object MemberHoldTransferTipsRequestMsgType : RequestMsgType(10077, "MemberHoldTransferTipsRequestMsgType")

  public actual object ShareBrokerTopListRequestMsgType : RequestMsgType(10078, "ShareBrokerTopListRequestMsgType")

  public actual object ShareConcentrationListRequestMsgType : RequestMsgType(10079, "ShareConcentrationListRequestMsgType")

  public actual object BrokerShareTradeInfoRequestMsgType : RequestMsgType(10080, "BrokerShareTradeInfoRequestMsgType")

  public actual object TradeDateListRequestMsgType : RequestMsgType(10081, "TradeDateListRequestMsgType")

  public actual object BrokerShareholdingPageRequestMsgType : RequestMsgType(10082, "BrokerShareholdingPageRequestMsgType")

  public actual object HqRealTimeRefreshStockDetailFilterRequestMsgType : RequestMsgType(10083, "HqRealTimeRefreshStockDetailFilterRequestMsgType")

  public actual object HqHistoryQueryDayKlineListRequestMsgType : RequestMsgType(10084, "HqHistoryQueryDayKlineListRequestMsgType")

  public actual object NotInCCASSLatestChangeRequestMsgType : RequestMsgType(10085, "NotInCCASSLatestChangeRequestMsgType")

  public actual object ShortSellListRequestMsgType : RequestMsgType(10086, "ShortSellListRequestMsgType")

  public actual object NotClosePositionShortSellListRequestMsgType : RequestMsgType(10087, "NotClosePositionShortSellListRequestMsgType")

  /**
   * The entries 10001 to 10008 are declared here, after 10087, and themselves out of order (10006,
   * 10003, 10005, 10002, 10004, 10001, 10007, 10008). A new number must be checked against the
   * whole file, not just the neighbouring lines.
   */
  public actual object HqHistoryHistoryMinuteRequestMsgType : RequestMsgType(10006, "HqHistoryHistoryMinuteRequestMsgType")

  public actual object HqHistoryMinuteKDJMsgType : RequestMsgType(10003, "HqHistoryMinuteKDJMsgType")

  public actual object HqHistoryMinuteMACDMsgType : RequestMsgType(10005, "HqHistoryMinuteMACDMsgType")

  public actual object HqHistoryMinuteMsgType : RequestMsgType(10002, "HqHistoryMinuteMsgType")

  public actual object HqHistoryMinuteRSIMsgType : RequestMsgType(10004, "HqHistoryMinuteRSIMsgType")

  public actual object HqRealTimeTradeStaticsRequestMsgType : RequestMsgType(10001, "HqRealTimeTradeStaticsRequestMsgType")

  public actual object HqPublicQueryBelongBlockRequestMsgType : RequestMsgType(10007, "HqPublicQueryBelongBlockRequestMsgType")

  public actual object HqPublicQueryIndexConxRequestMsgType : RequestMsgType(10008, "HqPublicQueryIndexConxRequestMsgType")

  /**
   * 10096 to 10105 come before 10088 to 10095, which follow below. The highest number in the set
   * is 10105.
   */
  public actual object ShortSellDateRequestMsgType : RequestMsgType(10096, "ShortSellDateRequestMsgType")

  public actual object HkShareNameRequestMsgType : RequestMsgType(10097, "HkShareNameRequestMsgType")

  public actual object HqRealTimeCriticalRequestMsgType : RequestMsgType(10098, "HqRealTimeCriticalRequestMsgType")

  public actual object BrokerDealingTop10RequestMsgType : RequestMsgType(10099, "BrokerDealingTop10RequestMsgType")

  public actual object HqOptionChainBaseFrameUsRequestMsgType : RequestMsgType(10100, "HqOptionChainBaseFrameUsRequestMsgType")

  public actual object HqListOptionChainDataUsRequestMsgType : RequestMsgType(10101, "HqListOptionChainDataUsRequestMsgType")

  public actual object HqRealTimeQueryAshareStockDetailRequestMsgType : RequestMsgType(10102, "HqRealTimeQueryAshareStockDetailRequestMsgType")

  public actual object HqPublicQueryListRequestMsgType : RequestMsgType(10103, "HqPublicQueryListRequestMsgType")

  public actual object HqRealTimeQueryDetailListRequestMsgType : RequestMsgType(10104, "HqRealTimeQueryDetailListRequestMsgType")

  public actual object SocketExtAttrRequestMsgType : RequestMsgType(10105, "SocketExtAttrRequestMsgType")

  /**
   * 10088 to 10095 are declared out of sequence (10088, 10094, 10095, 10091, 10089, 10092, 10090,
   * 10093). Together with the entries above, they fill 10088 to 10105 with no gap.
   */
  public actual object HkBuyBackListRequestMsgType : RequestMsgType(10088, "HkBuyBackListRequestMsgType")

  public actual object HkBuyBackCountRequestMsgType : RequestMsgType(10094, "HkBuyBackCountRequestMsgType")

  public actual object HkBuyBackStatRequestMsgType : RequestMsgType(10095, "HkBuyBackStatRequestMsgType")

  public actual object HqWarrantMarketTurnoverListRequestMsgType : RequestMsgType(10091, "HqWarrantMarketTurnoverListRequestMsgType")

  public actual object HqWarrantMarketTurnoverRequestMsgType : RequestMsgType(10089, "HqWarrantMarketTurnoverRequestMsgType")

  public actual object HqWarrantTurnoverHistoryListRequestMsgType : RequestMsgType(10092, "HqWarrantTurnoverHistoryListRequestMsgType")

  public actual object HqWarrantTurnoverStatisticRequestMsgType : RequestMsgType(10090, "HqWarrantTurnoverStatisticRequestMsgType")

  public actual object HqWarrantTurnoverTopListRequestMsgType : RequestMsgType(10093, "HqWarrantTurnoverTopListRequestMsgType")

  /**
   * Holds a wire number with no matching object, so the number survives decode and re-encode
   * unchanged. It is a class, not an object, so each fromValue call for an unknown number creates
   * a new instance. Comparisons rely on the value-based equals below, never on identity. Its name
   * is always null, so fromName can never return it.
   */
  public actual class UnrecognizedRequestMsgType(`value`: Int) : RequestMsgType(value, null)

  /**
   * Lookup in both directions goes through `values`. An object declared above but left out of that
   * list can never come back from fromValue (the number turns into UnrecognizedRequestMsgType) or
   * from fromName (it throws).
   */
  public actual companion object : Message.Enum.Companion<RequestMsgType> {
    // The list is built on first access instead of when the companion is initialized. Each nested
    // object extends RequestMsgType, so first touching one of them can start initializing the
    // companion. An eager list could then read an object that is still being constructed.
    public actual val values: List<RequestMsgType> by lazy {
      // Order here matches declaration order, not numeric order, and fromValue and fromName return
      // the first match in this order. A new entry has to be added both as an object above and to
      // this list.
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

    // Linear scan over every entry on each call, comparing `value`. It never throws: an unknown
    // number, such as a negative one or 39, returns a fresh UnrecognizedRequestMsgType holding
    // that number. Example: fromValue(5) gives SocketInitRequestMsgType, and fromValue(20000)
    // gives UnrecognizedRequestMsgType(20000).
    public actual override fun fromValue(`value`: Int): RequestMsgType = values.find { it.value == value }
        ?: UnrecognizedRequestMsgType(value)

    // Exact, case-sensitive match against the declared name strings, also a linear scan. Unlike
    // fromValue it has no fallback, so an unknown, differently cased or empty name throws
    // IllegalArgumentException. Names from toString() such as
    // "RequestMsgType.SocketInitRequestMsgType(value=5)" are not accepted; only the bare name is.
    public actual override fun fromName(name: String): RequestMsgType = values.find { it.name == name }
        ?: throw IllegalArgumentException("No RequestMsgType with name: $name")
  }

  /**
   * Equality depends only on the wire number, never on `name` or the concrete class.
   * UnrecognizedRequestMsgType(5) therefore equals SocketInitRequestMsgType, even though one has a
   * name and the other does not. This keeps a decoded unknown value and a known object
   * interchangeable in maps and sets when their numbers agree.
   */
  public
      override fun equals(other: Any?): Boolean = other is RequestMsgType && other.`value` == this.`value`

  /**
   * Hashes the same field that equals compares, so objects that are equal by number share a hash
   * code. Keep the two in step if either changes.
   */
  public override fun hashCode(): Int = this.`value`.hashCode()

  /**
   * Unrecognized values have no name, so they print with the placeholder, e.g.
   * UnrecognizedRequestMsgType(39) gives "RequestMsgType.UNRECOGNIZED(value=39)". A known entry
   * prints as "RequestMsgType.OptStockAddRequestMsgType(value=3)". This text is not accepted by
   * fromName.
   */
  public override fun toString(): String = "RequestMsgType.${name ?: "UNRECOGNIZED"}(value=${`value`})"
}
