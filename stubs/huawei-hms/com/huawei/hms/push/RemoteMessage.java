// Stand-in for Huawei Push Kit's RemoteMessage (see stubs/huawei-hms/.../HmsInstanceId.java): a pushed
// message's data payload.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
