/*
 * Wraps an OrderBookFullNotify message as a ProtoItem titled by stock code and keyed by side, and
 * also treats a null message as a restart signal. getFullNotify returns the same object as
 * getMessage, so callers should test isRestart first, because a restart item yields null there.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.OrderBookFullNotifyProto;

public class OrderBookFullNotifyItem extends ProtoItem<OrderBookFullNotifyProto.OrderBookFullNotify> {

    public OrderBookFullNotifyItem(OrderBookFullNotifyProto.OrderBookFullNotify message) {
        super(message);
    }

    @Override
    public String getTitle() {
        OrderBookFullNotifyProto.OrderBookFullNotify message = getMessage();
        if (message != null) {
            return message.getStockCode();
        }
        return super.getTitle();
    }

    @Override
    public String getKey() {
        OrderBookFullNotifyProto.OrderBookFullNotify message = getMessage();
        if (message != null) {
            return message.getSide();
        }
        return super.getKey();
    }

    /**
     * A push whose payload could not be unpacked (NotifyDispatcher.unpack gives null) asks the
     * subscriber to restart its subscriptions.
     */
    public boolean isRestart() {
        return getMessage() == null;
    }

    public OrderBookFullNotifyProto.OrderBookFullNotify getFullNotify() {
        // Null exactly when isRestart is true.
        return getMessage();
    }
}
