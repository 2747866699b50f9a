/*
 * Produces text for an order detail record: extractText returns an empty string for any record,
 * and getText forwards to it.
 */
package orderlist;

import com.dordevo.trade.order.orderdetail.bean.OrderDetailRecord;

import org.jetbrains.annotations.Nullable;

public final class OrderDetailTextKt {
    @Nullable
    public static String extractText(OrderDetailRecord record){
        return "";
    }
    public static String getText(OrderDetailRecord record){
        return OrderDetailTextKt.extractText(record);
    }
}
