/*
 * Packs and unpacks a 32-bit header holding a 25-bit length and flags under the 0x3C000000 mask.
 */
package com.dordevo.push.pack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MsgHeader {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {
    }

    //标志位 0x02000000 未置位时返回 true
    public static boolean isFlagClear(int flag) {
        return (flag & 0x02000000) == 0;
    }

    //获取消息标志位
    public static int getFlags(int header) {
        return header & 0x3C000000;
    }

    //获取消息长度信息，后25位为消息长度
    public static int getLength(int header) {
        return header & 0x01FFFFFF;
    }

    //组装消息头：标志位 | 0x42000000 | 消息长度
    public static int buildHeader(int msgFlag, int msgLength) {
        // Example: flag 0x04000000 and length 100 give 0x46000064; the 0x02000000 bit is always
        // set, so isFlagClear is false for any built header.
        return (msgFlag & 0x3C000000) | 0x42000000 | (msgLength & 0x01FFFFFF);
    }

}
