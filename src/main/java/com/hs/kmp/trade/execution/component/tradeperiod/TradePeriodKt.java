/*
 * Builds display text for the owner's current trading period from its period type flow: a
 * localized period name, a space, then a localized time string. Other methods expose the raw
 * integer type code, or look up a time text by period type in the owner's map. Each public pair
 * has one method forwarding to the other.
 */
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
	public static String getTradePeriodLabel(ITradePeriodOwner owner, String fallbackName) {
		return getTradePeriodText(owner, fallbackName);
	}

	@Nullable
	public static String getTradePeriodText(ITradePeriodOwner owner, @Nullable String fallbackName) {
		// Fills the "time" placeholder of a localized template with the period time for the
		// current type, passed through defaultValue.
		String timeText = StringResourceKt.toLocalOf(MR.strings.INSTANCE.getTrade_app_1000_1_37(), MapsKt.mapOf(TuplesKt.to("time",
				StringExtKt.defaultValue(owner.getTradePeriodTime2(owner.getTradePeriodTypeFlow().getValue())))), null);
		TradePeriodLogic.Companion companion = TradePeriodLogic.Companion;
		TradePeriodType tradePeriodType = owner.getTradePeriodTypeFlow().getValue();
		// TradePeriodLogic receives the type's integer code, or null when the flow is empty,
		// together with fallbackName. Only the first element of the returned pair is used.
		StringResource stringResource = companion.getTradePeriodName(tradePeriodType != null ? Integer.valueOf(tradePeriodType.getType()) : null, fallbackName).getFirst();
		return StringResource_androidKt.toLocal(stringResource) + " " + StringExtKt.defaultValue(timeText);
	}

	public static Integer getTradePeriodTypeValueDelegate(ITradePeriodOwner owner) {
		return getTradePeriodTypeValue(owner);
	}

	@Nullable
	public static Integer getTradePeriodTypeValue(ITradePeriodOwner owner) {
		TradePeriodType tradePeriodType = owner.getTradePeriodTypeFlow().getValue();
		if (tradePeriodType != null) {
			return Integer.valueOf(tradePeriodType.getType());
		}
		return null;
	}

	@Nullable
	public static String getTradeTimeLabel(ITradePeriodOwner owner, @Nullable TradePeriodType periodType) {
		return getTradeTimeText(owner, periodType);
	}

	@Nullable
	public static String getTradeTimeText(ITradePeriodOwner owner, @Nullable TradePeriodType periodType) {
		// Returns null when the map holds no entry for the given type.
		return owner.getTradeTimeMap().get(periodType);
	}
}
