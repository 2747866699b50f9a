package com.dordevo.push.core;

import android.net.NetworkInfo;

import com.google.protobuf.GeneratedMessageV3;
import com.dordevo.push.biz.Topic;
import com.dordevo.push.protobuf.request.RequestMsgTypeProto;
import com.dordevo.push.protobuf.response.ResponseProto;

/**
 * 定义推送的各种操作接口
 */
public interface PushOperations {
    /*根据[param]更新连接参数**/
    void updateParam(Param param);

    /*通知网络状态[info]变化**/
    void sendNetworkInfo(NetworkInfo info);

    /*断开连接**/
    void disconnect();

    /*订阅*/
    void subscribe(Topic topic);

    /*根据[topic]、[callback]取消订阅**/
    void unSubscribe(Topic topic, ResponseCallback<ResponseProto.PBResponse> callback);

    /*发送请求**/
    void sendRequest(RequestMsgTypeProto.RequestMsgType type, GeneratedMessageV3 data);
}
