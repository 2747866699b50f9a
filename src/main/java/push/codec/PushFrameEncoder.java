/*
 * Serialises outgoing protobuf messages into frames: a 4-byte header built by MsgHeader from a
 * flags value and the body length, followed by the body. Heartbeats go out as a header alone with
 * flags zero. Every other message uses one fixed flags value and its own serialised bytes.
 */
package push.codec;

import com.google.protobuf.MessageLite;
import com.dordevo.push.pack.MsgHeader;
import com.dordevo.push.protobuf.heartbeat.HeartBeatProto;

import app.util.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 推送消息-编码器
 */
public class PushFrameEncoder extends MessageToByteEncoder<MessageLite> {


    private byte[] buildFrame(int flags, byte[] data) {
        int dataLength;
        if (data == null) {
            dataLength = 0;
        } else {
            dataLength = data.length;
        }

        // The buffer is sized exactly, so array() returns the whole frame with no slack; a 10-byte
        // body gives a 14-byte array.
        ByteBuffer buffer = ByteBuffer.allocate(dataLength + 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int header = MsgHeader.buildHeader(flags, dataLength);
        buffer.put(ByteUtils.intToBytes(header));
        if (data != null) {
            buffer.put(data);
        }
        buffer.flip();
        return buffer.array();
    }


    @Override
    protected void encode(ChannelHandlerContext ctx, MessageLite msg, ByteBuf out) throws Exception {
        try {
            byte[] data;
            if (msg instanceof HeartBeatProto.HeartBeat) {
                //心跳
                data = buildFrame(0, null);
            } else {
                //其他消息
                data = buildFrame(67108864, msg.toByteArray());
            }
            out.writeBytes(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
