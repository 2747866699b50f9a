/*
 * Defines the int codes 1, 2 and 3 for the single-order, batch-order and option-combo covered-sell
 * screens, with a source-only IntDef so lint flags other ints where the annotation is used.
 */
package com.dordevo.trade.placeorder.interf;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({OrderType.TYPE_SINGLE,
        OrderType.TYPE_MULTIPLE,
        OrderType.TYPE_OPTION_COMBO_GSC
})
public @interface OrderType {

    /**
     * 显示单独委托订单界面
     */
    public static final int TYPE_SINGLE = 1;

    /**
     * 显示批量委托订单界面
     */
    public static final int TYPE_MULTIPLE = 2;

    /**
     * 显示期权组合-担保式卖出委托界面
     */
    public static final int TYPE_OPTION_COMBO_GSC = 3;
}
