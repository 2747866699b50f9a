/*
 * Wraps a TradeTickerNotify message as a ProtoItem that is always unavailable and is titled by its
 * stock code. getMessage is overridden only to mark it deprecated, and it still returns the
 * superclass value.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto;

public class TradeTickerNotifyData extends ProtoItem<TradeTickerNotifyProto.TradeTickerNotify> {

    public TradeTickerNotifyData(TradeTickerNotifyProto.TradeTickerNotify message) {
        super(message);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getTitle() {
        TradeTickerNotifyProto.TradeTickerNotify message = getMessage();
        if (message != null) {
            return message.getStockCode();
        }
        return super.getTitle();
    }

    @Deprecated
    @Override
    public TradeTickerNotifyProto.TradeTickerNotify getMessage() {
        return super.getMessage();
    }
}
