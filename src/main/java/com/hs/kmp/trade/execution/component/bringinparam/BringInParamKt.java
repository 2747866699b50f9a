package com.hs.kmp.trade.execution.component.bringinparam;

public final class BringInParamKt {

	public static boolean isBringInParamDisabled(IBringInParamOwner $this$isBringInParamDisabled) {
		return isBringInParamOff($this$isBringInParamDisabled);
	}

	public static boolean isBringInParamEnabled(IBringInParamOwner $this$isBringInParamEnabled) {
		return isBringInParamOn($this$isBringInParamEnabled);
	}

	/**
	 * Type 0 means off and 1 means on; any other value makes both checks false.
	 */
	public static boolean isBringInParamOff(IBringInParamOwner $this$isBringInParamOff) {
		return $this$isBringInParamOff.getOrderCreateType() == 0;
	}

	public static boolean isBringInParamOn(IBringInParamOwner $this$isBringInParamOn) {
		return $this$isBringInParamOn.getOrderCreateType() == 1;
	}
}
