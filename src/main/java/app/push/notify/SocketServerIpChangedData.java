/*
 * Holds a SocketServerIpChangedNotify protobuf message as a ProtoItem, handing it straight to the
 * superclass constructor with no overrides.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.SocketServerIpChangedNotifyProto;

public class SocketServerIpChangedData extends ProtoItem<SocketServerIpChangedNotifyProto.SocketServerIpChangedNotify> {

    public SocketServerIpChangedData(SocketServerIpChangedNotifyProto.SocketServerIpChangedNotify message) {
        super(message);
    }
}
