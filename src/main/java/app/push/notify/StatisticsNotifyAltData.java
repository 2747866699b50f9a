/*
 * Wraps a StatisticsNotify message as a ProtoItem titled by its stock code that always reports
 * itself as a header. Unlike StatisticsNotifyData, it also exposes a null message as an error
 * flag, and getStatisticsNotify returns that same possibly-null message.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.StatisticsNotifyProto;

public class StatisticsNotifyAltData extends ProtoItem<StatisticsNotifyProto.StatisticsNotify> {

    public StatisticsNotifyAltData(StatisticsNotifyProto.StatisticsNotify message) {
        super(message);
    }

    @Override
    public String getTitle() {
        StatisticsNotifyProto.StatisticsNotify message = getMessage();
        if (message != null) {
            return message.getStockCode();
        }
        return super.getTitle();
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    /** A notify whose payload could not be read: the subscribers restart or query once instead. */
    public boolean isError() {
        return getMessage() == null;
    }

    public StatisticsNotifyProto.StatisticsNotify getStatisticsNotify() {
        // Null exactly when isError is true.
        return getMessage();
    }
}
