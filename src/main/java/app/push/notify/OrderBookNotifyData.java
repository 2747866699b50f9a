/*
 * Wraps an OrderBookNotify protobuf message in a ProtoItem and overrides no ProtoItem method.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.OrderBookNotifyProto;

public class OrderBookNotifyData extends ProtoItem<OrderBookNotifyProto.OrderBookNotify> {

    public OrderBookNotifyData(OrderBookNotifyProto.OrderBookNotify message) {
        super(message);
    }
}
