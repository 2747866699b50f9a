/*
 * Wraps a StareNotify message as a ProtoItem that always reports itself unavailable, whatever the
 * message holds.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.StareNotifyProto;

public class StareNotifyData extends ProtoItem<StareNotifyProto.StareNotify> {

    public StareNotifyData(StareNotifyProto.StareNotify message) {
        super(message);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
