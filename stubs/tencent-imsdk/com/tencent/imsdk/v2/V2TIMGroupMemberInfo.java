/*
 * Stand-in for the Tencent IM SDK's group member of a received message (com.tencent.imsdk.v2, not
 * served; a chat service).
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
}
