/*
 * Stand-in for the Tencent IM SDK's listener of simple group messages (com.tencent.imsdk.v2, not
 * served; a chat service): text and custom (byte) messages of a group.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvGroupTextMessage(String msgId, String groupId, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgId, String groupId, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
