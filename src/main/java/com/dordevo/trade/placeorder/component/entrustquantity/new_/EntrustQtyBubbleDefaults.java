/*
 * Calls showEntrustQtyBubble on the given callback with show and tip as passed, substituting
 * NORMAL for tipType when bit 0b100 of the mask is set.
 */
package com.dordevo.trade.placeorder.component.entrustquantity.new_;

import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM;

public final class EntrustQtyBubbleDefaults {
    public static void showEntrustQtyBubble(
            EntrustQuantityVM.QuantityBubbleTipCallback $this,
            boolean show,
            String tip,
            EntrustPriceVM.TipType tipType,
            int _mask0,
            Object _marker) {
        // A non-null marker always throws, so callers must pass null.
        if (_marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showEntrustQtyBubble");
        }
        if ((_mask0 & 0b100) != 0) {
            tipType = EntrustPriceVM.TipType.NORMAL;
        }
        $this.showEntrustQtyBubble(show, tip, tipType);
    }
}
