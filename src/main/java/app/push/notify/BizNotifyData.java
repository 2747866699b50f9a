/*
 * Wraps a BizNotify protobuf message in a ProtoItem and adds no behaviour of its own.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.BizNotifyProto;

public class BizNotifyData extends ProtoItem<BizNotifyProto.BizNotify> {

    public BizNotifyData(BizNotifyProto.BizNotify message) {
        super(message);
    }
}
