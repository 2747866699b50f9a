/*
 * Wraps a StockRiskRemindNotify message as a ProtoItem whose isAvailable returns false for every
 * instance, regardless of the message.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.StockRiskRemindNotifyProto;

public class StockRiskRemindNotifyData extends ProtoItem<StockRiskRemindNotifyProto.StockRiskRemindNotify> {

    public StockRiskRemindNotifyData(StockRiskRemindNotifyProto.StockRiskRemindNotify message) {
        super(message);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
