/*
 * Fills in the tipType argument of showEntrustPriceBubble with NORMAL when bit 0b10 of the mask is
 * set, then calls the callback; a non-null marker throws instead.
 */
package com.dordevo.trade.placeorder.component.entrustprice.new_;

/**
 * showEntrustPriceBubble 的默认参数桥接方法：tipType 缺省为 NORMAL。
 */
public final class EntrustPriceBubbleDefaults {

    public static void showEntrustPriceBubble(
            EntrustPriceVM.BubbleTipCallback $this,
            String tip,
            EntrustPriceVM.TipType tipType,
            int _mask0,
            Object _marker) {
        if (_marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showEntrustPriceBubble");
        }
        if ((_mask0 & 0b10) != 0) {
            tipType = EntrustPriceVM.TipType.NORMAL;
        }
        // The tip string is passed through unchanged, whatever the mask.
        $this.showEntrustPriceBubble(tip, tipType);
    }
}
