/*
 * Classifies the owner's order create type: 0 means bring-in parameters are off and 1 means on.
 * The Disabled and Enabled methods forward to these checks, and any other value makes both checks
 * false.
 */
package com.hs.kmp.trade.execution.component.bringinparam;

public final class BringInParamKt {

	public static boolean isBringInParamDisabled(IBringInParamOwner owner) {
		return isBringInParamOff(owner);
	}

	public static boolean isBringInParamEnabled(IBringInParamOwner owner) {
		return isBringInParamOn(owner);
	}

	public static boolean isBringInParamOff(IBringInParamOwner owner) {
		return owner.getOrderCreateType() == 0;
	}

	public static boolean isBringInParamOn(IBringInParamOwner owner) {
		return owner.getOrderCreateType() == 1;
	}
}
