package com.hs.kmp.trade.execution.component.tradeperiod;

import com.hs.kmp.baselib.utils.StringResourceKt;
import com.hs.kmp.baselib.utils.StringResource_androidKt;
import com.hs.kmp.biz.common.library.MR;
import com.hs.kmp.biz.ext.StringExtKt;

import dev.icerock.moko.resources.StringResource;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.Nullable;

public final class TradePeriodKt {

	@Nullable
	public static String getTradePeriodLabel(ITradePeriodOwner $this$getTradePeriodLabel, String fallbackName) {
		return getTradePeriodText($this$getTradePeriodLabel, fallbackName);
	}

	@Nullable
	public static String getTradePeriodText(ITradePeriodOwner $this$getTradePeriodText, @Nullable String fallbackName) {
		// The time text fills the "time" placeholder; a null period time goes through defaultValue
		// first, as does the formatted result below.
		String it = StringResourceKt.toLocalOf(MR.strings.INSTANCE.getTrade_app_1000_1_37(), MapsKt.mapOf(TuplesKt.to("time",
				StringExtKt.defaultValue($this$getTradePeriodText.getTradePeriodTime2($this$getTradePeriodText.getTradePeriodTypeFlow().getValue())))), null);
		TradePeriodLogic.Companion companion = TradePeriodLogic.Companion;
		TradePeriodType tradePeriodType = $this$getTradePeriodText.getTradePeriodTypeFlow().getValue();
		// Only the first element of the returned pair is used; with no period type, null is passed
		// along with fallbackName.
		StringResource stringResource = (StringResource) companion.getTradePeriodName(tradePeriodType != null ? Integer.valueOf(tradePeriodType.getType()) : null, fallbackName).getFirst();
		// Never null: the result is the localized period name, one space, then the time text.
		return StringResource_androidKt.toLocal(stringResource) + " " + StringExtKt.defaultValue(it);
	}

	public static Integer getTradePeriodTypeValueDelegate(ITradePeriodOwner $this$getTradePeriodTypeValueDelegate) {
		return getTradePeriodTypeValue($this$getTradePeriodTypeValueDelegate);
	}

	@Nullable
	public static Integer getTradePeriodTypeValue(ITradePeriodOwner $this$getTradePeriodTypeValue) {
		TradePeriodType tradePeriodType = $this$getTradePeriodTypeValue.getTradePeriodTypeFlow().getValue();
		if (tradePeriodType != null) {
			return Integer.valueOf(tradePeriodType.getType());
		}
		return null;
	}

	@Nullable
	public static String getTradeTimeLabel(ITradePeriodOwner $this$getTradeTimeLabel, @Nullable TradePeriodType periodType) {
		return getTradeTimeText($this$getTradeTimeLabel, periodType);
	}

	@Nullable
	public static String getTradeTimeText(ITradePeriodOwner $this$getTradeTimeText, @Nullable TradePeriodType periodType) {
		// Null when periodType has no entry in the map.
		return $this$getTradeTimeText.getTradeTimeMap().get(periodType);
	}
}
