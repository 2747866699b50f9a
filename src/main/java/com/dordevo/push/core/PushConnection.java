package com.dordevo.push.core;

import android.net.NetworkInfo;

import com.google.protobuf.GeneratedMessageV3;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.protobuf.request.RequestMsgTypeProto;

/** What the app asks of one push channel: its parameters, the network state, topics, requests. */
public interface PushConnection {
    void updateParam(Param param);

    void sendNetworkInfo(NetworkInfo info);

    void disconnect();

    void subscribe(Topic topic);

    void sendRequest(RequestMsgTypeProto.RequestMsgType type, GeneratedMessageV3 data);
}
