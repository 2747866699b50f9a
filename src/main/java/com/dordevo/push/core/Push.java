/*
 * Extends PushOperations with connection setup. After creating an instance, PushService gives it a
 * socket name, notify, init and connect listeners and its handler, and then drives it with
 * connect, disconnect and the other operations.
 */
package com.dordevo.push.core;

import android.os.Handler;

import com.dordevo.push.protobuf.notify.NotifyProto;

/**
 * 定义推送的各种操作接口
 */
public interface Push extends PushOperations {
    /*连接*/
    void connect();

    /*给[listener]设置连接状态监听者**/
    void setConnectCallback(ConnectCallback listener);

    /*根据[listener]更新初始化监听者**/
    void setInitListener(InitListener2 listener);

    /*根据[listener]更新通知监听者**/
    void setNotifyListener(NotifyListener listener);

    /*根据[socketName]更新socket名称**/
    void setSocketName(String socketName);

    /*给[handler]设置Handler**/
    void setHandler(Handler handler);

    /*设置是否自动重连**/
    void setAutoReconnect(boolean autoReconnect);

    /**
     * PushService implements each method by forwarding to the PushClient for the same push name.
     */
    interface ConnectCallback {
        void notifyConnectState(Param param, boolean connected);

        void onConnectFailed(Param param);

        void onConnectSuccess(Param param);
    }

    interface InitListener2 {
        void onInitSuccess();
    }

    interface NotifyListener {
        void onNotify(NotifyProto.PBNotify param);
    }
}
