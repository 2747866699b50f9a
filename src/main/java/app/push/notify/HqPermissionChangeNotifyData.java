/*
 * Wraps an HqPermissionChangeNotify protobuf message in a ProtoItem, passing it to the superclass
 * unchanged and overriding nothing.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.notify.HqPermissionChangeNotifyProto;

public class HqPermissionChangeNotifyData extends ProtoItem<HqPermissionChangeNotifyProto.HqPermissionChangeNotify> {

    public HqPermissionChangeNotifyData(HqPermissionChangeNotifyProto.HqPermissionChangeNotify message) {
        super(message);
    }
}
