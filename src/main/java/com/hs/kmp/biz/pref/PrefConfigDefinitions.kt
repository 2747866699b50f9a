/*
 * Builds the catalogue of user preference entries and hands it to PrefConfigRegistry, which
 * returns it as a List<PrefType>. Each entry is one pref call with four strings: a numeric id, an
 * upper-case key, a starting value and a Chinese description. loadPrefTypes calls
 * PrefConfigRegistry.buildPrefTypes with a lambda, and that lambda runs registerPrefs on the
 * PrefConfigBuilder it receives. This object holds no state. It is internal, so only code in the
 * same module can call loadPrefTypes.
 */
package com.hs.kmp.biz.pref

/**
 * Has no fields. registerPrefs is private, so loadPrefTypes is the only way the list reaches a
 * builder.
 */
internal object PrefConfigDefinitions {

	/**
	 * A private extension on PrefConfigBuilder, so it needs a builder as its receiver. Where a
	 * description ends in a colon and a comma list, that list names the values the setting takes.
	 * For example, id 2 lists 15,30,60,120,180 and starts at 15.
	 */
	private fun PrefConfigBuilder.registerPrefs() {
		pref("2", "APP_TRADE_LOGIN_CACHE_TIME", "15", "app交易登录时长偏好:15,30,60,120,180")
		pref("3", "PC_TRADE_LOGIN_CACHE_TIME", "15", "pc交易登录时长偏好:15,30,60,120,180")
		pref("4", "COST_PRICE_TYPE", "0", "成本价类型:0,1")
		pref("5", "APP_LANGUAGE_PREF", "0", "app简繁体偏好:0,1")
		pref("6", "PC_LANGUAGE_PREF", "0", "pc简繁体偏好:0,1")
		pref("7", "ALL_PUSH_PREF", "1", "消息推送:0,1")
		pref("8", "STOCK_DELIVERY_PREF", "1", "订单成交提醒:0,1")
		pref("9", "STOCK_PRICE_PREF", "1", "股价提醒:0,1")
		pref("10", "DAILY_MONTHLY_BILL_PREF", "1", "日月结单提醒:0,1")
		pref("11", "CMS_PUSH_PREF", "1", "资讯推送:0,1")
		pref("16", "CUSTOM_KLINE_SHOW_STATUS", "1", "用户画线显示状态:0,1")
		pref("17", "CUSTOM_KLINE_MAGNET", "0", "用户画线磁吸状态:0,1")
		pref("18", "KLINE_EX_RIGHTS", "1", "K线指标除权设置:0,1")
		// This entry starts with an empty string, while ids 23 and 24 start with the brace pair
		// "{}". Nothing in this file reads or parses these values, so their format is set by
		// whatever code consumes them.
		pref("19", "MAIN_GRAPH_INDEX", "MA", "可选主图指标")
		pref("20", "SUB_GRAPH_INDEX", "", "可选副图指标")
		pref("21", "HK_OPTIONAL_STOCK_GROUP", "", "港股交易时间显示分组")
		pref("22", "US_OPTIONAL_STOCK_GROUP", "", "美股交易时间显示分组")
		pref("23", "MAIN_GRAPH_INDEX_SETTING", "{}", "主图指标参数设置")
		pref("24", "SUB_GRAPH_INDEX_SETTING", "{}", "副图指标参数设置")
		pref("25", "MAIN_GRAPH_INDEX_DEFAULT", "", "主图指标选中")
		// A three-way choice, 0, 1 or 2. Ids 68 and 77 follow the same pattern, so not every
		// numeric entry is a two-value flag.
		pref("26", "TRADE_AUTHED_TYPE", "0", "交易验证方式:0,1,2")
		pref("27", "FORUM_NEW_FOCUS", "1", "论坛新关注推送:0,1")
		pref("28", "PC_STOCK_REMIND_SETTING", "{}", "pc端预警设置")
		pref("29", "APP_HK_CHANGE_SKIN_SETTING", "0", "APP端港股交易时间更换皮肤设置:0,1")
		pref("30", "APP_US_CHANGE_SKIN_SETTING", "0", "APP端美股交易时间更换皮肤设置:0,1")
		pref("31", "STOCK_DERIVATIVES_RISK_REMIND_SETTING", "{}", "衍生品风险提示设置")
		pref("32", "ALL_WEIXIN_PREF", "1", "微信推送设置:0,1")
		pref("33", "IPO_PUSH_PREF", "1", "新股信息推送:0,1")
		pref("34", "CCASS_STOCK_WARNING_EMAIL_REMIND", "0", "数仓预警邮件提示:0,1")
		pref("35", "CCASS_STOCK_WARNING_POP_UP_REMIND", "0", "数仓预警弹窗提示:0,1")
		pref("36", "KLINE_HOLD_COST_PRICE_SHOW", "1", "是否显示持仓成本价:0,1")
		pref("37", "INTELLIGENT_MARKER", "{}", "app智能盯盘异动开关偏好设置")
		pref("38", "SUSPENSION_WINDOW", "1", "app智能盯盘异悬浮窗偏好设置:0,1")
		pref("39", "K_LINE_NOTCH_SWITCH", "0", "appK线的缺口开关设置:0,1")
		pref("40", "STOCK_DETAIL_INDEX_LOCK", "", "个股详情页指数锁定")
		pref("41", "PC_ALLOW_BEFORE_AFTER_TRADE", "1", "PC是否允许盘前盘后交易:0,1")
		pref("42", "CURRENT_PRICE", "1", "现价线设置:0,1")
		pref("43", "KLINE_GAP", "0", "K线缺口设置:0,1")
		pref("44", "TRADING_MARKING", "1", "成交买卖点设置:0,1")
		pref("45", "FORUM_COMMENT", "1", "互动消息-评论:0,1")
		pref("46", "FORUM_LIKES", "1", "互动消息-点赞:0,1")
		pref("47", "FORUM_ATME", "1", "互动消息-@我的:0,1")
		pref("48", "STOCK_COND", "1", "条件单提醒:0,1")
		pref("49", "STOCK_DELIVERY_WEIXIN", "1", "微信订单成交提醒:0,1")
		pref("50", "STOCK_PRICE_WEIXIN", "1", "微信股价提醒:0,1")
		pref("51", "STOCK_COND_WEIXIN", "1", "微信条件单提醒:0,1")
		// Not every entry is numeric. This one takes the word beep or none, id 19 takes an
		// indicator name, id 78 takes a time range and id 106 takes a locale tag, and all of them
		// are passed as strings.
		pref("52", "STOCK_DELIVERY_SOUND", "beep", "成交声音设置:beep,none")
		pref("53", "TIME_SHARING_TRADING_POINT", "1", "分时成交买卖点:0,1")
		pref("54", "ENTRUST_TRADING_POINT", "1", "委托买卖点:0,1")
		pref("55", "SMART_REMIND_PRICE_CHANGE", "0", "智能提醒-价格异动:0,1")
		pref("56", "SMART_REMIND_HIGE_PRICE_60DAY", "0", "智能提醒-60日新高:0,1")
		pref("57", "SMART_REMIND_IPO_HIGE_PRICE", "0", "智能提醒-次新股新高:0,1")
		pref("58", "PC_STOCK_DELIVERY_SOUND", "beep", "PC成交声音设置:beep,none")
		pref("59", "SMART_REMIND_TURNOVER_CHANGE", "0", "智能提醒-成交额异动:0,1")
		pref("60", "SMART_REMIND_INDEX_CHANGE", "0", "智能提醒-指数异动:0,1")
		pref("61", "SMART_REMIND_AH_LINK", "0", "智能提醒-AH联动:0,1")
		pref("62", "SMART_REMIND_STOCK_DERIVATIVE_LINK", "0", "智能提醒-个股衍生品联动:0,1")
		pref("63", "SMART_REMIND_INDEX_DERIVATIVE_LINK", "0", "智能提醒-指数衍生品联动:0,1")
		pref("64", "SMART_REMIND_HOT_STOCK_CHANGE", "0", "智能提醒-热门股票异动:0,1")
		pref("65", "SKIN_PEELER", "1", "换肤设置:0,1")
		pref("66", "SMART_REMIND_HOLD_SHARES_NOTICE", "0", "智能提醒-持仓公告:0,1")
		pref("67", "HOLDING_PERCENT_ALGORITHM", "0", "持仓百分比计算方式:0,1")
		pref("68", "TRADING_LOGIN_WAY", "0", "交易密码校验方式:0,1,2")
		pref("69", "IPO_QUOTA_REMINDER", "1", "新股额度开放提醒:0,1")
		pref("70", "COMMOND_SOUND", "0", "声音:0,1")
		pref("71", "HK_DERIVATIVES_EXPIRE_REMIND", "1", "港股衍生品到期提醒:0,1")
		pref("72", "US_DERIVATIVES_EXPIRE_REMIND", "1", "美股期权到期提醒:0,1")
		pref("73", "CBCC_RECYCLE_RISK_REMIND", "1", "牛熊征回收风险提醒:0,1")
		pref("74", "POSITION_FIELD_SORT", "", "持仓列表字段顺序设置")
		pref("75", "COMMUNITY_PUSH_PREF", "1", "社区消息推送开关:0,1")
		pref("76", "CMS_FIN_REPORT_PREF", "1", "财报预告推送开关:0,1")
		pref("77", "NEW_FREQUENCY_PREF", "0", "市场要闻快讯推送频率:0,1,2")
		// Its starting value is a range in the form hh:mm-hh:mm, written as two clock times joined
		// by a dash.
		pref("78", "MSG_NO_DISTURB_PREF", "00:00-08:00", "消息免打扰时间")
		pref("79", "MSG_NO_DISTURB_SWITCH_PREF", "0", "消息免打扰开关:0,1")
		pref("80", "KEYBOARD_SHAKE", "0", "键盘震动:0,1")
		// Ids are not contiguous. Id 81 is absent between 80 and 82, and so are 88, 120 and
		// several numbers between 135 and 154. Nothing here checks for gaps.
		pref("82", "APP_ORDER_CONFIRMATION", "1", "app提交订单确认:0,1")
		pref("83", "APP_ORDER_CANCELLATION_CONFIRMATION", "1", "app撤销订单确认:0,1")
		pref("84", "APP_AMEND_PRICE_CONFIRMATION", "1", "app快捷改单确认:0,1")
		pref("85", "ALLOW_FILL_OUTSIDE_RTH", "1", "允许盘前盘后:0,1")
		pref("86", "ARK_UPDATE_REMIND", "0", "ARK更新提醒:0,1")
		pref("87", "PC_MAIN_GRAPH_INDEX", "", "pc可选主图副图指标")
		pref("89", "APP_TIME_SHARING_SUB_GRAPH_SEQUENCE", "", "app分时副图展示顺序")
		pref("90", "APP_DAY_K_SUB_GRAPH_SEQUENCE", "", "app日K副图展示顺序")
		pref("91", "PC_TIME_SHARING_SUB_GRAPH_SEQUENCE", "", "pc分时副图展示顺序")
		pref("92", "PC_DAY_K_SUB_GRAPH_SEQUENCE", "", "pc日K副图展示顺序")
		pref("93", "PC_ORDER_CONFIRMATION", "1", "pc提交订单确认:0,1")
		pref("94", "PC_ORDER_CANCELLATION_CONFIRMATION", "1", "pc撤销订单确认:0,1")
		pref("95", "PC_AMEND_PRICE_CONFIRMATION", "1", "pc快捷改单确认:0,1")
		pref("96", "PC_MAIN_GRAPH_INDEX_SETTING", "{}", "pc主图指标参数设置")
		pref("97", "PC_SUB_GRAPH_INDEX_SETTING", "{}", "pc副图指标参数设置")
		pref("98", "VIP_SIGN_NOTIFY", "0", "VIP签到提醒:0,1")
		pref("99", "QUICK_TRADE_SET", "{}", "快捷交易设置")
		pref("100", "QUICK_TRADE_SUSPENDED_BALL", "0", "快捷交易悬浮球:0,1")
		pref("101", "QUICK_TRADE_SHORTCUT_KEY_PC", "{}", "PC快捷交易快捷键")
		pref("102", "QUICK_TRADE_SHORTCUT_KEY_MAC", "{}", "MAC快捷交易快捷键")
		pref("103", "OPTION_STOCK_HEADER", "", "自选股表头设置")
		pref("104", "POSITION_CHANGE_REMINDER", "0", "仓位异动提醒:0,1")
		pref("105", "K_LINE_OPTIONAL_MARK", "1", "K线自选标记:0,1")
		// Offers three locale-style tags, zh_CN, zh_TW or en. In contrast, ids 5 and 6 use 0 or 1
		// for their two-way choice.
		pref("106", "APP_LANG_PREF", "zh_CN", "App语言设置:zh_CN,zh_TW,en")
		pref("107", "AH_SHARE_RELATE", "1", "AH股关联:0,1")
		pref("108", "ADR_HK_RELATE", "1", "ADR、港股关联:0,1")
		pref("109", "NEWS_EXPRESS", "1", "要闻速递:0,1")
		pref("110", "FORUM_INTERACTION", "1", "社区互动:0,1")
		pref("111", "POSITION_CHANGES_HK", "1", "仓位异动-港股:0,1")
		pref("112", "OPTIONS_ACTIVIIES", "1", "期权异动:0,1")
		pref("113", "STOCK_DYNAMICS", "1", "个股动态:0,1")
		pref("114", "CONTENT_RECOMMEND", "1", "内容推荐:0,1")
		pref("115", "ORDER_VIP_CARD_SELECTION", "1", "下单页卡券选择确认:0,1")
		pref("116", "STAR_AGENCY", "1", "明星机构:0,1")
		pref("117", "PC_OPTIONAL_STOCK_GROUP_SWITCH", "1", "PC智能展示分组云同步开关:0,1")
		pref("118", "FUTURES_ACCOUNT_POSITION_FIELD_SORT", "", "期货账户持仓字段排序")
		pref("119", "ALLOW_NIGHT_MARKET_TRANSACTION", "1", "允许夜市交易:0,1")
		pref("121", "STATEMENT_ENCRYPTION", "1", "结单加密:0,1")
		pref("122", "STOCK_TARGET_TAB", "", "个股详情页各标的品种对应的Tab设置")
		pref("123", "PAGE_SWITCH_PRIORITY", "", "个股详情页滑动切换股票方式偏好设置")
		pref("124", "FIRM_OFFER_NOTIFY_PREF", "1", "实盘通知开关:0,1")
		pref("125", "FIRM_OFFER_WECHAT_NOTIFY_PREF", "1", "实盘微信通知开关:0,1")
		pref("126", "OPTION_COMBINATION_FIELD", "", "期权组合字段")
		pref("127", "ORDER_MODULE_SWITCH", "1", "个股详情页订单模块开关:0,1")
		pref("128", "OPTION_CHAIN_SETUP", "", "期权链设置")
		pref("129", "MARKET_ORDER_TRADING_ALERT", "1", "市价单交易提醒:0,1")
		pref("130", "TIME_CHAR_SETTINGS", "", "分时图配置")
		// Ids 131 to 134 give no value list in their descriptions, so their allowed values are not
		// stated here. Ids 131 to 133 start at "1", and id 134 starts with an empty string.
		pref("131", "DIVIDEND_KEY", "1", "分红派息")
		pref("132", "SPLIT_KEY", "1", "拆股")
		pref("133", "REPORT_KEY", "1", "财报")
		pref("134", "REPURCHASE_KEY", "", "回购")
		pref("138", "POSITION_SETTING_SUMMARY_SHOW_SWITCH", "0", "关联标的汇总展示:0,1")
		pref("139", "POSITION_SETTING_ZERO_POSITION_SHOW_SWITCH", "1", "显示持仓数量为0的展示:0,1")
		// From here the ids are no longer in ascending order: 156 is registered before 143 and
		// 155, so list position does not follow the id. Each id appears only once in this list.
		// Whether a repeated id or key would be rejected is decided outside this file.
		pref("156", "DISPLAY_SUB_MARKET_ASSET_VALUE_SWITCH", "0", "是否展示分市场资产净值开关:0,1")
		pref("143", "MARKET_TAB_EDIT", "", "市场页tab编辑")
		pref("155", "DUPLICATE_ORDER_REMINDER_SHOW_SWITCH", "1", "重复订单提醒")
		pref("157", "OPTION_COMBO_TRADE_PROMPT_SWITCH", "1", "组合期权拆腿和风险状态提醒:0,1")
		pref("158", "AI_OPTIONAL_STOCK_ANALYSIS_SWITCH", "1", "AI自选分析开关:0,1")
	}

	/**
	 * This is an expression body, so every call runs buildPrefTypes and the whole registerPrefs
	 * list again; this object keeps no earlier result. Inside the lambda, the receiver is the
	 * PrefConfigBuilder that registerPrefs extends, which is why registerPrefs can be called
	 * without a qualifier.
	 */
	fun loadPrefTypes(): List<PrefType> = PrefConfigRegistry.buildPrefTypes {
		registerPrefs()
	}
}
