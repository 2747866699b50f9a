/*
 * Wraps a StockDeliverNotify protobuf message in a ProtoItem with no overrides or extra state.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.StockDeliverNotifyProto;

public class StockDeliverNotifyData extends ProtoItem<StockDeliverNotifyProto.StockDeliverNotify> {

    public StockDeliverNotifyData(StockDeliverNotifyProto.StockDeliverNotify message) {
        super(message);
    }
}
