/*
 * Wraps a ToQueryBasicNotify protobuf message in a ProtoItem and adds no overrides or fields.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.ToQueryBasicNotifyProto;

public class ToQueryBasicNotifyData extends ProtoItem<ToQueryBasicNotifyProto.ToQueryBasicNotify> {

    public ToQueryBasicNotifyData(ToQueryBasicNotifyProto.ToQueryBasicNotify message) {
        super(message);
    }
}
