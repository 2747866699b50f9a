/*
 * ProtoItem wrapper for SpStockDeliverNotify payloads, which NotifyDispatcher builds for that
 * notify type.
 */
package dispatch;

import app.model5.ProtoItem;
import com.dordevo.push.protobuf.notify.SpStockDeliverNotifyProto;

public class SpStockDeliverWrapper extends ProtoItem<SpStockDeliverNotifyProto.SpStockDeliverNotify> {
    public SpStockDeliverWrapper(SpStockDeliverNotifyProto.SpStockDeliverNotify message) {
        super(message);
    }
}
