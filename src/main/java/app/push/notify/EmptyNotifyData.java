/*
 * A ProtoItem over the protobuf Empty default instance, so its message is never null.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.google.protobuf.Empty;

public class EmptyNotifyData extends ProtoItem<Empty> {

    public EmptyNotifyData() {
        super(Empty.getDefaultInstance());
    }
}
