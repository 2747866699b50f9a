/*
 * Wraps a StatisticsNotify message as a ProtoItem whose title is the stock code, or ProtoItem's
 * own title when no message is held.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.StatisticsNotifyProto;

public class StatisticsNotifyData extends ProtoItem<StatisticsNotifyProto.StatisticsNotify> {

    public StatisticsNotifyData(StatisticsNotifyProto.StatisticsNotify message) {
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
        // Fixed at true, independent of the message content.
        return true;
    }
}
